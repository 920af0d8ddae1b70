package org.glite.authz.pap.services;

/**
 * Stand-in for the UnbanResponse message of the client generated from the PAP's WSDL.
 */
public class UnbanResponse {
	private final UnbanResult unbanReturn;

	public UnbanResponse(UnbanResult unbanReturn) {
		this.unbanReturn = unbanReturn;
	}

	public UnbanResult getUnbanReturn() {
		return unbanReturn;
	}
}
