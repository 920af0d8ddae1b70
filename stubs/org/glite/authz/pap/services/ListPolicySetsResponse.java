package org.glite.authz.pap.services;

/**
 * Stand-in for the ListPolicySetsResponse message of the client generated from the PAP's WSDL.
 */
public class ListPolicySetsResponse {
	private final PolicySetList listPolicySetsReturn;

	public ListPolicySetsResponse(PolicySetList listPolicySetsReturn) {
		this.listPolicySetsReturn = listPolicySetsReturn;
	}

	public PolicySetList getListPolicySetsReturn() {
		return listPolicySetsReturn;
	}
}
