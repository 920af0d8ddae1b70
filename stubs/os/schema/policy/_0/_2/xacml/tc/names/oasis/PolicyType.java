package os.schema.policy._0._2.xacml.tc.names.oasis;

/**
 * Stand-in for the PolicyType type of the client generated from the PAP's WSDL (XACML 2.0 policy schema).
 */
public class PolicyType {
	private final String policyId;
	private final String version;
	private final TargetType target;
	private RuleType[] rule;

	public PolicyType(String policyId, String version, TargetType target, RuleType[] rule) {
		this.policyId = policyId;
		this.version = version;
		this.target = target;
		this.rule = rule;
	}

	public String getPolicyId() {
		return policyId;
	}

	public String getVersion() {
		return version;
	}

	public TargetType getTarget() {
		return target;
	}

	public RuleType[] getRule() {
		return rule;
	}

	public void setRule(RuleType[] rule) {
		this.rule = rule;
	}
}
