package org.glite.authz.pap.services;

/**
 * Stand-in for the AddRuleResponse message of the client generated from the PAP's WSDL.
 */
public class AddRuleResponse {
	private final String addRuleReturn;

	public AddRuleResponse(String addRuleReturn) {
		this.addRuleReturn = addRuleReturn;
	}

	public String getAddRuleReturn() {
		return addRuleReturn;
	}
}
