package authz.glite.org.wsdl.pap.services.xacml_policy_management.service;

import java.net.URL;

import authz.glite.org.wsdl.pap.services.InMemoryPap;
import authz.glite.org.wsdl.pap.services.xacml_policy_management.XACMLPolicyManagementServicePortType;

/**
 * Stand-in for the XACML policy management service locator of the client generated from the PAP's
 * WSDL: the port it hands out is served by the in-memory PAP of the endpoint's base URL.
 */
public class XACMLPolicyManagementServiceLocator {
	public XACMLPolicyManagementServicePortType getXACMLPolicyManagementServicePortTypePort(URL portAddress) {
		return InMemoryPap.port(portAddress);
	}
}
