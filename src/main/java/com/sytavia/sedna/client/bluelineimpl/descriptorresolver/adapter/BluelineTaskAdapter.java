/*
 * Wraps a BPM Task so the attribute layer can read it through TaskAdapter. Most getters pass
 * straight through to the wrapped object from getIO(). Workbasket, user, decision-definition and
 * numeric ids come from the optional RuntimeTask version instance instead. Hot spot and score
 * depend on the server version and on whether the task is a root task, and can come from the
 * owning process through a BluelineProcessAdapter built on each call. Decision details are exposed
 * through an anonymous DecisionDefinitionAdapter that reads the task's current decision each time
 * one of its methods runs.
 */
package com.sytavia.sedna.client.bluelineimpl.descriptorresolver.adapter;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.bpm.IDecision;
import com.sytavia.blueline.bpm.ReminderStatus;
import com.sytavia.blueline.bpm.TaskStatus;
import com.sytavia.blueline.bpm.WorkflowType;
import com.sytavia.sedna.client.bluelineimpl.bpm.ProcessInstance;
import com.sytavia.sedna.client.bluelineimpl.bpm.Task;
import com.sytavia.sedna.client.model.LifecycleState;
import com.sytavia.sedna.client.model.workflow.RuntimeTask;

import de.sytavia.doxis4.attribute.internal.adapter.ProcessAdapter;
import de.sytavia.doxis4.attribute.internal.adapter.TaskAdapter;
import de.sytavia.doxis4.attribute.internal.adapter.loadable.DecisionDefinitionAdapter;
import de.sytavia.doxis4.attribute.internal.adapter.loadable.ReceiverAdapter;
import de.sytavia.doxis4.attribute.internal.adapter.loadable.TaskDefinitionAdapter;

import java.util.Date;
import java.util.Optional;

public class BluelineTaskAdapter extends BluelineInformationObjectAdapter<RuntimeTask, Task> implements TaskAdapter<TaskStatus, WorkflowType, ReminderStatus, LifecycleState> {

	public BluelineTaskAdapter(Task io) {
		super(io);
	}
	/**
	 * This and the next five overrides call TaskAdapter's default methods through
	 * TaskAdapter.super, so their results come from the interface defaults.
	 */
	@Override
	public Integer getNumberOfCommentItems() {
		return TaskAdapter.super.getNumberOfCommentItems();
	}
	@Override
	public Integer getNumberOfLikeItems() {
		return TaskAdapter.super.getNumberOfLikeItems();
	}
	@Override
	public Integer getNumberOfThumbnailItems() {
		return TaskAdapter.super.getNumberOfThumbnailItems();
	}
	@Override
	public Integer getNumberOfPositionItems() {
		return TaskAdapter.super.getNumberOfPositionItems();
	}
	@Override
	public Integer getNumberOfUserDefinedAdditionalItems() {
		return TaskAdapter.super.getNumberOfUserDefinedAdditionalItems();
	}
	@Override
	public Double getAverageRating() {
		return TaskAdapter.super.getAverageRating();
	}
	@Override
	public String getPreviousWorkbasketId() {
		// This and the following id getters return null when there is no version instance, so
		// callers must handle null; getNumericTaskId returns -1 then.
		return getVersionInstance().map(RuntimeTask::getPreviousWorkbasketId).orElse(null);
	}
	@Override
	public String getOriginalWorkbasketId() {
		return getVersionInstance().map(RuntimeTask::getOriginalWorkbasketId).orElse(null);
	}
	@Override
	public String getCurrentWorkbasketId() {
		return getVersionInstance().map(RuntimeTask::getCurrentWorkbasketId).orElse(null);
	}
	public String getAcceptedByUserId() {
		return getVersionInstance().map(RuntimeTask::getAcceptedByUserId).orElse(null);
	}
	public String getFinishedByUserId() {
		return getVersionInstance().map(RuntimeTask::getFinishedByUserId).orElse(null);
	}
	@Override
	public String getDecisionDefinitionId() {
		return getVersionInstance().map(RuntimeTask::getDecisionDefinitionId).orElse(null);
	}
	public long getNumericTaskId() {
		// The model Task type is written out in full because the simple name Task refers to the
		// imported bpm Task; the method reference is applied to RuntimeTask values.
		return getVersionInstance().map(com.sytavia.sedna.client.model.workflow.Task::getNumericTaskId).orElse(-1L);
	}
	public String getCreatorId() {
		return getVersionInstance().map(com.sytavia.sedna.client.model.workflow.Task::getCreatorId).orElse(null);
	}
	public Boolean isOptional() {
		// Returns a Boolean that is null when there is no version instance, so unboxing it to
		// boolean would throw NullPointerException.
		return getVersionInstance().map(com.sytavia.sedna.client.model.workflow.Task::isOptional).orElse(null);
	}

	@Override
	public String getHotSpot() {
		// Root tasks, and any task on a server at version 3.3.0 or later (a comparison result of
		// zero or more), use the inherited hot spot; a non-root task on a server below 3.3.0
		// reports the hot spot of its process instance instead.
		if (getIO().isRootTask() || getSession().compareServerVersionTo(3, 3, 0) >= 0) {
			return super.getHotSpot();
		} else {
			ProcessAdapter pi = getProcessAdapter();
			if (pi != null) {
				return pi.getHotSpot();
			}
			return null;
		}
	}

	/**
	 * Always null; tasks expose no cluster label here.
	 */
	public String getClusterLabel() {
		return null;
	}

	public String getExternalID() {
		return getIO().getExternalId();
	}

	public ReceiverAdapter getReceiver() {
		// The receivers object is cast, so a value that does not implement ReceiverAdapter raises
		// ClassCastException.
		return (ReceiverAdapter) getIO().getReceivers();
	}

	public ProcessAdapter getProcessAdapter() {
		// Builds a new process adapter on every call, casting the process instance to the bpm
		// ProcessInstance type.
		return  new BluelineProcessAdapter((ProcessInstance) getIO().getProcessInstance());
	}

	@Override
	public Double getScore() {
		// Same rule as getHotSpot: a root task or a server at 3.3.0 or later uses the inherited
		// score, otherwise the process instance's score is returned.
		if (getIO().isRootTask() || getSession().compareServerVersionTo(3, 3, 0) >= 0) {
			return super.getScore();
		} else {
			ProcessAdapter pi = getProcessAdapter();
			if (pi != null) {
				return pi.getScore();
			}
			return null;
		}
	}

	public TaskDefinitionAdapter getReferencedBuildtimeDefinition() {
		// Null when the task references no build-time definition id; otherwise the same object as
		// getDefinition.
		if (getIO().getReferencedBuildtimeTaskNumericId() == null) {
			return null;
		}
		return this.getDefinition();
	}

	public TaskDefinitionAdapter getDefinition() {
		return (TaskDefinitionAdapter) getIO().getTaskDefinition();
	}

	public String getName() {
		return getIO().getName();
	}

	public String getCode() {
		return getIO().getCode();
	}

	public String getSubject() {
		return getIO().getSubject();
	}

	@Override
	public TaskStatus getStatus() {
		return getIO().getStatus();
	}

	@Override
	public WorkflowType getWorkflowType() {
		return getIO().getWorkflowType();
	}

	public String getSummary() {
		return getIO().getSummary();
	}

	public Date getScheduledStartDate() {
		return getIO().getScheduledStartDate();
	}

	public Date getScheduledEndDate() {
		return getIO().getScheduledEndDate();
	}

	public Date getAcceptedDate() {
		return getIO().getAcceptedDate();
	}

	public Date getFinishedDate() {
		return getIO().getFinishedDate();
	}

	public String getUserInfo() {
		return getIO().getUserInfo();
	}

	public String getServerInfo() {
		return getIO().getServerInfo();
	}

	public Date getFirstVersionDate() {
		// Both version dates read the wrapped Sedna object's instance date.
		return getIO().getSednaObject().getInstanceDate();
	}

	public Date getCurrentVersionDate() {
		return getIO().getSednaObject().getInstanceDate();
	}

	public int getPriority() {
		return getIO().getPriority();
	}

	public Integer getPercentageDone() {
		return getIO().getPercentageDone();
	}

	public Date getReadyDate() {
		return getIO().getReadyDate();
	}

	public Long getExecutionDuration() {
		return getIO().getExecutionDuration();
	}

	public Long getReadyDuration() {
		return getIO().getReadyDuration();
	}

	@Override
	public ReminderStatus getReminderStatus() {
		return getIO().getReminderStatus();
	}

	public Date getReminderDate() {
		return getIO().getReminderDate();
	}

	public String getReminderInfo() {
		return getIO().getReminderInfo();
	}

	public long getNumericProcessId() {
		return getIO().getNumericProcessID();
	}

	public DecisionDefinitionAdapter<ISession> getDecisionDefinitionAdapter() {
		// Each call creates a new adapter whose methods read getIO().getDecision() when invoked,
		// so they follow the task's decision at that moment and return null when there is no
		// decision or no definition.
		return new DecisionDefinitionAdapter<ISession>() {
			public String getDescription() {
				return Optional.ofNullable(getIO().getDecision()).map(d -> d.getDecisionDefinition()).map(def -> def.getDescription()).orElse(null);
			}

			public String getCode() {
				return Optional.ofNullable(getIO().getDecision()).map(d -> d.getCode()).orElse(null);
			}

			public String getID() {
				return Optional.ofNullable(getIO().getDecision()).map(d -> d.getDecisionDefinition()).map(def -> def.getID()).orElse(null);
			}

			@Override
			public String getDisplayString(ISession session) {
				IDecision decision = getIO().getDecision();
				if (decision == null) {
					return null;
				}
				// Prefers the definition's display string and falls back to the decision's own;
				// the orElse argument is evaluated even when the definition supplies a value.
				return Optional.ofNullable(decision.getDecisionDefinition()).map(def -> def.getDisplayString(session)).orElse((decision.getDisplayString(session)));
			}

			public String getName() {
				return Optional.ofNullable(getIO().getDecision()).map(d -> d.getDecisionDefinition()).map(def -> def.getName()).orElse(null);
			}
		};
	}
}
