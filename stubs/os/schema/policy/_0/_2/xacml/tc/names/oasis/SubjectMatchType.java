package os.schema.policy._0._2.xacml.tc.names.oasis;

/**
 * Stand-in for the SubjectMatchType type of the client generated from the PAP's WSDL (XACML 2.0 policy schema).
 */
public class SubjectMatchType {
	private final AttributeValueType attributeValue;

	public SubjectMatchType(AttributeValueType attributeValue) {
		this.attributeValue = attributeValue;
	}

	public AttributeValueType getAttributeValue() {
		return attributeValue;
	}
}
