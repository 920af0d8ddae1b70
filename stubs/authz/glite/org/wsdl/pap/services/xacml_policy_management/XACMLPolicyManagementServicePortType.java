/*
 * Declares the six XACML calls InMemoryPap serves; unlike an Axis-generated port type, it does not
 * extend java.rmi.Remote.
 */
package authz.glite.org.wsdl.pap.services.xacml_policy_management;

import java.rmi.RemoteException;

import org.glite.authz.pap.services.GetPolicy;
import org.glite.authz.pap.services.ListPolicies;
import org.glite.authz.pap.services.ListPoliciesResponse;
import org.glite.authz.pap.services.ListPolicySets;
import org.glite.authz.pap.services.ListPolicySetsResponse;
import org.glite.authz.pap.services.RemovePolicy;
import org.glite.authz.pap.services.RemovePolicyResponse;
import org.glite.authz.pap.services.UpdatePolicy;
import org.glite.authz.pap.services.UpdatePolicyResponse;
import org.glite.authz.pap.services.UpdatePolicySet;
import org.glite.authz.pap.services.UpdatePolicySetResponse;

import os.schema.policy._0._2.xacml.tc.names.oasis.GetPolicyReturn;

/**
 * Stand-in for the XACML policy management port of the client generated from the PAP's WSDL.
 */
public interface XACMLPolicyManagementServicePortType {
	public ListPolicySetsResponse listPolicySets(ListPolicySets listPolicySets) throws RemoteException;

	public ListPoliciesResponse listPolicies(ListPolicies listPolicies) throws RemoteException;

	public GetPolicyReturn getPolicy(GetPolicy getPolicy) throws RemoteException;

	public RemovePolicyResponse removePolicy(RemovePolicy removePolicy) throws RemoteException;

	public UpdatePolicySetResponse updatePolicySet(UpdatePolicySet updatePolicySet) throws RemoteException;

	public UpdatePolicyResponse updatePolicy(UpdatePolicy updatePolicy) throws RemoteException;
}
