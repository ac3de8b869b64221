package com.sytavia.sedna.client.model;

/**
 * Meta type for compound structure definitions and the compound structure definition versions. Depending on the meta type
 * the corresponding folder node meta types of the folder nodes of the compound structure definition version have to satisfy
 * rules based on table 43 of the iECM architecture. The collector and collector content node within a folder node meta type
 * have to be empty for the empty Folder/Process & Favorite. They can be non empty at the Work Basket. For the Compound Entity
 * and Directory, they can be empty or non empty. the following folder node types are allowed:<br/>
 *
 * <pre>
 * FOLDER_META_TYPE_M       - possible members: RECORD nodes or processes
 * FOLDER_META_TYPE_DSN     - possible members: RECORD nodes or processes
 * FOLDER_META_TYPE_COL     - possible members: RECORD nodes or processes
 * FOLDER_META_TYPE_CR      - possible members: RECORD nodes or directories
 * FOLDER_META_TYPE_VD      - possible members: ---, because it is not allowed to define children below a vdo
 * </pre>
 * 
 * @see CompoundStructureDefinition
 * @see CompoundStructureDefinitionVersion
 */
public enum CompoundSchemaMetaType {
	/** for CompoundEntity */
	COMPOUND_ENTITY,
	/** for Directory */
	DIRECTORY,
	/** for Record */
	RECORD,
	/** for Folder */
	FOLDER,
	/** for Process */
	PROCESS,
	/** for Favorite */
	FAVORITE,
	/** for WorkBasket */
	WORK_BASKET,
	/**
	 * The folder node rules in the type comment list no entry for this constant.
	 */
	CLASSIFICATION_SCHEME
}
