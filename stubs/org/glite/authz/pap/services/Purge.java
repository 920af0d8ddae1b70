package org.glite.authz.pap.services;

/**
 * Stand-in for the Purge request of the client generated from the PAP's WSDL.
 */
public class Purge extends AliasRequest {
	private boolean purgeUnreferencedPolicies;
	private boolean purgeEmptyPolicies;
	/**
	 * This stub has no getter for purgeUnreferencedPolicySets, so the flag can be set but not read
	 * back; a bean generated from the WSDL pairs each field with a getter.
	 */
	private boolean purgeUnreferencedPolicySets;
	private boolean purgeEmptyPolicySets;

	public boolean isPurgeUnreferencedPolicies() {
		return purgeUnreferencedPolicies;
	}

	public void setPurgeUnreferencedPolicies(boolean purgeUnreferencedPolicies) {
		this.purgeUnreferencedPolicies = purgeUnreferencedPolicies;
	}

	public boolean isPurgeEmptyPolicies() {
		return purgeEmptyPolicies;
	}

	public void setPurgeEmptyPolicies(boolean purgeEmptyPolicies) {
		this.purgeEmptyPolicies = purgeEmptyPolicies;
	}

	public void setPurgeUnreferencedPolicySets(boolean purgeUnreferencedPolicySets) {
		this.purgeUnreferencedPolicySets = purgeUnreferencedPolicySets;
	}

	public boolean isPurgeEmptyPolicySets() {
		return purgeEmptyPolicySets;
	}

	public void setPurgeEmptyPolicySets(boolean purgeEmptyPolicySets) {
		this.purgeEmptyPolicySets = purgeEmptyPolicySets;
	}
}
