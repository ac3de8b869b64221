/*
 * Administrative operations of the notification service. They read and update its configuration
 * and list the event names offered for object subscriptions of a type. They create, update, re-own
 * and delete object and search subscriptions, link search subscriptions to workbaskets and
 * included receivers, and manage Velocity templates. The create, update and owner-change methods
 * return an object of the same type they take. Every operation reports failure as
 * NotificationServiceException.
 */
package com.sytavia.sedna.client.notificationservice;

import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.notification.EventAssignment;
import com.sytavia.sedna.client.model.notification.IncludedReceiver;
import com.sytavia.sedna.client.model.notification.NotificationServiceConfiguration;
import com.sytavia.sedna.client.model.notification.ObjectSubscription;
import com.sytavia.sedna.client.model.notification.SearchEntitySubscription;
import com.sytavia.sedna.client.model.notification.SearchSubscription;
import com.sytavia.sedna.client.model.notification.VelocityTemplate;
import com.sytavia.sedna.client.model.workflow.Workbasket;

import java.util.Map;
import java.util.Set;

public interface NotificationManagementService {
    NotificationServiceConfiguration getConfiguration() throws NotificationServiceException;

    NotificationServiceConfiguration updateConfiguration(NotificationServiceConfiguration configuration) throws NotificationServiceException;

    /**
     * One of three forms of the same lookup by type id. This one returns a plain set of names, the
     * second a map from string keys to SchemaMetaType arrays, and the third an array of
     * EventAssignment objects.
     */
    Set<String> getEventNamesForObjectSubscriptions(String typeId) throws NotificationServiceException;

    Map<String, SchemaMetaType[]> getEventNamesForObjectSubscriptions2(String typeId) throws NotificationServiceException;

    EventAssignment[] getEventNamesForObjectSubscriptions3(String typeId) throws NotificationServiceException;

    /**
     * Has no parameters and no result, so the only feedback a caller gets is a
     * NotificationServiceException on failure.
     */
    void invalidateNotificationExecutionCaches() throws NotificationServiceException;

    /**
     * Takes the whole subscription plus the new owner's id and returns a subscription; search
     * subscriptions and Velocity templates follow the same pattern.
     */
    ObjectSubscription changeOwnerOfObjectSubscription(ObjectSubscription subscription, String newOwnerId) throws NotificationServiceException;

    ObjectSubscription createObjectSubscription(ObjectSubscription subscription) throws NotificationServiceException;

    ObjectSubscription updateObjectSubscription(ObjectSubscription subscription) throws NotificationServiceException;

    SearchSubscription changeOwnerOfSearchSubscription(SearchSubscription subscription, String newOwnerId) throws NotificationServiceException;

    SearchSubscription createSearchSubscription(SearchSubscription subscription) throws NotificationServiceException;

    SearchSubscription updateSearchSubscription(SearchSubscription subscription) throws NotificationServiceException;

    /**
     * Creates a search entity subscription; a {@link SearchSubscription} is passed on to {@link #createSearchSubscription(SearchSubscription)}.
     */
    SearchEntitySubscription createSearchEntitySubscription(SearchEntitySubscription subscription) throws NotificationServiceException;

    /**
     * Updates a search entity subscription; a {@link SearchSubscription} is passed on to {@link #updateSearchSubscription(SearchSubscription)}.
     */
    SearchEntitySubscription updateSearchEntitySubscription(SearchEntitySubscription subscription) throws NotificationServiceException;

    /**
     * A change is given as a delta, with one set of workbaskets to add and one to remove, not as a
     * full replacement list.
     */
    SearchSubscription registerWithWorkbasketSubscription(SearchSubscription subscription, Set<Workbasket> addedWorkbaskets, Set<Workbasket> removedWorkbaskets) throws NotificationServiceException;

    /**
     * Same delta form as the workbasket variant above, applied to included receivers.
     */
    SearchSubscription registerIncludedReceiversWithWorkbasketSubscription(SearchSubscription subscription, Set<IncludedReceiver> addedReceivers, Set<IncludedReceiver> removedReceivers) throws NotificationServiceException;

    /**
     * The interface has no separate delete for object or search subscriptions, so this id-based
     * call is the only delete for either. The boolean result must be checked, since it is separate
     * from the exception path.
     */
    boolean deleteSubscription(String subscriptionId) throws NotificationServiceException;

    VelocityTemplate changeOwnerOfVelocityTemplate(VelocityTemplate template, String newOwnerId) throws NotificationServiceException;

    VelocityTemplate createVelocityTemplate(VelocityTemplate template) throws NotificationServiceException;

    /**
     * Deletes by id and returns a boolean, like deleteSubscription.
     */
    boolean deleteVelocityTemplate(String templateId) throws NotificationServiceException;

    VelocityTemplate updateVelocityTemplate(VelocityTemplate template) throws NotificationServiceException;

    /**
     * Batch form of updateVelocityTemplate that takes and returns a set of templates.
     */
    Set<VelocityTemplate> updateVelocityTemplates(Set<VelocityTemplate> templates) throws NotificationServiceException;

    /**
     * Takes no input and returns the set of templates left after the reset.
     */
    Set<VelocityTemplate> resetDefaultTemplates() throws NotificationServiceException;
}
