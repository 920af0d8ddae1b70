/*
 * Implements the rule contract on top of a policy administration service reached through a fresh
 * ArgusPolicyManagementClient built from the stored URL and credential for every remote call. Data
 * is read as a three-level tree: policy sets whose target names a resource, each referencing
 * policies by id, each policy whose target names an action and whose rules name a prefixed role
 * subject and a Permit or Deny effect. Lookups load all policy sets, keep those matching the
 * resource, fetch the referenced policies matching the action, then keep the rules matching the
 * role. The resulting PolicyBean keeps the live PolicyType and RuleType, so updates and removals
 * edit those objects in place and send the whole policy back.
 */
package org.cytato.vomagement.policymanagement.service.impl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cytato.common.core.utils.logging.CYTATOLog;
import org.cytato.vomagement.policymanagement.PolicyManagementClient;
import org.cytato.vomagement.policymanagement.bean.PolicyBean;
import org.cytato.vomagement.policymanagement.bean.PolicySetBean;
import org.cytato.vomagement.policymanagement.bean.RuleBean;
import org.cytato.vomagement.policymanagement.impl.ArgusPolicyManagementClient;
import org.cytato.vomagement.policymanagement.service.RuleManager;
import org.ietf.jgss.GSSCredential;

import os.schema.policy._0._2.xacml.tc.names.oasis.EffectType;
import os.schema.policy._0._2.xacml.tc.names.oasis.IdReferenceType;
import os.schema.policy._0._2.xacml.tc.names.oasis.PolicySetType;
import os.schema.policy._0._2.xacml.tc.names.oasis.PolicyType;
import os.schema.policy._0._2.xacml.tc.names.oasis.RuleType;
import os.schema.policy._0._2.xacml.tc.names.oasis.TargetType;

/**
 * @see RuleManager
 *
 */
public class ArgusRuleManager implements RuleManager {

	// prefix of the role values stored as rule subjects
	private static final String RULE_PREFIX = PolicyManagementClient.D4SCIENCE_ROLE_PREFIX;

	/**
	 * One logger per instance; every method only writes debug or warn output through it.
	 */
	private CYTATOLog logger = new CYTATOLog(this);

	/**
	 * Endpoint and credential are kept only to build a new client for each remote call; no
	 * connection or cached data is held between calls.
	 */
	private String papUrl;
	private GSSCredential credential;

	public ArgusRuleManager(String papUrl, GSSCredential credential) throws Exception{
		this.papUrl = papUrl;
		this.credential = credential;
	}


	/**
	 * Same as the five-argument form with updateIfExists false, so an existing matching rule makes
	 * this return false.
	 */
	public boolean addRule(String role, String resource, String operation,
			boolean permitted) {
		return addRule(role, resource, operation, permitted, false);
	}

	/**
	 * Returns true when a new rule was created, or when an existing one was updated and
	 * updateIfExists is set; an existing rule without that flag gives false and no remote write.
	 */
	public boolean addRule(String role, String resource, String operation,
			boolean permitted, boolean updateIfExists) {

		logger.debug("Adding new rule");
		logger.debug("Role " + role);
		logger.debug("Resource " + resource);
		logger.debug("Operation " + operation);


		// Existence is checked by role, resource and operation only, not by effect, so a Deny rule
		// counts as existing when adding the same triple as Permit.
		PolicyBean bean = findPolicy(role, resource, operation);
		if (bean!=null && updateIfExists){
			logger.debug("Rule exists: the policy will be updated");
			return internalUpdateRule(bean, permitted);
		}else if (bean!=null){
			logger.debug("Rule exists: use update policy instead");
			return false;
		}
		// Success is judged only by the client returning a non-null object.
		boolean response = (new ArgusPolicyManagementClient(papUrl, credential)
				.addRule(role, operation, resource, permitted) != null);

		logger.debug("Operation completed with result " + response);
		return response;
	}

	/**
	 * Detaches every policy whose action equals the operation from the policy sets for the
	 * resource, then purges the repository. A null resource matches all policy sets. The result is
	 * the AND of each policy set update; the purge result is only logged.
	 */
	public boolean removePolicy(String resource, String operation) {
		logger.debug("Remove Policy");
		PolicySetType[] policySetList = (new ArgusPolicyManagementClient(papUrl, credential)).listPolicySets();
		List<PolicySetBean> policyIdList = findPolicySetsFromResource(policySetList, resource);
		// Yields one bean per resource-matching policy set, holding only the ids whose action
		// matched, possibly none.
		List<PolicySetBean> removeEligibleList = findPolicyTypesFromOperation(policyIdList, resource, operation);
		boolean finalResponse = true;
		if (removeEligibleList!=null){
			logger.debug("Triyng to remove policies");
			for(PolicySetBean psBean: removeEligibleList){
				String policySetId = psBean.getId();
				logger.debug("Policy set id " + policySetId);
				boolean found=false;
				int i=0;
				// The break leaves i on the matching index because it skips the i++; the loop
				// condition would otherwise advance i past the match.
				for (i=0;i<policySetList.length && !found; i++){
					if (policySetList[i].getPolicySetId().equals(policySetId)){
						logger.debug("Policy set reference found");
						found=true;
						break;
					}
				}
				if (found){
					logger.debug("Removing policy reference");
					IdReferenceType[] references = policySetList[i].getPolicyIdReference();
					List<String> tobedeletedReferences = psBean.getPolicyIdReference();
					logger.debug("Building reference list");
					//count the difference
					int newIndex = 0;
					// Sized on the assumption that each id to delete appears exactly once in the
					// set's references. Example: references a, b, c with b to delete give an array
					// of 2 filled with a and c.
					IdReferenceType[] newReferences = new IdReferenceType[references.length-tobedeletedReferences.size()];
					// Copying stops once the new array is full, so a reference that appears in
					// both lists is never written past the end.
					for (int oldIndex=0;oldIndex<references.length && newIndex<newReferences.length;oldIndex++){
						if (!tobedeletedReferences.contains(references[oldIndex].get_value())){
							logger.debug("Adding in the new references list " + references[oldIndex].get_value());
							newReferences[newIndex++]=references[oldIndex];
						}
					}
					// Policy sets with no matching policy still reach here with an empty delete
					// list and are sent back unchanged.
					policySetList[i].setPolicyIdReference(newReferences);
					boolean partialResponse = new ArgusPolicyManagementClient(papUrl, credential).updatePolicySet(policySetList[i]);
					logger.debug("Policy references deleted " + partialResponse);
					finalResponse = finalResponse && partialResponse;
				}
			}
			// Purge runs once after all sets are rewritten, whether or not any update succeeded.
			boolean purgeResponse = (new ArgusPolicyManagementClient(papUrl, credential)).purge(true, true, true, true);
			logger.debug("Purge operation completed " + purgeResponse);
		}else{
			logger.debug("No policy found");
		}
		return finalResponse;
	}



	/**
	 * Returns false when no rule matches the triple; otherwise the effect is changed in place.
	 */
	public boolean updateRule(String role, String resource, String operation,
			boolean permitted) {
		logger.debug("Updating rule...");		
		PolicyBean policy = findPolicy(role, resource, operation);
		return internalUpdateRule(policy, permitted);
	}

	public boolean removeRule(String role, String resource, String operation) {
		logger.debug("Removing rule...");
		// findPolicy adds the role prefix itself, so callers pass the bare role.
		PolicyBean policy = findPolicy(role, resource, operation); // search specific policy
		boolean response = false;
		if (policy !=null){
			logger.debug("Policy reference found");
			logger.debug("Finding references");
			PolicyType pt = policy.getPolicyReference();
			RuleType rt = policy.getRuleReference();
			String ruleId = rt.getRuleId();
			logger.debug("Rule id " + ruleId);		
			RuleType[] rules = pt.getRule();		
			// Exactly one slot shorter, since the rule object was taken from this same policy's
			// rule array. Example: rules r1, r2, r3 with r2 removed become r1, r3.
			RuleType[] newRules= new RuleType[rules.length-1];
			logger.debug("Removing rule...");
			int newIndex = 0;
			// Matching is by rule id, so any other rule sharing that id would also be skipped, and
			// the guard on newIndex stops copying once the array is full.
			for (int oldIndex=0; oldIndex<rules.length && newIndex<newRules.length;oldIndex++){
				if (!rules[oldIndex].getRuleId().equals(ruleId)){
					logger.debug("Adding in the new list rule " + rules[oldIndex].getRuleId());
					newRules[newIndex++] = rules[oldIndex];
				}
			}			
			logger.debug("New Rule list ready, updating Argus");
			pt.setRule(newRules);
			// The returned value reflects only this update; the following purge result is logged
			// but not returned.
			response = (new ArgusPolicyManagementClient(papUrl, credential)).updatePolicy(pt);
			logger.debug("Operation completed with result " + response);
			boolean purgeResponse = (new ArgusPolicyManagementClient(papUrl, credential)).purge(true, true, true, true);
			logger.debug("Purge Operation completed with result " + purgeResponse);
		}
		return response;
	}

	/**
	 * Delegates wholesale to the client's repository erase and returns its result.
	 */
	public boolean resetPolicyManager() {
		logger.debug("Resetting Argus");
		boolean response =  (new ArgusPolicyManagementClient(papUrl, credential)).eraseRepository();
		logger.debug("Operation completed with result " + response);
		return response;
	}


	public List<RuleBean> listRules() {
		logger.debug("Loading all rules");
		return listRules(null, null, null);
	}

	/**
	 * {@inheritDoc}
	 */
	public List<RuleBean> listRules(String roleFilter, String resourceFilter, String operationFilter) {
		logger.debug("Finding policy ");
		if (roleFilter!=null){
			// Stored subjects carry the prefix, so the role filter must be prefixed to compare
			// equal; a null filter stays null to keep matching everything.
			roleFilter = RULE_PREFIX + roleFilter;
		}
		logger.debug("Role " + roleFilter);
		logger.debug("Resource " + resourceFilter);
		logger.debug("Operation " + operationFilter);
		List<RuleBean> response = new ArrayList<RuleBean>();
		PolicySetType[] policySetList =  (new ArgusPolicyManagementClient(papUrl, credential)).listPolicySets();
		logger.debug("Policy set loaded");
		List<PolicySetBean> policySets = findPolicySetsFromResource(policySetList, resourceFilter); //search specific policies
		if (policySets!=null){
			for(PolicySetBean ps: policySets){
				logger.debug("Policy set " + ps.getId());
				// Each set is searched with only its own policy ids and its own resource, so each
				// returned rule is tagged with the resource of the set that referenced it.
				List<PolicyBean> pBeans = findPoliciesFromOperationAndRole(
						getPolicyIds(ps), roleFilter, ps.getResource(), operationFilter);
				for(PolicyBean pb: pBeans){
					//ret up to now the only matching rules
					response.add(pb.getRuleBean()); 
				}

			}
		}else{
			logger.debug("No policy set found");
		}
		return response;
	}


	/**
	 * {@inheritDoc}
	 */
	public RuleBean getRule(String roleFilter, String resourceFilter, String operationFilter) {
		logger.debug("Getting requested rule...");
		List<RuleBean> response = listRules(roleFilter,  resourceFilter,  operationFilter);
		if (response!=null && response.size()>0){
			logger.debug("Rule found");
			return response.get(0);
		}else{
			logger.debug("Rule not found");
			return null;
		}
	}

	/**
	 * Unlike listRules, the role is always prefixed here; a null role becomes the prefix followed
	 * by "null" and matches no real subject.
	 */
	private PolicyBean findPolicy(String role, String resource,
			String operation) {
		logger.debug("Finding policy ");
		role = RULE_PREFIX + role;
		logger.debug("Role " + role);
		logger.debug("Resource " + resource);
		logger.debug("Operation " + operation);
		PolicySetType[] policySetList =  (new ArgusPolicyManagementClient(papUrl, credential)).listPolicySets();
		List<PolicySetBean> policySets = findPolicySetsFromResource(policySetList, resource);
		if (policySets!=null && policySets.size()>0){
			// Ids from all matching policy sets are merged into one set, and the caller's resource
			// is used for tagging rather than the one read from the set.
			List<PolicyBean> pBeans = findPoliciesFromOperationAndRole(getPolicyIds(policySets), role, resource,  operation);
			if (pBeans.size()>0){
				return pBeans.get(0);
			}
		}
		return null;
	}

	/**
	 * Reads only the first attribute value of the first resource match of each target. A set whose
	 * target lacks these elements throws inside the try, which logs a warning and skips that set.
	 */
	private List<PolicySetBean> findPolicySetsFromResource(PolicySetType[] policySetList, String resourceFilter) {

		if (resourceFilter==null){
			logger.debug("Resource filter disabled");
		}
		List<PolicySetBean> response = new ArrayList<PolicySetBean>();
		if (policySetList!=null){
			for (PolicySetType pst: policySetList){
				TargetType tt = pst.getTarget();
				if (tt!= null && tt.getResources() !=null){
					try{
						String foundResource = tt.getResources().getResource(0).getResourceMatch(0).getAttributeValue().get_any()[0].getAsString();
						logger.debug("Resource found = " + foundResource);

						if (resourceFilter==null ||
								(foundResource!=null && foundResource.equals(resourceFilter)) ){						

							IdReferenceType[] policyIdReference = pst.getPolicyIdReference();
							// Sets with no policy references are dropped even when their resource
							// matches.
							if (policyIdReference!=null){
								PolicySetBean bean = new PolicySetBean();
								bean.setId(pst.getPolicySetId());
								bean.setResource(foundResource);
								for(IdReferenceType idrT: policyIdReference){
									String policyId = idrT.get_value();
									logger.debug("Policy Id reference " + policyId);
									bean.addPolicyId(policyId);
								}

								response.add(bean);
							}
						}
					}catch(Exception e){
						logger.warn("Unable to find a resource ", e);
					}
				}	
			}
		}
		return response;
	}

	/**
	 * Using a HashSet collapses a policy referenced by several sets into one lookup.
	 */
	private Set<String> getPolicyIds(List<PolicySetBean> policySetList) {
		logger.debug("Finding policy ids");
		Set<String> response = new HashSet<String>();
		for (PolicySetBean bean: policySetList){
			List<String> ids = bean.getPolicyIdReference();
			response.addAll(ids);
		}
		logger.debug("Policy ids found");
		return response;
	}

	private Set<String> getPolicyIds(PolicySetBean policySet) {
		logger.debug("Finding policy ids");
		Set<String> response = new HashSet<String>();
		List<String> ids = policySet.getPolicyIdReference();
		response.addAll(ids);
		logger.debug("Policy ids found");
		return response;
	}


	private List<PolicyBean> findPoliciesFromOperationAndRole(Set<String> policyIds,
			String roleFilter, String resource, String operationFilter) {
		logger.debug("Finding the policies");
		if (operationFilter==null){
			logger.debug("Operation filter disabled");
		}
		List<PolicyBean> response = new ArrayList<PolicyBean>();
		for (String policyId:policyIds){
			// One remote fetch per policy id, so cost grows with the number of referenced
			// policies.
			PolicyType pt = new ArgusPolicyManagementClient(papUrl, credential).getPolicy(policyId);
			TargetType tt = pt.getTarget();
			if (tt != null && tt.getActions() !=null){
				try{
					// As with resources, only the first action of the first match is examined; a
					// malformed target is logged and that policy skipped.
					String foundAction = tt.getActions().getAction(0).getActionMatch(0).getAttributeValue().get_any()[0].getAsString();
					logger.debug("Action found = " + foundAction);

					if (operationFilter==null ||
							(foundAction!=null && foundAction.equals(operationFilter)) ){
						logger.debug("Action found");
						// The action read from the policy, not the filter, is passed on, so
						// unfiltered listings still report each rule's real operation.
						findPoliciesFromRole(response, pt.getRule(), roleFilter, resource, foundAction, pt);
					}
				}catch(Exception e){
					logger.warn("Unable to find a resource ", e);
				}			
			}
		}
		return response;
	}

	/**
	 * Used to search among PolicyType for operation
	 */
	private List<PolicySetBean> findPolicyTypesFromOperation(List<PolicySetBean> policyIds, String resource, String operation){
		logger.debug("Finding the policies");
		List<PolicySetBean> response = new ArrayList<PolicySetBean>();
		for (PolicySetBean policySetBean: policyIds){
			List<String> policyReferences = policySetBean.getPolicyIdReference();
			PolicySetBean responseSetBean = new PolicySetBean();
			responseSetBean.setId(policySetBean.getId());
			for(String policyId: policyReferences ){
				PolicyType pt = new ArgusPolicyManagementClient(papUrl, credential).getPolicy(policyId);
				TargetType tt = pt.getTarget();
				if (tt != null && tt.getActions() !=null){
					try{
						String foundAction = tt.getActions().getAction(0).getActionMatch(0).getAttributeValue().get_any()[0].getAsString();
						logger.debug("Action found = " + foundAction);

						if (foundAction!=null && foundAction.equals(operation) ){					
							responseSetBean.addPolicyId(policyId);
						}
					}catch(Exception e){
						logger.warn("Unable to find a resource ", e);
					}			
				}
			}
			response.add(responseSetBean);
		}
		return response;
	}


	/**
	 * Appends to the caller's list instead of returning one, so matches from every policy
	 * accumulate in a single result.
	 */
	private void findPoliciesFromRole(List<PolicyBean> policyBeans,  RuleType[] rules,
			String roleFilter, String resource, String operation, PolicyType policyReference) {

		if (roleFilter==null){
			logger.debug("Role Filter disabled");
		}

		if (rules!=null){
			for(RuleType rule: rules){
				TargetType tt = rule.getTarget();		
				if (tt!=null && tt.getSubjects()!=null){
					try{
						String foundSubject = tt.getSubjects().getSubject(0).getSubjectMatch(0).getAttributeValue().get_any()[0].getAsString();
						logger.debug("Subject found = " + foundSubject);

						if (roleFilter==null ||
								(foundSubject!=null && foundSubject.equals(roleFilter)) ){
							logger.debug("Rule match");
							logger.debug("Subject found");
							PolicyBean bean = new PolicyBean();
							// The prefix is stripped before storing, so callers see bare roles.
							// Example: a subject of the prefix plus "admin" is stored as "admin",
							// while a subject without the prefix is stored unchanged.
							if (foundSubject!=null && foundSubject.startsWith(RULE_PREFIX)){
								foundSubject = foundSubject.substring(RULE_PREFIX.length());
							}
							bean.setRole(foundSubject);
							bean.setResource(resource);
							bean.setOperation(operation);
							// Both references are the live objects, which lets later updates and
							// removals edit them and send the policy back.
							bean.setPolicyReference(policyReference);
							bean.setRuleReference(rule);
							policyBeans.add(bean);
						}
					}catch(Exception e){
						logger.warn("Unable to find a resource ", e);
					}			

				}
			}
		}	
	}

	/**
	 * Null input gives false. A rule already carrying the requested effect gives true with no
	 * remote call.
	 */
	private boolean internalUpdateRule(PolicyBean policy, boolean permitted) {
		logger.debug("Updating rule");
		boolean response = false;
		if (policy !=null){
			logger.debug("Policy reference found");
			if (permitted==policy.isPermit()){
				logger.debug(policy.isPermit());
				logger.debug("Rule altready updated, nothing to do");
				response = true;
			}else{
				logger.debug("Finding references");
				PolicyType pt = policy.getPolicyReference();
				RuleType rt = policy.getRuleReference();		
				// The effect is set on the RuleType held inside pt, so sending pt carries the
				// change; no purge follows, unlike removal.
				if (permitted){
					rt.setEffect(EffectType.Permit);
				}else{
					rt.setEffect(EffectType.Deny);
				}
				logger.debug("Updating permissions");
				logger.debug("Updating Argus");
				response = (new ArgusPolicyManagementClient(papUrl, credential)).updatePolicy(pt);
				logger.debug("Operation completed with result " + response);
			}
		}
		return response;
	}


	/**
	 * Lists every rule against a fixed endpoint with a null credential and prints each rule's
	 * fields to standard output.
	 */
	public static void main(String args[]) throws Exception{
		ArgusRuleManager service = new ArgusRuleManager("https://pap.example:8443/pap/services",
				null);
		System.out.println("Rule manager ok");
		
		List<RuleBean> rules = service.listRules();

		for(RuleBean r: rules){
			System.out.println("Subject " + r.getSubject());
			System.out.println("Operation " + r.getOperation());
			System.out.println("Resource " + r.getResource());
			System.out.println("Permit " + r.isPermit());
			
		}
	}


}
