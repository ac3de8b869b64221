package com.sytavia.sedna.client.model.workflow;

import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.model.AttributeAttachable;

/**
 * A process element at runtime, part of a running process
 * <br><br>
 */
public interface RuntimeProcessElement extends ProcessElement, AttributeAttachable {

	/**
	 * The repository is resolved lazily, so callers must handle LazyInitializationFailedException
	 * here.
	 */
	public WorkflowRuntimeRepository getRepository() throws LazyInitializationFailedException;

}
