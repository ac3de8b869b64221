/*
 * A transition in a statechart model. It holds a code, a CQL condition with its scope and its
 * extended from and where clauses, a minimum condition hit count and a decision definition id. For
 * toString it appends its code to the properties listed by TransitionData, using a static array of
 * Property accessors.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.workflow.TransitionConditionScope;

import de.sytavia.doxis4.shared.annotation.IgnoreWSCheck;

import java.util.Iterator;

public class StatechartTransitionData extends TransitionData {

  /**
   * Holds one anonymous Property that reads the code through getCode. Being static, it is shared
   * by all instances.
   */
  private static final Property[] TO_STRING_PROPERTIES = {
          new Property<StatechartTransitionData>("code") {
            @Override
            public Object getValue(StatechartTransitionData bean) throws Exception {
              return bean.getCode();
            }
          } };
  
  private String code;

  private String conditionCQL;
  private TransitionConditionScope conditionScope;
  private String conditionExtendedFrom;
  private String conditionExtendedWhere;
  /**
   * An Integer rather than an int, so null can stand for "not set" as well as any number, zero
   * included.
   */
  private Integer minConditionHitCount;

  private String decisionDefinitionId;

  /**
   * Returns the code.
   */
  public String getCode() {
    return code;
  }

  /**
   * Sets the code.
   */
  public void setCode(String code) {
    this.code = code;
  }

  /**
   * Returns the conditionCQL.
   */
  public String getConditionCQL() {
    return conditionCQL;
  }

  /**
   * Sets the conditionCQL.
   */
  public void setConditionCQL(String conditionCQL) {
    this.conditionCQL = conditionCQL;
  }

  /**
   * Returns the condition scope.
   */
  public TransitionConditionScope getConditionScope() {
    return conditionScope;
  }

  /**
   * Sets the condition scope.
   */
  public void setConditionScope(TransitionConditionScope conditionScope) {
    this.conditionScope = conditionScope;
  }

  /**
   * Returns the conditionExtendedFrom.
   */
  public String getConditionExtendedFrom() {
    return conditionExtendedFrom;
  }

  /**
   * Sets the conditionExtendedFrom.
   */
  public void setConditionExtendedFrom(String conditionExtendedFrom) {
    this.conditionExtendedFrom = conditionExtendedFrom;
  }

  /**
   * Returns the conditionExtendedWhere.
   */
  public String getConditionExtendedWhere() {
    return conditionExtendedWhere;
  }

  /**
   * Sets the conditionExtendedWhere.
   */
  public void setConditionExtendedWhere(String conditionExtendedWhere) {
    this.conditionExtendedWhere = conditionExtendedWhere;
  }

  /**
   * Returns the minimum count for fulfilled conditions.
   */
  @IgnoreWSCheck
  public Integer getMinConditionHitCount() {
    return minConditionHitCount;
  }

  /**
   * Sets the minimum count for fulfilled conditions.
   */
  public void setMinConditionHitCount(Integer minConditionHitCount) {
    this.minConditionHitCount = minConditionHitCount;
  }

  /**
   * Returns the decisionDefinitionId.
   */
  public String getDecisionDefinitionId() {
    return decisionDefinitionId;
  }

  /**
   * Sets the decisionDefinitionId.
   */
  public void setDecisionDefinitionId(String decisionDefinitionId) {
    this.decisionDefinitionId = decisionDefinitionId;
  }

  /**
   * Joins the inherited toString properties and TO_STRING_PROPERTIES through concatenate, so the
   * code is reported along with the superclass's properties.
   */
  @Override
  protected Iterator<Property> getToStringProperties() {
    return concatenate(super.getToStringProperties(), TO_STRING_PROPERTIES);
  }
}
