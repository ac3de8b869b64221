/*
 * Whether a reference names no decision, a definition id, or an implicit decision.
 */
package com.sytavia.sedna.client.model.workflow;

public enum DecisionReferenceType {

  NO_DECISION, DECISION_DEFINITION_ID, IMPLICIT_DECISION;

}
