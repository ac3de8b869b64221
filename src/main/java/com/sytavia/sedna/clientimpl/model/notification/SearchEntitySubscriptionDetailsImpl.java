/*
 * Details of a search-based subscription, stored in the SearchEntitySubscriptionDetailsData nested
 * in the owning SearchEntitySubscriptionImpl's DTO. Each accessor reads that nested DTO again, and
 * each setter writes to it and then calls setDirtyFlag so the next save sends the change.
 * Enum-typed properties are translated between the client enums and the base enums in both
 * directions through CommonUtils.safeValueOf. setHitLimit also copies the limit into the fetch
 * limit when the session reports a server older than 3.0.
 */
package com.sytavia.sedna.clientimpl.model.notification;

import com.sytavia.sedna.client.model.QueryTrashBehaviour;
import com.sytavia.sedna.client.model.SchemaType;
import com.sytavia.sedna.client.model.notification.NotificationAggregationType;
import com.sytavia.sedna.client.model.notification.SearchEntitySubscriptionDetails;
import com.sytavia.sedna.client.model.notification.SubscriptionSearchRangeUnit;
import com.sytavia.sedna.services.transfer.xf.types.SearchEntitySubscriptionData;
import com.sytavia.sedna.services.transfer.xf.types.SearchEntitySubscriptionDetailsData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Collections;
import java.util.Date;
import java.util.Set;

public class SearchEntitySubscriptionDetailsImpl <T extends SearchEntitySubscriptionDetailsData>
			extends SubscriptionDetailsImpl<T>
			implements SearchEntitySubscriptionDetails {
	
	/**
	 * Owning subscription, which supplies the DTO, the session version and the dirty flag.
	 */
	private SearchEntitySubscriptionImpl	searchEntitySubscription;

	SearchEntitySubscriptionDetailsImpl(SearchEntitySubscriptionImpl subscription) {
		super(subscription, getDto(subscription));
		searchEntitySubscription = subscription;
	}
	

	/**
	 * Casts the subscription's DTO to SearchEntitySubscriptionData and returns its nested details;
	 * any other DTO type throws ClassCastException.
	 */
	private static SearchEntitySubscriptionDetailsData getDto(SearchEntitySubscriptionImpl subscription) {
		SearchEntitySubscriptionData ses = (SearchEntitySubscriptionData)subscription.getDTO();
		return ses.getDetails();
	}


	private SearchEntitySubscriptionDetailsData getDto() {
		return getDto(searchEntitySubscription);
	}


	@Override
	public String getSearchStatement() {
		return getDto().getSearchStatement();
	}
	
	
	@Override
	public void setSearchStatement(String searchStatement) {
		getDto().setSearchStatement(searchStatement);
		searchEntitySubscription.setDirtyFlag();
	}


	@Override
	public Set<String> getSearchContentRepositoryIds() {
		// Until the subscription has an id, that is before it is stored, null is returned instead
		// of the DTO's repository set.
		if (null == searchEntitySubscription.getSednaId()) {
			return null;
		}
		else {
			// Read-only view over the DTO's live set.
			return Collections.unmodifiableSet(getDto().getSearchContentRepositories());
		}
	}


	@Override
	public String getQueryExternalRepresentation() {
		return getDto().getQueryExternalRepresentation();
	}
	

	@Override
	public void setQueryExternalRepresentation(String externalRepresentation) {
		getDto().setQueryExternalRepresentation(externalRepresentation);
		searchEntitySubscription.setDirtyFlag();
	}


	@Override
	public int getHitLimit() {
		return getDto().getHitLimit();
	}


	@Override
	public void setHitLimit(int limit) {
		// The hit limit is always written; below server 3.0 it also goes into the fetch limit, so
		// setHitLimit(50) on such a server sets both to 50.
		getDto().setHitLimit(limit);
		
		//also set fetch limit for servers older than 3.0
		if (searchEntitySubscription != null && !searchEntitySubscription.getSEDNASession().isServerVersionGreaterOrEqual_3_0())
			getDto().setFetchLimit(limit);
		
		// Dirty is set whether or not the fetch limit was also written.
		searchEntitySubscription.setDirtyFlag();
	}


	@Override
	public int getTimeout() {
		return getDto().getTimeout();
	}


	@Override
	public void setTimeout(int timeout) {
		getDto().setTimeout(timeout);
		searchEntitySubscription.setDirtyFlag();
	}


	@Override
	public String getExtendedWhere() {
		return getDto().getExtendedWhere();
	}


	@Override
	public void setExtendedWhere(String where) {
		getDto().setExtendedWhere(where);
		searchEntitySubscription.setDirtyFlag();
	}


	@Override
	public String getExtendedFrom() {
		return getDto().getExtendedFrom();
	}


	@Override
	public void setExtendedFrom(String from) {
		getDto().setExtendedFrom(from);
		searchEntitySubscription.setDirtyFlag();
	}


	@Override
	public QueryTrashBehaviour getQueryTrashBehaviour() {
		// The DTO holds the base-instance enum, and safeValueOf converts it to the client
		// QueryTrashBehaviour.
		return CommonUtils.safeValueOf(QueryTrashBehaviour.class,
				getDto().getQueryTrashBehaviour());
	}


	@Override
	public void setQueryTrashBehaviour(QueryTrashBehaviour behaviour) {
		// In the reverse direction, the client value is converted to the base-instance enum before
		// it is stored.
		getDto().setQueryTrashBehaviour(
				CommonUtils.safeValueOf(com.sytavia.sedna.base.instance.QueryTrashBehaviour.class,
						behaviour));
		searchEntitySubscription.setDirtyFlag();
	}


	@Override
	public boolean getCurrentVersionOnly() {
		return getDto().getCurrentVersionOnly();
	}


	@Override
	public void setCurrentVersionOnly(boolean value) {
		getDto().setCurrentVersionOnly(value);
		searchEntitySubscription.setDirtyFlag();
	}


	@Override
	public SchemaType getSchemaType() {
		return CommonUtils.safeValueOf(SchemaType.class,
				getDto().getSchemaType());
	}


	@Override
	public void setSchemaType(SchemaType type) {
		// The client SchemaType is converted to the base-schema SchemaType for the DTO.
		getDto().setSchemaType(
				CommonUtils.safeValueOf(com.sytavia.sedna.base.schema.SchemaType.class,
						type));
		searchEntitySubscription.setDirtyFlag();
	}


	@Override
	public int getSearchRangeCount() {
		return getDto().getSearchRangeCount();
	}


	@Override
	public void setSearchRangeCount(int rangeCount) {
		getDto().setSearchRangeCount(rangeCount);
		searchEntitySubscription.setDirtyFlag();
	}


	@Override
	public Date getSearchRangeStart() {
		return getDto().getSearchRangeStart();
	}


	@Override
	public void setSearchRangeStart(Date start) {
		getDto().setSearchRangeStart(start);
		searchEntitySubscription.setDirtyFlag();
	}


	@Override
	public Date getSearchRangeEnd() {
		return getDto().getSearchRangeEnd();
	}


	@Override
	public void setSearchRangeEnd(Date end) {
		getDto().setSearchRangeEnd(end);
		searchEntitySubscription.setDirtyFlag();
	}


	@Override
	public SubscriptionSearchRangeUnit getSearchRangeUnit() {
		return CommonUtils.safeValueOf(SubscriptionSearchRangeUnit.class,
				getDto().getSearchRangeUnit());
	}


	@Override
	public void setSearchRangeUnit(SubscriptionSearchRangeUnit unit) {
		// Stored as the base notification range unit converted from the client enum.
		getDto().setSearchRangeUnit(
				CommonUtils.safeValueOf(com.sytavia.sedna.base.notification.SubscriptionSearchRangeUnit.class,
						unit));
		searchEntitySubscription.setDirtyFlag();
	}


	@Override
	public long getQueryScheduleDelay() {
		return getDto().getQueryScheduleDelay();
	}


	@Override
	public void setQueryScheduleDelay(long delay) {
		getDto().setQueryScheduleDelay(delay);
		searchEntitySubscription.setDirtyFlag();
	}


	@Override
	public boolean isNotifyOnNoResults() {
		return getDto().isNotifyOnNoResults();
	}

	
	@Override
	public void setNotifyOnNoResults(boolean notify) {
		getDto().setNotifyOnNoResults(notify);
		searchEntitySubscription.setDirtyFlag();
	}


	@Override
	public NotificationAggregationType getAggregationType() {
		return CommonUtils.safeValueOf(NotificationAggregationType.class,
				getDto().getAggregationType());
	}

	
	@Override
	public void setAggregationType(NotificationAggregationType aggregationType) {
		// Converted to the base notification aggregation type before it is stored.
		getDto().setAggregationType(
				CommonUtils.safeValueOf(com.sytavia.sedna.base.notification.NotificationAggregationType.class,
						aggregationType));
		searchEntitySubscription.setDirtyFlag();
	}


	@Override
	public String getEventName() {
		return getDto().getEventName();
	}

	
	@Override
	public void setEventName(String eventName) {
		getDto().setEventName(eventName);
		searchEntitySubscription.setDirtyFlag();
	}

}
