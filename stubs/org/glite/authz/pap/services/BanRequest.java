package org.glite.authz.pap.services;

/**
 * Stand-in for what the Ban and Unban requests of the client generated from the PAP's WSDL share.
 */
public abstract class BanRequest extends AliasRequest {
	private String id;
	private String value;
	private String action;
	private String resource;

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}
}
