/*
 * Drives ArgusPolicyManagementClient against the in-memory PAP that the stub locators hand out,
 * and reads results back through the client's own listing calls. A random UUID in each test's URL
 * gives that test an empty repository. The private helpers dig the single match value out of a
 * target. The last tests capture console output and inspect both service stubs by reflection.
 */
package org.cytato.vomagement.policymanagement.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.UUID;

import javax.xml.rpc.Stub;

import org.globus.wsrf.impl.security.authentication.Constants;
import org.ietf.jgss.GSSCredential;
import org.junit.Test;

import os.schema.policy._0._2.xacml.tc.names.oasis.EffectType;
import os.schema.policy._0._2.xacml.tc.names.oasis.PolicySetType;
import os.schema.policy._0._2.xacml.tc.names.oasis.PolicyType;
import os.schema.policy._0._2.xacml.tc.names.oasis.RuleType;

public class ArgusPolicyManagementClientTest {
	private static final String ADMIN = "urn:d4science:roles:role-values:admin";
	/**
	 * Null means no credential. InMemoryPap keys repositories by base URL, and JUnit builds a new
	 * instance for each test.
	 */
	private final ArgusPolicyManagementClient client =
			new ArgusPolicyManagementClient("https://pap.example/" + UUID.randomUUID() + "/pap/services", null);

	/**
	 * Reads the text of the first subject match and assumes one exists; getAsString on Axis's
	 * MessageElement declares Exception, hence the throws clause.
	 */
	private static String subject(RuleType rule) throws Exception {
		return rule.getTarget().getSubjects().getSubject(0).getSubjectMatch(0).getAttributeValue().get_any()[0].getAsString();
	}

	private static String action(PolicyType policy) throws Exception {
		return policy.getTarget().getActions().getAction(0).getActionMatch(0).getAttributeValue().get_any()[0].getAsString();
	}

	private static String resource(PolicySetType set) throws Exception {
		return set.getTarget().getResources().getResource(0).getResourceMatch(0).getAttributeValue().get_any()[0].getAsString();
	}

	/**
	 * Needs at least one set with at least one reference; sets are listed in creation order, so
	 * this is the oldest set's first policy.
	 */
	private PolicyType onlyPolicy() {
		return client.getPolicy(client.listPolicySets()[0].getPolicyIdReference()[0].get_value());
	}

	@Test
	public void addRuleStoresPermitAndDenyRulesForTheRole() throws Exception {
		// The same resource and action twice, so the stub reuses one set and one policy and
		// appends both rules in call order.
		String permitId = client.addRule("admin", "read", "docs", true);
		String denyId = client.addRule("admin", "read", "docs", false);
		PolicySetType[] sets = client.listPolicySets();
		assertEquals(1, sets.length);
		assertEquals("docs", resource(sets[0]));
		PolicyType policy = onlyPolicy();
		assertEquals("read", action(policy));
		RuleType[] rules = policy.getRule();
		assertEquals(permitId, rules[0].getRuleId());
		assertEquals(EffectType.Permit, rules[0].getEffect());
		assertEquals(ADMIN, subject(rules[0]));
		assertEquals(denyId, rules[1].getRuleId());
		assertEquals(EffectType.Deny, rules[1].getEffect());
		// An endpoint that is not a URL should make addRule answer null rather than throw.
		assertNull(new ArgusPolicyManagementClient("not a url", null).addRule("admin", "read", "docs", true));
	}

	@Test
	public void banAndUnbanTheRole() throws Exception {
		String id = client.ban("admin", "write", "docs");
		RuleType rule = onlyPolicy().getRule()[0];
		assertEquals(id, rule.getRuleId());
		assertEquals(EffectType.Deny, rule.getEffect());
		assertEquals(ADMIN, subject(rule));
		// The stub drops every Deny rule whose subject matches, so the first unban removes one
		// rule and the second finds none.
		assertTrue(client.unban("admin", "write", "docs").getBanRemoved());
		assertEquals(0, onlyPolicy().getRule().length);
		assertFalse(client.unban("admin", "write", "docs").getBanRemoved());
	}

	@Test
	public void listsPolicySetsAndPoliciesInTheOrderCreated() throws Exception {
		assertEquals(0, client.listPolicySets().length);
		client.addRule("admin", "read", "docs", true);
		client.addRule("admin", "write", "wiki", true);
		PolicySetType[] sets = client.listPolicySets();
		assertEquals("docs", resource(sets[0]));
		assertEquals("wiki", resource(sets[1]));
		PolicyType[] policies = client.listPolicies();
		assertEquals("read", action(policies[0]));
		assertEquals("write", action(policies[1]));
	}

	@Test
	public void getPolicyAnswersNullForAnUnknownId() throws Exception {
		client.addRule("admin", "read", "docs", true);
		assertEquals("read", action(onlyPolicy()));
		// The stub throws RemoteException for an unknown id; the client is expected to answer null
		// instead.
		assertNull(client.getPolicy("missing"));
	}

	@Test
	public void updatePolicyChangesTheEffectOnce() {
		client.addRule("admin", "read", "docs", true);
		PolicyType policy = onlyPolicy();
		policy.getRule()[0].setEffect(EffectType.Deny);
		// The fetched policy says version 1. The stub accepts it and bumps its stored version to
		// 2, so resending the same object fails.
		assertTrue(client.updatePolicy(policy));
		assertEquals(EffectType.Deny, onlyPolicy().getRule()[0].getEffect());
		assertFalse("a stale version is refused", client.updatePolicy(policy));
	}

	@Test
	public void updatePolicySetReplacesItsReferences() {
		client.addRule("admin", "read", "docs", true);
		PolicySetType set = client.listPolicySets()[0];
		// The stub then clears the set's references, and an empty list comes back as null.
		set.setPolicyIdReference(null);
		assertTrue(client.updatePolicySet(set));
		assertNull(client.listPolicySets()[0].getPolicyIdReference());
	}

	@Test
	public void removePolicyDropsItAndItsReference() {
		client.addRule("admin", "read", "docs", true);
		assertTrue(client.removePolicy(onlyPolicy().getPolicyId()));
		assertEquals(0, client.listPolicies().length);
		assertNull(client.listPolicySets()[0].getPolicyIdReference());
		assertFalse(client.removePolicy("missing"));
	}

	@Test
	public void eachPurgeFlagPurgesItsOwnKind() {
		client.addRule("admin", "read", "docs", true);
		client.addRule("admin", "read", "wiki", true);
		// This is the docs policy. After the updates below, the wiki set has no references, and
		// the wiki policy, which still holds a rule, is referenced by no set.
		PolicyType emptied = onlyPolicy();
		emptied.setRule(new RuleType[0]);
		client.updatePolicy(emptied);
		PolicySetType wiki = client.listPolicySets()[1];
		wiki.setPolicyIdReference(null);
		client.updatePolicySet(wiki);

		// Only the wiki set is empty, so one set and both policies remain.
		assertTrue(client.purge(false, false, false, true));
		assertEquals(1, client.listPolicySets().length);
		assertEquals(2, client.listPolicies().length);
		// Drops the unreferenced wiki policy; the emptied docs policy stays.
		client.purge(true, false, false, false);
		assertEquals(1, client.listPolicies().length);
		assertEquals(emptied.getPolicyId(), client.listPolicies()[0].getPolicyId());
		// Drops rule-less policies, so the docs policy and its reference go.
		client.purge(false, true, false, false);
		assertEquals(0, client.listPolicies().length);
		assertNull(client.listPolicySets()[0].getPolicyIdReference());
	}

	@Test
	public void eraseRepositoryEmptiesThePap() {
		client.addRule("admin", "read", "docs", true);
		assertTrue(client.eraseRepository());
		assertEquals(0, client.listPolicySets().length);
		assertEquals(0, client.listPolicies().length);
	}

	@Test
	public void mainPrintsThePurgeResult() throws Exception {
		// System.out is restored in finally, so a failing main cannot leave later output captured.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			ArgusPolicyManagementClient.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("true", printed.toString().trim());
	}

	@Test
	public void aCredentialGoesOnBothStubs() throws Exception {
		// Only the credential's identity is checked, so a proxy that answers null to every call is
		// enough.
		GSSCredential credential = (GSSCredential) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {GSSCredential.class}, (proxy, method, args) -> null);
		ArgusPolicyManagementClient secured = new ArgusPolicyManagementClient("https://pap.example/pap/services", credential);
		// Both stub fields are private, so reflection reads them.
		for (String name : new String[] {"hlPolicyManagementService", "xacmlPolicyManagementService"}) {
			Field field = ArgusPolicyManagementClient.class.getDeclaredField(name);
			field.setAccessible(true);
			Stub stub = (Stub) field.get(secured);
			assertNotNull(stub);
			assertSame(credential, stub._getProperty("org.globus.gsi.credentials"));
			assertEquals(Constants.ENCRYPTION, stub._getProperty("org.globus.security.transport.type"));
		}
	}
}
