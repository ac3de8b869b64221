package com.sytavia.sedna.base.workflow;

public enum DecisionReferenceType {
  /** no decision reference is set */
  NO_DECISION,

  /** the id of an existing DecisionDefinition is set */
  DECISION_DEFINITION_ID,

  /** no Decision reference set but enforcement/cancellation implies a decision property update */
  IMPLICIT_DECISION
}
