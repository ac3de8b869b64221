/*
 * Wraps a SEDNA workflow transition as a Blueline transition between a source and a destination
 * task definition. It keeps the task definitions' incoming and outgoing lists in step when an
 * endpoint changes. The constructor either adopts a given SEDNA transition or, for dependencies
 * only, creates one and marks it ADDED. It then registers this object as outgoing on the source
 * and builds its GUI data from the SEDNA object. Name and endpoint setters all end in modified(),
 * which sets the dirty flag, sets the state to MODIFIED and flags the parent ad hoc task's
 * sub-task definitions dirty.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.NotImplementedException;
import com.sytavia.blueline.bpm.IDependency;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.bpm.ITaskDefinition;
import com.sytavia.blueline.bpm.ITransition;
import com.sytavia.blueline.bpm.ITransitionBase;
import com.sytavia.blueline.bpm.ITransitionGUIData;
import com.sytavia.blueline.bpm.State;
import com.sytavia.intuitivMetaData.implementation.TranslatedObject2;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.model.SednaObject;

import javax.annotation.concurrent.NotThreadSafe;

@NotThreadSafe
public abstract class TransitionBase extends AbstractBpmBaseObject implements ITransitionBase {

	/**
	 * Thrown wherever a subclass implements neither ITransition nor IDependency, since the list
	 * upkeep has no other branch.
	 */
	public static class UnsupportedTransitionException extends SEDNABlueLineException {

		private static final long	serialVersionUID	= -1840579720417849420L;

		public UnsupportedTransitionException() {
			super("unsupported transition type");
		}
	}

	protected com.sytavia.sedna.client.model.workflow.Transition<?>								sednaTransition;
	protected TranslatedObject2																translatedObject	= null;
	protected ITaskDefinition																sourceTaskDefinition = null;
	protected ITaskDefinition																destinationTaskDefinition = null;
	protected TransitionGUIData transitionGuiData = null;
	/**
	 * Package-private; set to true by modified() and otherwise changed only through setDirty.
	 */
	boolean dirty = false;

	public TransitionBase(final ISession session, 
			final ITaskDefinition sourceTaskDefinition, 
			final ITaskDefinition destinationTaskDefinition, 
			final com.sytavia.sedna.client.model.workflow.Transition sednaTransition, 
			final boolean runtime) {
		super(session);
		this.sourceTaskDefinition = sourceTaskDefinition;
		this.destinationTaskDefinition = destinationTaskDefinition;
		
		// With no SEDNA object given, only dependencies can be created. The runtime flag picks the
		// tasks' runtime or buildtime SEDNA tasks, and both task definitions must be
		// TaskDefinition instances for the casts to succeed.
		if (sednaTransition == null) {
			if (this instanceof IDependency) {
				if ( runtime ) {
					this.sednaTransition = getSednaBpmFactory().createDependencyTransition(((TaskDefinition)sourceTaskDefinition).getSednaRuntimeTask(), ((TaskDefinition)destinationTaskDefinition).getSednaRuntimeTask());
				} else {
					this.sednaTransition = getSednaBpmFactory().createDependencyTransition(((TaskDefinition)sourceTaskDefinition).getSednaBuildtimeTask(), ((TaskDefinition)destinationTaskDefinition).getSednaBuildtimeTask());
				}

				// Only transitions created here are set to ADDED; an adopted SEDNA transition gets
				// no state from this constructor.
				setState(State.ADDED);
			} else
				throw new NotImplementedException("creation of statechart transitions is not supported");
		} else
			this.sednaTransition = sednaTransition;

		// Must come after sednaTransition and sourceTaskDefinition are assigned, because the
		// TransitionGUIData constructor reads the SEDNA object's GUI data XML and asks the source
		// task definition whether it is ad hoc.
		transitionGuiData = new TransitionGUIData(this);
		maintainTransitions();

		// Used only by getDisplayString.
		translatedObject = new TranslatedObject2();
	}

	public TransitionBase(final ISession session, 
			final ITaskDefinition sourceTaskDefinition, 
			final ITaskDefinition destinationTaskDefinition,
			final boolean runtime ) {
		this(session, sourceTaskDefinition, destinationTaskDefinition, null, runtime);
	}

	/**
	 * Compares endpoints only, never the name. For each endpoint, an own numeric ID of 0 falls
	 * back to equals on the task definitions. A nonzero ID must match the other's ID, but a null
	 * other endpoint passes. A null ID requires the other endpoint to exist and also have a null
	 * ID, and a null endpoint requires the other's to be null too. Example: own source ID 42
	 * against 42 passes, against 7 returns false.
	 */
	@Override
	public boolean checkEquals(final ITransitionBase transition) {
		if (transition == null)
			return false;

		final ITaskDefinition sourceTaskDefinition = getSourceTaskDefinition();
		if (sourceTaskDefinition != null) {
			if (sourceTaskDefinition.getNumericID() != null) {
				if (sourceTaskDefinition.getNumericID() == 0L) {
					if (!sourceTaskDefinition.equals(transition.getSourceTaskDefinition()))
						return false;
				} else
					if ((transition.getSourceTaskDefinition() != null) && !sourceTaskDefinition.getNumericID().equals(transition.getSourceTaskDefinition().getNumericID()))
						return false;
			} else
				if ((transition.getSourceTaskDefinition() == null) || (transition.getSourceTaskDefinition().getNumericID() != null))
					return false;
		} else
			if (transition.getSourceTaskDefinition() != null)
				return false;

		final ITaskDefinition destinationTaskDefinition = getDestinationTaskDefinition();
		if (destinationTaskDefinition != null) {
			if (destinationTaskDefinition.getNumericID() != null) {
				if (destinationTaskDefinition.getNumericID() == 0L) {
					if (!destinationTaskDefinition.equals(transition.getDestinationTaskDefinition()))
						return false;
				} else
					if ((transition.getDestinationTaskDefinition() != null) && !destinationTaskDefinition.getNumericID().equals(transition.getDestinationTaskDefinition().getNumericID()))
						return false;
			} else
				if ((transition.getDestinationTaskDefinition() == null) || (transition.getDestinationTaskDefinition().getNumericID() != null))
					return false;
		} else
			if (transition.getDestinationTaskDefinition() != null)
				return false;

		return true;
	}

	@Override
	public ITaskDefinition getDestinationTaskDefinition() {
		return destinationTaskDefinition;
	}

	/**
	 * Rejects null, and acts only when a different definition replaces an existing one; setting
	 * the same definition again changes nothing and does not mark the transition modified.
	 */
	public void setDestinationTaskDefinition(final ITaskDefinition destinationTaskDefinition) {
		checkParameterNotNull(destinationTaskDefinition, "destinationTaskDefinition");

		if ((this.destinationTaskDefinition != null) && !this.destinationTaskDefinition.equals(destinationTaskDefinition)) {
			// Moves this object from the old destination's incoming list to the new one's,
			// choosing transition lists before dependency lists, and only then updates the field
			// so removal still targets the old definition.
			if (this instanceof ITransition) {
				((TaskDefinition)this.destinationTaskDefinition).removeIncomingTransition((ITransition)this);
				((TaskDefinition)destinationTaskDefinition).addIncomingTransition((ITransition)this);
			} else if (this instanceof IDependency) {
				((TaskDefinition)this.destinationTaskDefinition).removeIncomingDependency((IDependency)this);
				((TaskDefinition)destinationTaskDefinition).addIncomingDependency((IDependency)this);
			} else
				throw new UnsupportedTransitionException();

			this.destinationTaskDefinition = destinationTaskDefinition;
			modified();
		}
	}

	
	public ITransitionGUIData getGUIData() {
		return transitionGuiData;
	}

	@Override
	public String getName() {
		// The caller's method name is passed so a missing SEDNA object is reported against the
		// calling operation.
		return getSednaTransitionNotNullChecked("getName").getName();
	}

	public void setName(final String name) {
		getSednaTransitionNotNullChecked("setName").setName(name);
		modified();
	}

	@Override
	public com.sytavia.sedna.client.model.workflow.Transition<?> getSednaObject() {
		return sednaTransition;
	}

	/**
	 * Returns the most specific of the two known SEDNA subtypes, and the Transition base class
	 * otherwise, including when sednaTransition is null.
	 */
	@Override
	public Class<? extends SednaObject> getSednaType() {
		if (sednaTransition instanceof com.sytavia.sedna.client.model.workflow.StatechartTransition)
			return com.sytavia.sedna.client.model.workflow.StatechartTransition.class;
		if (sednaTransition instanceof com.sytavia.sedna.client.model.workflow.DependencyTransition)
			return com.sytavia.sedna.client.model.workflow.DependencyTransition.class;
		return com.sytavia.sedna.client.model.workflow.Transition.class;
	}

	@Override
	public ITaskDefinition getSourceTaskDefinition() {
		return sourceTaskDefinition;
	}

	public void setSourceTaskDefinition(final ITaskDefinition sourceTaskDefinition) {
		checkParameterNotNull(sourceTaskDefinition, "sourceTaskDefinition");

		// Mirrors the destination setter: moves this object between the old and new source's
		// outgoing lists, then records the new source and marks the transition modified.
		if ((this.sourceTaskDefinition != null) && !this.sourceTaskDefinition.equals(sourceTaskDefinition)) {
			if (this instanceof ITransition) {
				((TaskDefinition)this.sourceTaskDefinition).removeOutgoingTransition((ITransition)this);
				((TaskDefinition)sourceTaskDefinition).addOutgoingTransition((ITransition)this);
			} else if (this instanceof IDependency) {
				((TaskDefinition)this.sourceTaskDefinition).removeOutgoingDependency((IDependency)this);
				((TaskDefinition)sourceTaskDefinition).addOutgoingDependency((IDependency)this);
			} else
				throw new UnsupportedTransitionException();

			this.sourceTaskDefinition = sourceTaskDefinition;
			modified();
		}
	}

	public boolean isDirty() {
		return dirty;
	}
	
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
	
	protected com.sytavia.sedna.client.model.workflow.Transition getSednaTransitionNotNullChecked(final String callerMethodName) {
		return checkSednaObjectNotNull(callerMethodName, sednaTransition, "sednaTransition");
	}

	<T extends ITransitionBase> void maintainParentAdhocSubTaskDefinitionsDirty() {
		// Requires a source task definition. When that definition belongs to an ad hoc task whose
		// parent task is loaded, the parent's ad hoc sub-task definitions are flagged dirty.
		final ITask sourceTask = getSourceTaskDefinition().getAdhocTask();
		if (sourceTask != null) {
			final ITask parentTask = sourceTask.getLoadedParentTask();
			if (parentTask != null)
				((Task)parentTask).setAdhocSubTaskDefinitionsDirty(true);
		}
	}

	/**
	 * Registers this object only in the source's outgoing list, checking for a dependency before a
	 * plain transition.
	 */
	private void maintainTransitions() {
		if (this instanceof IDependency)
			((TaskDefinition)sourceTaskDefinition).addOutgoingDependency((IDependency)this);
		else if (this instanceof ITransition)
			((TaskDefinition)sourceTaskDefinition).addOutgoingTransition((ITransition)this);
		else
			throw new UnsupportedTransitionException();
	}

	private void modified() {
		setDirty( true );
		setState(State.MODIFIED);
		maintainParentAdhocSubTaskDefinitionsDirty();
	}

	@Override
	public String getDisplayString(ISession session) {
		// Asks the translation helper for the "Name" attribute, passing the SEDNA name read
		// through getName, which throws if no SEDNA object is present.
		return translatedObject.getTranslatedText(session, "Name", this.getName() );
	}

}
