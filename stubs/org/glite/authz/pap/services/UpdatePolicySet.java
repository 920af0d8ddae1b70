package org.glite.authz.pap.services;

import os.schema.policy._0._2.xacml.tc.names.oasis.PolicySetType;

/**
 * Stand-in for the UpdatePolicySet request of the client generated from the PAP's WSDL.
 */
public class UpdatePolicySet extends AliasRequest {
	private PolicySetType policySet;

	public PolicySetType getPolicySet() {
		return policySet;
	}

	public void setPolicySet(PolicySetType policySet) {
		this.policySet = policySet;
	}
}
