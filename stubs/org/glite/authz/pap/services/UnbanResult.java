package org.glite.authz.pap.services;

/**
 * Stand-in for the UnbanResult type of the client generated from the PAP's WSDL.
 */
public class UnbanResult {
	private final boolean banRemoved;

	public UnbanResult(boolean banRemoved) {
		this.banRemoved = banRemoved;
	}

	public boolean getBanRemoved() {
		return banRemoved;
	}
}
