/*
 * Wraps exactly one source item (a comment, a rating, a task or an audit record), together with
 * its parent information object and a session, as a single feed entry. Each constructor checks its
 * arguments, stores one source and fixes the entry type. The getters then test which source field
 * is non-null and answer from that source. The session is used for localized message text and for
 * lookups on the document server, such as users and audit operation types.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.FeedEntryType;
import com.sytavia.blueline.ICommentItem;
import com.sytavia.blueline.IFeedEntry;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.IRatingItem;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.audittrail.AuditTrailStringProperty;
import com.sytavia.blueline.audittrail.IAuditRecord;
import com.sytavia.blueline.audittrail.IOperationType;
import com.sytavia.blueline.bpm.ITask;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;

import de.sst.messages.BluelineMessage;

import java.util.Date;

/**
 * Implementation of a feed entry.
 *
 */
public class FeedEntry implements IFeedEntry {

	/**
	 * Each constructor stores this only after a non-null check.
	 */
	private IInformationObject parent;
	/**
	 * Each constructor sets exactly one of these four source fields and leaves the others null, so
	 * every getter's null checks pick out the single source.
	 */
	private ICommentItem commentItem;
	private IRatingItem ratingItem;
	private IAuditRecord auditRecord;
	private ITask task;

	/**
	 * Fixed at construction and never reassigned; audit entries keep the caller's type, the other
	 * constructors derive it.
	 */
	private FeedEntryType type;
	private ISession session;

	/**
	 * Creates a feed entry for a comment item.
	 * 
	 * @param session
	 *            the session.
	 * @param parent
	 *            the parent information object.
	 * @param commentItem
	 *            the comment item.
	 */
	public FeedEntry(final ISession session, final IInformationObject parent, final ICommentItem commentItem, boolean isRelatedVersionItem) {
		SednaUtil.checkSession(session);
		checkParent(parent);
		SednaUtil.checkParameterNotNull(commentItem, "commentItem");
		this.session = session;
		this.parent = parent;
		this.commentItem = commentItem;
		// The flag only picks which comment type is used; the stored item and every getter behave
		// the same for both types.
		this.type = isRelatedVersionItem ? FeedEntryType.RELATED_VERSION_COMMENT : FeedEntryType.COMMENT;
	}

	/**
	 * Creates a feed entry for a rating item.
	 * 
	 * @param session
	 *            the session.
	 * @param parent
	 *            the parent information object.
	 * @param ratingItem
	 *            the rating item.
	 */
	public FeedEntry(final ISession session, final IInformationObject parent, final IRatingItem ratingItem, boolean isRelatedVersionItem) {
		SednaUtil.checkSession(session);
		checkParent(parent);
		SednaUtil.checkParameterNotNull(ratingItem, "ratingItem");
		this.session = session;
		this.parent = parent;
		this.ratingItem = ratingItem;
		this.type = isRelatedVersionItem ? FeedEntryType.RELATED_VERSION_RATING : FeedEntryType.RATING;
	}

	/**
	 * Creates a feed entry for a task.
	 * 
	 * @param session
	 *            the session.
	 * @param parent
	 *            the parent information object.
	 * @param task
	 *            the task.
	 */
	public FeedEntry(final ISession session, final IInformationObject parent, final ITask task) {
		SednaUtil.checkSession(session);
		checkParent(parent);
		SednaUtil.checkParameterNotNull(task, "task");
		this.session = session;
		this.parent = parent;
		this.task = task;
		this.type = FeedEntryType.TASK;
	}

	/**
	 * Creates a feed entry for an audit trail.
	 * 
	 * @param session
	 *            the session.
	 * @param parent
	 *            the parent information object.
	 * @param auditRecord
	 *            the audit record.
	 * @param type
	 *            the type.
	 */
	public FeedEntry(final ISession session, final IInformationObject parent, final IAuditRecord auditRecord, final FeedEntryType type) {
		SednaUtil.checkSession(session);
		checkParent(parent);
		SednaUtil.checkParameterNotNull(auditRecord, "auditRecord");
		SednaUtil.checkParameterNotNull(type, "type");
		// Only the three audit trail types are accepted; for example, passing COMMENT or TASK
		// throws SEDNABlueLineException before any field is assigned.
		if (!FeedEntryType.AUDIT_TRAIL.equals(type) && !FeedEntryType.PI_MAIN_DOCUMENT_AUDIT_TRAIL.equals(type)
				&& !FeedEntryType.PI_DOCUMENTS_AUDIT_TRAIL.equals(type)) {
			throw new SEDNABlueLineException("Wrong feed entry type " + type + " for audit trail related feed entry");
		}
		this.session = session;
		this.parent = parent;
		this.auditRecord = auditRecord;
		this.type = type;
	}

	/**
	 * Shared by all four constructors so that the parent check and its parameter name stay
	 * identical.
	 */
	private void checkParent(final IInformationObject parent) {
		SednaUtil.checkParameterNotNull(parent, "parent");
	}

	@Override
	public FeedEntryType getType() {
		return type;
	}

	@Override
	public String getDescription() {
		if (this.commentItem != null) {
			// Comments and ratings get a fixed localized label and not text taken from the item
			// itself.
			return BluelineMessage.getInstance().getMessage(session, "COMMENT_ITEM");
		}
		if (this.ratingItem != null) {
			return BluelineMessage.getInstance().getMessage(session, "RATING_ITEM");
		}
		if (this.task != null) {
			return this.task.getDisplayString(session);
		}
		if (this.auditRecord != null) {
			// Resolves the record's operation number through the audit trail service; if no
			// operation type matches, the fixed English fallback below is returned.
			IOperationType operationType = session.getDocumentServer().getAuditTrailService(session)
					.findOperationTypeByNr(this.auditRecord.getOperationTypeNr());
			if (operationType != null) {
				return operationType.getDisplayString();
			}
			return "Audit Trail Record";
		}
		return "Unknown";
	}

	@Override
	public String getSummary() {
		if (this.commentItem != null) {
			return this.commentItem.getComment();
		}
		if (this.ratingItem != null) {
			return this.ratingItem.getComment();
		}
		if (this.task != null) {
			return this.task.getSummary();
		}
		if (this.auditRecord != null) {
			String summary = this.auditRecord.getSummary();
			// For the two PI audit types only, a localized line naming the object is appended
			// after a newline; e.g. summary "Checked in" with object name "Contract.pdf" becomes
			// "Checked in\n" followed by that message built from "Contract.pdf". A null or empty
			// object name leaves the summary unchanged.
			if (FeedEntryType.PI_DOCUMENTS_AUDIT_TRAIL.equals(this.type) || FeedEntryType.PI_MAIN_DOCUMENT_AUDIT_TRAIL.equals(this.type)) {
				if (this.auditRecord.getStringProperty(AuditTrailStringProperty.OBJECT_NAME) != null
						&& !"".equals(this.auditRecord.getStringProperty(AuditTrailStringProperty.OBJECT_NAME))) {
					summary += "\n"
							+ BluelineMessage.getInstance().getMessage(session, "AUDITTRAIL_SUMMARY_INTASKLIST",
									new String[] { this.auditRecord.getStringProperty(AuditTrailStringProperty.OBJECT_NAME) });
				}
			}
			return summary;
		}
		return "Unknown";
	}

	@Override
	public IUser getUser() {
		String userID = null;
		if (this.commentItem != null) {
			// Prefers the last modifier and falls back to the creator; for audit records the
			// record's own user ID is used.
			userID = this.commentItem.getModificatorID();
			if (userID == null)
				userID = this.commentItem.getCreatorID();
		} else if (this.ratingItem != null) {
			userID = this.ratingItem.getModificatorID();
			if (userID == null)
				userID = this.ratingItem.getCreatorID();
		} else if (this.task != null) {
			// Tasks already hold user objects, so this branch returns directly and skips the ID
			// lookup below.
			return getUserForTask();
		} else if (this.auditRecord != null) {
			userID = this.auditRecord.getUserId();
		}
		if (userID != null) {
			// The ID is turned into a user object by the document server; if no ID was found the
			// method returns null.
			return session.getDocumentServer().getUser(session, userID);
		}
		return null;
	}

	private IUser getUserForTask() {
		// The user depends on the task status: ACTIVE, WAITING_FOR_SUBTASK_COMPLETION and
		// AGENT_FAILED give the accepting user; the six completed, canceled, skipped or ignored
		// statuses give the finishing user; the rest give the creator. Any status not listed falls
		// through to null.
		switch (this.task.getStatus()) {
		case ACTIVE:
		case WAITING_FOR_SUBTASK_COMPLETION:
		case AGENT_FAILED:
			return this.task.getAcceptedBy();
		case COMPLETED:
		case COMPLETED_WITH_ERROR:
		case CANCELED:
		case SKIPPED:
		case IGNORED:
		case NOT_EXECUTABLE_COMPLETED:
			return this.task.getFinishedBy();
		case DISABLED:
		case WAITING:
		case NOT_EXECUTABLE:
		case READY:
		case READY_WITH_MISSING_RECEIVER:
			return this.task.getCreator();
		}
		return null;
	}

	@Override
	public Date getTimestamp() {
		if (this.commentItem != null) {
			// Comments and ratings report their creation date, even though getUser prefers the
			// modifier.
			return commentItem.getCreationDate();
		}
		if (this.ratingItem != null) {
			return ratingItem.getCreationDate();
		}
		if (this.task != null) {
			return getTimestampForTask();
		}
		if (this.auditRecord != null) {
			return this.auditRecord.getTimestamp();
		}
		return null;
	}

	private Date getTimestampForTask() {
		// Groups statuses like getUserForTask, except that READY and READY_WITH_MISSING_RECEIVER
		// return the ready date instead of the creation date.
		switch (this.task.getStatus()) {
		case ACTIVE:
		case WAITING_FOR_SUBTASK_COMPLETION:
		case AGENT_FAILED:
			return this.task.getAcceptedDate();
		case COMPLETED:
		case COMPLETED_WITH_ERROR:
		case CANCELED:
		case SKIPPED:
		case IGNORED:
		case NOT_EXECUTABLE_COMPLETED:
			return this.task.getFinishedDate();
		case DISABLED:
		case WAITING:
		case NOT_EXECUTABLE:
			return this.task.getCreationDate();
		case READY:
		case READY_WITH_MISSING_RECEIVER:
			return task.getReadyDate();
		}
		return null;
	}

	@Override
	public Object getRelatedObject() {
		// The order of checks differs from the other getters, but only one source is ever set, so
		// the result is the same.
		if (this.task != null) {
			return this.task;
		}
		if (this.auditRecord != null) {
			return this.auditRecord;
		}
		if (this.commentItem != null) {
			return this.commentItem;
		}
		if (this.ratingItem != null) {
			return this.ratingItem;
		}
		return null;
	}
}
