package os.schema.policy._0._2.xacml.tc.names.oasis;

/**
 * Stand-in for the TargetType type of the client generated from the PAP's WSDL (XACML 2.0 policy schema).
 */
public class TargetType {
	private final SubjectsType subjects;
	private final ResourcesType resources;
	private final ActionsType actions;

	public TargetType(SubjectsType subjects, ResourcesType resources, ActionsType actions) {
		this.subjects = subjects;
		this.resources = resources;
		this.actions = actions;
	}

	public SubjectsType getSubjects() {
		return subjects;
	}

	public ResourcesType getResources() {
		return resources;
	}

	public ActionsType getActions() {
		return actions;
	}
}
