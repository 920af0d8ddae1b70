package org.glite.authz.pap.services;

import os.schema.policy._0._2.xacml.tc.names.oasis.PolicyType;

/**
 * Stand-in for the UpdatePolicy request of the client generated from the PAP's WSDL.
 */
public class UpdatePolicy extends AliasRequest {
	private String version;
	private PolicyType policy;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public PolicyType getPolicy() {
		return policy;
	}

	public void setPolicy(PolicyType policy) {
		this.policy = policy;
	}
}
