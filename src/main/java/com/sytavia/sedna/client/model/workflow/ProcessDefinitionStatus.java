/*
 * Four lifecycle states of a process definition, from draft to obsolete.
 */
package com.sytavia.sedna.client.model.workflow;

public enum ProcessDefinitionStatus {

  DRAFT, TO_BE_ACTIVATED, RELEASED, OBSOLETE;

}
