package os.schema.policy._0._2.xacml.tc.names.oasis;

/**
 * Stand-in for the ActionsType type of the client generated from the PAP's WSDL (XACML 2.0 policy schema).
 */
public class ActionsType {
	private final ActionType[] action;

	public ActionsType(ActionType... action) {
		this.action = action;
	}

	public ActionType getAction(int i) {
		return action[i];
	}
}
