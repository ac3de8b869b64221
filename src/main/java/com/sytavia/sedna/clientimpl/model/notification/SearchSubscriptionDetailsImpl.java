/*
 * Exposes the details of a search subscription as typed properties backed by the details DTO
 * inside the owning SearchSubscriptionImpl. No DTO reference is stored here: every access fetches
 * the details from the subscription's current DTO, so reads and writes follow a DTO that save
 * swaps in. Each setter writes the DTO and marks the owning subscription dirty, and enum values
 * pass through CommonUtils.safeValueOf between the client enums and the DTO's base enums. Task and
 * reminder statuses are also mirrored in local sets that initCollections rebuilds from the DTO and
 * that the add, remove and set methods keep in step with it.
 */
package com.sytavia.sedna.clientimpl.model.notification;

import com.sytavia.sedna.client.exception.ClientRuntimeException;
import com.sytavia.sedna.client.model.CsbServerVersion;
import com.sytavia.sedna.client.model.QueryTrashBehaviour;
import com.sytavia.sedna.client.model.SchemaType;
import com.sytavia.sedna.client.model.SearchPeriodType;
import com.sytavia.sedna.client.model.notification.NotificationAggregationType;
import com.sytavia.sedna.client.model.notification.SearchSubscriptionDetails;
import com.sytavia.sedna.client.model.notification.SubscriptionSearchRangeUnit;
import com.sytavia.sedna.client.model.workflow.ReminderStatus;
import com.sytavia.sedna.client.model.workflow.TaskStatus;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.clientimpl.model.CsbServerVersionImpl;
import com.sytavia.sedna.services.transfer.xf.types.SearchSubscriptionData;
import com.sytavia.sedna.services.transfer.xf.types.SearchSubscriptionDetailsData;

import de.sytavia.doxis4.commons.utils.CommonUtils;
import de.sytavia.sst.shared.collections.SERCollectionUtils;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Implementation for {@link SearchSubscriptionDetails}.
 */
public class SearchSubscriptionDetailsImpl<T extends SearchSubscriptionDetailsData> extends AbstractSubscriptionDetailsImpl<T>
		implements SearchSubscriptionDetails{
	
	/**
	 * The owning subscription: getDto reads the details through it and the setters flag it dirty,
	 * so it must be set before the first DTO access.
	 */
	private SearchSubscriptionImpl searchSubscription;
	
	SearchSubscriptionDetailsImpl(SearchSubscriptionImpl subscription) {
		// A static helper supplies the details DTO here because instance methods cannot be called
		// before the superclass constructor has run.
		super(subscription, (T) getDto(subscription));
		this.searchSubscription = subscription;
		// This runs after the field initializers of the two status sets and after
		// searchSubscription is assigned, and initCollections relies on both.
		initCollections();
	}

	/**
	 * Initializes the local enumeration-collections with server data.
	 */
	protected void initCollections() {
		initTaskStatusCollection();
		initReminderStatusCollection();
	}

	/**
	 * Initializes the local reminder-status-collection with server data.
	 */
	private void initReminderStatusCollection() {
		// Rebuilds the local set from scratch: it is cleared first, stays empty when the DTO holds
		// no set, and otherwise gets each base status converted to the client enum.
		final Set<com.sytavia.sedna.base.workflow.ReminderStatus> dtoStatuses = getDto().getReminderStatuses();
		this.reminderStatuses.clear();
		if (null != dtoStatuses) {
			for (final com.sytavia.sedna.base.workflow.ReminderStatus status : dtoStatuses) {
				this.reminderStatuses.add(CommonUtils.safeValueOf(ReminderStatus.class, status));
			}
		}
	}

	/**
	 * Initializes the local task-status-collection with server data.
	 */
	private void initTaskStatusCollection() {
		// The same rebuild as for reminder statuses, applied to task statuses.
		final Set<com.sytavia.sedna.base.workflow.TaskStatus> dtoStatuses = getDto().getTaskStatuses();
		this.taskStatuses.clear();
		if (null != dtoStatuses) {
			for (final com.sytavia.sedna.base.workflow.TaskStatus status : dtoStatuses) {
				this.taskStatuses.add(CommonUtils.safeValueOf(TaskStatus.class, status));
			}
		}
	}
	
	/**
	 * Get {@link SearchSubscriptionDetailsData} DTO object for given subscription.
	 * 
	 * @param search subscription object
	 * @return corresponding details DTO object
	 */
	private static SearchSubscriptionDetailsData getDto(SearchSubscriptionImpl search) {
		// Assumes the subscription's DTO is a SearchSubscriptionData; the cast throws
		// ClassCastException otherwise.
		SearchSubscriptionData dto = (SearchSubscriptionData) search.getDTO();
		return dto.getDetails();
	}
	
	private SearchSubscriptionDetailsData getDto() {
		return getDto(this.searchSubscription);
	}

	@Override
	public String getSearchStatement() {
		return getDto().getSearchStatement();
	}
	
	@Override
	public void setSearchStatement(String searchStatement) {
		getDto().setSearchStatement(searchStatement);
		// Dirty state is kept on the owning subscription, not on this object, so saving the
		// subscription carries the change.
		searchSubscription.setDirtyFlag();
	}
	
	public Set<String> getSearchContentRepositoryIds() {
		// An unsaved subscription, one without a Sedna id, reports null rather than an empty set;
		// a stored one gets a read-only view of the DTO's set.
		if (null == searchSubscription.getSednaId()) {
			return null;
		}
		return Collections.unmodifiableSet(getDto().getSearchContentRepositories());
	}
	
	public String getQueryExternalRepresentation() {
		return getDto().getQueryExternalRepresentation();
	}
	
	public void setQueryExternalRepresentation(String externalRepresentation) {
		getDto().setQueryExternalRepresentation(externalRepresentation);
		searchSubscription.setDirtyFlag();
	}
	
	public int getHitLimit() {
		return getDto().getHitLimit();
	}
	
	public void setHitLimit(int limit) {
		getDto().setHitLimit(limit);
		searchSubscription.setDirtyFlag();
	}
	
	public int getTimeout() {
		return getDto().getTimeout();
	}
	
	public void setTimeout(int timeout) {
		getDto().setTimeout(timeout);
		searchSubscription.setDirtyFlag();
	}
	
	public String getExtendedWhere() {
		return getDto().getExtendedWhere();
	}
	
	public void setExtendedWhere(String where) {
		getDto().setExtendedWhere(where);
		searchSubscription.setDirtyFlag();
	}
	
	public String getExtendedFrom() {
		return getDto().getExtendedFrom();
	}
	
	public void setExtendedFrom(String from) {
		getDto().setExtendedFrom(from);
		searchSubscription.setDirtyFlag();
	}
	
	public QueryTrashBehaviour getQueryTrashBehaviour() {
		// The DTO keeps the enum in another type, so it is converted to the client enum on every
		// read.
		return CommonUtils.safeValueOf(QueryTrashBehaviour.class, getDto().getQueryTrashBehaviour());
	}

	public void setQueryTrashBehaviour(QueryTrashBehaviour behaviour) {
		// The client enum is converted to the base enum the DTO stores; schema type, search
		// period, range unit and aggregation type follow the same pattern.
		getDto().setQueryTrashBehaviour(CommonUtils.safeValueOf(com.sytavia.sedna.base.instance.QueryTrashBehaviour.class, behaviour));
		searchSubscription.setDirtyFlag();
	}
	
	public boolean getCurrentVersionOnly() {
		return getDto().getCurrentVersionOnly();
	}
	
	public void setCurrentVersionOnly(boolean value) {
		getDto().setCurrentVersionOnly(value);
		searchSubscription.setDirtyFlag();
	}
	
	public SchemaType getSchemaType() {
		return CommonUtils.safeValueOf(SchemaType.class, getDto().getSchemaType());
	}
	
	public void setSchemaType(SchemaType type) {
		getDto().setSchemaType(CommonUtils.safeValueOf(com.sytavia.sedna.base.schema.SchemaType.class, type));
		searchSubscription.setDirtyFlag();
	}
	
	public SearchPeriodType getSearchPeriodType() {
		return CommonUtils.safeValueOf(SearchPeriodType.class, getDto().getSearchPeriodType());
	}

	public void setSearchPeriodType(SearchPeriodType searchPeriodType) {
		getDto().setSearchPeriodType(CommonUtils.safeValueOf(com.sytavia.sedna.base.search.SearchPeriodType.class, searchPeriodType));
		searchSubscription.setDirtyFlag();
	}

	public boolean isRootTaskOnly() {
		return getDto().isRootTaskOnly();
	}

	public void setRootTaskOnly(boolean value) {
		getDto().setRootTaskOnly(value);
		searchSubscription.setDirtyFlag();		
	}

	/**
	 * Local mirror of the DTO's task statuses in client enum form; callers only see it through an
	 * unmodifiable view.
	 */
	private final Set<TaskStatus> taskStatuses = new HashSet<TaskStatus>();
	
	public Set<TaskStatus> getTaskStatuses() {
		return Collections.unmodifiableSet(this.taskStatuses);
	}
	
	public void setTaskStatuses(Set<TaskStatus> taskStatuses) {
		// in DTO-kompatible Status-Instanzen umwandeln:
		final Set<com.sytavia.sedna.base.workflow.TaskStatus> dtoStatuses;
		// A null set clears all statuses and null elements are skipped; for example, a set of two
		// statuses plus a null gives a DTO set of two entries.
		if (null != taskStatuses) {
			dtoStatuses = SERCollectionUtils.newHashSet(taskStatuses.size()); 
			for (final TaskStatus status : taskStatuses) {
				if (null != status) {
					dtoStatuses.add(CommonUtils.safeValueOf(com.sytavia.sedna.base.workflow.TaskStatus.class, status));
				}
			}
		} else {
			dtoStatuses = new HashSet<com.sytavia.sedna.base.workflow.TaskStatus>();
		}
		getDto().setTaskStatuses(dtoStatuses);
		searchSubscription.setDirtyFlag();
		// The mirror is rebuilt from the DTO afterwards, so it holds exactly what was stored
		// rather than the caller's set.
		initTaskStatusCollection();
	}
	
	public boolean addTaskStatus(TaskStatus taskStatus) {
		// The DTO is changed and the subscription flagged only when the local set really changes:
		// a null or an already present status returns false and touches nothing.
		if ((null != taskStatus) && this.taskStatuses.add(taskStatus)) {
			getDto().getTaskStatuses().add(CommonUtils.safeValueOf(com.sytavia.sedna.base.workflow.TaskStatus.class, taskStatus));
			searchSubscription.setDirtyFlag();
			return true;
		}
		return false;
	}
	
	public boolean removeTaskStatus(TaskStatus taskStatus) {
		// Same guard as addTaskStatus: removing a null or absent status returns false and leaves
		// the DTO and the dirty state alone.
		if ((null != taskStatus) && this.taskStatuses.remove(taskStatus)) {
			getDto().getTaskStatuses().remove(CommonUtils.safeValueOf(com.sytavia.sedna.base.workflow.TaskStatus.class, taskStatus));
			searchSubscription.setDirtyFlag();
			return true;
		}
		return false;
	}

	/**
	 * Local mirror of the DTO's reminder statuses, maintained in the same way as the task status
	 * set.
	 */
	private final Set<ReminderStatus> reminderStatuses = new HashSet<ReminderStatus>();

	public Set<ReminderStatus> getReminderStatuses() {
		return Collections.unmodifiableSet(this.reminderStatuses);
	}
	
	public void setReminderStatuses(Set<ReminderStatus> reminderStatuses) {
		// in DTO-kompatible Status-Instanzen umwandeln:
		final Set<com.sytavia.sedna.base.workflow.ReminderStatus> dtoStatuses;
		// Same conversion as setTaskStatuses: null means an empty set, null elements are dropped,
		// and the mirror is then rebuilt from the DTO.
		if (null != reminderStatuses) {
			dtoStatuses = SERCollectionUtils.newHashSet(reminderStatuses.size()); 
			for (final ReminderStatus status : reminderStatuses) {
				if (null != status) {
					dtoStatuses.add(CommonUtils.safeValueOf(com.sytavia.sedna.base.workflow.ReminderStatus.class, status));
				}
			}
		} else {
			dtoStatuses = new HashSet<com.sytavia.sedna.base.workflow.ReminderStatus>();
		}
		getDto().setReminderStatuses(dtoStatuses);
		searchSubscription.setDirtyFlag();
		initReminderStatusCollection();
	}
	
	public int getSearchRangeCount() {
		return getDto().getSearchRangeCount();
	}
	
	@Override
	public void setSearchRangeCount(int rangeCount) {
		getDto().setSearchRangeCount(rangeCount);
		searchSubscription.setDirtyFlag();
	}
	
	public Date getSearchRangeStart() {
		return getDto().getSearchRangeStart();
	}
	
	@Override
	public void setSearchRangeStart(Date start) {
		getDto().setSearchRangeStart(start);
		searchSubscription.setDirtyFlag();
	}
	
	public Date getSearchRangeEnd() {
		return getDto().getSearchRangeEnd();
	}
	
	@Override
	public void setSearchRangeEnd(Date end) {
		getDto().setSearchRangeEnd(end);
		searchSubscription.setDirtyFlag();
	}
	
	@Override
	public SubscriptionSearchRangeUnit getSearchRangeUnit() {
		return CommonUtils.safeValueOf(SubscriptionSearchRangeUnit.class, getDto().getSearchRangeUnit());
	}

	@Override
	public void setSearchRangeUnit(SubscriptionSearchRangeUnit unit) {
		getDto().setSearchRangeUnit(CommonUtils.safeValueOf(com.sytavia.sedna.base.notification.SubscriptionSearchRangeUnit.class, unit));
		searchSubscription.setDirtyFlag();
	}

	@Override
	public long getQueryScheduleDelay() {
		return getDto().getQueryScheduleDelay();
	}

	@Override
	public void setQueryScheduleDelay(long delay) {
		getDto().setQueryScheduleDelay(delay);
		searchSubscription.setDirtyFlag();		
	}

	public boolean isNotifyOnNoResults() {
		return getDto().isNotifyOnNoResults();
	}

	public void setNotifyOnNoResults(boolean notify) {
		getDto().setNotifyOnNoResults(notify);
		searchSubscription.setDirtyFlag();
	}
	
	@Override
	public NotificationAggregationType getAggregationType() {
		return CommonUtils.safeValueOf(NotificationAggregationType.class, getDto().getAggregationType());
	}

	@Override
	public void setAggregationType(NotificationAggregationType aggregationType) {
		getDto().setAggregationType(CommonUtils.safeValueOf(com.sytavia.sedna.base.notification.NotificationAggregationType.class, aggregationType));
		searchSubscription.setDirtyFlag();
	}

	public String getEventName() {
		return getDto().getEventName();
	}

	public void setEventName(String eventName) {
		getDto().setEventName(eventName);
		searchSubscription.setDirtyFlag();
	}

	public void setIsAutoAddNewUser(boolean isAutoAddNewUser) {
		// The auto-add flag is written as an additional DTO property, and only when the session
		// reports a server version of 4.1 or later.
		if (this.searchSubscription.getSEDNASession().isServerVersionGreaterOrEqual_4_1()) {
			getDto().setAdditionalProperty("notification_is_auto_add_new_user_id", isAutoAddNewUser);
			searchSubscription.setDirtyFlag();
		} else {
			// For older servers this throws an exception whose message names the session's server
			// version and the required 4.1.0; nothing is written and the dirty flag stays unset.
			final CsbServerVersion requiredMinimumVersion = new CsbServerVersionImpl(4, 1, 0);
			throw new ClientRuntimeException(ErrorMessages.getMessage("Service.CSBVersionTooOld", searchSubscription.getSEDNASession().getCsbServerVersion().getVersionString(), requiredMinimumVersion.getVersionString()), (Exception) null);
		}
	}

	public boolean getIsAutoAddNewUser() {
		// An absent property reads as false without consulting the DTO further.
		if (getDto().hasAdditionalProperty("notification_is_auto_add_new_user_id")) {
			return getDto().getAdditionalPropertyBoolean("notification_is_auto_add_new_user_id", false);
		} else {
			return false;
		}
	}
}
