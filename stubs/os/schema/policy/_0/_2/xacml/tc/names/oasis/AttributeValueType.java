package os.schema.policy._0._2.xacml.tc.names.oasis;

import org.apache.axis.message.MessageElement;

/**
 * Stand-in for the AttributeValueType type of the client generated from the PAP's WSDL (XACML 2.0 policy schema).
 */
public class AttributeValueType {
	private final MessageElement[] _any;

	public AttributeValueType(MessageElement... _any) {
		this._any = _any;
	}

	public MessageElement[] get_any() {
		return _any;
	}
}
