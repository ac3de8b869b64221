/*
 * Converts between the client model's enums and the values stored in internal descriptors: fixed
 * description strings, integer or long codes, and labels looked up per session through
 * BluelineMessage. It also turns internal ids of users, roles, workbaskets and retention rules
 * into external ids, names and display names. All methods are static and keep no state, so they
 * can be called in any order. For most methods a null argument gives null, and the private lookups
 * turn a blank id or a BlueLineException into null so that the public getters fall back to the raw
 * id or to null.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.ContentLinkType;
import com.sytavia.blueline.IRetentionRule;
import com.sytavia.blueline.IRole;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.bpm.IWorkbasket;
import com.sytavia.blueline.bpm.TaskSchedule;
import com.sytavia.sedna.client.bluelineimpl.bpm.Workbasket;
import com.sytavia.sedna.client.bluelineimpl.orga.Role;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.DisposalStatus;
import com.sytavia.sedna.client.model.LifecycleState;
import com.sytavia.sedna.client.model.ReleaseStatus;
import com.sytavia.sedna.client.model.workflow.ReminderStatus;
import com.sytavia.sedna.client.model.workflow.TaskStatus;
import com.sytavia.sedna.client.model.workflow.WorkflowType;

import de.sst.messages.BluelineMessage;

public class InternalDescriptorHelper {

	/**
	 * Converts factory ReleaseStatus enumeration values to value descriptor
	 * description values
	 * 
	 * @param rs
	 *            Value to convert
	 * @return Internal description or null, if there is no internal
	 *         representation
	 */
	public static String convertReleaseStatus(ReleaseStatus rs) {
		// Returns early so that the equals calls below are never made on null.
		if (rs == null) {
			return null;
		}

		// These five strings must match the cases in convertReleaseStatus(String) exactly,
		// character for character, or a value written by this method will not read back as the
		// same constant.
		if (rs.equals(ReleaseStatus.RELEASED)) {
			return "veröffentlicht";
		} else if (rs.equals(ReleaseStatus.IN_PROGRESS)) {
			return "in Bearbeitung";
		} else if (rs.equals(ReleaseStatus.DEPRECATED)) {
			return "veraltet";
		} else if (rs.equals(ReleaseStatus.HIDDEN)) {
			return "versteckt";
		} else if (rs.equals(ReleaseStatus.SNAPSHOT)) {
			return "Momentaufnahme";
		}

		// Reached only by a constant not listed above, which then has no stored description.
		return null;
	}

	/**
	 * Converts description value to factory enumeration
	 * 
	 * @param rs
	 *            Value description
	 * @return Factory enumeration value or null
	 */
	public static ReleaseStatus convertReleaseStatus(String rs) {
		// A switch on a String calls hashCode on it, so a null argument throws
		// NullPointerException here instead of returning null. Matching is exact and
		// case-sensitive, and any other text falls through to the final return null.
		switch (rs) {
		case "veröffentlicht":
			return ReleaseStatus.RELEASED;
		case "in Bearbeitung":
			return ReleaseStatus.IN_PROGRESS;
		case "veraltet":
			return ReleaseStatus.DEPRECATED;
		case "versteckt":
			return ReleaseStatus.HIDDEN;
		case "Momentaufnahme":
			return ReleaseStatus.SNAPSHOT;
		}

		return null;
	}

	/**
	 * Converts factory DisposalStatus enumeration values to value descriptor
	 * description values
	 * 
	 * @param ds
	 *            Value to convert
	 * @return Internal description or null, if there is no internal
	 *         representation
	 */
	public static String convertDisposalStatus(DisposalStatus ds) {
		if (ds == null) {
			return null;
		}

		// Only these four constants get a description; any other DisposalStatus gives null at the
		// end.
		if (ds.equals(DisposalStatus.NOT_ON_HOLD)) {
			return "keine Löschsperre";
		} else if (ds.equals(DisposalStatus.MULTIPLE_HOLD)) {
			return "Multiple hold";
		} else if (ds.equals(DisposalStatus.REVIEW_BY_ADMIN)) {
			return "Review by admin";
		} else if (ds.equals(DisposalStatus.SIMPLE_HOLD)) {
			return "Löschsperre";
		}

		return null;
	}

	/**
	 * Uses the enum ordinal, so the stored number depends on the order in which DisposalStatus
	 * declares its constants, and reordering them changes what is written.
	 */
	public static Integer convertDisposalStatusValue(DisposalStatus ds) {
		if (ds == null) {
			return null;
		} else {
			return ds.ordinal();
		}
	}

	/**
	 * Fixed codes that do not depend on declaration order: RELEASED 0, IN_PROGRESS 1, SNAPSHOT 2,
	 * HIDDEN 3, DEPRECATED 4. The int overload below must produce the same numbers.
	 */
	public static Integer convertReleaseStatusValue(ReleaseStatus rs) {
		if (rs == null) {
			return null;
		}

		if (rs.equals(ReleaseStatus.RELEASED)) {
			return 0;
		} else if (rs.equals(ReleaseStatus.IN_PROGRESS)) {
			return 1;
		} else if (rs.equals(ReleaseStatus.DEPRECATED)) {
			return 4;
		} else if (rs.equals(ReleaseStatus.HIDDEN)) {
			return 3;
		} else if (rs.equals(ReleaseStatus.SNAPSHOT)) {
			return 2;
		}

		return null;
	}

	/**
	 * Fixed codes: RECONSTRUCTABLE 0, FROZEN 1, FROZEN_CONTENT 2, VERSIONABLE 3, EXTENDABLE 4,
	 * CHANGEABLE 5. These must stay in step with convertMutabilityValue(int).
	 */
	public static Integer convertMutabilityValue(LifecycleState ls) {
		if (ls == null) {
			return null;
		} else {
			if (ls.equals(LifecycleState.CHANGEABLE)) {
				return 5;
			} else if (ls.equals(LifecycleState.EXTENDABLE)) {
				return 4;
			} else if (ls.equals(LifecycleState.FROZEN)) {
				return 1;
			} else if (ls.equals(LifecycleState.FROZEN_CONTENT)) {
				return 2;
			} else if (ls.equals(LifecycleState.RECONSTRUCTABLE)) {
				return 0;
			} else if (ls.equals(LifecycleState.VERSIONABLE)) {
				return 3;
			}
		}

		return null;
	}

	/**
	 * Takes a ReleaseStatus ordinal and gives the same fixed code as the enum overload. For
	 * example, passing ReleaseStatus.DEPRECATED.ordinal() returns 4 whatever that ordinal is. A
	 * number that matches no ordinal returns null.
	 */
	public static Integer convertReleaseStatusValue(int rs) {
		if (rs == ReleaseStatus.DEPRECATED.ordinal()) {
			return 4;
		} else if (rs == ReleaseStatus.HIDDEN.ordinal()) {
			return 3;
		} else if (rs == ReleaseStatus.IN_PROGRESS.ordinal()) {
			return 1;
		} else if (rs == ReleaseStatus.RELEASED.ordinal()) {
			return 0;
		} else if (rs == ReleaseStatus.SNAPSHOT.ordinal()) {
			return 2;
		}

		return null;
	}

	/**
	 * Does the same as the release overload for LifecycleState ordinals. For example,
	 * LifecycleState.CHANGEABLE.ordinal() gives 5, and an int outside the enum's ordinals gives
	 * null.
	 */
	public static Integer convertMutabilityValue(int ls) {
		if (ls == LifecycleState.CHANGEABLE.ordinal()) {
			return 5;
		} else if (ls == LifecycleState.EXTENDABLE.ordinal()) {
			return 4;
		} else if (ls == LifecycleState.FROZEN.ordinal()) {
			return 1;
		} else if (ls == LifecycleState.FROZEN_CONTENT.ordinal()) {
			return 2;
		} else if (ls == LifecycleState.RECONSTRUCTABLE.ordinal()) {
			return 0;
		} else if (ls == LifecycleState.VERSIONABLE.ordinal()) {
			return 3;
		}

		return null;
	}

	/**
	 * The strings must match the cases in convertMutability(String) so that a description reads
	 * back as the same constant.
	 */
	public static String convertMutability(LifecycleState ls) {
		if (ls == null) {
			return null;
		} else {
			if (ls.equals(LifecycleState.CHANGEABLE)) {
				return "veränderbar";
			} else if (ls.equals(LifecycleState.EXTENDABLE)) {
				return "erweiterbar";
			} else if (ls.equals(LifecycleState.FROZEN)) {
				return "abgeschlossen";
			} else if (ls.equals(LifecycleState.FROZEN_CONTENT)) {
				return "Inhalt abgeschlossen";
			} else if (ls.equals(LifecycleState.RECONSTRUCTABLE)) {
				return "wiederherstellbar";
			} else if (ls.equals(LifecycleState.VERSIONABLE)) {
				return "versionierbar";
			}
		}

		return null;
	}

	public static LifecycleState convertMutability(String lifecycleString) {
		// A null argument throws NullPointerException from the String switch, and unknown text
		// returns null.
		switch (lifecycleString) {
		case "veränderbar":
			return LifecycleState.CHANGEABLE;
		case "erweiterbar":
			return LifecycleState.EXTENDABLE;
		case "abgeschlossen":
			return LifecycleState.FROZEN;
		case "Inhalt abgeschlossen":
			return LifecycleState.FROZEN_CONTENT;
		case "wiederherstellbar":
			return LifecycleState.RECONSTRUCTABLE;
		case "versionierbar":
			return LifecycleState.VERSIONABLE;
		}

		return null;
	}

	/**
	 * Maps the model TaskStatus to the blueline TaskStatus through SednaUtil.convertEnum and
	 * returns that constant's client value. A null argument gives null, but a status for which
	 * convertEnum returns null gives 0L, so callers see two different results.
	 */
	public static Long convertTaskStatusValue(TaskStatus taskStatus) {
		if (taskStatus == null) {
			return null;
		}

		com.sytavia.blueline.bpm.TaskStatus status = SednaUtil.convertEnum(
				com.sytavia.blueline.bpm.TaskStatus.class, taskStatus);
		if (status != null) {
			return status.getClientValue();
		} else {
			return 0L;
		}
	}

	/**
	 * Each listed constant looks up a session-specific message under the key TASK_STATUS_ followed
	 * by the constant's name. A constant not listed falls to its toString. The overload for the
	 * blueline TaskStatus below uses the same keys, so a new status needs a case in both.
	 */
	public static String convertTaskStatus(ISession session,
			TaskStatus taskStatus) {
		if (taskStatus == null) {
			return null;
		} else {
			switch (taskStatus) {
			case ACTIVE:
				return BluelineMessage.getInstance().getMessage(session,
						"TASK_STATUS_ACTIVE");
			case AGENT_FAILED:
				return BluelineMessage.getInstance().getMessage(session,
						"TASK_STATUS_AGENT_FAILED");
			case CANCELED:
				return BluelineMessage.getInstance().getMessage(session,
						"TASK_STATUS_CANCELED");
			case COMPLETED:
				return BluelineMessage.getInstance().getMessage(session,
						"TASK_STATUS_COMPLETED");
			case COMPLETED_WITH_ERROR:
				return BluelineMessage.getInstance().getMessage(session,
						"TASK_STATUS_COMPLETED_WITH_ERROR");
			case DISABLED:
				return BluelineMessage.getInstance().getMessage(session,
						"TASK_STATUS_DISABLED");
			case IGNORED:
				return BluelineMessage.getInstance().getMessage(session,
						"TASK_STATUS_IGNORED");
			case NOT_EXECUTABLE:
				return BluelineMessage.getInstance().getMessage(session,
						"TASK_STATUS_NOT_EXECUTABLE");
			case NOT_EXECUTABLE_COMPLETED:
				return BluelineMessage.getInstance().getMessage(session,
						"TASK_STATUS_NOT_EXECUTABLE_COMPLETED");
			case READY:
				return BluelineMessage.getInstance().getMessage(session,
						"TASK_STATUS_READY");
			case READY_WITH_MISSING_RECEIVER:
				return BluelineMessage.getInstance().getMessage(session,
						"TASK_STATUS_READY_WITH_MISSING_RECEIVER");
			case SKIPPED:
				return BluelineMessage.getInstance().getMessage(session,
						"TASK_STATUS_SKIPPED");
			case WAITING:
				return BluelineMessage.getInstance().getMessage(session,
						"TASK_STATUS_WAITING");
			case WAITING_FOR_SUBTASK_COMPLETION:
				return BluelineMessage.getInstance().getMessage(session,
						"TASK_STATUS_WAITING_FOR_SUBTASK_COMPLETION");
			default:
				return taskStatus.toString();
			}
		}
	}

	public static String convertTaskStatus(ISession session,
			com.sytavia.blueline.bpm.TaskStatus taskStatus) {
		if (taskStatus == null) {
			return null;
		} else {
			switch (taskStatus) {
			case ACTIVE:
				return BluelineMessage.getInstance().getMessage(session,
						"TASK_STATUS_ACTIVE");
			case AGENT_FAILED:
				return BluelineMessage.getInstance().getMessage(session,
						"TASK_STATUS_AGENT_FAILED");
			case CANCELED:
				return BluelineMessage.getInstance().getMessage(session,
						"TASK_STATUS_CANCELED");
			case COMPLETED:
				return BluelineMessage.getInstance().getMessage(session,
						"TASK_STATUS_COMPLETED");
			case COMPLETED_WITH_ERROR:
				return BluelineMessage.getInstance().getMessage(session,
						"TASK_STATUS_COMPLETED_WITH_ERROR");
			case DISABLED:
				return BluelineMessage.getInstance().getMessage(session,
						"TASK_STATUS_DISABLED");
			case IGNORED:
				return BluelineMessage.getInstance().getMessage(session,
						"TASK_STATUS_IGNORED");
			case NOT_EXECUTABLE:
				return BluelineMessage.getInstance().getMessage(session,
						"TASK_STATUS_NOT_EXECUTABLE");
			case NOT_EXECUTABLE_COMPLETED:
				return BluelineMessage.getInstance().getMessage(session,
						"TASK_STATUS_NOT_EXECUTABLE_COMPLETED");
			case READY:
				return BluelineMessage.getInstance().getMessage(session,
						"TASK_STATUS_READY");
			case READY_WITH_MISSING_RECEIVER:
				return BluelineMessage.getInstance().getMessage(session,
						"TASK_STATUS_READY_WITH_MISSING_RECEIVER");
			case SKIPPED:
				return BluelineMessage.getInstance().getMessage(session,
						"TASK_STATUS_SKIPPED");
			case WAITING:
				return BluelineMessage.getInstance().getMessage(session,
						"TASK_STATUS_WAITING");
			case WAITING_FOR_SUBTASK_COMPLETION:
				return BluelineMessage.getInstance().getMessage(session,
						"TASK_STATUS_WAITING_FOR_SUBTASK_COMPLETION");
			default:
				return taskStatus.toString();
			}
		}
	}

	/**
	 * Works like convertTaskStatusValue: null gives null, and a status that convertEnum cannot map
	 * gives 0L.
	 */
	public static Long convertReminderStatusValue(ReminderStatus reminderStatus) {
		if (reminderStatus == null) {
			return null;
		} else {
			com.sytavia.blueline.bpm.ReminderStatus status = SednaUtil.convertEnum(
					com.sytavia.blueline.bpm.ReminderStatus.class, reminderStatus);
			if (status != null) {
				return status.getClientValue();
			} else {
				return 0L;
			}
		}
	}

	public static String convertReminderStatus(ISession session,
			ReminderStatus reminderStatus) {
		if (reminderStatus == null) {
			return null;
		} else {
			// Only three statuses have message keys; any other constant is shown by its toString.
			switch (reminderStatus) {
			case ACTIVE:
				return BluelineMessage.getInstance().getMessage(session,
						"REMINDER_STATUS_ACTIVE");
			case NOT_ACTIVE:
				return BluelineMessage.getInstance().getMessage(session,
						"REMINDER_STATUS_NOT_ACTIVE");
			case OCCURRED:
				return BluelineMessage.getInstance().getMessage(session,
						"REMINDER_STATUS_OCCURRED");
			default:
				return reminderStatus.toString();
			}
		}
	}

	public static String convertReminderStatus(ISession session,
			com.sytavia.blueline.bpm.ReminderStatus reminderStatus) {
		if (reminderStatus == null) {
			return null;
		} else {
			// Mirrors the model overload above for the blueline ReminderStatus, so both switches
			// must list the same keys.
			switch (reminderStatus) {
			case ACTIVE:
				return BluelineMessage.getInstance().getMessage(session,
						"REMINDER_STATUS_ACTIVE");
			case NOT_ACTIVE:
				return BluelineMessage.getInstance().getMessage(session,
						"REMINDER_STATUS_NOT_ACTIVE");
			case OCCURRED:
				return BluelineMessage.getInstance().getMessage(session,
						"REMINDER_STATUS_OCCURRED");
			default:
				return reminderStatus.toString();
			}
		}
	}

	/**
	 * Returns the ordinal, so the stored number depends on the declaration order of WorkflowType.
	 */
	public static Integer convertWorkflowTypeValue(WorkflowType workflowType) {
		if (workflowType == null) {
			return null;
		} else {
			return workflowType.ordinal();
		}
	}

	/**
	 * Unlike the task and reminder labels, these texts are fixed German strings and do not depend
	 * on a session. A constant not listed falls to its toString.
	 */
	public static String convertWorkflowTypeToString(WorkflowType workflowType) {
		if (workflowType == null) {
			return null;
		} else {
			switch (workflowType) {
			case AGENT:
				return "Automatische Aufgabe";
			case BPMN2:
				return "BPMN2";
			case DEPENDENCY:
				return "Abhängigkeitsdiagramm";
			case HUMAN_TASK:
				return "Manuelle Aufgabe";
			case REFERENCED:
				return "Aufruf Sub-Prozess";
			case STATECHART:
				return "Zustandsübergangsdiagramm";
			default:
				return workflowType.toString();
			}
		}
	}

	/**
	 * Duplicates the model overload for the blueline WorkflowType, and the two sets of texts must
	 * be kept identical.
	 */
	public static String convertWorkflowTypeToString(
			com.sytavia.blueline.bpm.WorkflowType workflowType) {
		if (workflowType == null) {
			return null;
		} else {
			switch (workflowType) {
			case AGENT:
				return "Automatische Aufgabe";
			case BPMN2:
				return "BPMN2";
			case DEPENDENCY:
				return "Abhängigkeitsdiagramm";
			case HUMAN_TASK:
				return "Manuelle Aufgabe";
			case REFERENCED:
				return "Aufruf Sub-Prozess";
			case STATECHART:
				return "Zustandsübergangsdiagramm";
			default:
				return workflowType.toString();
			}
		}
	}

	/**
	 * A null, empty or whitespace-only id returns null without touching the orga cache. A
	 * BlueLineException from the lookup also becomes null, so callers cannot tell a missing user
	 * from a failed lookup. getRole, getWorkbasket and getRetentionRule below follow the same
	 * pattern.
	 */
	private static IUser getUser(Session session, String internalId) {
		try {
			if (internalId == null || internalId.trim().length() == 0) {
				return null;
			} else {
				return session.getOrgaCache()
						.getUserByInternalId(internalId);
			}
		} catch (BlueLineException e) {
			return null;
		}
	}

	private static IRole getRole(Session session, String internalId) {
		try {
			if (internalId == null || internalId.trim().length() == 0) {
				return null;
			} else {
				return session.getOrgaCache()
						.getRoleByInternalId(internalId);
			}
		} catch (BlueLineException e) {
			return null;
		}
	}

	/**
	 * Resolves through the BPM service rather than the orga cache.
	 */
	private static IWorkbasket getWorkbasket(Session session, String internalId) {
		try {
			if (internalId == null || internalId.trim().length() == 0) {
				return null;
			} else {
				return session.getBpmService().getWorkbasket(internalId);
			}
		} catch (BlueLineException e) {
			return null;
		}
	}

	/**
	 * Resolves through the metadata service.
	 */
	private static IRetentionRule getRetentionRule(Session session,
			String internalId) {
		try {
			if (internalId == null || internalId.trim().length() == 0) {
				return null;
			} else {
				return session.getMetaDataService()
						.getRetentionRule(internalId);
			}
		} catch (BlueLineException e) {
			return null;
		}
	}

	/**
	 * When the user cannot be resolved, even for a blank id, the raw internal id is passed to
	 * User.getExternalUserId instead of returning null.
	 */
	public static String getUserId(Session session, String internalId) {
		IUser user = getUser(session, internalId);
		if (user != null) {
			return user.getID();
		} else {
			return User.getExternalUserId(internalId);
		}
	}

	/**
	 * Has no fallback: an unresolved user gives null.
	 */
	public static String getUserName(Session session, String internalId) {
		IUser user = getUser(session, internalId);
		if (user != null) {
			return user.getLogin();
		} else {
			return null;
		}
	}

	public static String getUserLastName(Session session, String internalId) {
		IUser user = getUser(session, internalId);
		if (user != null) {
			return user.getLastName();
		} else {
			return null;
		}
	}

	public static String getUserFirstName(Session session, String internalId) {
		IUser user = getUser(session, internalId);
		if (user != null) {
			return user.getFirstName();
		} else {
			return null;
		}
	}

	/**
	 * Builds "Last, First (login)" from trimmed names. If the first name is blank it builds "Last
	 * (login)", and if the last name is blank it returns only the login and ignores the first
	 * name. For example, last "Last ", first " First" and login "u1" give "Last, First (u1)". The
	 * login is not trimmed, and a null login is concatenated as the text "null".
	 */
	public static String getUserFullName(IUser user) {
		if (user != null) {
			if (user.getLastName() != null
					&& user.getLastName().trim().length() > 0) {
				if (user.getFirstName() != null
						&& user.getFirstName().trim().length() > 0) {
					return user.getLastName().trim() + ", "
							+ user.getFirstName().trim() + " ("
							+ user.getLogin() + ")";
				} else {
					return user.getLastName().trim() + " (" + user.getLogin()
							+ ")";
				}
			} else {
				return user.getLogin();
			}
		} else {
			return null;
		}
	}

	/**
	 * Returns null when the lookup fails rather than falling back to the id.
	 */
	public static String getUserFullName(Session session, String internalId) {
		IUser user = getUser(session, internalId);
		if (user != null) {
			return getUserFullName(user);
		} else {
			return null;
		}
	}

	public static String getUserName(IUser user) {
		if (user != null) {
			return user.getLogin();
		} else {
			return null;
		}
	}

	public static String getUserLastName(IUser user) {
		if (user != null) {
			return user.getLastName();
		} else {
			return null;
		}
	}

	public static String getUserFirstName(IUser user) {
		if (user != null) {
			return user.getFirstName();
		} else {
			return null;
		}
	}

	/**
	 * Like getUserId, falls back to Role.getExternalId on the raw internal id when the role cannot
	 * be resolved.
	 */
	public static String getRoleId(Session session, String internalId) {
		IRole role = getRole(session, internalId);
		if (role != null) {
			return role.getID();
		} else {
			return Role.getExternalId(internalId);
		}
	}

	public static String getRoleName(Session session, String internalId) {
		IRole role = getRole(session, internalId);
		if (role != null) {
			return role.getName();
		} else {
			return null;
		}
	}

	/**
	 * Falls back to the internal id itself, unchanged, when the rule cannot be resolved.
	 */
	public static String getRetentionRuleId(Session session, String internalId) {
		com.sytavia.blueline.IRetentionRule rule = getRetentionRule(session,
				internalId);
		if (rule != null) {
			return rule.getId();
		} else {
			return internalId;
		}
	}

	public static String getRetentionRuleName(Session session, String internalId) {
		com.sytavia.blueline.IRetentionRule rule = getRetentionRule(session,
				internalId);
		if (rule != null) {
			return rule.getName();
		} else {
			return null;
		}
	}

	/**
	 * The instanceof test rejects both null and any IWorkbasket that is not this package's
	 * Workbasket, and both cases return null.
	 */
	public static String getWorkbasketName(Session session, String internalId) {
		IWorkbasket workbasket = getWorkbasket(session, internalId);
		if (workbasket instanceof Workbasket) {
			return workbasket.getName();
		} else {
			return null;
		}
	}

	/**
	 * The id is passed through unchanged, with no lookup.
	 */
	public static String getWorkbasketID(String internalId) {
		return internalId;
	}

	public static String getWorkbasketFullName(Session session,
			String internalId) {
		IWorkbasket workbasket = getWorkbasket(session, internalId);
		if (workbasket instanceof Workbasket) {
			return workbasket.getFullName();
		} else {
			return null;
		}
	}

	/**
	 * Priority bands: below 0 is LOW, exactly 0 is NORMAL, 1 and 2 are HIGH, and 3 or more is
	 * URGENT. For example, 2 gives the HIGH message and 3 gives URGENT.
	 */
	public static String convertTaskPriotity(ISession session, int priority) {
		if (priority < 0) {
			return BluelineMessage.getInstance().getMessage(session,
					"TASK_PRIORITY_LOW");
		} else if (priority == 0) {
			return BluelineMessage.getInstance().getMessage(session,
					"TASK_PRIORITY_NORMAL");
		} else if (priority < 3) {
			return BluelineMessage.getInstance().getMessage(session,
					"TASK_PRIORITY_HIGH");
		} else {
			return BluelineMessage.getInstance().getMessage(session,
					"TASK_PRIORITY_URGENT");
		}
	}

	public static String convertTaskSchedude(Session session,
			TaskSchedule taskSchedule) {
		// Compares by identity with the constant on the left, so null or any other schedule
		// reaches the final else and returns null.
		if (TaskSchedule.EXPIRED == taskSchedule) {
			return BluelineMessage.getInstance().getMessage(session, "TASK_SCHEDULE_EXPIRED");
		} else if (TaskSchedule.FUTURE == taskSchedule) {
			return BluelineMessage.getInstance().getMessage(session, "TASK_SCHEDULE_FUTURE");
		} else if (TaskSchedule.NEAR_FUTURE == taskSchedule) {
			return BluelineMessage.getInstance().getMessage(session, "TASK_SCHEDULE_NEAR_FUTURE");
		} else {
			return null;
		}
	}

	public static String convertContentLinkType(Session session,
			ContentLinkType contentLinkType) {
		// Calling equals on the constant lets a null argument through. Null, and any type other
		// than UNC or URL, gets the UNKNOWN message.
		if (ContentLinkType.UNC.equals(contentLinkType)) {
			return BluelineMessage.getInstance().getMessage(session,
					"CONTENT_LINK_TYPE_UNC");
		} else if (ContentLinkType.URL.equals(contentLinkType)) {
			return BluelineMessage.getInstance().getMessage(session,
					"CONTENT_LINK_TYPE_URL");
		} else {
			return BluelineMessage.getInstance().getMessage(session,
					"CONTENT_LINK_TYPE_UNKNOWN");
		}
	}
}
