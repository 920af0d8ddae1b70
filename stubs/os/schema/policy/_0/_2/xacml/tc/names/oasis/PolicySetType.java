package os.schema.policy._0._2.xacml.tc.names.oasis;

/**
 * Stand-in for the PolicySetType type of the client generated from the PAP's WSDL (XACML 2.0 policy schema).
 */
public class PolicySetType {
	private final String policySetId;
	private final TargetType target;
	private IdReferenceType[] policyIdReference;

	public PolicySetType(String policySetId, TargetType target, IdReferenceType[] policyIdReference) {
		this.policySetId = policySetId;
		this.target = target;
		this.policyIdReference = policyIdReference;
	}

	public String getPolicySetId() {
		return policySetId;
	}

	public TargetType getTarget() {
		return target;
	}

	public IdReferenceType[] getPolicyIdReference() {
		return policyIdReference;
	}

	public void setPolicyIdReference(IdReferenceType[] policyIdReference) {
		this.policyIdReference = policyIdReference;
	}
}
