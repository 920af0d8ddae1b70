package org.glite.authz.pap.services;

/**
 * Stand-in for what every request of the client generated from the PAP's WSDL carries: the
 * repository alias it targets.
 */
public abstract class AliasRequest {
	private String alias;

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
}
