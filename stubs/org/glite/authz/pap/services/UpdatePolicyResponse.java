package org.glite.authz.pap.services;

/**
 * Stand-in for the UpdatePolicyResponse message of the client generated from the PAP's WSDL.
 */
public class UpdatePolicyResponse {
	private final boolean updatePolicyReturn;

	public UpdatePolicyResponse(boolean updatePolicyReturn) {
		this.updatePolicyReturn = updatePolicyReturn;
	}

	public boolean getUpdatePolicyReturn() {
		return updatePolicyReturn;
	}
}
