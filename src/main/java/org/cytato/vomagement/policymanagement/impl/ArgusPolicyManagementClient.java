/*
 * Talks to a policy administration service through two SOAP port stubs: a high-level one for
 * rules, bans, purge and erase, and an XACML one for listing, fetching, updating and removing
 * policies and policy sets. The constructor builds both stubs from a base URL. Each call then
 * wraps its arguments in a request object tagged with the "default" alias, sends it and unpacks
 * the reply. Most failures are logged and turned into null or false rather than thrown, so callers
 * must check return values. Role names are turned into prefixed subject strings by two private
 * helpers before they are sent.
 */
package org.cytato.vomagement.policymanagement.impl;

import authz.glite.org.wsdl.pap.services.highlevel_policy_management.HighLevelPolicyManagementServicePortType;
import authz.glite.org.wsdl.pap.services.highlevel_policy_management.service.HighLevelPolicyManagementServiceLocator;
import authz.glite.org.wsdl.pap.services.xacml_policy_management.XACMLPolicyManagementServicePortType;
import authz.glite.org.wsdl.pap.services.xacml_policy_management.service.XACMLPolicyManagementServiceLocator;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.Stub;

import org.cytato.common.core.utils.logging.CYTATOLog;
import org.cytato.vomagement.policymanagement.PolicyManagementClient;
import org.glite.authz.pap.services.AddRule;
import org.glite.authz.pap.services.AddRuleResponse;
import org.glite.authz.pap.services.Ban;
import org.glite.authz.pap.services.BanResponse;
import org.glite.authz.pap.services.EraseRepository;
import org.glite.authz.pap.services.GetPolicy;
import org.glite.authz.pap.services.ListPolicies;
import org.glite.authz.pap.services.ListPoliciesResponse;
import org.glite.authz.pap.services.ListPolicySets;
import org.glite.authz.pap.services.ListPolicySetsResponse;
import org.glite.authz.pap.services.Purge;
import org.glite.authz.pap.services.RemovePolicy;
import org.glite.authz.pap.services.RemovePolicyResponse;
import org.glite.authz.pap.services.StringList;
import org.glite.authz.pap.services.Unban;
import org.glite.authz.pap.services.UnbanResponse;
import org.glite.authz.pap.services.UnbanResult;
import org.glite.authz.pap.services.UpdatePolicy;
import org.glite.authz.pap.services.UpdatePolicyResponse;
import org.glite.authz.pap.services.UpdatePolicySet;
import org.glite.authz.pap.services.UpdatePolicySetResponse;
import org.globus.wsrf.impl.security.authentication.Constants;
import org.ietf.jgss.GSSCredential;

import os.schema.policy._0._2.xacml.tc.names.oasis.GetPolicyReturn;
import os.schema.policy._0._2.xacml.tc.names.oasis.PolicySetType;
import os.schema.policy._0._2.xacml.tc.names.oasis.PolicyType;

public class ArgusPolicyManagementClient implements PolicyManagementClient {
	private CYTATOLog logger;
	/**
	 * The obligation scope sent with every addRule request.
	 */
	private final String OBLIGATION_SCOPE_RESOURCE = "resource";
	/**
	 * Used as the attribute id in ban and unban requests, and as the left-hand side of the
	 * "subject=..." string that addRule sends.
	 */
	private final String SUBJECT_ID="subject";
	/**
	 * Service path segments that are appended to the base URL to reach each endpoint.
	 */
	private final String HIGH_LEVEL_SERVICE = "HighLevelPolicyManagementService";
	private final String XACML_SERVICE = "XACMLPolicyManagementService";
	private HighLevelPolicyManagementServicePortType hlPolicyManagementService;
	private XACMLPolicyManagementServicePortType xacmlPolicyManagementService;
	
	/**
	 * Repository alias set on every request this class sends.
	 */
	private static final String ALIAS_DEFAULT="default";
	
	/**
	 * If initHighLevelService throws, initXacmlService is never reached, so both fields stay null;
	 * if only the second init fails, only the XACML field stays null. In either case the stack
	 * trace is printed and the constructor still returns.
	 */
	public ArgusPolicyManagementClient(String papServiceURL, GSSCredential credentials) {
		this.logger =new CYTATOLog(this);
		
		try {
			hlPolicyManagementService = initHighLevelService(papServiceURL,credentials);
			xacmlPolicyManagementService = initXacmlService(papServiceURL,credentials);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	private HighLevelPolicyManagementServicePortType initHighLevelService(String papUrl, GSSCredential credentials) throws Exception {
		
		logger.debug("Initializing High level policy management service...");
		String finalUrl = new StringBuilder().append(papUrl).append("/").append(HIGH_LEVEL_SERVICE).toString();
		URL endpoint = new URL(finalUrl);
		logger.debug("Url = "+finalUrl);
		
		HighLevelPolicyManagementServicePortType response = new HighLevelPolicyManagementServiceLocator().getHighLevelPolicyManagementServicePortTypePort(endpoint);
		// GSI credentials and transport security properties are put on the stub only when
		// credentials are given; with null, the stub is used exactly as the locator built it.
		if (credentials!=null) {
			((Stub)response)._setProperty ("org.globus.gsi.credentials", credentials);
			((Stub)response)._setProperty ("org.globus.security.transport.type",Constants.SIGNATURE);
			((Stub)response)._setProperty ("org.globus.security.transport.type",Constants.ENCRYPTION);
		}
		logger.debug("High level policy management service initialized");
		return response;
	}
	
	private XACMLPolicyManagementServicePortType initXacmlService(String papUrl, GSSCredential credentials) throws Exception {
		
		logger.debug("Initializing XACML policy management service...");
		// The path is built the same way as for the high-level service, with the XACML service
		// name as the last segment.
		String finalUrl = new StringBuilder().append(papUrl).append("/").append(XACML_SERVICE).toString();
		URL endpoint = new URL(finalUrl);
		logger.debug("Url = "+finalUrl);
		
		XACMLPolicyManagementServicePortType response = new XACMLPolicyManagementServiceLocator().getXACMLPolicyManagementServicePortTypePort(endpoint);
		if (credentials!=null) {
			((Stub)response)._setProperty ("org.globus.gsi.credentials", credentials);
			((Stub)response)._setProperty ("org.globus.security.transport.type",Constants.SIGNATURE);
			((Stub)response)._setProperty ("org.globus.security.transport.type",Constants.ENCRYPTION);
		}
		logger.debug("High level policy management service initialized");
		return response;
	}
	
	@Override
	public String addRule(String role, String operation, String resource, boolean permit) {
		logger.debug("Adding policy...");
		logger.debug("role "+role);
		logger.debug("Operation... "+operation);
		logger.debug("Resource "+resource);
		String response = null;
		
		try {
			AddRule rule = new AddRule();
			rule.setAlias(ALIAS_DEFAULT);
			rule.setIsPermit(true);
			
			StringList list = new StringList();
			// The attribute list holds a single entry; for role "admin" that entry is
			// "subject=urn:d4science:roles:role-values:admin".
			list.setPolicyId(new String[] {generateRoleIdString(role)});
			rule.setAttributeList(list);
			rule.setResourceValue(resource);
			// This later call replaces the earlier setIsPermit(true), so the request carries the
			// permit argument.
			rule.setIsPermit(permit);
			rule.setActionValue(operation);
			rule.setObligationScope(OBLIGATION_SCOPE_RESOURCE);
			rule.setMoveAfter(false);

			// A null response or a null return value is logged as an error, and response stays
			// null.
			AddRuleResponse r = hlPolicyManagementService.addRule(rule);
			if (r!=null 
				&& r.getAddRuleReturn() != null) {
				response = r.getAddRuleReturn();
				logger.debug("Policy id "+response);
			}else {
				logger.error("Unable to add the new policy");
			}
			
		} catch(Exception e) {
			logger.error("Unable to add policy ",e);
		}
		return response;
	}
	
	/**
	 * Unlike addRule, the role goes as the bare prefixed value under the id "subject", and the ban
	 * is marked public. The method returns the reply string, or null if the reply is empty or the
	 * call throws; exceptions are only printed, not logged.
	 */
	public String ban(String role, String operation, String resource) {
		String response = null;
		
		try {
			Ban ban = new Ban();
			ban.setAlias(ALIAS_DEFAULT);
			ban.setId(SUBJECT_ID);
			ban.setValue(generateRoleString(role));
			ban.setAction(operation);
			ban.setResource(resource);
			ban.setIsPublic(true);
			
			BanResponse banResponse = hlPolicyManagementService.ban(ban);
			if (banResponse!=null 
					&& banResponse.getBanReturn() != null) {
					response = banResponse.getBanReturn();
					logger.debug("Policy id "+response);
				}
		}catch(Exception e) {
			e.printStackTrace();
		}		
		return response;
	} 
	
	/**
	 * Mirrors ban without the public flag and returns the service's UnbanResult, or null when the
	 * reply is empty or the call fails.
	 */
	public UnbanResult unban(String role, String operation, String resource) {
		UnbanResult response = null;
		try {
			Unban unban = new Unban();
			unban.setAlias(ALIAS_DEFAULT);
			unban.setId(SUBJECT_ID);
			unban.setValue(generateRoleString(role));
			unban.setAction(operation);
			unban.setResource(resource);
			UnbanResponse unbanResponse = hlPolicyManagementService.unban(unban);
			if (unbanResponse!=null 
					&& unbanResponse.getUnbanReturn() != null) {
					response = unbanResponse.getUnbanReturn();
					logger.debug("Policy id "+response);
				}
		}catch(Exception e) {
			logger.error("Error in unbanning process ",e);
		}
		return response;
	}
	
	
	@Override
	public PolicySetType[] listPolicySets() {
		logger.debug("Getting the policy sets list");
		PolicySetType[] response=null;
		try {
			logger.debug("Sending request");
			ListPolicySets policies = new ListPolicySets();
			policies.setAlias(ALIAS_DEFAULT);
			ListPolicySetsResponse listPolicySetsResponse = xacmlPolicyManagementService.listPolicySets(policies);
			response = listPolicySetsResponse.getListPolicySetsReturn().getPolicySet();
			logger.debug("list received");
		}catch(Exception e) {
			logger.error("Unable to load policy sets list",e);
		}
		return response;
	}
	
	@Override
	public PolicyType getPolicy(String policyId) {
		logger.debug("Getting the policy");
		PolicyType response=null;
		try {
			logger.debug("Sending request");
			GetPolicy getPolicy = new GetPolicy();
			getPolicy.setAlias(ALIAS_DEFAULT);
			getPolicy.setPolicyId(policyId);
			GetPolicyReturn getPolicyReturn = xacmlPolicyManagementService.getPolicy(getPolicy);
			response = getPolicyReturn.getPolicy();
			logger.debug("list received");
		}catch(Exception e) {
			logger.error("Unable to load policy "+policyId,e);
		}
		return response;
	}
	
	@Override
	public boolean removePolicy(String policyId) {
		logger.debug("Removing the policy");
		Boolean response=null;
		try {
			logger.debug("Sending request");
			RemovePolicy removePolicy = new RemovePolicy();
			removePolicy.setAlias(ALIAS_DEFAULT);
			removePolicy.setPolicyId(policyId);
			RemovePolicyResponse removePolicyResponse = xacmlPolicyManagementService.removePolicy(removePolicy);
			response = removePolicyResponse.getRemovePolicyReturn();
			logger.debug("policy removed");
		}catch(Exception e) {
			logger.error("Unable to remove the policy "+policyId,e);
		}
		return response != null && response.booleanValue();
	}
	
	@Override
	public PolicyType[] listPolicies() {
		logger.debug("Getting the policy list");
		PolicyType[] response=null;
		try {
			logger.debug("Sending request");
			ListPolicies policies = new ListPolicies();
			policies.setAlias(ALIAS_DEFAULT);
			ListPoliciesResponse listPolicyResponse = xacmlPolicyManagementService.listPolicies(policies);
			response = listPolicyResponse.getListPoliciesReturn().getPolicy();
			logger.debug("list received");
		}catch(Exception e) {
			logger.error("Unable to load policy list",e);
		}
		return response;
	}
	
	@Override
	public boolean updatePolicySet(PolicySetType policySet) {
		logger.debug("Updating policy set "+policySet.getPolicySetId());
		boolean returnValue=false;
		try {
			UpdatePolicySet updatePolicySet = new UpdatePolicySet();
			updatePolicySet.setAlias(ALIAS_DEFAULT);
			updatePolicySet.setPolicySet(policySet);
			UpdatePolicySetResponse response = xacmlPolicyManagementService.updatePolicySet(updatePolicySet);
			returnValue = response.getUpdatePolicySetReturn();
		}catch(Exception e) {
			logger.error("Unable update policy set",e);
		}
		return returnValue;
	}
	
	@Override
	public boolean updatePolicy(PolicyType policy) {
		logger.debug("Updating policy "+policy.getPolicyId());
		boolean returnValue=false;
		try {
			UpdatePolicy updatePolicy = new UpdatePolicy();
			updatePolicy.setAlias(ALIAS_DEFAULT);
			updatePolicy.setVersion(policy.getVersion());
			updatePolicy.setPolicy(policy);
			UpdatePolicyResponse response = xacmlPolicyManagementService.updatePolicy(updatePolicy);
			returnValue = response.getUpdatePolicyReturn();
		}catch(Exception e) {
			e.printStackTrace();
			logger.error("Unable update policy",e);
		}
		return returnValue;
	}
	
	
	@Override
	public boolean purge(boolean purgeUnreferencedPolicies, boolean purgeEmptyPolicies, boolean purgeUnreferencedPolicySets, boolean purgeEmptyPolicySets) {
		logger.debug("Purge policies");
		try {
			Purge purge = new Purge();
			purge.setAlias(ALIAS_DEFAULT);
			purge.setPurgeEmptyPolicySets(purgeEmptyPolicySets);
			purge.setPurgeUnreferencedPolicies(purgeUnreferencedPolicies);
			purge.setPurgeEmptyPolicies(purgeEmptyPolicies);
			purge.setPurgeUnreferencedPolicySets(purgeUnreferencedPolicySets);
			hlPolicyManagementService.purge(purge);
			logger.debug("Operation completed");
			return true;
		}catch(RemoteException e) {
			logger.error("Operation failed",e);
			e.printStackTrace();
			return false;
		}
	}
	
	@Override
	public boolean eraseRepository() {
		logger.debug("Erase repository");
		try {
			EraseRepository eraseRepository = new EraseRepository();
			eraseRepository.setAlias(ALIAS_DEFAULT);
			hlPolicyManagementService.eraseRepository(eraseRepository);
			logger.debug("Operation completed");
			return true;
		}catch(Exception e) {
			logger.error("Operation failed",e);
			return false;
		}
	}
	
	
	/**
	 * For role "admin", this returns "subject=urn:d4science:roles:role-values:admin"; a null role
	 * appends the text "null".
	 */
	private String generateRoleIdString(String role) {
		StringBuilder roleStringBuilder = new StringBuilder(SUBJECT_ID);
		roleStringBuilder.append("=").append(D4SCIENCE_ROLE_PREFIX).append(role);
		return roleStringBuilder.toString();
	}
	
	/**
	 * For role "admin", this returns "urn:d4science:roles:role-values:admin", without the
	 * "subject=" part used by generateRoleIdString.
	 */
	private String generateRoleString(String role) {
		StringBuilder roleStringBuilder = new StringBuilder(D4SCIENCE_ROLE_PREFIX);
		roleStringBuilder.append(role);
		return roleStringBuilder.toString();
	}
	
	/**
	 * Builds a client with no credentials, so neither stub gets GSI properties, then prints the
	 * result of a purge with all four flags set to true.
	 */
	public static void main(String[] args) throws Exception{
		ArgusPolicyManagementClient client = new ArgusPolicyManagementClient("https://pap.example:8150/pap/services",null);
		System.out.println(client.purge(true, true,true, true));
	}
	
		
}
