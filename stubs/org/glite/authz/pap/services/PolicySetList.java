package org.glite.authz.pap.services;

import os.schema.policy._0._2.xacml.tc.names.oasis.PolicySetType;

/**
 * Stand-in for the PolicySetList type of the client generated from the PAP's WSDL.
 */
public class PolicySetList {
	private final PolicySetType[] policySet;

	public PolicySetList(PolicySetType[] policySet) {
		this.policySet = policySet;
	}

	public PolicySetType[] getPolicySet() {
		return policySet;
	}
}
