/*
 * Declares the contract for managing access rules, each identified by a role, a resource and an
 * operation and carrying a permit or deny flag. Rules can be added, optionally overwriting an
 * existing one, updated, removed, listed with filters, fetched singly, or all cleared through a
 * reset.
 */
package org.cytato.vomagement.policymanagement.service;

import java.util.List;

import org.cytato.vomagement.policymanagement.bean.RuleBean;

public interface RuleManager {


	public final static String ALL_OPERATIONS_WILD_CARD = ".*";
	
	public boolean addRule(String role, String resource, String operation, boolean permitted);
	
	public boolean addRule(String role, String resource, String operation, boolean permitted, boolean updateIfExists);
	
	public boolean resetPolicyManager();

	public boolean updateRule(String role, String resource, String operation, boolean permitted);

	public boolean removeRule(String role, String resource, String operation);

	public List<RuleBean> listRules();

	public List<RuleBean> listRules(String roleFilter, String resourceFilter,
			String operationFilter);

	public RuleBean getRule(String roleFilter, String resourceFilter, String operationFilter);

}
