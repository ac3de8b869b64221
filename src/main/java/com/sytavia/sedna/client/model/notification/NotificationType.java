package com.sytavia.sedna.client.model.notification;

/**
 * ALL covers both object and search notifications. SEARCH_AUDIT_TRAIL has the abilities of
 * SEARCH_ENTITY and also skips objects that were already notified. Reordering the constants
 * changes their ordinal() values.
 */
public enum NotificationType {

	/**
	 * This type defines a notification which can be sent either for an object or a search
	 */
	ALL,

	/**
	 * This type defines a notification which can be sent for an object
	 */
	OBJECT,

	/**
	 * This type defines a notification which can be sent for a search of a single entity type,
	 * i.e., task, query or hit
	 */
	SEARCH_ENTITY,

	/**
	 * This type defines a notification which can be sent for a search of a compound entity type,
	 * i.e., task + query, task + hit, query + hit or task + query + hit
	 */
	SEARCH_COMPOUND_ENTITY,

	/**
	 * This type defines a notification which has the same capabilities as SEARCH_ENTITY but with
	 * an additional audit trail functionality to avoid multiple notifications for the same object
	 * for which the notification has already been sent
	 */
	SEARCH_AUDIT_TRAIL

}
