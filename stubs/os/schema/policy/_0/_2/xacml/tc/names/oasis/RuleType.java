package os.schema.policy._0._2.xacml.tc.names.oasis;

/**
 * Stand-in for the RuleType type of the client generated from the PAP's WSDL (XACML 2.0 policy schema).
 */
public class RuleType {
	private final String ruleId;
	private EffectType effect;
	private final TargetType target;

	public RuleType(String ruleId, EffectType effect, TargetType target) {
		this.ruleId = ruleId;
		this.effect = effect;
		this.target = target;
	}

	public String getRuleId() {
		return ruleId;
	}

	public EffectType getEffect() {
		return effect;
	}

	public void setEffect(EffectType effect) {
		this.effect = effect;
	}

	public TargetType getTarget() {
		return target;
	}
}
