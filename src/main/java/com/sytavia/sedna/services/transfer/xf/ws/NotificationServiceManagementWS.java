package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.base.schema.SchemaMetaType;
import com.sytavia.sedna.services.transfer.xf.types.EventAssignmentData;
import com.sytavia.sedna.services.transfer.xf.types.IncludedReceiverData;
import com.sytavia.sedna.services.transfer.xf.types.NotificationServiceConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.ObjectSubscription2Data;
import com.sytavia.sedna.services.transfer.xf.types.ObjectSubscriptionData;
import com.sytavia.sedna.services.transfer.xf.types.SearchEntitySubscriptionData;
import com.sytavia.sedna.services.transfer.xf.types.SearchSubscriptionData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.VelocityTemplateData;

import de.sytavia.doxis4.shared.annotation.IgnoreWSCheck;

import java.util.Map;
import java.util.Set;

/**
 * <p>This interface is just for the AHW. It cannot be used
 * via WebService on the Engine.</p>
 *
 */
public interface NotificationServiceManagementWS extends SednaWS {

	/**
	 * Reads the current notification service configuration.
	 *
	 * @param sessionId
	 */
	public NotificationServiceConfigurationData getConfiguration(String sessionId) throws SednaWSException;

	/**
	 * Stores an updated version of the notification service configuration.
	 *
	 * @param sessionId
	 * @param configuration
	 */
	public NotificationServiceConfigurationData updateConfiguration(String sessionId,
			NotificationServiceConfigurationData configuration) throws SednaWSException;

	/**
	 * <p>Returns a list of all possible event names.</p>
	 *
	 * @return Names of all effectively available event types. (i.e. all event types that are
	 * fired by one or more enabled meta types). If a certain event type can be fired by a meta
	 * type that has a subscription, then that event type must also have a subscription.
	 * </p>
	 * @param sessionId
	 */
	public Set<String> getEventNamesForObjectSubscriptions(String sessionId) throws SednaWSException;

	/**
	 * Return a map which includes for each event as a key the set of meta types that are
	 * affected by the event.
	 *
	 * @param sessionId
	 * @return Map
	 */
	@IgnoreWSCheck
	public Map<String, SchemaMetaType[]> getEventNamesForObjectSubscriptions2(String sessionId)
			throws SednaWSException;

	/**
	 * Return an array that includes maps as the event and the sets of meta types that are
	 * impacted by this event. metatype will be return as string without a schema version
	 *
	 * @param sessionId
	 * @return EventAssignmentData[]
	 */
	public EventAssignmentData[] getEventNamesForObjectSubscriptions3(String sessionId) throws SednaWSException;

	/**
	 * this will invalidate the ExecutionQueryManager which holds a cache of prepared statements.
	 * If a new FT was created/deleted on SC the ExecutionQueryManager will be invalidated.
	 * The ExecutionQueryManager will recreate itself with the next syncProcessing-run
	 *
	 * @throws SednaWSException
	 */
	public void invalidateNotificationExecutionCaches(String sessionId) throws SednaWSException;

	/**
	 * Reassigns a subscription to a different user. This usually only affects the
	 * owner of the subscription and a user profile; the intersys users of the
	 * WorkbasketIds are not modified here: After this method call, the new user
	 * profile must be edited (for example through the UI) such that any desistence
	 * is handled. Only «privileged» users can perform this operation.
	 *
	 * @param sessionId
	 * @param ntfData The subscription data.
	 * @param userId The new owner of the subscription.
	 */
	public ObjectSubscription2Data changeOwnerOfObjectSubscription2(String sessionId,
			ObjectSubscription2Data ntfData, String userId) throws SednaWSException;

	/**
	 * Reassigns a subscription to a different user. This usually only affects the
	 * owner of the subscription and a user profile; the intersys users of the
	 * WorkbasketIds are not modified here: After this method call, the new user
	 * profile must be edited (for example through the UI) such that any desistence
	 * is handled. Only «privileged» users can perform this operation.
	 *
	 * @param sessionId
	 * @param ntfData The subscription data.
	 * @param userId The identifier of the new owner of the subscription.
	 * @deprecated The method will no longer be supported. Please use
	 * {@link #changeOwnerOfObjectSubscription2(String,ObjectSubscription2Data,String)} instead.
	 */
	@Deprecated
	public ObjectSubscriptionData changeOwnerOfObjectSubscription(String sessionId, ObjectSubscriptionData ntfData,
														   String userId) throws SednaWSException;

	/**
	 * Creates an object subscription.
	 *
	 * @param sessionId
	 * @param data
	 */
	public ObjectSubscription2Data createObjectSubscription2(String sessionId, ObjectSubscription2Data data)
			throws SednaWSException;

	/**
	 * @deprecated Will no longer be supported. Use createObjectSubscription2.
	 * @param sessionId
	 * @param data
	 * @return
	 * @throws SednaWSException
	 */
	@Deprecated
	public ObjectSubscriptionData createObjectSubscription(String sessionId, ObjectSubscriptionData data)
			throws SednaWSException;
	
	/**
	 * Updates an object subscription.
	 *
	 * @param sessionId
	 * @param data
	 */
	public ObjectSubscription2Data updateObjectSubscription2(String sessionId, ObjectSubscription2Data data)
			throws SednaWSException;

	/**
	 * @deprecated Will no longer be supported. Use updateObjectSubscription2.
	 * @param sessionId
	 * @param data
	 * @return
	 * @throws SednaWSException
	 */
	@Deprecated
	public ObjectSubscriptionData updateObjectSubscription(String sessionId, ObjectSubscriptionData data)
			throws SednaWSException;

	/**
	 * Changes the ownership of a full text subscription.
	 *
	 * @param sessionId
	 * @param data
	 * @param newOwnerId
	 */
	public SearchSubscriptionData changeOwnerOfSearchSubscription(String sessionId, SearchSubscriptionData data,
			String newOwnerId) throws SednaWSException;

	/**
	 * @deprecated Will no longer be supported. Use changeOwnerOfSearchSubscription.
	 * @see NotificationServiceManagementWS#changeOwnerOfSearchSubscription
	 */
	@Deprecated
	public SearchEntitySubscriptionData changeOwnerOfSearchEntitySubscription(String sessionId,
			SearchEntitySubscriptionData data, String newOwnerId) throws SednaWSException;

	/**
	 * Creates a search subscription.
	 */
	public SearchSubscriptionData createSearchSubscription(String sessionId, SearchSubscriptionData data)
			throws SednaWSException;

	/**
	 * @deprecated Will no longer be supported. Use createSearchSubscription.
	 * @see NotificationServiceManagementWS#createSearchSubscription
	 */
	@Deprecated
	public SearchEntitySubscriptionData createSearchEntitySubscription(String sessionId,
			SearchEntitySubscriptionData data) throws SednaWSException;

	/**
	 * Updates a full text subscription.
	 */
	public SearchSubscriptionData updateSearchSubscription(String sessionId, SearchSubscriptionData data)
			throws SednaWSException;

	/**
	 * Creates a workbasket search subscription.
	 *
	 * @param workbasketId The identifier of the workbasket.
	 * @param includedUserIds The users that should be included in the subscription.
	 * @param excludedUserIds The users that should be excluded from the subscription.
	 * @return The created subscription or null if errors occured.
	 */
	public SearchSubscriptionData registerWithWorkbasketSubscription(String sessionId, String workbasketId,
			Set<String> includedUserIds, Set<String> excludedUserIds) throws SednaWSException;

	/**
	 * Creates a workbasket search subscription.
	 *
	 * @param workbasketId The identifier of the workbasket.
	 * @param includedReceivers The users that should be included in the subscription.
	 * @param excludedReceivers The users that should be excluded from the subscription.
	 * @return The created subscription or null if errors occured.
	 */
	public SearchSubscriptionData registerIncludedReceiversWithWorkbasketSubscription(String sessionId,
			String workbasketId, Set<IncludedReceiverData> includedReceivers,
			Set<IncludedReceiverData> excludedReceivers) throws SednaWSException;

	/**
	 * @deprecated Will no longer be supported. Use updateSearchSubscription.
	 * @see NotificationServiceManagementWS#updateSearchSubscription
	 */
	@Deprecated
	public SearchEntitySubscriptionData updateSearchEntitySubscription(String sessionId,
			SearchEntitySubscriptionData data) throws SednaWSException;

	/**
	 * Deletes a search subscription.
	 *
	 * @param subscriptionId The identifier of the subscription to be deleted.
	 * @return Determines whether the deletion was successful. (True if the subscription
	 * was deleted; false if the subscription could not be found or an error occured.)
	 */
	public boolean deleteSubscription(String sessionId, String subscriptionId) throws SednaWSException;

	// ---- handle VelocityTemplates

	/**
	 * Changes the ownership of an existing velocity template.
	 */
	public VelocityTemplateData changeOwnerOfVelocityTemplate(String sessionId, VelocityTemplateData toBeMigrated,
			String newOwnerId) throws SednaWSException;

	/**
	 * Creates a velocity template.
	 */
	public VelocityTemplateData createVelocityTemplate(String sessionId, VelocityTemplateData data)
			throws SednaWSException;

	/**
	 * Deletes a velocity template.
	 *
	 * @param templateId The identifier of the template to be deleted.
	 * @return Determines whether the deletion was successful. (True if the template
	 * was deleted; false if the template could not be found or an error occured.)
	 */
	public boolean deleteVelocityTemplate(String sessionId, String templateId)
			throws SednaWSException;

	/**
	 * Updates a velocity template.
	 */
	public VelocityTemplateData updateVelocityTemplate(String sessionId, VelocityTemplateData data)
			throws SednaWSException;

	/**
	 * Updates several velocity template in one call.
	 */
	public Set<VelocityTemplateData> updateVelocityTemplates(String sessionId,
			Set<VelocityTemplateData> templates) throws SednaWSException;

	/**
	 * Deletes all existing templates, re-reads default templates from file system locations on all engines
	 * and stores them in DB.
	 */
	public VelocityTemplateData[] resetDefaultTemplates(String sessionId) throws SednaWSException;

}
