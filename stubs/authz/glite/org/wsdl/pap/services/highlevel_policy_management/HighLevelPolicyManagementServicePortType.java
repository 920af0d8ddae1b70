/*
 * Declares the high-level calls InMemoryPap serves, without extending java.rmi.Remote as
 * Axis-generated port types do.
 */
package authz.glite.org.wsdl.pap.services.highlevel_policy_management;

import java.rmi.RemoteException;

import org.glite.authz.pap.services.AddRule;
import org.glite.authz.pap.services.AddRuleResponse;
import org.glite.authz.pap.services.Ban;
import org.glite.authz.pap.services.BanResponse;
import org.glite.authz.pap.services.EraseRepository;
import org.glite.authz.pap.services.Purge;
import org.glite.authz.pap.services.Unban;
import org.glite.authz.pap.services.UnbanResponse;

/**
 * Stand-in for the high-level policy management port of the client generated from the PAP's WSDL.
 */
public interface HighLevelPolicyManagementServicePortType {
	public AddRuleResponse addRule(AddRule addRule) throws RemoteException;

	public BanResponse ban(Ban ban) throws RemoteException;

	public UnbanResponse unban(Unban unban) throws RemoteException;

	public void purge(Purge purge) throws RemoteException;

	public void eraseRepository(EraseRepository eraseRepository) throws RemoteException;
}
