/*
 * Ports made by port() on the same base URL share one repository through the static map, so a
 * high-level port and an XACML port see each other's changes, and each repository's LinkedHashMaps
 * keep listings in creation order. addRule and ban both go through append, which reuses the set
 * for a resource and the policy for an action before adding a rule. addRule takes the subject as
 * the text after the first '=' of its first attribute, or the whole text when there is no '='.
 * updatePolicy accepts only the policy's current version and then increments it, and getPolicy
 * throws RemoteException for an unknown id.
 */
package authz.glite.org.wsdl.pap.services;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.axis.client.Stub;
import org.apache.axis.message.MessageElement;
import org.apache.axis.message.Text;
import org.glite.authz.pap.services.AddRule;
import org.glite.authz.pap.services.AddRuleResponse;
import org.glite.authz.pap.services.Ban;
import org.glite.authz.pap.services.BanResponse;
import org.glite.authz.pap.services.EraseRepository;
import org.glite.authz.pap.services.GetPolicy;
import org.glite.authz.pap.services.ListPolicies;
import org.glite.authz.pap.services.ListPoliciesResponse;
import org.glite.authz.pap.services.ListPolicySets;
import org.glite.authz.pap.services.ListPolicySetsResponse;
import org.glite.authz.pap.services.PolicyList;
import org.glite.authz.pap.services.PolicySetList;
import org.glite.authz.pap.services.Purge;
import org.glite.authz.pap.services.RemovePolicy;
import org.glite.authz.pap.services.RemovePolicyResponse;
import org.glite.authz.pap.services.Unban;
import org.glite.authz.pap.services.UnbanResponse;
import org.glite.authz.pap.services.UnbanResult;
import org.glite.authz.pap.services.UpdatePolicy;
import org.glite.authz.pap.services.UpdatePolicyResponse;
import org.glite.authz.pap.services.UpdatePolicySet;
import org.glite.authz.pap.services.UpdatePolicySetResponse;

import authz.glite.org.wsdl.pap.services.highlevel_policy_management.HighLevelPolicyManagementServicePortType;
import authz.glite.org.wsdl.pap.services.xacml_policy_management.XACMLPolicyManagementServicePortType;
import os.schema.policy._0._2.xacml.tc.names.oasis.ActionMatchType;
import os.schema.policy._0._2.xacml.tc.names.oasis.ActionType;
import os.schema.policy._0._2.xacml.tc.names.oasis.ActionsType;
import os.schema.policy._0._2.xacml.tc.names.oasis.AttributeValueType;
import os.schema.policy._0._2.xacml.tc.names.oasis.EffectType;
import os.schema.policy._0._2.xacml.tc.names.oasis.GetPolicyReturn;
import os.schema.policy._0._2.xacml.tc.names.oasis.IdReferenceType;
import os.schema.policy._0._2.xacml.tc.names.oasis.PolicySetType;
import os.schema.policy._0._2.xacml.tc.names.oasis.PolicyType;
import os.schema.policy._0._2.xacml.tc.names.oasis.ResourceMatchType;
import os.schema.policy._0._2.xacml.tc.names.oasis.ResourceType;
import os.schema.policy._0._2.xacml.tc.names.oasis.ResourcesType;
import os.schema.policy._0._2.xacml.tc.names.oasis.RuleType;
import os.schema.policy._0._2.xacml.tc.names.oasis.SubjectMatchType;
import os.schema.policy._0._2.xacml.tc.names.oasis.SubjectType;
import os.schema.policy._0._2.xacml.tc.names.oasis.SubjectsType;
import os.schema.policy._0._2.xacml.tc.names.oasis.TargetType;

/**
 * Stand-in for the PAP server, which can't be had here: a small PAP held in memory, serving both
 * ports. There is one PAP per services base URL (the endpoint URL less its last path segment),
 * kept as long as the JVM, with the one alias "default". It holds policy sets (one target resource,
 * ordered policy references), policies (a version, one target action, ordered rules) and rules (an
 * effect and one subject). Every answer is built afresh from what it holds.
 */
public class InMemoryPap extends Stub implements HighLevelPolicyManagementServicePortType, XACMLPolicyManagementServicePortType {
	private static final String ALIAS = "default";
	private static final Map<String, Repository> REPOSITORIES = new ConcurrentHashMap<String, Repository>();

	private final Repository repository;

	private InMemoryPap(Repository repository) {
		this.repository = repository;
	}

	/**
	 * A new port on the PAP of the endpoint's base URL.
	 */
	public static InMemoryPap port(URL endpoint) {
		String url = endpoint.toString();
		return new InMemoryPap(REPOSITORIES.computeIfAbsent(url.substring(0, url.lastIndexOf('/')), base -> new Repository()));
	}

	public AddRuleResponse addRule(AddRule request) throws RemoteException {
		checkAlias(request.getAlias());
		String attribute = request.getAttributeList().getPolicyId()[0];
		EffectType effect = request.isIsPermit() ? EffectType.Permit : EffectType.Deny;
		return new AddRuleResponse(append(request.getResourceValue(), request.getActionValue(), effect,
				attribute.substring(attribute.indexOf('=') + 1)));
	}

	public BanResponse ban(Ban request) throws RemoteException {
		checkAlias(request.getAlias());
		return new BanResponse(append(request.getResource(), request.getAction(), EffectType.Deny, request.getValue()));
	}

	public UnbanResponse unban(Unban request) throws RemoteException {
		checkAlias(request.getAlias());
		StoredSet set = findSet(request.getResource());
		StoredPolicy policy = set == null ? null : findPolicy(set, request.getAction());
		boolean removed = policy != null && policy.rules.removeIf(
				rule -> rule.effect == EffectType.Deny && rule.subject.equals(request.getValue()));
		return new UnbanResponse(new UnbanResult(removed));
	}

	public void purge(Purge request) throws RemoteException {
		checkAlias(request.getAlias());
		if (request.isPurgeUnreferencedPolicies()) {
			repository.policies.keySet().removeIf(
					id -> repository.sets.values().stream().noneMatch(set -> set.references.contains(id)));
		}
		if (request.isPurgeEmptyPolicies()) {
			for (StoredPolicy policy : new ArrayList<StoredPolicy>(repository.policies.values())) {
				if (policy.rules.isEmpty()) {
					drop(policy.id);
				}
			}
		}
		// Every policy set hangs from the PAP's root, so no set is ever unreferenced.
		if (request.isPurgeEmptyPolicySets()) {
			repository.sets.values().removeIf(set -> set.references.isEmpty());
		}
	}

	public void eraseRepository(EraseRepository request) throws RemoteException {
		checkAlias(request.getAlias());
		repository.sets.clear();
		repository.policies.clear();
	}

	public ListPolicySetsResponse listPolicySets(ListPolicySets request) throws RemoteException {
		checkAlias(request.getAlias());
		return new ListPolicySetsResponse(new PolicySetList(
				repository.sets.values().stream().map(StoredSet::toType).toArray(PolicySetType[]::new)));
	}

	public ListPoliciesResponse listPolicies(ListPolicies request) throws RemoteException {
		checkAlias(request.getAlias());
		return new ListPoliciesResponse(new PolicyList(
				repository.policies.values().stream().map(StoredPolicy::toType).toArray(PolicyType[]::new)));
	}

	public GetPolicyReturn getPolicy(GetPolicy request) throws RemoteException {
		checkAlias(request.getAlias());
		StoredPolicy policy = repository.policies.get(request.getPolicyId());
		if (policy == null) {
			throw new RemoteException("No policy " + request.getPolicyId());
		}
		return new GetPolicyReturn(policy.toType());
	}

	public RemovePolicyResponse removePolicy(RemovePolicy request) throws RemoteException {
		checkAlias(request.getAlias());
		return new RemovePolicyResponse(drop(request.getPolicyId()));
	}

	public UpdatePolicySetResponse updatePolicySet(UpdatePolicySet request) throws RemoteException {
		checkAlias(request.getAlias());
		PolicySetType update = request.getPolicySet();
		StoredSet set = repository.sets.get(update.getPolicySetId());
		if (set != null) {
			set.references.clear();
			if (update.getPolicyIdReference() != null) {
				for (IdReferenceType reference : update.getPolicyIdReference()) {
					set.references.add(reference.get_value());
				}
			}
		}
		return new UpdatePolicySetResponse(set != null);
	}

	public UpdatePolicyResponse updatePolicy(UpdatePolicy request) throws RemoteException {
		checkAlias(request.getAlias());
		PolicyType update = request.getPolicy();
		StoredPolicy policy = repository.policies.get(update.getPolicyId());
		if (policy == null || !String.valueOf(policy.version).equals(request.getVersion())) {
			return new UpdatePolicyResponse(false);
		}
		List<StoredRule> rules = new ArrayList<StoredRule>();
		if (update.getRule() != null) {
			for (RuleType rule : update.getRule()) {
				MessageElement subject = rule.getTarget().getSubjects().getSubject(0).getSubjectMatch(0).getAttributeValue().get_any()[0];
				rules.add(new StoredRule(rule.getRuleId(), rule.getEffect(), subject.getValue()));
			}
		}
		policy.rules = rules;
		policy.version++;
		return new UpdatePolicyResponse(true);
	}

	private void checkAlias(String alias) throws RemoteException {
		if (!ALIAS.equals(alias)) {
			throw new RemoteException("Unknown alias " + alias);
		}
	}

	/**
	 * Appends a rule to the policy for the action in the set for the resource, creating either when
	 * missing, and returns the rule's id.
	 */
	private String append(String resource, String action, EffectType effect, String subject) {
		StoredSet set = findSet(resource);
		if (set == null) {
			set = new StoredSet(resource);
			repository.sets.put(set.id, set);
		}
		StoredPolicy policy = findPolicy(set, action);
		if (policy == null) {
			policy = new StoredPolicy(action);
			repository.policies.put(policy.id, policy);
			set.references.add(policy.id);
		}
		StoredRule rule = new StoredRule(newId(), effect, subject);
		policy.rules.add(rule);
		return rule.id;
	}

	private StoredSet findSet(String resource) {
		return repository.sets.values().stream().filter(set -> set.resource.equals(resource)).findFirst().orElse(null);
	}

	private StoredPolicy findPolicy(StoredSet set, String action) {
		return set.references.stream().map(repository.policies::get)
				.filter(policy -> policy != null && policy.action.equals(action)).findFirst().orElse(null);
	}

	/**
	 * Removes the policy and every reference to it; false when there is no such policy.
	 */
	private boolean drop(String policyId) {
		for (StoredSet set : repository.sets.values()) {
			set.references.removeIf(policyId::equals);
		}
		return repository.policies.remove(policyId) != null;
	}

	private static String newId() {
		return UUID.randomUUID().toString();
	}

	private static AttributeValueType value(String value) {
		return new AttributeValueType(new MessageElement(new Text(value)));
	}

	private static class Repository {
		final Map<String, StoredSet> sets = new LinkedHashMap<String, StoredSet>();
		final Map<String, StoredPolicy> policies = new LinkedHashMap<String, StoredPolicy>();
	}

	private static class StoredSet {
		final String id = newId();
		final String resource;
		final List<String> references = new ArrayList<String>();

		StoredSet(String resource) {
			this.resource = resource;
		}

		PolicySetType toType() {
			TargetType target = new TargetType(null, new ResourcesType(new ResourceType(new ResourceMatchType(value(resource)))), null);
			return new PolicySetType(id, target, references.isEmpty() ? null
					: references.stream().map(IdReferenceType::new).toArray(IdReferenceType[]::new));
		}
	}

	private static class StoredPolicy {
		final String id = newId();
		final String action;
		int version = 1;
		List<StoredRule> rules = new ArrayList<StoredRule>();

		StoredPolicy(String action) {
			this.action = action;
		}

		PolicyType toType() {
			TargetType target = new TargetType(null, null, new ActionsType(new ActionType(new ActionMatchType(value(action)))));
			return new PolicyType(id, String.valueOf(version), target, rules.stream().map(StoredRule::toType).toArray(RuleType[]::new));
		}
	}

	private static class StoredRule {
		final String id;
		final EffectType effect;
		final String subject;

		StoredRule(String id, EffectType effect, String subject) {
			this.id = id;
			this.effect = effect;
			this.subject = subject;
		}

		RuleType toType() {
			TargetType target = new TargetType(new SubjectsType(new SubjectType(new SubjectMatchType(value(subject)))), null, null);
			return new RuleType(id, effect, target);
		}
	}
}
