package org.glite.authz.pap.services;

import os.schema.policy._0._2.xacml.tc.names.oasis.PolicyType;

/**
 * Stand-in for the PolicyList type of the client generated from the PAP's WSDL.
 */
public class PolicyList {
	private final PolicyType[] policy;

	public PolicyList(PolicyType[] policy) {
		this.policy = policy;
	}

	public PolicyType[] getPolicy() {
		return policy;
	}
}
