package org.cytato.vomagement.policymanagement;

import os.schema.policy._0._2.xacml.tc.names.oasis.PolicySetType;
import os.schema.policy._0._2.xacml.tc.names.oasis.PolicyType;

public interface PolicyManagementClient {
	/**
	 * Prefix put before a role name to build the subject value sent to the service. For example,
	 * role "admin" becomes "urn:d4science:roles:role-values:admin".
	 */
	public final static String D4SCIENCE_ROLE_PREFIX ="urn:d4science:roles:role-values:";
	
	/**
	 * Add a rule to the specified role and resource with the specified operation
	 * @param role the role to which rule should be added
	 * @param operation the operation
	 * @param resource the resource to be added
	 * @param permit true for a permit rule, false for a deny rule
	 * @return the id returned by the service, or null on failure
	 */
	public String addRule(String role, String operation, String resource, boolean permit);
	
	public PolicyType[] listPolicies();
	
	public PolicySetType[] listPolicySets();
	
	public boolean removePolicy(String policyId);
	
	public PolicyType getPolicy(String policyId);
	
	

	public boolean updatePolicySet(PolicySetType policySet);
	
	public boolean updatePolicy(PolicyType policy);
	
	public boolean eraseRepository();
	
	public boolean purge(boolean purgeUnreferencedPolicies, boolean purgeEmptyPolicies, boolean purgeUnreferencedPolicySets, boolean purgeEmptyPolicySets);
}
