package org.glite.authz.pap.services;

/**
 * Stand-in for the ListPolicySets request of the client generated from the PAP's WSDL.
 */
public class ListPolicySets extends AliasRequest {
}
