package com.sytavia.blueline;

/**
 * Values of the subscribed referenced objects in the Blueline API.
 */
public enum SubscribedReferencedObjects {

	ALL_RELATIONS,
	NONE,
	WITH_PRIMARY_PARENT_RELATION,
	WITH_PRIMARY_PARENT_RELATION_AND_MAIN_DOCUMENTS
}
