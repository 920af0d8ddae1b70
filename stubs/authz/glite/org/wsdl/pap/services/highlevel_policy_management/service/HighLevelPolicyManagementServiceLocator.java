package authz.glite.org.wsdl.pap.services.highlevel_policy_management.service;

import java.net.URL;

import authz.glite.org.wsdl.pap.services.InMemoryPap;
import authz.glite.org.wsdl.pap.services.highlevel_policy_management.HighLevelPolicyManagementServicePortType;

/**
 * Stand-in for the HighLevel policy management service locator of the client generated from the PAP's
 * WSDL: the port it hands out is served by the in-memory PAP of the endpoint's base URL.
 */
public class HighLevelPolicyManagementServiceLocator {
	public HighLevelPolicyManagementServicePortType getHighLevelPolicyManagementServicePortTypePort(URL portAddress) {
		return InMemoryPap.port(portAddress);
	}
}
