package org.glite.authz.pap.services;

/**
 * Stand-in for the EraseRepository request of the client generated from the PAP's WSDL.
 */
public class EraseRepository extends AliasRequest {
}
