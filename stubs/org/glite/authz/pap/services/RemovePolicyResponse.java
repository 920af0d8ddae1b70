package org.glite.authz.pap.services;

/**
 * Stand-in for the RemovePolicyResponse message of the client generated from the PAP's WSDL.
 */
public class RemovePolicyResponse {
	private final boolean removePolicyReturn;

	public RemovePolicyResponse(boolean removePolicyReturn) {
		this.removePolicyReturn = removePolicyReturn;
	}

	public boolean getRemovePolicyReturn() {
		return removePolicyReturn;
	}
}
