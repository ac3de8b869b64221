/*
 * Wraps a process model's transitions in a list whose changes mark the model's DTO dirty, and
 * keeps that list consistent with the tasks held by the superclass. New transitions get a fresh
 * DTO from the subclass's newDTO(), are marked CREATE, and have their source and destination tasks
 * set before they enter the list. Transitions read from existing data go through
 * addNewInitialTransition instead, which clears the state and uses addInitial. Attaching,
 * detaching and session attachment cascade from tasks to transitions: detaching a task drops every
 * transition that touches it.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.model.workflow.Task;
import com.sytavia.sedna.client.model.workflow.Transition;
import com.sytavia.sedna.client.model.workflow.TransitionModel;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.model.TOStateMaintainingSednaObjectList;
import com.sytavia.sedna.services.transfer.xf.types.AbstractProcessModelData;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;
import com.sytavia.sedna.services.transfer.xf.types.TransitionData;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

abstract class TransitionModelImpl<T extends Task<T>, TR extends Transition<T>, TRD extends TransitionData, M extends AbstractProcessModelData> extends ProcessModelImpl<T, M>
implements TransitionModel<T, TR>
{

	private static final long serialVersionUID = -815477154373254973L;

	/**
	 * Holds the model's transitions. Any change to the list runs modified(), which sets the dirty
	 * flag on the enclosing model's DTO rather than on a transition's own DTO, so editing the list
	 * alone is enough to mark the whole model changed.
	 */
	private TOStateMaintainingSednaObjectList<TR, TRD, RuntimeException>
			transitions = new TOStateMaintainingSednaObjectList<TR, TRD, RuntimeException>(false, true)
	{
		private static final long serialVersionUID = 2492349675535244718L;

		@Override
		protected void validate(TR t)
		{
			super.validate(t);
		}

		@Override
		protected void modified()
		{
			setDirtyFlag((ModifiableData) TransitionModelImpl.this.dto);
		}
	};

	TransitionModelImpl(SEDNASessionBean session, M dto)
	{
		super(session, dto);
	}

	@Override
	public void attach(SEDNASession sednaSession, SessionCacheStrategy strategy, Set<Integer> hash)
	{
		// The superclass attaches first, then only the transitions the list has already loaded are
		// attached to the same session, strategy and hash set.
		super.attach(sednaSession, strategy, hash);
		transitions.forEachLoadedElement(t -> t.attach(sednaSession, strategy, hash));
	}

	/**
	 * Subclasses supply an empty transition DTO of their concrete type, which newTransition(T, T)
	 * then marks as CREATE.
	 */
	abstract TRD newDTO();

	abstract TR newTransition(TRD dto);

	/**
	 * Builds a brand-new transition: its DTO is marked CREATE before the wrapper exists, so the
	 * transition counts as newly created from the start. It is not added to the list here.
	 */
	TR newTransition(T source, T destination)
	{
		TRD dto = newDTO();
		dto.setState(TOState.CREATE);
		return newTransition(dto, source, destination);
	}

	private TR newTransition(TRD dto, T source, T destination)
	{
		TR transition = newTransition(dto);
		transition.setSourceTask(source);
		transition.setDestinationTask(destination);
		return transition;
	}

	/**
	 * Used for transitions that come from existing data rather than from the client. The state is
	 * cleared only after the source and destination setters have run, so whatever those setters
	 * record on the DTO does not leave it marked, and addInitial is used instead of addElement.
	 */
	void addNewInitialTransition(TRD dto, T sourceTask, T destinationTask)
	{
		TR tr = newTransition(dto, sourceTask, destinationTask);
		dto.setState(null);
		transitions.addInitial(tr);
	}

	@Override
	public void addTransition(TR transition)
	{
		transitions.addElement(transition);
	}

	@Override
	public TR addTransition(T source, T destination)
	{
		// Create, then add, so the returned transition is already in the list and its DTO is
		// already in CREATE state.
		TR transition = newTransition(source, destination);
		addTransition(transition);
		return transition;
	}

	@Override
	public List<TR> getTransitions()
	{
		// Callers get an unmodifiable view; changes must go through the add, remove and set
		// methods so the dirty flag is raised.
		return transitions.unmodifiable();
	}

	@Override
	public Iterable<TR> getAllTransitions()
	{
		return transitions.getAllElements();
	}

	@Override
	public void removeTransition(TR transition)
	{
		transitions.removeElement(transition);
	}

	@Override
	public void setTransitions(List<TR> transitions)
	{
		this.transitions.set(transitions);
	}

	@Override
	public TR attachTransition(TR transition)
	{
		// Both end tasks are attached before the transition, so the model ends up holding the
		// tasks the attached transition refers to.
		attachTask(transition.getSourceTask());
		attachTask(transition.getDestinationTask());
		return transitions.attach(transition);
	}

	@Override
	public TR detachTransition(TR transition)
	{
		return transitions.detach(transition);
	}

	@Override
	public void detachAllTransitions()
	{
		transitions.detachAll();
	}

	@Override
	public void detachAllTasks()
	{
		// Transitions reference tasks, so once every task is detached every transition is detached
		// too.
		super.detachAllTasks();
		detachAllTransitions();
	}

	@Override
	public T detachTask(T task)
	{
		// A null result from the superclass means nothing was detached, and then no transition is
		// touched.
		task = super.detachTask(task);
		if (task == null)
			return null;

		// drop every transition that starts or ends at the detached task
		for (Iterator<TR> i = transitions.getAllElements().iterator(); i.hasNext();)
		{
			TR transition = i.next();
			if (task.equals(transition.getSourceTask()) || task.equals(transition.getDestinationTask()))
				i.remove();
		}
		return task;
	}
}
