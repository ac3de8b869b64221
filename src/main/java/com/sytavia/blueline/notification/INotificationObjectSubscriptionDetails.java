/*
 * Declares the object-specific part of a notification subscription, on top of
 * INotificationSubscriptionDetails: the document or information object it is tied to, the node IDs
 * and referenced objects included, the notification events and the receivers. The available
 * getters list options, while the setters store the selected values.
 */
package com.sytavia.blueline.notification;

import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.SubscribedReferencedObjects;
import java.util.Set;

/**
 * Notification object subscription details in the Blueline API.
 */
public interface INotificationObjectSubscriptionDetails extends INotificationSubscriptionDetails {

	/**
	 * Offered events; the events stored by setNotificationEvents are read back with
	 * getNotificationEvents.
	 */
	String[] getAvailableNotificationEvents();

	String[] getAvailableReceiverDescriptorIDs();

	String getEventName();

	String[] getNotificationEvents();

	IDocument getSubscribedDocument();

	String getSubscribedDocumentID();

	IInformationObject getSubscribedInformationObject();

	/**
	 * Node IDs come as a Set, so a duplicate ID is held only once.
	 */
	Set<String> getSubscribedNodeIDs();

	SubscribedReferencedObjects getSubscribedReferencedObjects();

	void setEventName(String eventName);

	void setNotificationEvents(String[] events);

	void setReceiverUserIDs(String[] receiverIDs);

	void setSubscribedNodeIDs(Set<String> nodeids);

	void setSubscribedReferencedObjects(SubscribedReferencedObjects subcribedReferencedObjects);
}
