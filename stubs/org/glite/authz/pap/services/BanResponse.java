package org.glite.authz.pap.services;

/**
 * Stand-in for the BanResponse message of the client generated from the PAP's WSDL.
 */
public class BanResponse {
	private final String banReturn;

	public BanResponse(String banReturn) {
		this.banReturn = banReturn;
	}

	public String getBanReturn() {
		return banReturn;
	}
}
