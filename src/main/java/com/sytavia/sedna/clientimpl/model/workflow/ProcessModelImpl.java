/*
 * Abstract base for process models that keeps the model's tasks in a list that tracks changes
 * against the transfer object. Task identity is decided by numeric task id rather than by
 * instance. Any change to the list marks the model's data object dirty through the list's modified
 * hook. The public task methods all delegate to that single list, and attach passes a new session
 * on to the model and to every task already loaded.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.model.workflow.ProcessModel;
import com.sytavia.sedna.client.model.workflow.Task;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.model.SednaObjectImpl;
import com.sytavia.sedna.clientimpl.model.TOStateMaintainingSednaObjectList;
import com.sytavia.sedna.services.transfer.xf.types.AbstractProcessModelData;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.TaskData;

import java.util.List;
import java.util.Set;

abstract class ProcessModelImpl<T extends Task<T>, M extends AbstractProcessModelData> extends SednaObjectImpl<M>
		implements ProcessModel<T> {

	private static final long serialVersionUID = -2424619231981877590L;

	/**
	 * Single owner of the model's tasks; every add, remove, set, attach and detach below goes
	 * through it, so change tracking and dirty marking happen in one place.
	 */
	private TOStateMaintainingSednaObjectList<T, TaskData, RuntimeException> tasks = new TOStateMaintainingSednaObjectList<T, TaskData, RuntimeException>(false, true) {

		private static final long serialVersionUID = -1370022788867549877L;

		/**
		 * Compares the ids of the tasks. Two tasks are the same if they are the same instance
		 * or if they have the same non-zero id.
		 * If both objects have id == 0 and are two instances, they are not equal.
		 */
		@Override
		protected boolean equals(T t1, T t2) {
			if (t1 == null) {
				if (t2 == null)
					return true;
				return false;
			} else {
				if (t2 == null)
					return false;
				if (t1 == t2)
					return true;
			}
			// Reached only when both are non-null and distinct instances; a task with id 0 never
			// equals another instance, so two unsaved tasks are never merged (e.g. ids 0 and 0
			// give false, 7 and 7 give true).
			long taskId1 = t1.getNumericTaskId();
			long taskId2 = t2.getNumericTaskId();
			// 0 == 0 is OK, comparing two different instances must return false!
			return taskId1 != 0 && taskId2 != 0 && taskId1 == taskId2;
		}

		@Override
		protected void modified() {
			// Without this hook, task list edits would leave the model's data object unmarked.
			setDirtyFlag((ModifiableData) dto);
		}

	};

	ProcessModelImpl(SEDNASessionBean session, M dto) {
		super(session, dto);
	}

	@Override
	public void attach(SEDNASession sednaSession, SessionCacheStrategy strategy, Set<Integer> hash) {
		super.attach(sednaSession, strategy, hash);
		// Only tasks already materialised are re-attached; elements not yet loaded are not touched
		// here.
		tasks.forEachLoadedElement(e -> e.attach(sednaSession, strategy, hash));
	}

	@Override
	public List<T> getTasks() {
		return tasks.unmodifiable();
	}
	
	@Override
	public Iterable<T> getAllTasks() {
		return tasks.getAllElements();
	}

	void addInitial(T task) {
		tasks.addInitial(task);
	}

	public void addTask(T task) {
		tasks.addElement(task);
	}

	public void removeTask(T task) {
		tasks.removeElement(task);
	}

	public void setTasks(List<T> tasks) {
		this.tasks.set(tasks);
	}

	public T attachTask(T task) {
		return tasks.attach(task);
	}

	public T detachTask(T task) {
		return tasks.detach(task);
	}

	public void detachAllTasks() {
		tasks.detachAll();
	}
}
