/*
 * An ITransitionBase with a code, a decision definition and a condition made of statement, SQL
 * statement, extended from and where, scope and minimum hit count.
 */
package com.sytavia.blueline.bpm;

/**
 * Transition in the Blueline API.
 */
public interface ITransition extends ITransitionBase {

	String getCode();

	String getConditionExtendedFrom();

	String getConditionExtendedWhere();

	/**
	 * Returns a boxed Integer, unlike the int skip condition hit count of ITaskDefinition.
	 */
	Integer getConditionMinimumHitCount();

	String getConditionSQLStatement();

	TransitionConditionScope getConditionScope();

	String getConditionStatement();

	IDecisionDefinition getDecisionDefinition();

	void setCode(String code);

	void setDecisionDefinition(IDecisionDefinition decisionDefinition);
}
