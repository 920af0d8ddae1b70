package os.schema.policy._0._2.xacml.tc.names.oasis;

/**
 * Stand-in for the SubjectType type of the client generated from the PAP's WSDL (XACML 2.0 policy schema).
 */
public class SubjectType {
	private final SubjectMatchType[] subjectMatch;

	public SubjectType(SubjectMatchType... subjectMatch) {
		this.subjectMatch = subjectMatch;
	}

	public SubjectMatchType getSubjectMatch(int i) {
		return subjectMatch[i];
	}
}
