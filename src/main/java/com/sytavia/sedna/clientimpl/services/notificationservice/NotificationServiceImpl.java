/*
 * Turns each notification-service call into a remote invocation through the session's
 * communication handler, always passing the session id or XML as the first argument, then
 * converting the raw result with the inherited converter. Several lookups check the server version
 * and fall back to an older remote method, or, for visibility filters, remap the argument when the
 * server is below 3.0. Newer operations call a minimum-version check before any remote work.
 * Exceptions raised inside each try block are logged and rethrown as NotificationServiceException
 * through logAndCreateServiceException. Velocity-template "newer" and "all ids" queries use
 * inherited helpers, with createLastDeletionDateContainer overridden to unpack template results.
 */
package com.sytavia.sedna.clientimpl.services.notificationservice;

import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.notification.NotificationType;
import com.sytavia.sedna.client.model.notification.ObjectSubscription;
import com.sytavia.sedna.client.model.notification.SearchSubscription;
import com.sytavia.sedna.client.model.notification.SubscriptionSearchResult;
import com.sytavia.sedna.client.model.notification.VelocityTemplate;
import com.sytavia.sedna.client.model.notification.VisibilityCriteria;
import com.sytavia.sedna.client.model.notification.VisibilityReceivertypeCombination;
import com.sytavia.sedna.client.notificationservice.NotificationService;
import com.sytavia.sedna.client.notificationservice.NotificationServiceException;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.mapping.NotificationServiceMapping;
import com.sytavia.sedna.clientimpl.model.LastDeletionDateContainerImpl;
import com.sytavia.sedna.clientimpl.model.converter.RelationshipConverter;
import com.sytavia.sedna.clientimpl.model.notification.SubscriptionSearchResultImpl;
import com.sytavia.sedna.services.transfer.xf.types.BindVariableData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionVelocityTemplateData;
import com.sytavia.sedna.services.transfer.xf.types.ParameterData;
import com.sytavia.sedna.services.transfer.xf.types.VelocityTemplateData;
import com.sytavia.sedna.services.transfer.xf.types.VersionedInformationObjectReferenceData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation of {@link NotificationService}
 */
public class NotificationServiceImpl extends AbstractNotificationServiceImpl implements
		NotificationService {

	/**
	 * Returned by getLogger, so logging done in the base class is recorded under this class's
	 * name.
	 */
	private static final Log logger = LogFactory.getLog(NotificationServiceImpl.class);
	
	/**
	 * Converts client-side versioned references into their transfer form for
	 * renderSearchNotification and both retrieveAdaptiveCards methods; it stays null until the
	 * setter is called, so it must be injected before those methods are used.
	 */
	private RelationshipConverter relationshipConverter;
	
	/**
	 * Injection point for the reference converter; no other code in this class assigns the field.
	 */
	public void setRelationshipConverter(RelationshipConverter relationshipConverter) {
		this.relationshipConverter = relationshipConverter;
	}
	
	@Override
	protected Log getLogger() {
		return logger;
	}
	
	@Override
	public ObjectSubscription findObjectSubscription(String id) throws NotificationServiceException {
        try {
        	final ServiceMethod serviceMethod;
        	// Picks the remote method by server version; both variants take the same two arguments
        	// and their results go through the same converter.
        	if(getSession().isServerVersionGreaterOrEqual_3_0()) // 3.0 or newer
        		serviceMethod = NotificationServiceMapping.FIND_OBJ_SUBSCRIPTION;
        	else // older servers
        		serviceMethod = NotificationServiceMapping.FIND_OBJ_SUBSCRIPTION_OLD;
            final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, 
            		new Object[] {super.getSessionIdOrXML(), id});
            return converter.convertObjectSubscription(returnValue);
        } catch (final Exception e) {
            throw logAndCreateServiceException(e);
        }
	}

	@Override
	public SearchSubscription findSearchSubscription(String id) throws NotificationServiceException {
        // Unlike the other lookups, the older branch calls a different remote method and converts
        // with a different converter method, because the older server returns an entity
        // subscription.
        if(getSession().isServerVersionGreaterOrEqual_3_0()) { // server 3.0 or newer
	        try {
	            final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(NotificationServiceMapping.FIND_SEARCH_SUBSCRIPTION, 
	            		new Object[] {super.getSessionIdOrXML(), id});
	            return converter.convertSearchSubscription(returnValue);
	        } catch (final Exception e) {
	            throw logAndCreateServiceException(e);
	        }
        } else { // older servers
	        try {
	            final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(NotificationServiceMapping.FIND_SEARCH_ENTITY_SUBSCRIPTION, 
	            		new Object[] {super.getSessionIdOrXML(), id});
	            return converter.convertSearchEntitySubscription2(returnValue);
	        } catch (final Exception e) {
	            throw logAndCreateServiceException(e);
	        }
        }
	}

	@Override
	public SubscriptionSearchResult findSubscriptions(String filterName, Set<String> contentRepositoryIds, VisibilityReceivertypeCombination visibility, NotificationType notificationType, Date creationDate, Set<String> receiverSids, Set<String> receiverOrgEntries, String notificationEventId) throws NotificationServiceException {
		try {
			final Object returnValue;
			// Servers from 3.0 get the visibility combination directly; older servers take a
			// coarser VisibilityCriteria built in the else branch, with all other arguments in the
			// same positions.
			if(getSession().isServerVersionGreaterOrEqual_3_0()) { // server 3.0 or newer
				final ServiceMethod serviceMethod = NotificationServiceMapping.FIND_SUBSCRIPTIONS;
				
				returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, 
						new Object[] {super.getSessionIdOrXML(), filterName, contentRepositoryIds, CommonUtils.safeValueOf(com.sytavia.sedna.services.notification.VisibilityReceivertypeCombination.class, visibility), CommonUtils.safeValueOf(com.sytavia.sedna.services.notification.NotificationType.class, notificationType), creationDate, receiverSids, receiverOrgEntries, notificationEventId});
			} else { // older servers
		        final ServiceMethod serviceMethod = NotificationServiceMapping.FIND_SUBSCRIPTIONS_OLD;
		        // Stays null when no visibility is given, so older servers then receive no
		        // visibility restriction from this client.
		        VisibilityCriteria visibilityCriteria = null;
		        if (null != visibility) {
		        	switch(visibility) {
					case PERSONAL:
			        	visibilityCriteria = VisibilityCriteria.PERSONAL;
						break;
					case PUBLIC:
					// The general public variant has no separate meaning on older servers and is
					// treated like plain PUBLIC.
					case PUBLIC_GENERAL:
			        	visibilityCriteria = VisibilityCriteria.PUBLIC;
						break;
					// Returns before any remote call, with three empty lists in the result.
					case PUBLIC_WORKBASKET:
			        	// always an empty search result on servers before 3.0
			        	return new SubscriptionSearchResultImpl(new ArrayList<>(0),
			       				 new ArrayList<>(0),
			       				 new ArrayList<>(0));
					case BOTH:
					case BOTH_PUBLIC_GENERAL:
			        	visibilityCriteria = VisibilityCriteria.BOTH;
						break;
					// Only the personal half of this combination can be expressed on older
					// servers, so the workbasket part is dropped and the filter narrows to
					// PERSONAL.
					case BOTH_PUBLIC_WORKBASKET:
			        	visibilityCriteria = VisibilityCriteria.PERSONAL;
						break;
		        	}
		        }
        	
				// The enum is converted to the server-side VisibilityCriteria type by name through
				// CommonUtils.safeValueOf, just as the 3.0 branch converts the combination.
				returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, 
						new Object[] {super.getSessionIdOrXML(), filterName, contentRepositoryIds, CommonUtils.safeValueOf(com.sytavia.sedna.services.notification.VisibilityCriteria.class, visibilityCriteria), CommonUtils.safeValueOf(com.sytavia.sedna.services.notification.NotificationType.class, notificationType), creationDate, receiverSids, receiverOrgEntries, notificationEventId});
			}
			
			// Both server branches produce data of a shape that the same search-result conversion
			// handles.
			return converter.convertSearchResult(returnValue);
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
    public Set<String> getSubscriptionEventNames() throws NotificationServiceException {
		try {
			final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(NotificationServiceMapping.GET_SUBSCRIPTION_EVENT_NAMES, 
					new Object[] {super.getSessionIdOrXML()});
            // The remote result is cast unchecked and returned as is, without conversion; a result
            // of another type fails only when the caller reads its elements.
            return (Set<String>) returnValue;
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public Set<ObjectSubscription> findSubscriptionsByObject(String objectId, String contentRepositoryId) throws NotificationServiceException {
        try {
        	final ServiceMethod serviceMethod;
        	if(getSession().isServerVersionGreaterOrEqual_3_0()) // 3.0 or newer
        		serviceMethod = NotificationServiceMapping.FIND_SUBSCRIPTIONS_BY_OBJECT;
        	else // older servers
        		serviceMethod = NotificationServiceMapping.FIND_SUBSCRIPTIONS_BY_OBJECT_OLD;
        	
            final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(serviceMethod, 
            		new Object[] {super.getSessionIdOrXML(), objectId, contentRepositoryId});
            // A null remote result gives a null set, not an empty one, so callers must check for
            // null.
            if (null == returnValue) 
            	return null;
 
            final Set<ObjectSubscription> objectSubscriptions = new HashSet<ObjectSubscription>();
            // The server returns an array of raw subscription data; each element is converted, and
            // entries that are equal collapse into one in the HashSet.
            final Object[] data = (Object[]) returnValue;
            for (final Object subscriptionData : data) {
            	objectSubscriptions.add(converter.convertObjectSubscription(subscriptionData));
            }
            return objectSubscriptions;
        } catch (final Exception e) {
            throw logAndCreateServiceException(e);
        }
	}

	/* read services */
	
	@Override
	public VelocityTemplate findVelocityTemplate(String id) throws NotificationServiceException {
        try {
            final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(NotificationServiceMapping.FIND_VELOCITY_TEMPLATE, 
            		new Object[] {super.getSessionIdOrXML(), id});
            return converter.convertVelocityTemplate(returnValue);
        } catch (final Exception e) {
            throw logAndCreateServiceException(e);
        }
	}

	@Override
	public VelocityTemplate findVelocityTemplateByNameNamespace(String name, String namespaceId) throws NotificationServiceException {
        try {
            final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(NotificationServiceMapping.FIND_VELOCITY_TEMPLATE_BY_NAME_NAMESPACE, 
            		new Object[] {super.getSessionIdOrXML(), name, namespaceId});
            return converter.convertVelocityTemplate(returnValue);
        } catch (final Exception e) {
            throw logAndCreateServiceException(e);
        }
	}

	@Override
	public Set<VelocityTemplate> findAllVelocityTemplates() throws NotificationServiceException {
        try {
            final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(NotificationServiceMapping.FIND_ALL_VELOCITY_TEMPLATES, 
            		new Object[] {super.getSessionIdOrXML()});
            // The result must be a VelocityTemplateData array; any other type fails the cast and
            // is wrapped by the catch block.
            return converter.convertVelocityTemplates((VelocityTemplateData[]) returnValue);
        } catch (final Exception e) {
            throw logAndCreateServiceException(e);
        }
	}

	@Override
	protected <MI> LastDeletionDateContainer<MI> createLastDeletionDateContainer(ServiceMethod serviceMethod, Object retVal) {
		// A null remote result gives no container at all rather than an empty one.
		if(retVal == null)
			return null;
		
		// Only the two newer-template methods return LastDeletionVelocityTemplateData; its
		// template array is converted, and the server's last deletion date is kept alongside it.
		// Every other service method goes to the base class's handling.
		if(NotificationServiceMapping.FIND_NEWER_VELOCITY_TEMPLATES.equals(serviceMethod) || NotificationServiceMapping.FIND_NEWER_VELOCITY_TEMPLATES_FOR_ALL_META_TYPES.equals(serviceMethod)) {
			final LastDeletionVelocityTemplateData data = (LastDeletionVelocityTemplateData) retVal;
			return new LastDeletionDateContainerImpl<MI>((Set<MI>) converter.convertVelocityTemplates(data.getData()), data.getLastDeletionDate());
		}
		
		return super.createLastDeletionDateContainer(serviceMethod, retVal);
	}

	@Override
	public LastDeletionDateContainer<VelocityTemplate> findNewerVelocityTemplates(java.util.Date modificationDate) throws NotificationServiceException {
		// createLastDeletionDateContainer above recognizes this service method, so the templates
		// and deletion date are unpacked there.
		return findNewerByServiceMethod(NotificationServiceMapping.FIND_NEWER_VELOCITY_TEMPLATES, modificationDate);
	}
	
	@Override
	public Set<String> findAllVelocityTemplateIds() throws NotificationServiceException {
		// The collection of ids is delegated to the shared base-class helper for this service
		// method.
		return findAllIdsByServiceMethod(NotificationServiceMapping.FIND_ALL_VELOCITY_TEMPLATE_IDS);
	}
	
	/* rendering service */

	@Override
	public List<String> renderSearchNotification(String subjectVelocityDefinition, String bodyVelocityDefinition, List<VersionedInformationObjectReference> referencesToSampleSearchHits) throws NotificationServiceException {
		// Runs before the try block, so its outcome is not passed through
		// logAndCreateServiceException.
		requireServerMinimum3_03();
		
		try {
			// Sized to the input; a null list fails here inside the try and is wrapped as a
			// service exception.
			final List<VersionedInformationObjectReferenceData> cRef = new ArrayList<>(referencesToSampleSearchHits.size());
			for (final VersionedInformationObjectReference ref : referencesToSampleSearchHits) {
				// The converter's result is cast to the concrete data class so that a typed array
				// can be sent.
				cRef.add((VersionedInformationObjectReferenceData) relationshipConverter.convertVersionedInformationObjectReference(ref));
			}
			
			final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(NotificationServiceMapping.RENDER_SEARCH_NOTIFICATION_TEXT, 
					new Object[] {super.getSessionIdOrXML(), subjectVelocityDefinition, bodyVelocityDefinition, cRef.toArray(new VersionedInformationObjectReferenceData[cRef.size()]) });
			// Any non-List result, including null, gives null instead of a cast failure.
			if (!(returnValue instanceof List<?>))
				return null;
			return (List<String>) returnValue;
			
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}
	
	@Override
	public int executeProcessingImmediately(String searchOrWorkbasketSubscriptionId, String emailAddress, Date modificationDateMin, Date modificationDateMax) throws NotificationServiceException {
		try {
			final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(NotificationServiceMapping.EXECUTE_PROCESSING_IMMEDIATELY, 
					new Object[] {super.getSessionIdOrXML(), searchOrWorkbasketSubscriptionId, emailAddress, modificationDateMin, modificationDateMax });
            // The server must answer with an Integer; a null answer fails while unboxing and is
            // wrapped by the catch block.
            return ((Integer) returnValue).intValue();
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	@Override
	public void sendInviteUserNotification(Map<String, String> bindVariables, String mailAddress, Locale locale, String emailSender, String replyTo, String overrideSubjectTemplate, String overrideBodyTemplate) throws NotificationServiceException {
		requireServerMinimum4_00();
		
		try {
			// Bind variables go out as BindVariableData entries, and the locale as a language tag,
			// for example Locale.GERMANY becomes "de-DE"; a null locale is sent as null.
			getSession().getCommunicationHandler().invokeRemoteMethod(NotificationServiceMapping.SEND_INVITE_USER_NOTIFICATION, 
					new Object[] {super.getSessionIdOrXML(), convertParameters(bindVariables, BindVariableData.class), 
							mailAddress,
							locale != null ? locale.toLanguageTag() : null,
							emailSender,
							replyTo,
							overrideSubjectTemplate,
							overrideBodyTemplate});
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}
	
	@Override
	public List<String> retrieveAdaptiveCards(VersionedInformationObjectReference[] entities, Map<String, String> bindVariables, Locale locale, String cardName, String overrideTemplate) throws NotificationServiceException {
		requireServerMinimum4_00();
		
		// This conversion happens before the try block, so a failure here propagates as is rather
		// than as a NotificationServiceException.
		final VersionedInformationObjectReferenceData[] referencesAsData = Arrays.stream(entities)
				.map(reference -> relationshipConverter.convertVersionedInformationObjectReference(reference))
				.toArray(VersionedInformationObjectReferenceData[]::new);
		
		try {
			// The bind variables are sent as ParameterData here, whereas render and
			// sendInviteUserNotification use BindVariableData.
			return (List<String>) getSession().getCommunicationHandler().invokeRemoteMethod(NotificationServiceMapping.RETRIEVE_ADAPTIVE_CARDS_BY_CONTENT, 
					new Object[] {super.getSessionIdOrXML(), referencesAsData, convertParameters(bindVariables, ParameterData.class), 
							locale != null ? locale.toLanguageTag() : null,
							cardName,
							overrideTemplate});
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}
	
	@Override
	public List<String> retrieveAdaptiveCards(VersionedInformationObjectReference[] entities, Map<String, String> bindVariables, Locale locale, String overrideTemplateId) throws NotificationServiceException {
		requireServerMinimum4_00();
		
		// As in the other overload, references are converted outside the try block.
		final VersionedInformationObjectReferenceData[] referencesAsData = Arrays.stream(entities)
				.map(reference -> relationshipConverter.convertVersionedInformationObjectReference(reference))
				.toArray(VersionedInformationObjectReferenceData[]::new);
		
		try {
			// This overload names the template by id instead of passing a card name and template
			// content.
			return (List<String>) getSession().getCommunicationHandler().invokeRemoteMethod(NotificationServiceMapping.RETRIEVE_ADAPTIVE_CARDS, 
					new Object[] {super.getSessionIdOrXML(), referencesAsData, convertParameters(bindVariables, ParameterData.class), 
							locale != null ? locale.toLanguageTag() : null,
							overrideTemplateId});
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}
	
	@Override
	public String render(Map<String, String> bindVariables, Locale locale, String cardName, String overrideTemplate) throws NotificationServiceException {
		requireServerMinimum4_00();
		
		try {
			// Sends the same parameter shape as sendInviteUserNotification, minus the mail fields,
			// and casts the result to a single rendered String.
			return (String) getSession().getCommunicationHandler().invokeRemoteMethod(NotificationServiceMapping.RENDER_TEMPLATE_BY_CONTENT, 
					new Object[] {super.getSessionIdOrXML(), convertParameters(bindVariables, BindVariableData.class),
							locale != null ? locale.toLanguageTag() : null,
							cardName,
							overrideTemplate});
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}
	
	@Override
	public boolean getShowStackTrace() throws NotificationServiceException {
		requireServerMinimum4_00();
		
		try {
			// The cast unboxes to a primitive, so a null answer fails and is wrapped by the catch
			// block.
			return (boolean) getSession().getCommunicationHandler().invokeRemoteMethod(NotificationServiceMapping.GET_SHOW_STACKTRACE, 
					new Object[] {super.getSessionIdOrXML()});
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}
	
	/* read services based on all server meta types */
	
	@Override
	public Set<VelocityTemplate> findAllVelocityTemplatesForAllMetaTypes() throws NotificationServiceException {
        try {
            final Object returnValue = getSession().getCommunicationHandler().invokeRemoteMethod(NotificationServiceMapping.FIND_ALL_VELOCITY_TEMPLATES_FOR_ALL_META_TYPES, 
            		new Object[] {super.getSessionIdOrXML()});
            // Same conversion as findAllVelocityTemplates, but the remote method covers templates
            // of all server meta types.
            return converter.convertVelocityTemplates((VelocityTemplateData[]) returnValue);
        } catch (final Exception e) {
            throw logAndCreateServiceException(e);
        }
	}
	
	@Override
	public LastDeletionDateContainer<VelocityTemplate> findNewerVelocityTemplatesForAllMetaTypes(java.util.Date modificationDate) throws NotificationServiceException {
		// Handled by the same branch in createLastDeletionDateContainer as
		// findNewerVelocityTemplates.
		return findNewerByServiceMethod(NotificationServiceMapping.FIND_NEWER_VELOCITY_TEMPLATES_FOR_ALL_META_TYPES, modificationDate);
	}
	
	@Override
	public Set<String> findAllVelocityTemplateIdsForAllMetaTypes() throws NotificationServiceException {
		return findAllIdsByServiceMethod(NotificationServiceMapping.FIND_ALL_VELOCITY_TEMPLATE_IDS_FOR_ALL_META_TYPES);
	}
	
	/**
	 * Conversion helper to convert {@link Map} of Strings to list of {@link ParameterData}
	 */
	private <T extends ParameterData> List<T> convertParameters(final Map<String, String>mapToConvert, @SuppressWarnings("rawtypes") Class type) throws NotificationServiceException {
		// A null map gives an empty list, so the server always receives a list. Otherwise each
		// entry becomes one new instance of the given class, with the key as name and the value as
		// value, in the map's iteration order; for example {"count" -> "3"} gives one element
		// named "count" with value "3".
		try {
			if(mapToConvert == null)
				return new ArrayList<>();
			
			final List<T> target = new ArrayList<>(mapToConvert.size());
			for( Iterator<Map.Entry<String, String>> iter = mapToConvert.entrySet().iterator(); iter.hasNext(); ) {
				final Map.Entry<String, String> me = iter.next();
	        	@SuppressWarnings("unchecked")
				T o = (T)type.newInstance();
	        	o.setName(me.getKey());
	        	o.setValue(me.getValue());
	            target.add(o);
	        }
			return target;
		} catch (InstantiationException | IllegalAccessException e) {
            // Only reflection failures are caught here; they are reported in the same way as
            // failed remote calls.
            throw logAndCreateServiceException(e);
		}
	}
}
