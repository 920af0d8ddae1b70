package os.schema.policy._0._2.xacml.tc.names.oasis;

/**
 * Stand-in for the SubjectsType type of the client generated from the PAP's WSDL (XACML 2.0 policy schema).
 */
public class SubjectsType {
	private final SubjectType[] subject;

	public SubjectsType(SubjectType... subject) {
		this.subject = subject;
	}

	public SubjectType getSubject(int i) {
		return subject[i];
	}
}
