/*
 * Lazily holds one handler per workflow model type in a three-slot array. Each handler is built by
 * its abstract factory method only when a caller asks with create true. With create false nothing
 * is allocated or built, so lookups may return null.
 */
package com.sytavia.sedna.kernel.workflow;

import com.sytavia.sedna.base.workflow.WorkflowType;

import java.lang.reflect.Array;

public abstract class ModelHandlerRegistry<T> {

	protected static final int BPMN_INDEX = 0;

	protected static final int DEPENDENCY_INDEX = 1;

	protected static final int STATECHART_INDEX = 2;

	private Class<T> handlerType;

	private T[] handlers;

	protected ModelHandlerRegistry(Class<T> handlerType) {
		this.handlerType = handlerType;
	}

	@SuppressWarnings({ "unchecked" })
	private T[] getHandlers(boolean create) {
		if(this.handlers == null && create) {
			// Array.newInstance creates an array of the real handler class, because a generic T[]
			// cannot be created directly.
			this.handlers = (T[])Array.newInstance(this.handlerType, 3);
		}
		return this.handlers;
	}

	protected T get(int index, boolean create) {
		T[] handlers = getHandlers(create);
		if(handlers == null) {
			return null;
		}

		// An index outside 0 to 2 throws ArrayIndexOutOfBoundsException here.
		T t = handlers[index];
		if(t == null && create) {
			switch(index) {
			case BPMN_INDEX:
				t = bpmn();
				break;
			case DEPENDENCY_INDEX:
				t = dependency();
				break;
			case STATECHART_INDEX:
				t = statechart();
				break;
			default:
				throw new IllegalArgumentException("unsupported model-type-index");
			}
			handlers[index] = t;
		}

		return t;
	}

	public T get(WorkflowType workflowType, boolean create) {
		switch(workflowType) {
		case BPMN2:
			return get(BPMN_INDEX, create);
		case DEPENDENCY:
			return get(DEPENDENCY_INDEX, create);
		case STATECHART:
			return get(STATECHART_INDEX, create);
		default:
			throw new UnsupportedOperationException("unhandled workflow-type \"" + workflowType + "\"");
		}
	}

	public T[] all() {
		return all(true);
	}

	public T[] all(boolean create) {
		T[] handlers = getHandlers(create);
		if(handlers != null && create) {
			// Fills every slot from the last index down and returns the cached array itself; with
			// create false the result may be null or hold null slots.
			for(int i = (handlers.length - 1); i >= 0; i--) {
				get(i, true);
			}
		}
		return handlers;
	}

	protected abstract T bpmn();

	protected abstract T dependency();

	protected abstract T statechart();

}
