package os.schema.policy._0._2.xacml.tc.names.oasis;

/**
 * Stand-in for the IdReferenceType type of the client generated from the PAP's WSDL (XACML 2.0 policy schema).
 */
public class IdReferenceType {
	private final String _value;

	public IdReferenceType(String _value) {
		this._value = _value;
	}

	public String get_value() {
		return _value;
	}
}
