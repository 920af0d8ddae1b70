package os.schema.policy._0._2.xacml.tc.names.oasis;

/**
 * Stand-in for the ResourceType type of the client generated from the PAP's WSDL (XACML 2.0 policy schema).
 */
public class ResourceType {
	private final ResourceMatchType[] resourceMatch;

	public ResourceType(ResourceMatchType... resourceMatch) {
		this.resourceMatch = resourceMatch;
	}

	public ResourceMatchType getResourceMatch(int i) {
		return resourceMatch[i];
	}
}
