/*
 * Read-only result pairing a decision reference with its possible workbasket ids and whether
 * receivers may be specified.
 */
package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.model.SednaObject;

import java.util.Set;

public interface PossibleDecisionResult extends SednaObject {

  DecisionReference getDecisionReference();

  Set<String> getPossibleWorkbasketIds();

  boolean isReceiverSpecificationAllowed();

}
