package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the virtual type in the Blueline API.
 */
public enum VirtualType {

	NONE,
	DOCUMENT_CLASSES,
	FOLDER_CLASSES,
	GROUPS,
	PERSONS,
	PROCESS_CLASSES,
	RETENTION_RULES,
	ROLES,
	UNITS,
	TASK_PRIORITIES,
	TASK_STATUSES,
	REMINDER_STATUSES,
	WORKBASKETS,
	ORGANIZATIONAL_ELEMENTS
}
