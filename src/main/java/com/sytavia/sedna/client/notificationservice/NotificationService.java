/*
 * Lookup and rendering side of the notification service. It finds object and search subscriptions,
 * lists subscription event names, and finds Velocity templates by id, by name and namespace, or by
 * change date. It also renders search notifications, templates and adaptive cards, sends a user
 * invitation mail, and runs a subscription's processing at once. The template lookups come in
 * pairs, each with a ForAllMetaTypes twin. All calls report failure as
 * NotificationServiceException.
 */
package com.sytavia.sedna.client.notificationservice;

import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.notification.NotificationType;
import com.sytavia.sedna.client.model.notification.ObjectSubscription;
import com.sytavia.sedna.client.model.notification.SearchSubscription;
import com.sytavia.sedna.client.model.notification.SubscriptionSearchResult;
import com.sytavia.sedna.client.model.notification.VelocityTemplate;
import com.sytavia.sedna.client.model.notification.VisibilityReceivertypeCombination;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public interface NotificationService {
    ObjectSubscription findObjectSubscription(String subscriptionId) throws NotificationServiceException;

    SearchSubscription findSearchSubscription(String subscriptionId) throws NotificationServiceException;

    /**
     * Filters by owner, event names, visibility and receiver-type combination, notification type,
     * modification date, object ids, type ids and free text, and returns a single
     * SubscriptionSearchResult rather than a set.
     */
    SubscriptionSearchResult findSubscriptions(String ownerId, Set<String> eventNames, VisibilityReceivertypeCombination visibilityReceivertypeCombination, NotificationType notificationType, Date modifiedSince, Set<String> objectIds, Set<String> typeIds, String searchText) throws NotificationServiceException;

    Set<String> getSubscriptionEventNames() throws NotificationServiceException;

    Set<ObjectSubscription> findSubscriptionsByObject(String objectId, String userId) throws NotificationServiceException;

    VelocityTemplate findVelocityTemplate(String templateId) throws NotificationServiceException;

    VelocityTemplate findVelocityTemplateByNameNamespace(String name, String namespace) throws NotificationServiceException;

    Set<VelocityTemplate> findAllVelocityTemplates() throws NotificationServiceException;

    /**
     * Returns templates changed after the given date, wrapped in a LastDeletionDateContainer.
     * findAllVelocityTemplateIds gives the full id set.
     */
    LastDeletionDateContainer<VelocityTemplate> findNewerVelocityTemplates(Date since) throws NotificationServiceException;

    Set<String> findAllVelocityTemplateIds() throws NotificationServiceException;

    /**
     * Renders one subscription with one template for a list of object references and returns a
     * list of strings.
     */
    List<String> renderSearchNotification(String subscriptionId, String templateId, List<VersionedInformationObjectReference> objectReferences) throws NotificationServiceException;

    /**
     * Runs the subscription's processing for one user over the window from the first date to the
     * second and returns an int.
     */
    int executeProcessingImmediately(String subscriptionId, String userId, Date from, Date until) throws NotificationServiceException;

    void sendInviteUserNotification(Map<String, String> parameters, String templateName, Locale locale, String emailAddress, String invitingUserName, String invitedUserName, String invitationLink) throws NotificationServiceException;

    /**
     * Takes references as an array plus parameters, locale, template name and event name; the
     * overload below omits the event name.
     */
    List<String> retrieveAdaptiveCards(VersionedInformationObjectReference[] objectReferences, Map<String, String> parameters, Locale locale, String templateName, String eventName) throws NotificationServiceException;

    List<String> retrieveAdaptiveCards(VersionedInformationObjectReference[] objectReferences, Map<String, String> parameters, Locale locale, String templateName) throws NotificationServiceException;

    /**
     * Renders a template chosen by name and namespace with the given locale and parameters, and
     * returns one string rather than a list.
     */
    String render(Map<String, String> parameters, Locale locale, String templateName, String namespace) throws NotificationServiceException;

    /**
     * Counterparts of findAllVelocityTemplates, findNewerVelocityTemplates and
     * findAllVelocityTemplateIds that cover templates of all meta types.
     */
    Set<VelocityTemplate> findAllVelocityTemplatesForAllMetaTypes() throws NotificationServiceException;

    LastDeletionDateContainer<VelocityTemplate> findNewerVelocityTemplatesForAllMetaTypes(Date since) throws NotificationServiceException;

    Set<String> findAllVelocityTemplateIdsForAllMetaTypes() throws NotificationServiceException;

    /**
     * A boolean flag read from the service, which can itself fail with
     * NotificationServiceException.
     */
    boolean getShowStackTrace() throws NotificationServiceException;
}
