package org.globus.wsrf.impl.security.authentication;

/**
 * Stand-in for the Globus WS core security constants, which no registry serves: the values a
 * client sets as "org.globus.security.transport.type".
 */
public class Constants {
	public static final Integer SIGNATURE = Integer.valueOf(1);
	public static final Integer ENCRYPTION = Integer.valueOf(2);
}
