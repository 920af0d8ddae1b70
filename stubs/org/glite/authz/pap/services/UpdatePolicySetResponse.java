package org.glite.authz.pap.services;

/**
 * Stand-in for the UpdatePolicySetResponse message of the client generated from the PAP's WSDL.
 */
public class UpdatePolicySetResponse {
	private final boolean updatePolicySetReturn;

	public UpdatePolicySetResponse(boolean updatePolicySetReturn) {
		this.updatePolicySetReturn = updatePolicySetReturn;
	}

	public boolean getUpdatePolicySetReturn() {
		return updatePolicySetReturn;
	}
}
