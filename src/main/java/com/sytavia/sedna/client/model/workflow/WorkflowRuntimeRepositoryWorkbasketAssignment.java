/*
 * Modification-dated link between one workflow runtime repository and a set of workbaskets, each
 * side given both as ids and as resolved objects.
 */
package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.model.ModificationDatedObject;

import java.util.Set;

public interface WorkflowRuntimeRepositoryWorkbasketAssignment extends ModificationDatedObject {
    String getWorkflowRuntimeRepositoryId();

    WorkflowRuntimeRepository getWorkflowRuntimeRepository();

    Set<String> getWorkbasketIds();

    Set<Workbasket> getWorkbaskets();
}
