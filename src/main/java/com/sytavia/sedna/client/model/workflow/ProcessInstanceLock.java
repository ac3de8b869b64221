/*
 * AutoCloseable lock on a process instance, reporting whether newly created, foreign or stale.
 */
package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.model.Lock;

public interface ProcessInstanceLock extends Lock, AutoCloseable {

  boolean isCreatedNow();

  boolean isForeign();

  boolean isProcessInstanceStale();

  ProcessInstance getProcessInstance();

}
