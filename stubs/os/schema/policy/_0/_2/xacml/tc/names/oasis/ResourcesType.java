package os.schema.policy._0._2.xacml.tc.names.oasis;

/**
 * Stand-in for the ResourcesType type of the client generated from the PAP's WSDL (XACML 2.0 policy schema).
 */
public class ResourcesType {
	private final ResourceType[] resource;

	public ResourcesType(ResourceType... resource) {
		this.resource = resource;
	}

	public ResourceType getResource(int i) {
		return resource[i];
	}
}
