package org.glite.authz.pap.services;

/**
 * Stand-in for the Ban request of the client generated from the PAP's WSDL.
 */
public class Ban extends BanRequest {
	private boolean isPublic;

	public void setIsPublic(boolean isPublic) {
		this.isPublic = isPublic;
	}
}
