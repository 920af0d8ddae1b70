package org.cytato.vomagement.policymanagement.bean;

/**
 * Holder for one rule: the subject (a bare role name), its resource, its operation and whether it
 * permits or denies.
 */
public class RuleBean {
	private String subject;
	private String resource;
	private String operation;
	private boolean permit;
	
	public RuleBean() {
	}
	
	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public boolean isPermit() {
		return permit;
	}

	public void setPermit(boolean permit) {
		this.permit = permit;
	}
}
