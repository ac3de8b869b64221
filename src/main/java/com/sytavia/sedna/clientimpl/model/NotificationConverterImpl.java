/*
 * Translates notification objects in both directions between the client model interfaces and the
 * transfer data types exchanged with the server. Incoming values arrive as Object. A value that is
 * already a client type is returned as is. Otherwise it is cast to the matching data type and
 * wrapped through NotificationFactoryImpl or an Impl constructor. Outgoing conversion mostly hands
 * back getDTO(). Two methods copy fields between the older SearchEntitySubscriptionData shape and
 * the newer SearchSubscriptionData shape, and the downward copy rejects settings that only the
 * newer shape can hold. convertSearchResult reuses the single-object converters for each array
 * element.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.notification.EventAssignment;
import com.sytavia.sedna.client.model.notification.IncludedReceiver;
import com.sytavia.sedna.client.model.notification.NotificationServiceConfiguration;
import com.sytavia.sedna.client.model.notification.ObjectSubscription;
import com.sytavia.sedna.client.model.notification.SearchEntitySubscription;
import com.sytavia.sedna.client.model.notification.SearchSubscription;
import com.sytavia.sedna.client.model.notification.SubscriptionSearchResult;
import com.sytavia.sedna.client.model.notification.TemplateMetaType;
import com.sytavia.sedna.client.model.notification.VelocityTemplate;
import com.sytavia.sedna.clientimpl.model.converter.BaseConverter;
import com.sytavia.sedna.clientimpl.model.converter.NotificationConverter;
import com.sytavia.sedna.clientimpl.model.notification.EventAssignmentImpl;
import com.sytavia.sedna.clientimpl.model.notification.NotificationFactoryImpl;
import com.sytavia.sedna.clientimpl.model.notification.NotificationServiceConfigurationImpl;
import com.sytavia.sedna.clientimpl.model.notification.SearchEntitySubscriptionImpl;
import com.sytavia.sedna.clientimpl.model.notification.SubscriptionSearchResultImpl;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.EventAssignmentData;
import com.sytavia.sedna.services.transfer.xf.types.IncludedReceiverData;
import com.sytavia.sedna.services.transfer.xf.types.NotificationServiceConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.ObjectSubscription2Data;
import com.sytavia.sedna.services.transfer.xf.types.ObjectSubscriptionData;
import com.sytavia.sedna.services.transfer.xf.types.SearchEntitySubscriptionData;
import com.sytavia.sedna.services.transfer.xf.types.SearchEntitySubscriptionDetailsData;
import com.sytavia.sedna.services.transfer.xf.types.SearchSubscriptionData;
import com.sytavia.sedna.services.transfer.xf.types.SearchSubscriptionDetailsData;
import com.sytavia.sedna.services.transfer.xf.types.SubscriptionSearchResult2Data;
import com.sytavia.sedna.services.transfer.xf.types.SubscriptionSearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.VelocityTemplateData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The session comes from BaseConverter through getSession(). The factory calls and the
 * configuration wrapper pass it along to the objects they create.
 */
public class NotificationConverterImpl extends BaseConverter implements NotificationConverter {

	/**
	 * Null yields null and an ObjectSubscription passes through. ObjectSubscriptionData goes to
	 * its factory overload. Any other value is cast to ObjectSubscription2Data, so an unrelated
	 * type ends in a ClassCastException.
	 */
	@Override
	public ObjectSubscription convertObjectSubscription(Object returnValue) {
		if (null == returnValue) {
			return null;
		}
		if (returnValue instanceof ObjectSubscription) {
			return (ObjectSubscription) returnValue;
		} else if (returnValue instanceof ObjectSubscriptionData) {
			return NotificationFactoryImpl.createObjectSubscription(getSession(), (ObjectSubscriptionData) returnValue);
		} else {
			return NotificationFactoryImpl.createObjectSubscription(getSession(), (ObjectSubscription2Data) returnValue);
		}
	}

	/**
	 * Uses the same pass-through-or-wrap pattern for the older subscription shape: client objects
	 * return as is, and anything else is cast to SearchEntitySubscriptionData.
	 */
	@Deprecated
	@Override
	public SearchEntitySubscription convertSearchEntitySubscription(Object returnValue) {
		if (null == returnValue) {
			return null;
		}
		if (returnValue instanceof SearchEntitySubscription) {
			return (SearchEntitySubscription) returnValue;
		}
		return NotificationFactoryImpl.createSearchEntitySubscription(getSession(), (SearchEntitySubscriptionData) returnValue);
	}

	/**
	 * Lifts older search-entity data into SearchSubscriptionData so callers get the newer
	 * SearchSubscription type. The input is either the data itself or a
	 * SearchEntitySubscriptionImpl, whose getDTO() supplies the data. Top-level fields are copied
	 * one to one, and the details block is rebuilt only when present.
	 */
	@Override
	public SearchSubscription convertSearchEntitySubscription2(Object returnValue) {
		if (null == returnValue) {
			return null;
		}
		SearchSubscriptionData sSD = new SearchSubscriptionData();
		SearchEntitySubscriptionData sESD;
		if (returnValue instanceof SearchEntitySubscriptionImpl) {
			SearchEntitySubscriptionImpl d = (SearchEntitySubscriptionImpl) returnValue;
			sESD = (SearchEntitySubscriptionData) d.getDTO();
		} else {
			sESD = (SearchEntitySubscriptionData) returnValue;
		}
		sSD.setActive(sESD.isActive());
		sSD.setDescription(sESD.getDescription());
		sSD.setPriority(sESD.getPriority());
		// The older shape has no receiver type, so it is set to null. convertSearchSubscription2
		// rejects data whose receiver type is non-null, so this null keeps a converted
		// subscription eligible for the way back down.
		sSD.setReceiverType(null);
		sSD.setTimeSliceId(sESD.getTimeSliceId());
		sSD.setChannelType(sESD.getChannelType());
		sSD.setCreationDate(sESD.getCreationDate());

		sSD.setHideDetails(sESD.isHideDetails());
		sSD.setDeactivationCause(sESD.getDeactivationCause());
		sSD.setExternalType(sESD.getExternalType());
		sSD.setLabel(sESD.getLabel());
		sSD.setOwnerId(sESD.getOwnerId());
		sSD.setState(sESD.getState());
		sSD.setPersonalSubscription(sESD.isPersonalSubscription());
		sSD.setPropertyBag(sESD.getPropertyBag());
		sSD.setLastExecutionTimestamp(sESD.getLastExecutionTimestamp());
		sSD.setId(sESD.getId());
		sSD.setModificationDate(sESD.getModificationDate());
		// For each attribute in the bag, the value looked up by its attribute definition id
		// through getAdditionalPropertyFromBag is passed to setAdditionalProperty on the new data.
		for (AttributeData d : sESD.getPropertyBag()) {
			sSD.setAdditionalProperty(sESD.getAdditionalPropertyFromBag(d.getAttributeDefinitionId()));
		}
		// Details are optional. When they are absent, the resulting subscription gets no details
		// object.
		SearchEntitySubscriptionDetailsData sESDetails = sESD.getDetails();
		if (sESDetails != null) {
			SearchSubscriptionDetailsData sSDeatails = new SearchSubscriptionDetailsData();
			sSDeatails.setSearchContentRepositories(sESDetails.getSearchContentRepositories());
			// The details bag is taken from the top-level subscription data, not from the older
			// details object.
			sSDeatails.setPropertyBag(sESD.getPropertyBag());
			sSDeatails.setAggregationType(sESDetails.getAggregationType());
			sSDeatails.setCurrentVersionOnly(sESDetails.getCurrentVersionOnly());
			sSDeatails.setExtendedFrom(sESDetails.getExtendedFrom());
			sSDeatails.setExtendedWhere(sESDetails.getExtendedWhere());
			sSDeatails.setHitLimit(sESDetails.getHitLimit());
			sSDeatails.setNotifyOnNoResults(sESDetails.isNotifyOnNoResults());
			sSDeatails.setQueryExternalRepresentation(sESDetails.getQueryExternalRepresentation());
			sSDeatails.setQueryScheduleDelay(sESDetails.getQueryScheduleDelay());
			sSDeatails.setQueryTrashBehaviour(sESDetails.getQueryTrashBehaviour());
			// Fields that exist only in the newer details shape get neutral values. Search period
			// type, reminder statuses and task statuses become null, and root-task-only becomes
			// false. These are fields that convertSearchSubscription2 rejects when set.
			sSDeatails.setSearchPeriodType(null);
			sSDeatails.setReminderStatuses(null);
			sSDeatails.setSearchRangeCount(sESDetails.getSearchRangeCount());
			sSDeatails.setSearchRangeEnd(sESDetails.getSearchRangeEnd());
			sSDeatails.setTimeout(sESDetails.getTimeout());
			sSDeatails.setRootTaskOnly(false);
			sSDeatails.setTaskStatuses(null);
			sSDeatails.setSearchStatement(sESDetails.getSearchStatement());
			sSDeatails.setSearchRangeStart(sESDetails.getSearchRangeStart());
			sSDeatails.setSearchRangeUnit(sESDetails.getSearchRangeUnit());
			sSDeatails.setBodyVelocityTemplateId(sESDetails.getBodyVelocityTemplateId());
			sSDeatails.setSubjectVelocityTemplateId(sESDetails.getSubjectVelocityTemplateId());
			sSDeatails.setRoleId(sESDetails.getRoleId());
			sSDeatails.setReceivers(sESDetails.getReceivers());
			sSDeatails.setExternalReceivers(sESDetails.getExternalReceivers());
			sSDeatails.setEventName(sESDetails.getEventName());
			sSDeatails.setLastMessageSentTimestamp(sESDetails.getLastMessageSentTimestamp());
			sSDeatails.setAdditionalInformation(sESDetails.getAdditionalInformation());
			sSDeatails.setSchemaType(sESDetails.getSchemaType());
			sSDeatails.setReceiverAttributeDefinitions(sESDetails.getReceiverAttributeDefinitions());
			// The same bag-driven additional properties are also written onto the new details, so
			// both levels carry them.
			for (AttributeData d : sESD.getPropertyBag()) {
				sSDeatails.setAdditionalProperty(sESD.getAdditionalPropertyFromBag(d.getAttributeDefinitionId()));
			}
			sSD.setDetails(sSDeatails);
		}
		return NotificationFactoryImpl.createSearchSubscription(getSession(), sSD);
	}

	/**
	 * Null gives null and a client SearchSubscription passes through. Anything else must be
	 * SearchSubscriptionData or the cast fails.
	 */
	@Override
	public SearchSubscription convertSearchSubscription(Object returnValue) {
		if (null == returnValue) {
			return null;
		}
		if (returnValue instanceof SearchSubscription) {
			return (SearchSubscription) returnValue;
		}
		return NotificationFactoryImpl.createSearchSubscription(getSession(), (SearchSubscriptionData) returnValue);
	}

	/**
	 * Returns null both for null input and for template data whose meta type property cannot be
	 * read as a TemplateMetaType. convertVelocityTemplates relies on that null to leave such
	 * templates out of its set.
	 */
	@Override
	public VelocityTemplate convertVelocityTemplate(Object returnValue) {
		if (null == returnValue) {
			return null;
		}
		if (returnValue instanceof VelocityTemplate) {
			return (VelocityTemplate) returnValue;
		}
		else {
			VelocityTemplateData data = (VelocityTemplateData) returnValue;
			// The looked-up value is not kept; only whether the call throws
			// IllegalArgumentException matters here.
			try
			{
				// check that the template meta type is a known TemplateMetaType
				data.getAdditionalPropertySingleValue("velocity_template_meta_type", TemplateMetaType.class);
			}
			catch (IllegalArgumentException e)
			{
				// templates with an unknown meta type are skipped
				System.out.println("BLA");
				return null;
			}
			return NotificationFactoryImpl.createVelocityTemplate(getSession(), (VelocityTemplateData) returnValue);
		}
	}

	/**
	 * Copies the set into an array and delegates, so both overloads share the same skipping logic.
	 */
	@Override
	public Set<VelocityTemplate> convertVelocityTemplates(Set<Object> returnValue) {
		if (null == returnValue) {
			return null;
		}
		return convertVelocityTemplates(returnValue.toArray());
	}

	@Override
	public Set<VelocityTemplate> convertVelocityTemplates(Object[] returnValue) {
		if (null == returnValue) {
			return null;
		}
		// A HashSet merges templates that are equal by their equals method, and its order is
		// unspecified. For example, three data items where one has an unknown meta type yield at
		// most two templates.
		Set<VelocityTemplate> templates = new HashSet<>();
		for (Object o : returnValue) {
			VelocityTemplate template = convertVelocityTemplate(o);
			if (template != null) {
				templates.add(template);
			}
		}
		return templates;
	}

	/**
	 * Handles two server result shapes. SubscriptionSearchResultData holds older search-entity
	 * subscriptions, and each one is lifted to a SearchSubscription through
	 * convertSearchEntitySubscription2. SubscriptionSearchResult2Data already holds
	 * SearchSubscriptionData. In both branches, null or empty arrays become empty lists, never
	 * null.
	 */
	@Override
	public SubscriptionSearchResult convertSearchResult(Object returnValue) {
		if (null == returnValue) {
			return null;
		}
		if (returnValue instanceof SubscriptionSearchResult) {
			return (SubscriptionSearchResult) returnValue;
		}
		if (returnValue instanceof SubscriptionSearchResultData) {
			SubscriptionSearchResultData data = (SubscriptionSearchResultData) returnValue;
			List<SearchEntitySubscription> searchEntitySubscriptions;
			List<SearchSubscription> searchSubscriptions;

			// A null or zero-length array produces an empty list. Otherwise the list is sized to
			// the array length and filled in array order.
			if ((null != data.getSearchEntitySubscriptions()) && (data.getSearchEntitySubscriptions().length > 0)) {
				searchSubscriptions = new ArrayList(data.getSearchEntitySubscriptions().length);
				for (SearchEntitySubscriptionData i : data.getSearchEntitySubscriptions()) {
					searchSubscriptions.add(convertSearchEntitySubscription2(i));
				}
			} else {
				searchSubscriptions = new ArrayList(0);
			}
			// The search-entity list stays empty because the entity entries were converted into
			// the search-subscription list above.
			searchEntitySubscriptions = new ArrayList(0);

			List<ObjectSubscription> objectSubscriptions;
			if ((null != data.getObjectSubscriptions()) && (data.getObjectSubscriptions().length > 0)) {
				objectSubscriptions = new ArrayList(data.getObjectSubscriptions().length);
				for (ObjectSubscriptionData i : data.getObjectSubscriptions()) {
					objectSubscriptions.add(convertObjectSubscription(i));
				}
			} else {
				objectSubscriptions = new ArrayList(0);
			}
			return new SubscriptionSearchResultImpl(searchEntitySubscriptions, objectSubscriptions, searchSubscriptions);
		} 
		else {
			// Any non-null input that is neither a client result nor SubscriptionSearchResultData
			// is cast to SubscriptionSearchResult2Data.
			SubscriptionSearchResult2Data data = (SubscriptionSearchResult2Data) returnValue;
			List<SearchSubscription> searchSubscriptions;

			if ((null != data.getSearchSubscriptions()) && (data.getSearchSubscriptions().length > 0)) {
				searchSubscriptions = new ArrayList(data.getSearchSubscriptions().length);
				for (SearchSubscriptionData i : data.getSearchSubscriptions()) {
					searchSubscriptions.add(convertSearchSubscription(i));
				}
			} else {
				searchSubscriptions = new ArrayList(0);
			}

			List<ObjectSubscription> objectSubscriptions;
			if ((null != data.getObjectSubscriptions()) && (data.getObjectSubscriptions().length > 0)) {
				objectSubscriptions = new ArrayList(data.getObjectSubscriptions().length);
				for (ObjectSubscription2Data i : data.getObjectSubscriptions()) {
					objectSubscriptions.add(convertObjectSubscription(i));
				}
			} else {
				objectSubscriptions = new ArrayList(0);
			}
			// The raw List cast lets the SearchSubscription list fill the first parameter as well,
			// so both positions receive the same list object.
			return new SubscriptionSearchResultImpl((List) searchSubscriptions, objectSubscriptions, searchSubscriptions);

		}
	}

	/**
	 * Outgoing direction: returns whatever the subscription's getDTO() yields; no copy is made
	 * here.
	 */
	@Override
	public Object convertObjectSubscription(ObjectSubscription objectSubscription) {
		if (null == objectSubscription) {
			return null;
		}
		return objectSubscription.getDTO();
	}

	@Deprecated
	@Override
	public Object convertSearchEntitySubscription(SearchEntitySubscription subscription) {
		if (null == subscription) {
			return null;
		}
		return subscription.getDTO();
	}

	/**
	 * Returns the subscription's DTO. On servers at 4.1 or later it first writes the included
	 * receivers into that DTO as two additional properties, one list of user ids and one of group
	 * ids. Each list comes from its own pass over the receivers and keeps nulls. For example,
	 * receivers (u1, no group) and (no user, g1) give user ids [u1, null] and group ids [null,
	 * g1].
	 */
	@Override
	public Object convertSearchSubscription(SearchSubscription subscription) {
		if (null == subscription) {
			return null;
		}
		Object dto = subscription.getDTO();

		// Servers older than 4.1 get the DTO without either receiver property.
		if (getSession().isServerVersionGreaterOrEqual_4_1()) {
			// Without included receivers, both property names are still set, through
			// setAdditionalPropertyWithNullValues with null values.
			if (subscription.getIncludedReceivers() != null) {
				((SearchSubscriptionData) dto).setAdditionalProperty("notification_incl_receiver_id",
						subscription.getIncludedReceivers().stream().map(IncludedReceiver::getUserId).collect(Collectors.toList()));
				((SearchSubscriptionData) dto).setAdditionalProperty("notification_incl_receiver_group_id",
						subscription.getIncludedReceivers().stream().map(IncludedReceiver::getGroupId).collect(Collectors.toList()));
			} else {
				((SearchSubscriptionData) dto).setAdditionalPropertyWithNullValues("notification_incl_receiver_id", null, null);
				((SearchSubscriptionData) dto).setAdditionalPropertyWithNullValues("notification_incl_receiver_group_id", null, null);
			}
		}
		return dto;
	}

	/**
	 * Reverse of convertSearchEntitySubscription2: copies SearchSubscriptionData down into a new
	 * SearchEntitySubscriptionData. When the data uses something the older shape cannot hold, it
	 * throws a RuntimeException whose message asks for version 3.0.0 instead of dropping that
	 * setting.
	 */
	@Override
	public SearchEntitySubscriptionData convertSearchSubscription2(SearchSubscription subscription) {
		if (null == subscription) {
			return null;
		}
		SearchEntitySubscriptionData sSD = new SearchEntitySubscriptionData();
		SearchSubscriptionData sESD = (SearchSubscriptionData) subscription.getDTO();
		// A receiver type has no counterpart in the older shape, so its presence aborts the
		// conversion before anything is copied.
		if (sESD.getReceiverType() != null) {
			throw new RuntimeException("Service.CSBVersionTooOld: Version 3.0.0 is required");
		}
		sSD.setActive(sESD.isActive());
		sSD.setDescription(sESD.getDescription());
		sSD.setPriority(sESD.getPriority());
		sSD.setTimeSliceId(sESD.getTimeSliceId());
		sSD.setChannelType(sESD.getChannelType());
		sSD.setCreationDate(sESD.getCreationDate());
		sSD.setHideDetails(sESD.isHideDetails());
		sSD.setDeactivationCause(sESD.getDeactivationCause());
		sSD.setExternalType(sESD.getExternalType());
		sSD.setLabel(sESD.getLabel());
		sSD.setOwnerId(sESD.getOwnerId());
		sSD.setState(sESD.getState());
		sSD.setPersonalSubscription(sESD.isPersonalSubscription());
		sSD.setPropertyBag(sESD.getPropertyBag());
		sSD.setLastExecutionTimestamp(sESD.getLastExecutionTimestamp());
		sSD.setId(sESD.getId());
		sSD.setModificationDate(sESD.getModificationDate());
		// Bag entries are mirrored into additional properties on the older data, just as in the
		// upward conversion.
		for (AttributeData d : sESD.getPropertyBag()) {
			sSD.setAdditionalProperty(sESD.getAdditionalPropertyFromBag(d.getAttributeDefinitionId()));
		}
		SearchSubscriptionDetailsData sESDetails = sESD.getDetails();
		if (sESDetails != null) {

			// The rejected details settings are a non-empty details bag, a search period type,
			// reminder statuses, root-task-only set to true, and task statuses. A null or empty
			// bag passes.
			if (((sESDetails.getPropertyBag() != null) && (sESDetails.getPropertyBag().size() > 0)) || (sESDetails.getSearchPeriodType() != null)
					|| (sESDetails.getReminderStatuses() != null) || sESDetails.isRootTaskOnly() || (sESDetails.getTaskStatuses() != null)) {
				throw new RuntimeException("Service.CSBVersionTooOld: Version 3.0.0 is required");
			}

			// No property bag is copied into the older details. The check above lets through only
			// a null or empty details bag, so no bag entries are discarded.
			SearchEntitySubscriptionDetailsData sSDeatails = new SearchEntitySubscriptionDetailsData();

			sSDeatails.setSearchContentRepositories(sESDetails.getSearchContentRepositories());
			sSDeatails.setAggregationType(sESDetails.getAggregationType());
			sSDeatails.setCurrentVersionOnly(sESDetails.getCurrentVersionOnly());
			sSDeatails.setExtendedFrom(sESDetails.getExtendedFrom());
			sSDeatails.setExtendedWhere(sESDetails.getExtendedWhere());
			sSDeatails.setHitLimit(sESDetails.getHitLimit());
			sSDeatails.setNotifyOnNoResults(sESDetails.isNotifyOnNoResults());
			sSDeatails.setQueryExternalRepresentation(sESDetails.getQueryExternalRepresentation());
			sSDeatails.setQueryScheduleDelay(sESDetails.getQueryScheduleDelay());
			sSDeatails.setQueryTrashBehaviour(sESDetails.getQueryTrashBehaviour());
			sSDeatails.setSearchRangeCount(sESDetails.getSearchRangeCount());
			sSDeatails.setSearchRangeEnd(sESDetails.getSearchRangeEnd());
			sSDeatails.setTimeout(sESDetails.getTimeout());
			sSDeatails.setSearchStatement(sESDetails.getSearchStatement());
			sSDeatails.setSearchRangeStart(sESDetails.getSearchRangeStart());
			sSDeatails.setSearchRangeUnit(sESDetails.getSearchRangeUnit());
			sSDeatails.setBodyVelocityTemplateId(sESDetails.getBodyVelocityTemplateId());
			sSDeatails.setSubjectVelocityTemplateId(sESDetails.getSubjectVelocityTemplateId());
			sSDeatails.setRoleId(sESDetails.getRoleId());
			sSDeatails.setReceivers(sESDetails.getReceivers());
			sSDeatails.setExternalReceivers(sESDetails.getExternalReceivers());
			sSDeatails.setEventName(sESDetails.getEventName());
			sSDeatails.setLastMessageSentTimestamp(sESDetails.getLastMessageSentTimestamp());
			sSDeatails.setAdditionalInformation(sESDetails.getAdditionalInformation());
			sSDeatails.setSchemaType(sESDetails.getSchemaType());
			sSDeatails.setReceiverAttributeDefinitions(sESDetails.getReceiverAttributeDefinitions());

			sSD.setDetails(sSDeatails);
		}
		return sSD;
	}

	/**
	 * Outgoing templates are handed back as their getDTO() value.
	 */
	@Override
	public Object convertVelocityTemplate(VelocityTemplate velocityTemplate) {
		if (null == velocityTemplate) {
			return null;
		}
		return velocityTemplate.getDTO();
	}

	/**
	 * Server configuration data is wrapped in a new NotificationServiceConfigurationImpl bound to
	 * the session. Client configurations pass through unchanged.
	 */
	@Override
	public NotificationServiceConfiguration convertConfiguration(Object returnValue) {
		if (null == returnValue) {
			return null;
		}
		if (returnValue instanceof NotificationServiceConfiguration) {
			return (NotificationServiceConfiguration) returnValue;
		}
		return new NotificationServiceConfigurationImpl<>(getSession(), (NotificationServiceConfigurationData) returnValue);
	}

	/**
	 * Outgoing configurations are handed back as their getDTO() value.
	 */
	@Override
	public Object convertConfiguration(NotificationServiceConfiguration configuration) {
		if (null == configuration) {
			return null;
		}
		return configuration.getDTO();
	}

	/**
	 * Casts the input to EventAssignmentData[] and builds a client array of the same length, index
	 * for index. The counter advances for every element, so null server entries stay null at their
	 * own position. For example, [a, null, b] becomes [A, null, B].
	 */
	@Override
	public EventAssignment[] convertEventAssignment(Object returnValue) {
		if (returnValue != null) {
			EventAssignmentData[] serverObjectArray = (EventAssignmentData[]) returnValue;
			EventAssignmentImpl[] clientObjectArray = new EventAssignmentImpl[serverObjectArray.length];
			int counter = 0;
			for (EventAssignmentData serverObject : serverObjectArray) {
				if (serverObject != null) {
					// A null schema meta type array stays null and is not turned into an empty
					// array.
					SchemaMetaType[] assignedSchemaMetaType = null;
					if (serverObject.getAssignedSchemaMetaTypes() != null) {
						// Each server enum constant is mapped by name onto SchemaMetaType. A
						// server constant with no same-named client constant makes valueOf throw
						// IllegalArgumentException. Null entries are left null.
						assignedSchemaMetaType = new SchemaMetaType[serverObject.getAssignedSchemaMetaTypes().length];
						for (int i = 0; i<serverObject.getAssignedSchemaMetaTypes().length; i++) {
							if (serverObject.getAssignedSchemaMetaTypes()[i] != null) {
								assignedSchemaMetaType[i] = SchemaMetaType.valueOf(serverObject.getAssignedSchemaMetaTypes()[i].name());
							}
						}
					}
					String eventName = serverObject.getEventName();
					clientObjectArray[counter] = new EventAssignmentImpl(eventName, assignedSchemaMetaType);
				}
				counter++;
			}
			return clientObjectArray;
		}
		return null;
	}

	/**
	 * Builds one IncludedReceiverData per receiver, copying the user and group ids. The results go
	 * into a HashSet, so data objects that compare equal are merged.
	 */
	@Override
	public Object convertIncludedReceiver(Set<IncludedReceiver> includedReceiver) {

		if (includedReceiver == null) {
			return null;
		}
		Set<IncludedReceiverData> returnList = new HashSet<>();
		for (IncludedReceiver r : includedReceiver) {
			IncludedReceiverData d = new IncludedReceiverData();
			d.setUserId(r.getUserId());
			d.setGroupId(r.getGroupId());
			returnList.add(d);
		}

		return returnList;
	}

}
