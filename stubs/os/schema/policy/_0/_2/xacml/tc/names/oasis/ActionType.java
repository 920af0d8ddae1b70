package os.schema.policy._0._2.xacml.tc.names.oasis;

/**
 * Stand-in for the ActionType type of the client generated from the PAP's WSDL (XACML 2.0 policy schema).
 */
public class ActionType {
	private final ActionMatchType[] actionMatch;

	public ActionType(ActionMatchType... actionMatch) {
		this.actionMatch = actionMatch;
	}

	public ActionMatchType getActionMatch(int i) {
		return actionMatch[i];
	}
}
