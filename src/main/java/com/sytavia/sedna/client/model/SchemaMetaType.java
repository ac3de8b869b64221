package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.model.federation.EdpDocumentType;
import com.sytavia.sedna.client.model.federation.EdpInformationObjectType;

/**
 * A SchemaMetaType represents special types of models which defines additional functionality for the 
 * respective entity.
 */
public enum SchemaMetaType {
	
	/**
	 * Arguments are informationObjectType, entityType and informationObjectTypeType, in that
	 * order; null means none applies.
	 */
	ITEM(null, null, null),
	/**
	 * Container-like types all transform to CompoundEntity, with CompoundEntityType as their type.
	 */
	COMPOUND_ENTITY (null, CompoundEntity.class, CompoundEntityType.class),
	DIRECTORY (null, CompoundEntity.class, CompoundEntityType.class),
	RECORD (null, CompoundEntity.class, CompoundEntityType.class),
	FOLDER (null, CompoundEntity.class, CompoundEntityType.class),
	PROCESS(null, null, null),
	FAVORITE (null, CompoundEntity.class, CompoundEntityType.class),
	WORK_BASKET(null, null, null),
	LINK(null, null, null),
	TASK(null, null, null),
	DOCUMENT(null, Document.class, DocumentType.class),
	/**
	 * Organizational and metadata types have an information object interface but no entity type.
	 */
	USER(User.class, null, InformationObjectType.class),
	GROUP(Group.class, null, InformationObjectType.class),
	ROLE(Role.class, null, InformationObjectType.class),
	APPLICATION_META_DATA(ApplicationMetaData.class, null, InformationObjectType.class),
	CLASSIFICATION_SCHEME (null, CompoundEntity.class, CompoundEntityType.class),
	AGENT(null, null, null),
	DYNAMIC_GROUP(DynamicGroup.class, null, InformationObjectType.class),
	/**
	 * Reports are Document entities with DocumentType, exactly like DOCUMENT.
	 */
	REPORTING(null, Document.class, DocumentType.class),
	/**
	 * EDP types carry only their own information object type class.
	 */
	EDP_OBJECT(null, null, EdpInformationObjectType.class),
	EDP_DOCUMENT(null, null, EdpDocumentType.class),
	/**
	 * The only Document-backed constant that has no information object type class.
	 */
	EXTENSION_MODULE(null, Document.class, null),
	;
	
	/**
	 * The information object interface a schema of this type is represented by.
	 * <code>null</code> in case there's none.
	 */
	public final Class<? extends InformationObject> informationObjectType;
	
	/**
	 * The type entity interface a schema of this type will be transformed to.
	 * <code>null</code> in case there's none.
	 */
	public final Class<? extends Entity> entityType;
	
	/**
	 * The information object type interface a schema of this type is represented by.
	 * <code>null</code> in case there's none.
	 */
	public final Class<? extends BaseInformationObjectType> informationObjectTypeType;
	
	/**
	 * @param informationObjectType the information object interface a schema of this type is represented by. <code>null</code> in case there's none.
	 */
	private SchemaMetaType(Class<? extends InformationObject> informationObjectType, Class<? extends Entity> entityType, 
			Class<? extends BaseInformationObjectType> informationObjectTypeType) {
		// All three fields are public and final, and any of them may be null, so callers must
		// check each one before use.
		this.informationObjectType = informationObjectType;
		this.entityType = entityType;
		this.informationObjectTypeType = informationObjectTypeType;
	}
	
}
