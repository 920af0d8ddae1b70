package org.glite.authz.pap.services;

/**
 * Stand-in for the ListPoliciesResponse message of the client generated from the PAP's WSDL.
 */
public class ListPoliciesResponse {
	private final PolicyList listPoliciesReturn;

	public ListPoliciesResponse(PolicyList listPoliciesReturn) {
		this.listPoliciesReturn = listPoliciesReturn;
	}

	public PolicyList getListPoliciesReturn() {
		return listPoliciesReturn;
	}
}
