package com.sytavia.sedna.client.model;

/**
 * Operation modes for deleting records physically together with all references in relationships. Deletion is applied on records as well as on relationship objects (in this case the physical instances of related objects must be left untouched).
 */
public enum InstanceDeletionMode {
	/**
	 * This mode uses the current standard procedure (i.e. physical objects are only deleted if resulting from the current deletion there is no reference left).
	 */
	DELETE_WITHOUT_REFERENCED_OBJECTS,
	/**
	 * This mode additionally deletes all other objects which are still directly referenced by relationships of objects to be deleted.
	 */
	DELETE_WITH_REFERENCED_OBJECTS,
	/**
	 * This mode deletes the specified records if they have no further references (i.e. by other relationships remaining after deletion of the objects). If there is at least one further reference, no objects are deleted.
	 */
	DELETE_IF_EMPTY_ONLY
}
