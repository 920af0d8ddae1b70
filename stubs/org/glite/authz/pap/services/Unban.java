package org.glite.authz.pap.services;

/**
 * Stand-in for the Unban request of the client generated from the PAP's WSDL.
 */
public class Unban extends BanRequest {
}
