package com.sytavia.sedna.base.schema;

/**
 * Server-side kind of a schema: the special type of model that defines additional functionality
 * for the respective entity. Transfer objects carry this type; the client API has its own
 * SchemaMetaType with the same constant names, and the client converts between the two by name.
 */
public enum SchemaMetaType {
	ITEM,
	COMPOUND_ENTITY,
	DIRECTORY,
	RECORD,
	FOLDER,
	PROCESS,
	FAVORITE,
	WORK_BASKET,
	LINK,
	TASK,
	DOCUMENT,
	USER,
	GROUP,
	ROLE,
	APPLICATION_META_DATA,
	CLASSIFICATION_SCHEME,
	AGENT,
	DYNAMIC_GROUP,
	REPORTING,
	EDP_OBJECT,
	EDP_DOCUMENT,
	EXTENSION_MODULE
}
