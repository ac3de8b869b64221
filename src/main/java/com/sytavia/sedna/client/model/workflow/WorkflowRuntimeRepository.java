/*
 * Content repository that also holds a set of organizational elements assigned as workbaskets. The
 * set can be replaced as a whole or changed one element at a time with the add and remove methods.
 */
package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.ResolvableOrganizationalElement;

import java.util.Set;

public interface WorkflowRuntimeRepository extends ContentRepository {
    Set<ResolvableOrganizationalElement> getWorkbasketAssignments();

    void setWorkbasketAssignments(Set<ResolvableOrganizationalElement> workbasketAssignments);

    void addWorkbasketAssignment(ResolvableOrganizationalElement workbasketAssignment);

    void removeWorkbasketAssignment(ResolvableOrganizationalElement workbasketAssignment);
}
