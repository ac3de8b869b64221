/*
 * Exposes a saved search as a notification subscription by adapting a SearchSubscriptionDetails
 * model to the BlueLine query subscription interface. Most accessors convert between BlueLine and
 * model enums or pass values straight through, and every setter calls markAsDirty. setSQLStatement
 * parses the external statement into the internal search statement and caches the external IDs of
 * the databases named in its FROM clause. getDatabaseIDs prefers that cache over the repository
 * IDs stored in the model, and getAvailableReceiverDescriptorIDs uses the resulting databases to
 * narrow the receiver descriptor candidates. clearReceivers rebinds this object to a fresh model
 * and drops both the cached database IDs and the inherited receiver arrays.
 */
package com.sytavia.sedna.client.bluelineimpl.notification;

import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.SearchPeriodType;
import com.sytavia.blueline.bpm.ReminderStatus;
import com.sytavia.blueline.bpm.TaskStatus;
import com.sytavia.blueline.notification.NotificationSubscriptionAggregationType;
import com.sytavia.blueline.notification.NotificationSubscriptionSearchRangeUnit;
import com.sytavia.sedna.client.bluelineimpl.document.query.StatementParser;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Database;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.QueryTrashBehaviour;
import com.sytavia.sedna.client.model.notification.NotificationAggregationType;
import com.sytavia.sedna.client.model.notification.SearchSubscriptionDetails;
import com.sytavia.sedna.client.model.notification.SubscriptionSearchRangeUnit;

import de.serac.bluelineimpl.interfaces.IInternalNotificationQuerySubscriptionDetails;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NotificationQuerySubscriptionDetails extends NotificationSubscriptionDetails implements IInternalNotificationQuerySubscriptionDetails {

	/**
	 * The same model object the superclass holds, typed here as SearchSubscriptionDetails;
	 * clearReceivers keeps both references pointing at the same model.
	 */
	private SearchSubscriptionDetails details;
	/**
	 * External database IDs taken from the last parsed statement or from setDatabaseIDs; null
	 * means getDatabaseIDs derives them from the model's content repository IDs.
	 */
	private String[] databaseIDs;
	private static Log logger = LogFactory.getLog(NotificationQuerySubscriptionDetails.class);

	protected NotificationQuerySubscriptionDetails(SearchSubscriptionDetails details, Session session) {
		super(details, session);
		this.details = details;
	}

	/**
	 * Returns the statement as the caller wrote it, not the parsed internal form held by
	 * getInternalSQLStatement.
	 */
	public String getSQLStatement() {
		return details.getQueryExternalRepresentation();
	}

	/**
	 * Stores the external text first, so it is kept even when parsing fails; the parsed form and
	 * the table list come from the same StatementParser call.
	 */
	public void setSQLStatement(String sqlStatement) {
		details.setQueryExternalRepresentation(sqlStatement);

		StatementParser parser = new StatementParser();
		try {
			String internalStatement = parser.getQueryStatement(session.getDocumentServer(), session, sqlStatement, null);
			details.setSearchStatement(internalStatement);

			// The FROM tables are database names; each is resolved through the session and
			// silently skipped when no database has that name.
			String[] dbNames = parser.getFromTables();
			// With no tables found, databaseIDs keeps its previous value rather than being
			// cleared.
			if ((dbNames != null) && (dbNames.length > 0)) {
				ArrayList<String> ids = new ArrayList<String>();
				for (String dbName : dbNames) {
					IDatabase db = session.getDatabaseByName(dbName);
					if (db != null) {
						ids.add(db.getDatabaseID());
					}
				}
				// Sized from the resolved IDs, so if two tables are named and only one resolves,
				// the array holds one ID.
				databaseIDs = new String[ids.size()];
				if (!ids.isEmpty()) {
					ids.toArray(databaseIDs);
				}
			}
		} catch (Exception e) {
			LogFactory.getLog(NotificationQuerySubscriptionDetails.class).error("Error parsing statement \"" + sqlStatement + "\"", e);
			// Falls back to the raw external text as the internal statement; databaseIDs is left
			// as it was before the call.
			details.setSearchStatement(sqlStatement);
		}

		markAsDirty();
	}

	public String getEventName() {
		return details.getEventName();
	}

	public void setEventName(String eventName) {
		details.setEventName(eventName);
		markAsDirty();
	}

	/**
	 * Maps FOR_EACH_ITEM in the model to EACH_ITEM here; any other unmatched model value also
	 * reads as EACH_ITEM.
	 */
	public NotificationSubscriptionAggregationType getAggregationType() {
		switch (details.getAggregationType()) {
		case ALL_ITEMS:
			return NotificationSubscriptionAggregationType.ALL_ITEMS;
		case ALL_ITEMS_FOR_EACH_RECEIVER:
			return NotificationSubscriptionAggregationType.ALL_ITEMS_FOR_EACH_RECEIVER;
		default:
			return NotificationSubscriptionAggregationType.EACH_ITEM;
		}
	}

	/**
	 * An unmatched value leaves the model unchanged but still marks the object dirty.
	 */
	public void setAggregationType(NotificationSubscriptionAggregationType aggregationType) {
		switch (aggregationType) {
		case ALL_ITEMS:
			details.setAggregationType(NotificationAggregationType.ALL_ITEMS);
			break;
		case ALL_ITEMS_FOR_EACH_RECEIVER:
			details.setAggregationType(NotificationAggregationType.ALL_ITEMS_FOR_EACH_RECEIVER);
			break;
		case EACH_ITEM:
			details.setAggregationType(NotificationAggregationType.FOR_EACH_ITEM);
			break;
		default:
			break;
		}
		markAsDirty();
	}

	public boolean isNotifyOnNoResults() {
		return details.isNotifyOnNoResults();
	}

	public void setNotifyOnNoResults(boolean notifyOnNoResults) {
		details.setNotifyOnNoResults(notifyOnNoResults);
		markAsDirty();
	}

	public int getHitLimit() {
		return details.getHitLimit();
	}

	@Override
	public void setHitLimit(int hitLimit) {
		details.setHitLimit(hitLimit);
		markAsDirty();
	}

	/**
	 * The time limit is stored in the model's timeout field.
	 */
	public int getTimeLimit() {
		return details.getTimeout();
	}

	@Override
	public void setTimeLimit(int timeLimit) {
		details.setTimeout(timeLimit);
		markAsDirty();
	}

	/**
	 * Returns the cached array itself when present; otherwise it builds a new array from the
	 * model's repository IDs, each converted to its external form.
	 */
	public String[] getDatabaseIDs() {
		if (databaseIDs != null) {
			return databaseIDs;
		}

		Set<String> ids = details.getSearchContentRepositoryIds();
		String[] result = convertToArray(ids);
		for (int i = 0; i < result.length; i++) {
			result[i] = Database.getExternalDatabaseId(result[i]);
		}

		return result;
	}

	/**
	 * Only the given array is kept, by reference, and it takes precedence in getDatabaseIDs; the
	 * model's repository IDs are not updated here.
	 */
	public void setDatabaseIDs(String[] databaseIDs) {
		Set<String> contentRepositoryIDs = new HashSet<String>();
		for (String databaseID : databaseIDs) {
			contentRepositoryIDs.add(databaseID);
		}
		this.databaseIDs = databaseIDs;
		markAsDirty();
	}

	/**
	 * FIXED maps to FIX_RANGE and START_IS_LAST_EXECUTION_TIME to MOVING_RANGE; a model value
	 * matching no case reads as MONTH.
	 */
	public NotificationSubscriptionSearchRangeUnit getSearchRangeUnit() {
		switch (details.getSearchRangeUnit()) {
		case DAY:
			return NotificationSubscriptionSearchRangeUnit.DAY;
		case FIX_RANGE:
			return NotificationSubscriptionSearchRangeUnit.FIXED;
		case FIXSTART:
			return NotificationSubscriptionSearchRangeUnit.FIXED_START;
		case MONTH:
			return NotificationSubscriptionSearchRangeUnit.MONTH;
		case MOVING_RANGE:
			return NotificationSubscriptionSearchRangeUnit.START_IS_LAST_EXECUTION_TIME;
		case YEAR:
			return NotificationSubscriptionSearchRangeUnit.YEAR;
		}
		return NotificationSubscriptionSearchRangeUnit.MONTH;
	}

	public void setSearchRangeUnit(NotificationSubscriptionSearchRangeUnit searchRangeUnit) {
		switch (searchRangeUnit) {
		case DAY:
			details.setSearchRangeUnit(SubscriptionSearchRangeUnit.DAY);
			break;
		case FIXED:
			details.setSearchRangeUnit(SubscriptionSearchRangeUnit.FIX_RANGE);
			break;
		case FIXED_START:
			details.setSearchRangeUnit(SubscriptionSearchRangeUnit.FIXSTART);
			break;
		case MONTH:
			details.setSearchRangeUnit(SubscriptionSearchRangeUnit.MONTH);
			break;
		case START_IS_LAST_EXECUTION_TIME:
			details.setSearchRangeUnit(SubscriptionSearchRangeUnit.MOVING_RANGE);
			break;
		case YEAR:
			details.setSearchRangeUnit(SubscriptionSearchRangeUnit.YEAR);
			break;
		}
		markAsDirty();
	}

	public int getSearchRangeCount() {
		return details.getSearchRangeCount();
	}

	public void setSearchRangeCount(int searchRangeCount) {
		details.setSearchRangeCount(searchRangeCount);
		markAsDirty();
	}

	public Date getSearchRangeStart() {
		return details.getSearchRangeStart();
	}

	public void setSearchRangeStart(Date searchRangeStart) {
		details.setSearchRangeStart(searchRangeStart);
		markAsDirty();
	}

	public Date getSearchRangeEnd() {
		return details.getSearchRangeEnd();
	}

	public void setSearchRangeEnd(Date searchRangeEnd) {
		details.setSearchRangeEnd(searchRangeEnd);
		markAsDirty();
	}

	public boolean isCurrentVersionOnly() {
		return details.getCurrentVersionOnly();
	}

	@Override
	public void setCurrentVersionOnly(boolean currentVersionOnly) {
		details.setCurrentVersionOnly(currentVersionOnly);
		markAsDirty();
	}

	public long getQueryScheduleDelay() {
		return details.getQueryScheduleDelay();
	}

	public void setQueryScheduleDelay(long delay) {
		details.setQueryScheduleDelay(delay);
		markAsDirty();
	}

	public String getExtendedFrom() {
		return details.getExtendedFrom();
	}

	public void setExtendedFrom(String extendedFrom) {
		details.setExtendedFrom(extendedFrom);
		markAsDirty();
	}

	public String getExtendedWhere() {
		return details.getExtendedWhere();
	}

	public void setExtendedWhere(String extendedWhere) {
		details.setExtendedWhere(extendedWhere);
		markAsDirty();
	}

	/**
	 * Encodes the model's trash behaviour as 1 for non-deleted, 2 for only deleted and 3 for any
	 * objects; an unmatched value reads as 1.
	 */
	public int getRetentionState() {
		switch (details.getQueryTrashBehaviour()) {
		case NON_DELETED_OBJECTS:
			return 1;
		case ONLY_DELETED_OBJECTS:
			return 2;
		case ANY_OBJECTS:
			return 3;
		}
		return 1;
	}

	@Override
	public void setRetentionState(int retentionState) {
		switch (retentionState) {
		case 1:
			details.setQueryTrashBehaviour(QueryTrashBehaviour.NON_DELETED_OBJECTS);
			break;
		case 2:
			details.setQueryTrashBehaviour(QueryTrashBehaviour.ONLY_DELETED_OBJECTS);
			break;
		case 3:
			details.setQueryTrashBehaviour(QueryTrashBehaviour.ANY_OBJECTS);
			break;
		default:
			throw new SEDNABlueLineException("Invalid value for retention state: " + retentionState);
		}
		markAsDirty();
	}

	private boolean isEMailDescriptor(IDescriptor desc) {
		// only descriptors of descriptor type 10 with one of these value types qualify as receivers
		if (desc != null && desc.getDescriptorType() == 10) {
			switch (desc.getType()) {
			case 0:
			case 2:
			case 3:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 20:
				return true;
			default:
				break;
			}
		}
		return false;
	}

	/**
	 * Collects the IDs of descriptors that qualify as receivers, searching only the subscription's
	 * databases when there are any, and every descriptor on the document server otherwise.
	 */
	public String[] getAvailableReceiverDescriptorIDs() {
		ArrayList<String> descriptorIDs = new ArrayList<String>();

		String[] databases = getDatabaseIDs();
		if (databases != null && databases.length != 0) {
			// A HashSet, so an attribute definition shared by two databases is looked up only
			// once.
			HashSet<String> possibleIDs = null;

			for (String dbid : databases) {
				// The cast requires the session to return this package's Database implementation,
				// whose Sedna object lists the attribute definition IDs.
				Database db = (Database) session.getDatabase(dbid);
				List<String> ids = db.getSednaObject().getAttributeDefinitionIds();
				if (possibleIDs == null) {
					possibleIDs = new HashSet<String>();
					possibleIDs.addAll(ids);
				} else {
					possibleIDs.addAll(ids);
				}
			}

			for (String id : possibleIDs) {
				// Attribute definition IDs are internal; they are turned into external descriptor
				// IDs with the same prefix getReceiverDescriptorIDs uses.
				String descId = CsbBluelineUtils.getExternalId("10000002", id);
				IDescriptor desc = session.getDocumentServer().getDescriptor(descId, session);
				if (isEMailDescriptor(desc)) {
					descriptorIDs.add(desc.getId());
				}
			}
		} else {
			for (IDescriptor desc : session.getDocumentServer().getDescriptors(session)) {
				if (isEMailDescriptor(desc)) {
					descriptorIDs.add(desc.getId());
				}
			}
		}

		// With no qualifying descriptors the result is an empty array, never null.
		String[] result = new String[descriptorIDs.size()];
		if (!descriptorIDs.isEmpty()) {
			descriptorIDs.toArray(result);
		}
		return result;
	}

	/**
	 * Rebinds both this class and the superclass to the new model and clears both caches, so
	 * receivers and database IDs are read again from the new model on next access.
	 */
	protected void clearReceivers(SearchSubscriptionDetails details) {
		super.clearReceivers2(details);
		this.details = details;
		databaseIDs = null;
	}

	/**
	 * Holds the parsed statement, or the raw external text when the last parse failed.
	 */
	public String getInternalSQLStatement() {
		return details.getSearchStatement();
	}

	private boolean serverSupportsNewFeatures() {
		try {
			return session.compareServerVersionTo(3, 0, 0) >= 0;
		} catch (Exception e) {
			logger.error("Could not read server version", e);
			return true;
		}
	}

	public void setReminderStatuses(Set<ReminderStatus> reminderStatuses) {
		// Converts the BlueLine reminder statuses to the model's workflow enum via SednaUtil
		// before storing; the getter converts back the same way.
		details.setReminderStatuses(SednaUtil.convertEnum(com.sytavia.sedna.client.model.workflow.ReminderStatus.class, reminderStatuses));
		markAsDirty();
	}

	public java.util.Set<ReminderStatus> getReminderStatuses() {
		return SednaUtil.convertEnum(ReminderStatus.class, details.getReminderStatuses());
	}

	public void setTaskStatuses(Set<TaskStatus> taskStatuses) {
		details.setTaskStatuses(SednaUtil.convertEnum(com.sytavia.sedna.client.model.workflow.TaskStatus.class, taskStatuses));
		markAsDirty();
	}

	public java.util.Set<TaskStatus> getTaskStatuses() {
		return SednaUtil.convertEnum(TaskStatus.class, details.getTaskStatuses());
	}

	public void setRootTaskOnly(boolean rootTaskOnly) {
		details.setRootTaskOnly(rootTaskOnly);
		markAsDirty();
	}

	public boolean isRootTaskOnly() {
		return details.isRootTaskOnly();
	}

	public void setSearchPeriodType(SearchPeriodType searchPeriodType) {
		// The search period type is stored in model form and converted back by
		// getSearchPeriodType.
		details.setSearchPeriodType(SednaUtil.convertSearchPeriodType(searchPeriodType));
		markAsDirty();
	}

	public SearchPeriodType getSearchPeriodType() {
		return SednaUtil.convertSearchPeriodType(details.getSearchPeriodType());
	}

	public boolean isNewUserAutoAdded() {
		// Reads the model's auto-add flag for new users.
		return details.getIsAutoAddNewUser();
	}

	public void setNewUserAutoAdded(boolean autoAddNewUser) {
		details.setIsAutoAddNewUser(autoAddNewUser);
		markAsDirty();
	}

}
