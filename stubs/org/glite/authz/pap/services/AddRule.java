/*
 * Holds the add-rule request fields. Unlike Axis-generated beans, obligationScope and moveAfter
 * have setters but no getters.
 */
package org.glite.authz.pap.services;

/**
 * Stand-in for the AddRule request of the client generated from the PAP's WSDL.
 */
public class AddRule extends AliasRequest {
	private boolean isPermit;
	private StringList attributeList;
	private String resourceValue;
	private String actionValue;
	private String obligationScope;
	private boolean moveAfter;

	public boolean isIsPermit() {
		return isPermit;
	}

	public void setIsPermit(boolean isPermit) {
		this.isPermit = isPermit;
	}

	public StringList getAttributeList() {
		return attributeList;
	}

	public void setAttributeList(StringList attributeList) {
		this.attributeList = attributeList;
	}

	public String getResourceValue() {
		return resourceValue;
	}

	public void setResourceValue(String resourceValue) {
		this.resourceValue = resourceValue;
	}

	public String getActionValue() {
		return actionValue;
	}

	public void setActionValue(String actionValue) {
		this.actionValue = actionValue;
	}

	public void setObligationScope(String obligationScope) {
		this.obligationScope = obligationScope;
	}

	public void setMoveAfter(boolean moveAfter) {
		this.moveAfter = moveAfter;
	}
}
