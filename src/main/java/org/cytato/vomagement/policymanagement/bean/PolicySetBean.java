/*
 * Holds a policy set id, its resource and the ids of the policies it references, in insertion
 * order; addPolicyId allows duplicates, and getPolicyIdReference returns the live list, so changes
 * by callers show in the bean.
 */
package org.cytato.vomagement.policymanagement.bean;

import java.util.ArrayList;
import java.util.List;

public class PolicySetBean {
	private String id;
	private String resource;
	private List<String> policyIdReference = new ArrayList<String>();
	
	public PolicySetBean() {
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void addPolicyId(String policyId) {
		this.policyIdReference.add(policyId);
	}

	public List<String> getPolicyIdReference() {
		return policyIdReference;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}
}
