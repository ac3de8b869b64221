package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.model.SednaObject;

import java.util.List;

/**
 * Self-typed task parameter. addTask and removeTask return void here, unlike ProcessInstance's
 * boolean versions.
 */
public interface ProcessModel<T extends Task<T>> extends SednaObject, TaskAttachable<T> {

  List<T> getTasks();

  void addTask(T task);

  void removeTask(T task);

  void setTasks(List<T> tasks);

  WorkflowType getWorkflowType();

  /**
   * @return the tasks of this model together with the removed ones that still have to be deleted on the server
   */
  Iterable<T> getAllTasks();

}
