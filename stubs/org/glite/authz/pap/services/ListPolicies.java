package org.glite.authz.pap.services;

/**
 * Stand-in for the ListPolicies request of the client generated from the PAP's WSDL.
 */
public class ListPolicies extends AliasRequest {
}
