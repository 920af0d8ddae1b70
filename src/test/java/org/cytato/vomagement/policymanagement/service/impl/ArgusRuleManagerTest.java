/*
 * Exercises ArgusRuleManager against the in-memory PAP, with a plain client on the same URL to
 * inspect the raw store. The manager takes role, resource, operation and permit in that order,
 * unlike the client's role, action, resource. Rules come back as RuleBean lists, which describe
 * flattens into strings so that whole listings can be compared in order.
 */
package org.cytato.vomagement.policymanagement.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.cytato.vomagement.policymanagement.bean.RuleBean;
import org.cytato.vomagement.policymanagement.impl.ArgusPolicyManagementClient;
import org.junit.Test;

public class ArgusRuleManagerTest {
	/**
	 * The manager and the client share this URL and so share one repository; the UUID keeps it
	 * apart from other tests.
	 */
	private final String url = "https://pap.example/" + UUID.randomUUID() + "/pap/services";
	private final ArgusPolicyManagementClient client = new ArgusPolicyManagementClient(url, null);
	private final ArgusRuleManager manager;

	public ArgusRuleManagerTest() throws Exception {
		manager = new ArgusRuleManager(url, null);
	}

	/**
	 * Joins each rule as subject, resource, operation and permit, for example "admin docs read
	 * true".
	 */
	private static List<String> describe(List<RuleBean> rules) {
		List<String> response = new ArrayList<String>();
		for (RuleBean rule : rules) {
			response.add(rule.getSubject() + " " + rule.getResource() + " " + rule.getOperation() + " " + rule.isPermit());
		}
		return response;
	}

	private List<String> rules() {
		return describe(manager.listRules());
	}

	@Test
	public void addRuleRefusesASecondRuleForTheSameRoleResourceAndOperation() {
		assertTrue(manager.addRule("admin", "docs", "read", true));
		// A rule for the same role, resource and operation already exists, so even a different
		// effect is refused.
		assertFalse(manager.addRule("admin", "docs", "read", false));
		assertEquals(Arrays.asList("admin docs read true"), rules());
	}

	@Test
	public void addRuleWithUpdateIfExistsChangesTheEffect() {
		manager.addRule("admin", "docs", "read", true);
		// The extra true flag lets the existing rule's effect change instead.
		assertTrue(manager.addRule("admin", "docs", "read", false, true));
		assertEquals(Arrays.asList("admin docs read false"), rules());
	}

	@Test
	public void updateRuleFlipsTheEffectOfAMatchingRuleOnly() {
		manager.addRule("admin", "docs", "read", false);
		assertTrue(manager.updateRule("admin", "docs", "read", true));
		assertEquals(Arrays.asList("admin docs read true"), rules());
		// No guest rule exists, so nothing is updated.
		assertFalse(manager.updateRule("guest", "docs", "read", true));
	}

	@Test
	public void removeRuleRemovesThatRuleThenPurges() {
		manager.addRule("admin", "docs", "read", true);
		manager.addRule("guest", "docs", "read", true);
		assertTrue(manager.removeRule("admin", "docs", "read"));
		assertEquals(Arrays.asList("guest docs read true"), rules());
		assertTrue(manager.removeRule("guest", "docs", "read"));
		// Removing the last rule leaves an empty policy, and the test expects the purge to drop
		// both it and its set.
		assertEquals(0, client.listPolicies().length);
		assertEquals(0, client.listPolicySets().length);
		// The rule is already gone, so this gives false.
		assertFalse(manager.removeRule("guest", "docs", "read"));
	}

	@Test
	public void removePolicyDropsEveryRuleOfTheOperationOnTheResource() {
		manager.addRule("admin", "docs", "read", true);
		manager.addRule("guest", "docs", "read", false);
		manager.addRule("admin", "docs", "write", true);
		manager.addRule("admin", "wiki", "read", true);
		// Drops the whole docs/read policy, including the guest deny rule, and leaves the
		// docs/write and wiki/read policies.
		assertTrue(manager.removePolicy("docs", "read"));
		assertEquals(Arrays.asList("admin docs write true", "admin wiki read true"), rules());
		assertEquals(2, client.listPolicies().length);
	}

	@Test
	public void listRulesFiltersByRoleResourceAndOperation() {
		manager.addRule("admin", "docs", "read", true);
		manager.addRule("guest", "docs", "write", true);
		manager.addRule("admin", "wiki", "read", true);
		// The client's order is role, action, resource, so this adds a guest deny rule for read on
		// wiki.
		client.ban("guest", "read", "wiki");
		assertEquals(4, rules().size());
		// A null argument matches anything. Results follow set creation order, then policy order,
		// then rule order.
		assertEquals(Arrays.asList("admin docs read true", "admin wiki read true"), describe(manager.listRules("admin", null, null)));
		assertEquals(Arrays.asList("admin wiki read true", "guest wiki read false"), describe(manager.listRules(null, "wiki", null)));
		assertEquals(Arrays.asList("guest docs write true"), describe(manager.listRules(null, null, "write")));
		assertEquals(0, manager.listRules("guest", "docs", "read").size());
	}

	@Test
	public void getRuleGivesTheFirstMatchOrNull() {
		manager.addRule("admin", "docs", "read", true);
		// A null operation matches any operation, so this gives the first rule.
		RuleBean rule = manager.getRule("admin", "docs", null);
		assertEquals("admin docs read true", describe(Arrays.asList(rule)).get(0));
		assertNull(manager.getRule("admin", "wiki", null));
	}

	@Test
	public void resetPolicyManagerErasesThePap() {
		manager.addRule("admin", "docs", "read", true);
		assertTrue(manager.resetPolicyManager());
		assertEquals(0, rules().size());
	}

	@Test
	public void mainPrintsEveryRule() throws Exception {
		// The expected output lists only this rule, so the PAP at this fixed URL is reset first;
		// in-memory repositories live as long as the JVM.
		ArgusRuleManager manual = new ArgusRuleManager("https://pap.example:8443/pap/services", null);
		manual.resetPolicyManager();
		manual.addRule("admin", "docs", "read", true);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			ArgusRuleManager.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// %n gives the platform line separator.
		assertEquals(String.format("Rule manager ok%nSubject admin%nOperation read%nResource docs%nPermit true%n"), printed.toString());
	}
}
