/*
 * Adds to the public Task type a readable and writable temporary id and a setter for the task
 * number, bound to the same self-type T.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.model.workflow.Task;

/**
 * Internal Interface for {@link Task}
 */
public interface TaskInt<T extends Task<T>> extends Task<T> {

	String getTemporaryId();

	void setTemporaryId(String temporaryId);

	void setTaskNumber(int taskNumber);

}
