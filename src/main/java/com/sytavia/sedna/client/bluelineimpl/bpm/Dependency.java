package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.bpm.IDependency;
import com.sytavia.blueline.bpm.ITaskDefinition;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.workflow.BuildtimeTask;
import com.sytavia.sedna.client.model.workflow.DependencyTransition;
import com.sytavia.sedna.client.model.workflow.RuntimeTask;

import javax.annotation.concurrent.NotThreadSafe;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation for the BLUELINE interface {@link IDependency}.
 * 
 */
@NotThreadSafe
public class Dependency extends TransitionBase implements IDependency {
	private static final long serialVersionUID = 1163094796085481044L;
	private static final Log LOG = LogFactory.getLog(Dependency.class);

	/**
	 * Initialize a new instance of Dependency with the provided start and end task definitions.
	 *
	 * @param session
	 * @param startTask {@link ITaskDefinition} (must not be <code>null</code>)
	 * @param endTask {@link ITaskDefinition} (must not be <code>null</code>)
	 */
	public Dependency(ISession session, ITaskDefinition startTask, ITaskDefinition endTask, DependencyTransition depTrans) {
		super(session, startTask, endTask, depTrans, true);
	}
	
	public Dependency(ISession session, ITaskDefinition startTask, ITaskDefinition endTask, boolean isRuntime) {
		super(session, startTask, endTask, isRuntime);
	}
	
    /**
     * Reports the Sedna model type behind this transition, the same type for runtime and buildtime
     * dependencies.
     */
    @Override
	public Class<? extends SednaObject> getSednaType() {
		return DependencyTransition.class;
	}

	/**
	 * The casts are unchecked: because of type erasure the task type argument is never verified.
	 * The runtime and buildtime getters return the same object.
	 */
	@SuppressWarnings("unchecked")
	DependencyTransition<RuntimeTask> getSednaRuntimeDependencyTransition() {
		return (DependencyTransition<RuntimeTask>)this.sednaTransition;
	}

	@SuppressWarnings("unchecked")
	DependencyTransition<BuildtimeTask> getSednaBuildtimeDependencyTransition() {
		return (DependencyTransition<BuildtimeTask>)this.sednaTransition;
	}

	/**
	 * Always hands out the transition typed for runtime tasks, whichever constructor built this
	 * dependency.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public DependencyTransition<RuntimeTask> getSednaObject() {
		return getSednaRuntimeDependencyTransition();
	}

}
