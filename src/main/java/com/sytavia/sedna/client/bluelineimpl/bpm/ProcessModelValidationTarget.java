/*
 * Wraps a server-side validation target and, in the constructor, maps its target type to the
 * BlueLine enum and resolves the object it points to by its target id. Lookups go through the
 * session of the given task: runtime tasks are found in the task's own process instance, and other
 * kinds go to the BPM service, the orga cache or the document server. A BlueLineException from a
 * lookup is logged at debug level and leaves the resolved object null, while the target type is
 * still set. The remaining getters pass straight through to the wrapped target and return null
 * when it is null.
 */
package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.bpm.IProcessModelValidationTarget;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.blueline.bpm.ProcessModelValidationTargetType;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.workflow.ValidationTarget;

import javax.annotation.concurrent.NotThreadSafe;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Adapter for ProcessModelValidationTarget in sedna interface.
 *
 */
@NotThreadSafe
public class ProcessModelValidationTarget implements IProcessModelValidationTarget {
	private static final Log LOG = LogFactory.getLog(ProcessModelValidationTarget.class);
	private ProcessModelValidationTargetType processModelValidationTargetType;
	/**
	 * Resolved target object. It stays null for unknown target types, for failed lookups and for
	 * target types that have no lookup branch.
	 */
	private Object object = null;
	private ValidationTarget sednaValidationTarget;

	/**
	 * The task must be a BluelineObject because it is cast to one to reach the session. For
	 * RUNTIME_TASK targets, its process instance must also be a ProcessInstance, or a
	 * ClassCastException follows.
	 */
	public ProcessModelValidationTarget(ValidationTarget sednaValidationTarget, ITask task) {
		this.sednaValidationTarget = sednaValidationTarget;
		Session session = ((BluelineObject) task).getSession();

		switch (sednaValidationTarget.getTargetType()) {
			case RUNTIME_TASK:
				processModelValidationTargetType = ProcessModelValidationTargetType.TASK;
				// Runtime tasks are not fetched from the server; they are looked up inside the
				// given task's own process instance, by temp id or VUUID.
				object = ((ProcessInstance) task.getProcessInstance()).getTaskByTempIdOrVUUID(sednaValidationTarget.getTargetId());
				break;
			case BUILDTIME_TASK:
				processModelValidationTargetType = ProcessModelValidationTargetType.TASK_DEFINITION;
				try {
					object = session.getBpmService().findTaskDefinition(sednaValidationTarget.getTargetId());
				} catch (BlueLineException e) {
					// The failure is swallowed, so the caller gets TASK_DEFINITION from
					// getTargetType() but null from getObject().
					LOG.debug("Error in retrieving task definition object", e);
				}
				break;
			case DEPENDENCY_TRANSITION:
				processModelValidationTargetType = ProcessModelValidationTargetType.DEPENDENCY_TRANSITION;
				assert (false) : "Can not create dependency transition object. Special handling for this error must be implemented";
				break;
			case STATECHART_TRANSITION:
				processModelValidationTargetType = ProcessModelValidationTargetType.STATECHART_TRANSITION;
				assert (false) : "(should not occure in blueline) Can not create statechart transition object. Special handling for this error must be implemented";
				break;
			case DECISION_DEFINITION:
				processModelValidationTargetType = ProcessModelValidationTargetType.DECISION_DEFINITION;
				try {
					object = session.getBpmService().getDecisionDefinition(sednaValidationTarget.getTargetId());
				} catch (BlueLineException e) {
					LOG.debug("Error in retrieving decision definition object", e);
				}
				break;
			case RECEIVER_DEFINITION:
				processModelValidationTargetType = ProcessModelValidationTargetType.RECEIVER_DEFINITION;
				try {
					object = session.getBpmService().getReceiverDefinition(sednaValidationTarget.getTargetId());
				} catch (BlueLineException e) {
					LOG.debug("Error in retrieving receiver definition object", e);
				}
				break;
			case PROCESS_TYPE:
				processModelValidationTargetType = ProcessModelValidationTargetType.PROCESS_TYPE;
				try {
					object = session.getBpmService().getProcessType(sednaValidationTarget.getTargetId());
				} catch (BlueLineException e) {
					LOG.debug("Error in retrieving process type object", e);
				}
				break;
			case WORKBASKET:
				processModelValidationTargetType = ProcessModelValidationTargetType.WORKBASKET;
				try {
					object = session.getBpmService().getWorkbasket(sednaValidationTarget.getTargetId());
				} catch (BlueLineException e) {
					LOG.debug("Error in retrieving workbasket object", e);
				}
				break;
			case ORGANIZATIONAL_ELEMENT:
				processModelValidationTargetType = ProcessModelValidationTargetType.ORGA_ELEMENT;
				try {
					// Organizational elements come from the session's orga cache rather than the
					// BPM service.
					object = session.getOrgaCache().getOrgaElement(sednaValidationTarget.getTargetId());
				} catch (BlueLineException e) {
					LOG.debug("Error in retrieving orga element object", e);
				}
				break;
			case AGENT_DEFINITION:
				processModelValidationTargetType = ProcessModelValidationTargetType.AGENT_DEFINITION;
				try {
					// The document server lookup takes the session explicitly as well as the
					// target id.
					object = session.getDocumentServer().getAgentDefinition(session, sednaValidationTarget.getTargetId());
				} catch (BlueLineException e) {
					LOG.debug("Error in retrieving agent definition object", e);
				}
				break;
			// Any target type without its own case becomes UNKNOWN with no object.
			default:
				processModelValidationTargetType = ProcessModelValidationTargetType.UNKNOWN;
				object = null;
				break;
		}
	}

	/**
	 * May return null even for a known target type, so callers should check getTargetType() before
	 * casting the result.
	 */
	public Object getObject() {
		return object;
	}

	@Override
	public ProcessModelValidationTargetType getTargetType() {
		return processModelValidationTargetType;
	}

	@Override
	public String getPropertyName() {
		return sednaValidationTarget != null ? sednaValidationTarget.getPropertyName() : null;
	}

	public String getString1() {
		return sednaValidationTarget != null ? sednaValidationTarget.getString1() : null;
	}

	public String getTargetId() {
		return sednaValidationTarget != null ? sednaValidationTarget.getTargetId() : null;
	}

	public String getTargetName() {
		return sednaValidationTarget != null ? sednaValidationTarget.getTargetName() : null;
	}

	public String getValidationTargetTypeName() {
		return sednaValidationTarget != null ? sednaValidationTarget.getValidationTargetTypeName() : null;
	}
}
