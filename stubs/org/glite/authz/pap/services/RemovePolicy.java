package org.glite.authz.pap.services;

/**
 * Stand-in for the RemovePolicy request of the client generated from the PAP's WSDL.
 */
public class RemovePolicy extends AliasRequest {
	private String policyId;

	public String getPolicyId() {
		return policyId;
	}

	public void setPolicyId(String policyId) {
		this.policyId = policyId;
	}
}
