/*
 * Client-side proxy for notification administration that forwards each request to the server and
 * converts the reply. Each method puts the value from getSessionIdOrXML first in the argument
 * array and sends it through the session's communication handler under a
 * NotificationManagementServiceMapping entry. The reply is then run through the inherited
 * converter into client model objects. Where the server protocol differs by release, the remote
 * method is chosen from the server version reported by the session, or from the type the converter
 * produces. Any exception raised inside a method's try block is rethrown as the result of
 * logAndCreateServiceException. Besides the static logger, all state comes from the base class.
 */
package com.sytavia.sedna.clientimpl.services.notificationservice;

import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.notification.EventAssignment;
import com.sytavia.sedna.client.model.notification.IncludedReceiver;
import com.sytavia.sedna.client.model.notification.NotificationServiceConfiguration;
import com.sytavia.sedna.client.model.notification.ObjectSubscription;
import com.sytavia.sedna.client.model.notification.SearchEntitySubscription;
import com.sytavia.sedna.client.model.notification.SearchSubscription;
import com.sytavia.sedna.client.model.notification.VelocityTemplate;
import com.sytavia.sedna.client.model.workflow.Workbasket;
import com.sytavia.sedna.client.notificationservice.NotificationServiceException;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.mapping.NotificationManagementServiceMapping;
import com.sytavia.sedna.clientimpl.model.notification.EventAssignmentImpl;
import com.sytavia.sedna.services.transfer.xf.types.ObjectSubscriptionData;
import com.sytavia.sedna.services.transfer.xf.types.VelocityTemplateData;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Client-side notification management service that forwards its calls to the
 * remote server.
 */
public class NotificationManagementServiceImpl extends AbstractNotificationServiceImpl implements NotificationManagementServiceInt {

	/**
	 * Logger instance.
	 */
	private final static Log logger = LogFactory.getLog(NotificationServiceImpl.class);

	/**
	 * Supplies the class-level static logger to the base class through this override.
	 */
	@Override
	protected Log getLogger() {
		return logger;
	}

	/**
	 * Returns a fixed marker name directly; no remote call is made.
	 */
	@Override
	public String getDummyContentRepositoryName() {
		return "__DUMMY__";
	}

	/**
	 * Fetches the notification configuration with the session id or XML as the only argument; a
	 * null reply is passed on as null instead of being converted.
	 */
	@Override
	public NotificationServiceConfiguration getConfiguration() throws NotificationServiceException {
		try {
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(NotificationManagementServiceMapping.GET_CONFIGURATION, new Object[] { super.getSessionIdOrXML() });
			if (null == returnValue) {
				return null;
			}
			return converter.convertConfiguration(returnValue);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Converts the client configuration to its transfer form before sending, then converts the
	 * server's reply, so the returned object is built from the reply rather than being the
	 * argument passed in.
	 */
	@Override
	public NotificationServiceConfiguration updateConfiguration(NotificationServiceConfiguration configuration) throws NotificationServiceException {
		try {
			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(NotificationManagementServiceMapping.UPDATE_CONFIGURATION,
							new Object[] { super.getSessionIdOrXML(), converter.convertConfiguration(configuration) });
			if (null == returnValue) {
				return null;
			}
			return converter.convertConfiguration(returnValue);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * The reply is cast straight to a set of event names without conversion; the cast is
	 * unchecked, so the element types are not verified at this point.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Set<String> getEventNamesForObjectSubscriptions(String sessionId) throws NotificationServiceException {
		try {
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(NotificationManagementServiceMapping.GET_EVENT_NAMES, new Object[] { super.getSessionIdOrXML() });
			if (null == returnValue) {
				return null;
			}
			return (Set<String>) returnValue;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, SchemaMetaType[]> getEventNamesForObjectSubscriptions2(String sessionId) throws NotificationServiceException {
		try {
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(NotificationManagementServiceMapping.GET_EVENT_NAMES2, new Object[] { super.getSessionIdOrXML() });
			Map<String, SchemaMetaType[]> resultMap = new HashMap<String, SchemaMetaType[]>();
			if (null == returnValue) {
				return null;
			}
			// Server-side SchemaMetaType constants are mapped to the client enum by constant name;
			// Enum.valueOf throws IllegalArgumentException for a name the client enum lacks, and
			// the catch wraps it.
			for (Map.Entry<String, com.sytavia.sedna.base.schema.SchemaMetaType[]> entry : ((Map<String, com.sytavia.sedna.base.schema.SchemaMetaType[]>) returnValue)
					.entrySet()) {
				// Entries whose type array is null are dropped, so the result can hold fewer keys
				// than the reply: for example, {A=[X], B=null} yields a map with A alone.
				if (entry.getValue() != null) {
					SchemaMetaType[] clientMetaType = new SchemaMetaType[entry.getValue().length];
					for (int i = 0; i < entry.getValue().length; i++) {
						clientMetaType[i] = SchemaMetaType.valueOf(entry.getValue()[i].name());
					}
					resultMap.put(entry.getKey(), clientMetaType);
				}
			}
			return resultMap;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Prefers the direct assignment call on servers from 3.4.1. Otherwise it rebuilds the
	 * assignments from the name-to-types map returned by the GET_EVENT_NAMES2 call.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public EventAssignment[] getEventNamesForObjectSubscriptions3(String sessionId) throws NotificationServiceException {
		try {
			// A null reply from the newer call is not returned; control falls through to the
			// version check and the map-based rebuild below.
			if (getSession().isServerVersionGreaterOrEqual_3_4_1()) {
				Object returnValue = getSession().getCommunicationHandler()
						.invokeRemoteMethod(NotificationManagementServiceMapping.GET_EVENT_NAMES3, new Object[] { super.getSessionIdOrXML() });
				if (null != returnValue) {
					return converter.convertEventAssignment(returnValue);
				}
			}
			// Servers below 3.4 are rejected through throwServerTooOld with the required release
			// label; the following return only runs if that call returns normally.
			if (!getSession().isServerVersionGreaterOrEqual_3_4()) {
				super.throwServerTooOld("03.04 P0");
				return null;
			}
			// Fallback: build the assignments from the event name map
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(NotificationManagementServiceMapping.GET_EVENT_NAMES2, new Object[] { super.getSessionIdOrXML() });
			if (returnValue == null) {
				return null;
			}
			Map<String, SchemaMetaType[]> resultMap = new HashMap<String, SchemaMetaType[]>();
			for (Map.Entry<String, com.sytavia.sedna.base.schema.SchemaMetaType[]> entry : ((Map<String, com.sytavia.sedna.base.schema.SchemaMetaType[]>) returnValue)
					.entrySet()) {
				// Entries with a null type array are skipped, as in the second variant.
				if (entry.getValue() != null) {
					SchemaMetaType[] clientMetaType = new SchemaMetaType[entry.getValue().length];
					for (int i = 0; i < entry.getValue().length; i++) {
						clientMetaType[i] = SchemaMetaType.valueOf(entry.getValue()[i].name());
					}
					// Null keys are skipped as well, because each kept entry becomes an
					// EventAssignmentImpl identified by its key.
					if (entry.getKey() != null) {
						resultMap.put(entry.getKey(), clientMetaType);
					}
				}
			}
			// The array is sized from the filtered map, so it has exactly one slot per kept entry,
			// and its order follows HashMap iteration rather than the server's order. Example: a
			// reply {A=[X,Y], B=null, null=[Z]} yields a single assignment, A with [X,Y].
			EventAssignmentImpl[] eventAssignment = new EventAssignmentImpl[resultMap.size()];
			int count = 0;
			for (Map.Entry<String, SchemaMetaType[]> e : resultMap.entrySet()) {
				eventAssignment[count] = new EventAssignmentImpl(e.getKey(), e.getValue());
				count++;
			}
			return eventAssignment;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Asks the server to drop its notification execution caches; the reply is ignored, and a
	 * failure surfaces only as a service exception.
	 */
	@Override
	public void invalidateNotificationExecutionCaches() throws NotificationServiceException {
		try {
			getSession().getCommunicationHandler()
					.invokeRemoteMethod(NotificationManagementServiceMapping.INVALIDATE_EXECUTION_CACHES, new Object[] { super.getSessionIdOrXML() });
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public ObjectSubscription changeOwnerOfObjectSubscription(ObjectSubscription subscription, String newOwnerId) throws NotificationServiceException {
		try {
			ServiceMethod methodName;
			// The converter's output type decides the protocol: an ObjectSubscriptionData result
			// selects the older remote method, and any other result selects the current one.
			final Object value = converter.convertObjectSubscription(subscription);
			if (value instanceof ObjectSubscriptionData) {
				methodName = NotificationManagementServiceMapping.CHANGE_OWNER_OBJECT_SUBSCRIPTION_OLD;
			} else {
				methodName = NotificationManagementServiceMapping.CHANGE_OWNER_OBJECT_SUBSCRIPTION;
			}
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(methodName, new Object[] { super.getSessionIdOrXML(), converter.convertObjectSubscription(subscription), newOwnerId });
			if (null == returnValue) {
				return null;
			}
			// The reply is converted back into a client subscription; a null reply returns null
			// instead.
			return converter.convertObjectSubscription(returnValue);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public ObjectSubscription createObjectSubscription(ObjectSubscription subscription) throws NotificationServiceException {
		try {
			ServiceMethod methodName;
			// The same converted value both selects the remote method and is sent, so the payload
			// and the chosen remote signature always match.
			final Object value = converter.convertObjectSubscription(subscription);
			if (value instanceof ObjectSubscriptionData) {
				methodName = NotificationManagementServiceMapping.CREATE_OBJECT_SUBSCRIPTION_OLD;
			} else {
				methodName = NotificationManagementServiceMapping.CREATE_OBJECT_SUBSCRIPTION;
			}
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(methodName, new Object[] { super.getSessionIdOrXML(), value });
			if (null == returnValue) {
				return null;
			}
			return converter.convertObjectSubscription(returnValue);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public ObjectSubscription updateObjectSubscription(ObjectSubscription subscription) throws NotificationServiceException {
		try {
			ServiceMethod methodName;
			final Object value = converter.convertObjectSubscription(subscription);
			// Same old/new method choice as in creation, driven by the type of the converted
			// subscription.
			if (value instanceof ObjectSubscriptionData) {
				methodName = NotificationManagementServiceMapping.UPDATE_OBJECT_SUBSCRIPTION_OLD;
			} else {
				methodName = NotificationManagementServiceMapping.UPDATE_OBJECT_SUBSCRIPTION;
			}
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(methodName, new Object[] { super.getSessionIdOrXML(), converter.convertObjectSubscription(subscription) });
			if (null == returnValue) {
				return null;
			}
			return converter.convertObjectSubscription(returnValue);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public SearchEntitySubscription createSearchEntitySubscription(SearchEntitySubscription subscription) throws NotificationServiceException {
		// A SearchSubscription is handed to createSearchSubscription so that it gets that method's
		// server-version handling; only other entity subscriptions use the entity call here.
		if (subscription instanceof SearchSubscription) {
			return createSearchSubscription((SearchSubscription) subscription);
		}
		try {
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(NotificationManagementServiceMapping.CREATE_SEARCH_E_SUBSCRIPTION,
					new Object[] { super.getSessionIdOrXML(), converter.convertSearchEntitySubscription(subscription) });
			if (null == returnValue) {
				return null;
			}
			return converter.convertSearchEntitySubscription(returnValue);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public SearchEntitySubscription updateSearchEntitySubscription(SearchEntitySubscription subscription) throws NotificationServiceException {
		// As in creation, a SearchSubscription is routed to updateSearchSubscription and its
		// version switch.
		if (subscription instanceof SearchSubscription) {
			return updateSearchSubscription((SearchSubscription) subscription);
		}
		try {
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(NotificationManagementServiceMapping.UPDATE_SEARCH_E_SUBSCRIPTION,
					new Object[] { super.getSessionIdOrXML(), converter.convertSearchEntitySubscription(subscription) });
			if (null == returnValue) {
				return null;
			}
			return converter.convertSearchEntitySubscription(returnValue);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public SearchSubscription changeOwnerOfSearchSubscription(SearchSubscription subscription, String newOwnerId) throws NotificationServiceException {
		// From server 3.0 onward, the search-subscription call and converters are used and the
		// method returns inside this block. Only older servers reach the entity-style call below.
		if (getSession().isServerVersionGreaterOrEqual_3_0()) {
			try {
				Object returnValue = getSession().getCommunicationHandler()
						.invokeRemoteMethod(NotificationManagementServiceMapping.CHANGE_OWNER_SEARCH_SUBSCRIPTION,
								new Object[] { super.getSessionIdOrXML(), converter.convertSearchSubscription(subscription), newOwnerId });
				if (null == returnValue) {
					return null;
				}
				return converter.convertSearchSubscription(returnValue);
			} catch (Exception e) {
				throw logAndCreateServiceException(e);
			}
		}

		// Path for servers before 3.0: the subscription is sent in entity form through
		// convertSearchSubscription2, and the reply is read back with
		// convertSearchEntitySubscription2, so callers still receive a SearchSubscription.
		try {
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(NotificationManagementServiceMapping.CHANGE_OWNER_SEARCH_E_SUBSCRIPTION,
							new Object[] { super.getSessionIdOrXML(), converter.convertSearchSubscription2(subscription), newOwnerId });
			if (null == returnValue) {
				return null;
			}
			return converter.convertSearchEntitySubscription2(returnValue);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public SearchSubscription createSearchSubscription(SearchSubscription subscription) throws NotificationServiceException {
		// Same version split as for an owner change: 3.0 and later use CREATE_SEARCH_SUBSCRIPTION,
		// and older servers use the entity create call with the second converter variants.
		if (getSession().isServerVersionGreaterOrEqual_3_0()) {
			try {
				Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(NotificationManagementServiceMapping.CREATE_SEARCH_SUBSCRIPTION,
						new Object[] { super.getSessionIdOrXML(), converter.convertSearchSubscription(subscription) });
				if (null == returnValue) {
					return null;
				}
				return converter.convertSearchSubscription(returnValue);
			} catch (Exception e) {
				throw logAndCreateServiceException(e);
			}
		}

		try {
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(NotificationManagementServiceMapping.CREATE_SEARCH_E_SUBSCRIPTION,
					new Object[] { super.getSessionIdOrXML(), converter.convertSearchSubscription2(subscription) });
			if (null == returnValue) {
				return null;
			}
			return converter.convertSearchEntitySubscription2(returnValue);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}

	}

	@Override
	public SearchSubscription updateSearchSubscription(SearchSubscription subscription) throws NotificationServiceException {
		// Same version split again: UPDATE_SEARCH_SUBSCRIPTION from 3.0 onward, otherwise the
		// entity update call.
		if (getSession().isServerVersionGreaterOrEqual_3_0()) {
			try {
				Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(NotificationManagementServiceMapping.UPDATE_SEARCH_SUBSCRIPTION,
						new Object[] { super.getSessionIdOrXML(), converter.convertSearchSubscription(subscription) });
				if (null == returnValue) {
					return null;
				}
				return converter.convertSearchSubscription(returnValue);
			} catch (Exception e) {
				throw logAndCreateServiceException(e);
			}
		}
		try {
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(NotificationManagementServiceMapping.UPDATE_SEARCH_E_SUBSCRIPTION,
					new Object[] { super.getSessionIdOrXML(), converter.convertSearchSubscription2(subscription) });
			if (null == returnValue) {
				return null;
			}
			return converter.convertSearchEntitySubscription2(returnValue);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public SearchSubscription registerWithWorkbasketSubscription(SearchSubscription workbasketSubscription, Set<Workbasket> workbasketsToBeAdded,
			Set<Workbasket> workbasketsToBeRemoved) throws NotificationServiceException {
		// The version requirement is checked before the try block, so a failure there is not
		// passed through logAndCreateServiceException.
		requireServerMinimum3_00();
		try {

			// Workbaskets are reduced to their ids, and a null set becomes an empty one, so the
			// server always receives two sets; duplicate ids collapse. For example, adding {W1,
			// W2} with null for removal sends ({id of W1, id of W2}, {}).
			Set<String> toBeAdded = new HashSet<String>();
			if (null != workbasketsToBeAdded) {
				for (Workbasket workbasket : workbasketsToBeAdded) {
					toBeAdded.add(workbasket.getSednaId());
				}
			}
			Set<String> toBeRemoved = new HashSet<String>();
			if (null != workbasketsToBeRemoved) {
				for (Workbasket workbasket : workbasketsToBeRemoved) {
					toBeRemoved.add(workbasket.getSednaId());
				}
			}

			// Only the subscription's id is sent, not its content. A null subscription fails here
			// with a NullPointerException, which the catch wraps.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(NotificationManagementServiceMapping.REGISTER_WITH_WORKBASKET_SUBSCRIPTION,
					new Object[] { super.getSessionIdOrXML(), workbasketSubscription.getSednaId(), toBeAdded, toBeRemoved });
			if (null == returnValue) {
				return null;
			}
			// The updated subscription is rebuilt from the reply with the search-subscription
			// converter.
			return converter.convertSearchSubscription(returnValue);

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public SearchSubscription registerIncludedReceiversWithWorkbasketSubscription(SearchSubscription workbasketSubscription,
			Set<IncludedReceiver> includedReceiverToBeAdded, Set<IncludedReceiver> includedReceiverToBeRemoved) throws NotificationServiceException {
		// Requires at least server 4.01, checked outside the try block as in the workbasket
		// variant.
		requireServerMinimum4_01();
		try {

			// Receivers are copied into new sets, with null treated as empty, before conversion;
			// receivers that are equal by their equals method collapse into one.
			Set<IncludedReceiver> toBeAdded = new HashSet<IncludedReceiver>();
			if (null != includedReceiverToBeAdded) {
				for (IncludedReceiver includedReceiver : includedReceiverToBeAdded) {
					toBeAdded.add(includedReceiver);
				}
			}
			Set<IncludedReceiver> toBeRemoved = new HashSet<IncludedReceiver>();
			if (null != includedReceiverToBeRemoved) {
				for (IncludedReceiver includedReceiver : includedReceiverToBeRemoved) {
					toBeRemoved.add(includedReceiver);
				}
			}

			// Sent through the EXCLUDE_FROM_WORKBASKET_SUBSCRIPTION mapping, with the subscription
			// id followed by the converted add set and the converted remove set.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(NotificationManagementServiceMapping.EXCLUDE_FROM_WORKBASKET_SUBSCRIPTION,
					new Object[] { super.getSessionIdOrXML(), workbasketSubscription.getSednaId(), converter.convertIncludedReceiver(toBeAdded),
							converter.convertIncludedReceiver(toBeRemoved) });
			if (null == returnValue) {
				return null;
			}
			return converter.convertSearchSubscription(returnValue);

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public boolean deleteSubscription(String subscriptionId) throws NotificationServiceException {
		// A null id returns false without contacting the server.
		if (null == subscriptionId) {
			return false;
		}
		try {
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(NotificationManagementServiceMapping.DELETE_SUBSCRIPTION, new Object[] { super.getSessionIdOrXML(), subscriptionId });
			// The server's Boolean reply is returned as the deletion result.
			return (Boolean) returnValue;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public VelocityTemplate changeOwnerOfVelocityTemplate(VelocityTemplate template, String newOwnerId) throws NotificationServiceException {
		try {
			// Sends the converted template together with the new owner id; the result is rebuilt
			// from the reply, or is null if the server answers null.
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(NotificationManagementServiceMapping.CHANGE_OWNER_VELOCITY_TEMPLATE,
							new Object[] { super.getSessionIdOrXML(), converter.convertVelocityTemplate(template), newOwnerId });
			if (null == returnValue) {
				return null;
			}
			return converter.convertVelocityTemplate(returnValue);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public VelocityTemplate createVelocityTemplate(VelocityTemplate template) throws NotificationServiceException {
		try {
			// The created template is returned as converted from the reply, so it is built from
			// the server's answer rather than being the argument.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(NotificationManagementServiceMapping.CREATE_VELOCITY_TEMPLATE,
					new Object[] { super.getSessionIdOrXML(), converter.convertVelocityTemplate(template) });
			if (null == returnValue) {
				return null;
			}
			return converter.convertVelocityTemplate(returnValue);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public boolean deleteVelocityTemplate(String templateId) throws NotificationServiceException {
		// A null id returns false without a call, and a null reply also counts as false, so only
		// an explicit true from the server yields true.
		if (null == templateId) {
			return false;
		}
		try {
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(NotificationManagementServiceMapping.DELETE_VELOCITY_TEMPLATE, new Object[] { super.getSessionIdOrXML(), templateId });
			if (null == returnValue) {
				return false;
			}
			return ((Boolean) returnValue).booleanValue();
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public VelocityTemplate updateVelocityTemplate(VelocityTemplate template) throws NotificationServiceException {
		try {
			// Same round trip as creation: convert, send, then convert the reply back, or return
			// null if the reply is null.
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(NotificationManagementServiceMapping.UPDATE_VELOCITY_TEMPLATE,
					new Object[] { super.getSessionIdOrXML(), converter.convertVelocityTemplate(template) });
			if (null == returnValue) {
				return null;
			}
			return converter.convertVelocityTemplate(returnValue);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Set<VelocityTemplate> updateVelocityTemplates(Set<VelocityTemplate> templates) throws NotificationServiceException {
		try {
			// Each template is converted and cast to VelocityTemplateData. A converter result of
			// another type raises ClassCastException and a null templates set raises
			// NullPointerException; the catch wraps both.
			Set<VelocityTemplateData> dataSet = new HashSet<>();
			templates.stream().forEach(template -> dataSet.add((VelocityTemplateData) converter.convertVelocityTemplate(template)));
			
			Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(NotificationManagementServiceMapping.UPDATE_VELOCITY_TEMPLATES,
					new Object[] { super.getSessionIdOrXML(), dataSet });
			// The reply is read as a Set here, and a null reply falls through to an empty set
			// rather than null, unlike the single-template methods.
			if (null != returnValue) {
				return converter.convertVelocityTemplates((Set) returnValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw logAndCreateServiceException(e);
		}
		return Collections.emptySet();
	}

	@Override
	public Set<VelocityTemplate> resetDefaultTemplates() throws NotificationServiceException {
		try {
			// Asks the server to restore its default templates and returns the resulting set.
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(NotificationManagementServiceMapping.RESET_DEFAULT_TEMPLATES, new Object[] { super.getSessionIdOrXML() });
			if (null == returnValue) {
				return null;
			}
			// The reset reply is read as an array rather than a set, so it goes through the array
			// form of convertVelocityTemplates; a null reply returns null.
			return converter.convertVelocityTemplates((Object[]) returnValue);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}
}
