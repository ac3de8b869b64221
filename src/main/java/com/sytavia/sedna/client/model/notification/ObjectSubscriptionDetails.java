package com.sytavia.sedna.client.model.notification;

import com.sytavia.sedna.client.model.SchemaMetaType;

import java.util.Date;
import java.util.Set;

/**
 * The target object fields are read-only here. Only the events, the second-degree flag, the folder
 * node ids and the subobject scope can be changed through this interface.
 */
public interface ObjectSubscriptionDetails extends SubscriptionDetails {

	/**
	 * The associated names of the "The notification events" attribute.
	 */
	Set<String> getNotificationEvents();

	void setNotificationEvents(Set<String> notificationEvents);

	boolean addNotificationEvent(String notificationEvent);

	boolean removeNotificationEvent(String notificationEvent);

	/**
	 * Id of target object.
	 */
	String getTargetObjectId();

	/**
	 * Object instance date.
	 */
	Date getTargetObjectInstanceDate();

	/**
	 * ID of content repository.
	 */
	String getTargetObjectContentRepositoryId();

	/**
	 * ID of dossier subnode.
	 */
	String getTargetSourceSubNodeId();

	/**
	 * Schema meta type of object.
	 */
	SchemaMetaType getTargetObjectSchemaMetaType();

	/**
	 * This boolean getter uses the get prefix, so bean introspection sees a property named
	 * isSecondDegreeSubscription.
	 */
	boolean getIsSecondDegreeSubscription();

	void setIsSecondDegreeSubscription(boolean isSecondDegreeSubscription);

	Set<String> getIncludedFolderNodeIds();

	void setIncludedFolderNodeIds(Set<String> includedFolderNodeIds);

	ConsideredSubobjects getConsideredSubobjects();

	void setConsideredSubobjects(ConsideredSubobjects value);

}
