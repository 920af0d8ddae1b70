package os.schema.policy._0._2.xacml.tc.names.oasis;

/**
 * Stand-in for the EffectType enumeration of the client generated from the PAP's WSDL (XACML 2.0 policy schema).
 */
public enum EffectType {
	Permit, Deny
}
