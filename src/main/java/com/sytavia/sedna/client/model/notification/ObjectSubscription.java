/*
 * Subscription whose getDetails returns object-level details, such as the target object and the
 * triggering events.
 */
package com.sytavia.sedna.client.model.notification;

public interface ObjectSubscription extends Subscription {

	ObjectSubscriptionDetails getDetails();

}
