/*
 * Read-only reference to a decision: its reference type, decision value and display name.
 */
package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.model.SednaObject;

public interface DecisionReference extends SednaObject {

  DecisionReferenceType getDecisionReferenceType();

  String getDecision();

  String getDecisionName();

}
