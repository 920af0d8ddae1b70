/*
 * Adapts one XACML policy and one of its rules into flat role, resource and operation fields,
 * which are kept in an internal RuleBean. The permit flag is derived from the rule's effect when
 * setRuleReference is called, so isPermit reflects that rule only after the call. getPolicyId
 * reads from the stored policy, so it throws NullPointerException until setPolicyReference has
 * been given a policy.
 */
package org.cytato.vomagement.policymanagement.bean;

import os.schema.policy._0._2.xacml.tc.names.oasis.EffectType;
import os.schema.policy._0._2.xacml.tc.names.oasis.PolicyType;
import os.schema.policy._0._2.xacml.tc.names.oasis.RuleType;

public class PolicyBean {
	private RuleBean ruleBean = new RuleBean();
	private PolicyType policyReference;
	private RuleType ruleReference;

	public PolicyBean() {
	}
	
	public String getPolicyId() {
		return this.policyReference.getPolicyId();
	}

	public String getRole() {
		return ruleBean.getSubject();
	}

	public void setRole(String role) {
		this.ruleBean.setSubject(role);
	}

	public String getResource() {
		return ruleBean.getResource();
	}

	public void setResource(String resource) {
		this.ruleBean.setResource(resource);
	}

	public String getOperation() {
		return ruleBean.getOperation();
	}

	public void setOperation(String operation) {
		this.ruleBean.setOperation(operation);
	}

	public boolean isPermit() {
		return ruleBean.isPermit();
	}


	public PolicyType getPolicyReference() {
		return policyReference;
	}

	public void setPolicyReference(PolicyType policyReference) {
		this.policyReference = policyReference;
	}

	public RuleType getRuleReference() {
		return ruleReference;
	}

	public void setRuleReference(RuleType ruleReference) {
		this.ruleReference = ruleReference;
		// Permit is true only for EffectType.Permit; any other effect, Deny included, gives false,
		// and a null rule throws here.
		this.ruleBean.setPermit(this.ruleReference.getEffect()==EffectType.Permit);
	}

	public RuleBean getRuleBean() {
		return ruleBean;
	}
}
