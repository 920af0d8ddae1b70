package org.glite.authz.pap.services;

/**
 * Stand-in for the StringList type of the client generated from the PAP's WSDL.
 */
public class StringList {
	private String[] policyId;

	public String[] getPolicyId() {
		return policyId;
	}

	public void setPolicyId(String[] policyId) {
		this.policyId = policyId;
	}
}
