package com.sytavia.sedna.client.model.workflow;

/**
 * Represents a transition in a {@link StatechartModel}.
 * Depending on FCFS info and TaskStatus decides if the runtime task can be created.
 * <br><br>
 *
 */
public interface StatechartTransition<T extends Task<T>> extends Transition<T> {
	
	/**
	 * Name of the default transition.
	 *
	 */
	public static final String DEFAULT_TRANSITION_NAME = "default";

	/**
	 * @return the code
	 */
	public String getCode();

	/**
	 * @param code the code to set
	 */
	public void setCode(String code);

	public String getConditionCQL();

	public void setConditionCQL(String condition);

	/**
	 * TransitionConditionScope documents ALL_SIBLING_TASKS as its default scope.
	 */
	public TransitionConditionScope getConditionScope();

	public void setConditionScope(TransitionConditionScope conditionScope);

	public String getConditionExtendedFrom();

	public void setConditionExtendedFrom(String extendedFrom);

	public String getConditionExtendedWhere();

	public void setConditionExtendedWhere(String extendedWhere);

	public DecisionDefinition getDecisionDefinition();

	public void setDecisionDefinition(DecisionDefinition decisionDefinition);

	public String getDecisionDefinitionId();

	public void setDecisionDefinitionId(String decisionDefinitionId);

	/**
	 * Boxed, so null is a possible value and is distinct from a hit count of zero.
	 */
	public Integer getMinConditionHitCount();

	public void setMinConditionHitCount(Integer minHitCount);
	
}
