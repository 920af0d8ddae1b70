package os.schema.policy._0._2.xacml.tc.names.oasis;

/**
 * Stand-in for the GetPolicyReturn element of the client generated from the PAP's WSDL (XACML 2.0 policy schema).
 */
public class GetPolicyReturn {
	private final PolicyType policy;

	public GetPolicyReturn(PolicyType policy) {
		this.policy = policy;
	}

	public PolicyType getPolicy() {
		return policy;
	}
}
