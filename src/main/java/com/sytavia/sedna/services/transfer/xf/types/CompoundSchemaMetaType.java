/*
 * Lists the kinds of schema that a compound structure definition can carry.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public enum CompoundSchemaMetaType
{
	COMPOUND_ENTITY,
	DIRECTORY,
	RECORD, FOLDER, PROCESS, FAVORITE, WORK_BASKET, CLASSIFICATION_SCHEME
}
