package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.services.notification.NotificationType;
import com.sytavia.sedna.services.notification.VisibilityCriteria;
import com.sytavia.sedna.services.notification.VisibilityReceivertypeCombination;
import com.sytavia.sedna.services.transfer.xf.types.BindVariableData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionVelocityTemplateData;
import com.sytavia.sedna.services.transfer.xf.types.ObjectSubscription2Data;
import com.sytavia.sedna.services.transfer.xf.types.ObjectSubscriptionData;
import com.sytavia.sedna.services.transfer.xf.types.ParameterData;
import com.sytavia.sedna.services.transfer.xf.types.SearchEntitySubscriptionData;
import com.sytavia.sedna.services.transfer.xf.types.SearchSubscriptionData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.SubscriptionSearchResult2Data;
import com.sytavia.sedna.services.transfer.xf.types.SubscriptionSearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.VelocityTemplateData;
import com.sytavia.sedna.services.transfer.xf.types.VersionedInformationObjectReferenceData;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Service for managing email notifications.
 *
 */
public interface NotificationServiceWS extends SednaWS {

	/**
	 * Returns a one-time-notification rule without receivers (client impersonation will probably fail).
	 *
	 * @param sessionId
	 * @param ntfSwitchId
	 */
	public ObjectSubscription2Data findObjectSubscription2(String sessionId, String ntfSwitchId)
			throws SednaWSException;

	/**
	 * @deprecated Will no longer be supported. Use findObjectSubscription2.
	 * @param sessionId
	 * @param ntfSwitchId
	 * @return
	 * @throws SednaWSException
	 */
	@Deprecated
	public ObjectSubscriptionData findObjectSubscription(String sessionId, String ntfSwitchId)
			throws SednaWSException;

	/**
	 * Returns a search subscription.
	 */
	public SearchSubscriptionData findSearchSubscription (String sessionId, String subscriptionId)
			throws SednaWSException;

	/**
	 * @deprecated Will no longer be supported. Use findSearchSubscription.
	 * @see NotificationServiceWS#findSearchSubscription
	 */
	@Deprecated
	public SearchEntitySubscriptionData findSearchEntitySubscription (String sessionId, String subscriptionId)
			throws SednaWSException;

	/**
	 * Returns all subscriptions which match the following search criteria. If any value is null,
	 * the value is "ignored" (i.e. all).
	 *
	 * @param recipientId The identifier of the subscription's owner or the assigned groups.
	 * @param workbasketIds The identifiers of workbaskets.
	 * @param visibilityCriteria Determines whether a subscription is visible in the UI. A
	 * heading labeled "Subscriptions for Other" is added when mainSubscriptionsOnly is set to true.
	 * The following search criteria are allowed:
	 * <ul>
	 *   <li><b>0</b> = all</li>
	 *   <li><b>1</b> = exclude UI subscriptions</li>
	 *   <li><b>2</b> = UI subscriptions only</li>
	 * </ul>
	 * @param notificationType The type of notification. The following types are allowed:
	 * <ul>
	 *   <li><b>0</b> = instant</li>
	 *   <li><b>1</b> = daily digest</li>
	 *   <li><b>2</b> = routine</li>
	 * </ul>
	 * @param validFrom Valid from and to dates. If a subscription is
	 * expired or not yet valid for a date within the period, the subscription is excluded
	 * from the results.
	 * @param eventTypes Determines which event types to exclude. If the list of event types
	 * is null, all are returned.
	 * @param ownerOrReceiver The name of the subscription's owner or receiver group(s).
	 * @param sortBy How to sort the results. <b>VALIDITYDATE</b> sorts by validFrom/validTo.
	 * <b>EVENTTYPE</b> orders the results by subscription type. (Possible values for sortBy
	 * are indicated in angle brackets.)
	 */
	public SubscriptionSearchResult2Data findSubscriptions2 (String sessionId, String recipientId,
			Set<String> workbasketIds, VisibilityReceivertypeCombination visibilityCriteria,
			NotificationType notificationType, Date validFrom, Set<String> eventTypes,
			Set<String> ownerOrReceiver, String sortBy) throws SednaWSException;

	/**
	 * @deprecated Will no longer be supported. Use findSubscriptions2.
	 * @see NotificationServiceWS#findSubscriptions2
	 */
	@Deprecated
	public SubscriptionSearchResultData findSubscriptions
			(String sessionId, String recipientId, Set<String> workbasketIds,
			 VisibilityCriteria visibilityCriteria, NotificationType notificationType,
			 Date validFrom, Set<String> eventTypes, Set<String> ownerOrReceiver,
			 String sortBy) throws SednaWSException;

	/**
	 * Gets a list of all event types that can be used within subscriptions
	 *
	 * @return All event types that can be used within subscriptions
	 */
	public Set<String> getSubscriptionEventNames (String sessionId) throws SednaWSException ;

	/**
	 * Returns all object subscriptions for one object.
	 *
	 * @see #findObjectSubscription2(String, String)
	 * @param sessionId
	 * @param scHiddenClass
	 * @param scHiddenId
	 */
	public ObjectSubscription2Data[] findSubscriptionsByObject2(String sessionId, String scHiddenClass,
			String scHiddenId) throws SednaWSException;

	/**
	 * @deprecated Will no longer be supported. Use findSubscriptionsByObject2.
	 * @see NotificationServiceWS#findSubscriptionsByObject2
	 */
	@Deprecated
	public ObjectSubscriptionData[] findSubscriptionsByObject
									(String sessionId, String scHiddenClass, String scHiddenId)
			throws SednaWSException;

	/**
	 * Executes any notification action right now. Note that all event type objects
	 * will be returned.
	 *
	 * @param sessionId The session identifier.
	 * @param containerSessionId This parameter as well as fromDate and toDate
	 * are optional. Only the event type objects that exist in the user's TMP
	 * partition and whose identifiers match the search criteria will be returned.
	 * @param eventTypeName The event type's name.
	 * @param fromDate The earliest date from which to return objects.
	 * @param toDate The latest date from which to return objects.
	 * @return The number of objects added to notification queue for the specified
	 * parameters.
	 */
	public int executeProcessingImmediately (String sessionId, String containerSessionId, String eventTypeName,
			Date fromDate, Date toDate) throws SednaWSException;

	/**
	 * Returns a velocity template.
	 */
	public VelocityTemplateData findVelocityTemplate(String sessionId, String templateId)
			throws SednaWSException;

	/**
	 * Returns a velocity template that matches the specified name and namespace.
	 *
	 * @param name The name of the template.
	 * @param namespaceId The namespace of the template's owner.
	 */
	public VelocityTemplateData findVelocityTemplateByNameNamespace(String sessionId, String name,
			String namespaceId) throws SednaWSException;

	/**
	 * Returns all velocity templates.
	 */
	public VelocityTemplateData[] findAllVelocityTemplates (String sessionId)
			throws SednaWSException;

	/**
	 * Gets a last-deletion velocity template from the server.
	 */
	public LastDeletionVelocityTemplateData findNewerVelocityTemplates (String sessionId, Date since)
			throws SednaWSException ;

	/**
	 * Lists all known templates.
	 */
	public String[] findAllVelocityTemplateIds(String sessionId) throws SednaWSException;

	// ---- render template

	/**
	 * Renders the notification text of a search subscription for the given objects.
	 */
	public String renderSearchNotificationText(String sessionId,
			String searchSubscriptionId, String object_reference_languageTag,
			VersionedInformationObjectReferenceData[] objectReferences) throws SednaWSException;

	// ----- Invite User Notification
	/**
	 * Sends an invitation notification to a user.
	 */
	public void sendInviteUserNotification
			(String sessionId, List<BindVariableData> bindVariables,
			 String userId, String email, String orgaRootUnitLogon, String roughLocalIpRange,
			 String sedna_root_view_url, String language_tag) throws SednaWSException;

	// ---- renderCardByContent

	/**
	 * Renders one or more adaptive cards from the given content.
	 */
	public List<String> retrieveAdaptiveCardsByContent(String sessionId, VersionedInformationObjectReferenceData[] objectReferences,
			List<ParameterData> parameters, String notificationIntro,
			String language_tag, String notificationRenderedFormat) throws SednaWSException;

	// ---- renderAdaptiveCard
	/**
	 * Renders one or more adaptive cards in a particular language.
	 */
	public List<String> retrieveAdaptiveCards(String sessionId, VersionedInformationObjectReferenceData[] objectReferences,
			List<ParameterData> parameters, String notificationIntro,
			String language_tag) throws SednaWSException;

	// ----- Render html from arbitrary data
	/**
	 * Renders a template that is provided with a set of bind variables and may be accessed
	 * by users from user-specific workbaskets using a defined namespace.
	 *
	 * @param bindVariables
	 * @param template
	 * @param language
	 * @param notificationRenderedFormat
	 */
	public String renderTemplateByContent(String sessionId, List<BindVariableData> bindVariables,
			String template, String language, String notificationRenderedFormat) throws SednaWSException;

	// -------------------------------------------
	// Templates for all meta types independent of the namespace
	// *******************************************

	/**
	 * <p>Returns all known velocity templates.</p>
	 * <p>No namespace is involved.</p>
	 * <p><b>Caution:</b> Only templates with the name which includes the StatusData
	 * {@link VelocityTemplateData#STATUS_DEFAULT}
	 * are regarded. For each one of this templates you may found a (specialized) template
	 * where the name of the templates is {{nameOfTemplate}_{metatype(withSchemaVersion)}}</p>
	 */
	public VelocityTemplateData[] findAllVelocityTemplatesForAllMetaTypes(String sessionId)
			throws SednaWSException;

	/**
	 * <p>Returns all known velocity templates of a specific times.</p>
	 * <p>No namespace is involved, and no ACL control will be performed.</p>
	 * <p><b>Caution:</b> Only templates with the name which includes the StatusData
	 * {@link VelocityTemplateData#STATUS_CHANGED}
	 * are regarded. For each one of this templates you may found a (specialized) template
	 * where the name of the templates is {{nameOfTemplate}_{metatype(withSchemaVersion)}}</p>
	 *
	 * @param sessionId Session id.
	 * @param validFrom Valid from date.
	 */
	public LastDeletionVelocityTemplateData findNewerVelocityTemplatesForAllMetaTypes
			(String sessionId, Date validFrom) throws SednaWSException;

	/**
	 * <p>Returns all extended velocity templates.</p>
	 * <p>No namespace is involved.</p>
	 * <p><b>Caution:</b> Only templates with the name which includes the StatusData
	 * {@link VelocityTemplateData#STATUS_CHANGED} or
	 * {@link VelocityTemplateData#STATUS_DEFAULT} are regarded. For each one of this
	 * templates you may found a (specialized) template
	 * where the name of the templates is {{nameOfTemplate}_{metatype(withSchemaVerson)}}</p>
	 */
	public String[] findAllVelocityTemplateIdsForAllMetaTypes(String sessionId) throws SednaWSException;

	/**
	 * Specifies whether stack traces should be sent to the client.
	 *
	 * @param sessionId The session identifier.
	 */
	public boolean getShowStackTrace(String sessionId) throws SednaWSException;

}
