package com.sytavia.sedna.client.factory;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.model.ApplicationMetaData;
import com.sytavia.sedna.client.model.AttDefMappingType;
import com.sytavia.sedna.client.model.AttributeAuditRelevance;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AttributeDefinitionMappingSupport;
import com.sytavia.sedna.client.model.AttributeDefinitionReference;
import com.sytavia.sedna.client.model.AttributeIndexOption;
import com.sytavia.sedna.client.model.AttributeIndexType;
import com.sytavia.sedna.client.model.AttributeProfile;
import com.sytavia.sedna.client.model.AttributeScope;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.EntityType;
import com.sytavia.sedna.client.model.Enumeration;
import com.sytavia.sedna.client.model.EnumerationElement;
import com.sytavia.sedna.client.model.IndexDefinition;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.MappedAttributeDefinition;
import com.sytavia.sedna.client.model.MimeType;
import com.sytavia.sedna.client.model.MixedMimetypeMode;
import com.sytavia.sedna.client.model.ModifiableAttributeDefinitionMappingSupport;
import com.sytavia.sedna.client.model.MultiValueType;
import com.sytavia.sedna.client.model.Namespace;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.federation.EdpDocumentType;
import com.sytavia.sedna.client.model.federation.EdpInformationObjectType;

import java.util.List;

public interface SchemaFactory {

	/**
	 * Creates a client representation of an {@link ApplicationMetaData} instance 
	 * for further use with {@link ApplicationMetaDataHandler#setProperties(ApplicationMetaData)}. 
	 * Typically other additional properties shall be added before passing the final 
	 * object to the ApplicationMetaDataHandler.
	 * 
	 * @param id the ID of the application, must not be longer than 100 characters
	 * @param name the name of the application, must not be longer than 100 characters
	 * @param version the version of the application, must not be longer than 250 characters
	 * @param vendor the vendor of the application, must not be longer than 250 characters
	 * @param url related url, must not be longer than 1000 characters
	 * @param icon binary large object of related image, must not be longer than 250 kilobytes
	 * @param copyright legal info, must not be longer than 250 characters
	 * @param license license info, must not be longer than 250 characters
	 * 
	 * @return The client representation
	 */
	public ApplicationMetaData createApplicationMetaData(String id, String name, String version, String vendor, 
			String url, byte[] icon, String copyright, String license);
	
    /**
     * Creates a client representation of an {@link AttributeDefinition} according to the required values.
     *
     * @param id {@link AttributeDefinition#getId()}
     * @param name {@link AttributeDefinition#getName()}
     * @param indexType {@link AttributeDefinition#getIndexType()}
     * @param dataType {@link AttributeDefinition#getDataType()}
     * @param multiValueType {@link AttributeDefinition#getMultiValueType()}
     * @param scope {@link AttributeDefinition#getScope()}
     * @param stringLimit {@link AttributeDefinition#getStringLimit()}; must be a natural number greater than zero
     * @param defaultValue {@link AttributeDefinition#getDefaultValue()}; must not be longer than 250 characters when using {@link MultiValueType#DOUBLE_STRING}; Mustn't be the empty string  
     * @param auditRelevance {@link AttributeDefinition#getAuditRelevance()}
     * @param indexOption {@link AttributeDefinition#getIndexOption()}
     * 
     * @return The client representation
     */
    AttributeDefinition createAttributeDefinition(String id, String name, AttributeIndexType indexType, AttributeDataType dataType, MultiValueType multiValueType, AttributeScope scope, int stringLimit, String defaultValue, AttributeAuditRelevance auditRelevance, AttributeIndexOption indexOption) throws NoPermissionException;
    
    /**
     * Creates a client representation of an {@link AttributeDefinition} according to the required values.
     * @param id {@link AttributeDefinition#getId()}; must not be longer than 100 characters
     * @param name {@link AttributeDefinition#getName()}; must not be longer than 100 characters
     * @param description {@link AttributeDefinition#getDescription()}; must not be longer than 250 characters, may be null
     * @param indexType {@link AttributeDefinition#getIndexType()}
     * @param dataType {@link AttributeDefinition#getDataType()}
     * @param multiValueType {@link AttributeDefinition#getMultiValueType()}
     * @param scope {@link AttributeDefinition#getScope()}
     * @param stringLimit {@link AttributeDefinition#getStringLimit()}; must be a natural number greater than zero
     * @param defaultValue {@link AttributeDefinition#getDefaultValue()}; must not be longer than 250 characters when using {@link MultiValueType#DOUBLE_STRING}; Mustn't be the empty string  
     * @param auditRelevance {@link AttributeDefinition#getAuditRelevance()}
     * @param indexOption {@link AttributeDefinition#getIndexOption()}
     * 
     * @return The client representation
     */
    AttributeDefinition createAttributeDefinition(String id, String name, String description, AttributeIndexType indexType, AttributeDataType dataType, MultiValueType multiValueType, AttributeScope scope, int stringLimit, String defaultValue, AttributeAuditRelevance auditRelevance, AttributeIndexOption indexOption) throws NoPermissionException;

    /**
     * Creates a client representation of an {@link AttributeDefinition} in which the data type is {@link AttributeDataType#ENUMERATION}.
     *
     * @param id {@link AttributeDefinition#getId()}; must not be longer than 100 characters
     * @param name {@link AttributeDefinition#getName()}; must not be longer than 100 characters
     * @param indexType {@link AttributeDefinition#getIndexType()}
     * @param multiValueType {@link AttributeDefinition#getMultiValueType()}
     * @param scope {@link AttributeDefinition#getScope()}
     * @param refTypeId {@link AttributeDefinition#getReferencedTypeID()}; must not refer to a non-existent enumeration
     * @param defaultValue {@link AttributeDefinition#getDefaultValue()}
     * 
     * The stringLimit is set to {@link com.resonatic.remote.mapdev.model.AttributeDefinitionInternal#AUTOMATIC_ENUMERATION_STRING_LIMIT}.
     * The auditRelevance is set to {@link AttributeAuditRelevance#NONE}.
     * The indexOption is set to {@link AttributeIndexOption#ExactMatch}.
     * 
     * @return The client representation
     */
    AttributeDefinition createAttributeDefinitionOfTypeEnumeration(String id, String name, AttributeIndexType indexType, MultiValueType multiValueType, AttributeScope scope, String refTypeId, String defaultValue) throws NoPermissionException;
    
    /**
     * Creates a client representation of an {@link AttributeDefinition} in which the data type is {@link AttributeDataType#ENUMERATION}.
     * @param id {@link AttributeDefinition#getId()}; must not be longer than 100 characters
     * @param name {@link AttributeDefinition#getName()}; must not be longer than 100 characters
     * @param description {@link AttributeDefinition#getDescription()}; must not be longer than 250 characters, may be null
     * @param indexType {@link AttributeDefinition#getIndexType()}
     * @param multiValueType {@link AttributeDefinition#getMultiValueType()}
     * @param scope {@link AttributeDefinition#getScope()}
     * @param refTypeId {@link AttributeDefinition#getReferencedTypeID()}; must not refer to a non-existent enumeration
     * @param defaultValue {@link AttributeDefinition#getDefaultValue()}
     * 
     * The stringLimit is set to {@link com.resonatic.remote.mapdev.model.AttributeDefinitionInternal#AUTOMATIC_ENUMERATION_STRING_LIMIT}.
     * The auditRelevance is set to {@link AttributeAuditRelevance#NONE}.
     * The indexOption is set to {@link AttributeIndexOption#ExactMatch}.
     * 
     * @return The client representation
     */
    AttributeDefinition createAttributeDefinitionOfTypeEnumeration(String id, String name, String description, AttributeIndexType indexType, MultiValueType multiValueType, AttributeScope scope, String refTypeId, String defaultValue) throws NoPermissionException;

    /**
     * Creates a client representation of an {@link AttributeDefinition} in which the data type is {@link AttributeDataType#INFORMATION_OBJECT_REFERENCE}.
     *
     * @param id {@link AttributeDefinition#getId()}; must not be longer than 100 characters
     * @param name {@link AttributeDefinition#getName()}; must not be longer than 100 characters
     * @param indexType {@link AttributeDefinition#getIndexType()}
     * @param multiValueType {@link AttributeDefinition#getMultiValueType()}
     * @param scope {@link AttributeDefinition#getScope()}
     * @param refTypeId {@link AttributeDefinition#getReferencedTypeID()}; must not refer to a non-existent entity type
     * @param defaultValue {@link AttributeDefinition#getDefaultValue()}; must be null
     * 
     * The stringLimit is set to 0.
     * The auditRelevance is set to {@link AttributeAuditRelevance#NONE}.
     * The indexOption is set to {@link AttributeIndexOption#ExactMatch}.
     *  
     * @return The client representation
     */
    AttributeDefinition createAttributeDefinitionOfTypeReference(String id, String name, AttributeIndexType indexType, MultiValueType multiValueType, AttributeScope scope, String refTypeId, String defaultValue) throws NoPermissionException;
    
    /**
     * Creates a client representation of an {@link AttributeDefinition} in which the data type is {@link AttributeDataType#INFORMATION_OBJECT_REFERENCE}.
     * @param id {@link AttributeDefinition#getId()}; must not be longer than 100 characters
     * @param name {@link AttributeDefinition#getName()}; must not be longer than 100 characters
     * @param description {@link AttributeDefinition#getDescription()}; must not be longer than 250 characters, may be null
     * @param indexType {@link AttributeDefinition#getIndexType()}
     * @param multiValueType {@link AttributeDefinition#getMultiValueType()}
     * @param scope {@link AttributeDefinition#getScope()}
     * @param refTypeId {@link AttributeDefinition#getReferencedTypeID()}; must not refer to a non-existent entity type
     * @param defaultValue {@link AttributeDefinition#getDefaultValue()}; must be null
     * 
     * The stringLimit is set to 0.
     * The auditRelevance is set to {@link AttributeAuditRelevance#NONE}.
     * The indexOption is set to {@link AttributeIndexOption#ExactMatch}.
     *  
     * @return The client representation
     */
    AttributeDefinition createAttributeDefinitionOfTypeReference(String id, String name, String description,  AttributeIndexType indexType, MultiValueType multiValueType, AttributeScope scope, String refTypeId, String defaultValue) throws NoPermissionException;

    /**
     * Creates a client representation of an {@link AttributeDefinitionReference} according to the given values.
     *
     * @param id A non-null, non-empty attribute ID
     * @param isMandatory {@link AttributeDefinitionReference#isMandatory()}
     * @param hasPermission {@link AttributeDefinitionReference#hasNoWritePermission()}
     * 
     * @return The client representation
     */
    AttributeDefinitionReference createAttributeDefinitionReference(String id, boolean isMandatory, boolean hasPermission);

    /**
     * Creates a client representation of an {@link AttributeProfile} for further use in 
     * {@link AttributeProfileHandler#setAttributeProfile(AttributeProfile)}.
     * Typically other data must be added to the returned instance to make it valid and useful. 
     * 
     * @param id the ID of the attribute profile, must not be longer than 100 characters
     * @param name a human-readable name, must not be longer than 100 characters
     * 
     * @return The client representation
     */
    public AttributeProfile createAttributeProfile(String id, String name) throws NoPermissionException;
    
    /**
     * Creates a client representation of an {@link AttributeProfile} for further use in 
     * {@link AttributeProfileHandler#setAttributeProfile(AttributeProfile)}.
     * Typically other data must be added to the returned instance to make it valid and useful. 
     * @param id the ID of the attribute profile, must not be longer than 100 characters
     * @param name a human-readable name, must not be longer than 100 characters
     * @param description a human readable description, must not be longer than 250 characters, may be null
     * 
     * @return The client representation
     */
    public AttributeProfile createAttributeProfile(String id, String name, String description) throws NoPermissionException;
    
    /**
     * Creates a client representation of a {@link DocumentType} according to the given values.
     *
     * @param id {@link DocumentType#getId()}; must not be longer than 100 characters
     * @param name {@link DocumentType#getName()}; must not be longer than 100 characters
     * @param indexed {@link DocumentType#isIndexed()}
     * @param hidden {@link DocumentType#isHidden()}
     * @param schemaMetaType {@link DocumentType#getSchemaMetaType()}
     * @param namespaceId {@link DocumentType#getNamespaceId()}
     * @param locked {@link DocumentType#isLocked()}
     * @param readOnly {@link DocumentType#isReadOnly()}
     * @param mixedMimetypeMode {@link DocumentType#getMixedMimetypeMode()}
     * @param parentId the ID of the parent type
     * 
     * @return The client representation
     */
    DocumentType createDocumentType(String id, String name, boolean indexed, boolean hidden, SchemaMetaType schemaMetaType, String namespaceId, boolean locked, boolean readOnly, MixedMimetypeMode mixedMimetypeMode, String parentId) throws NoPermissionException;
    
    /**
     * Creates a client representation of a {@link DocumentType} according to the given values.
     * @param id {@link DocumentType#getId()}; must not be longer than 100 characters
     * @param name {@link DocumentType#getName()}; must not be longer than 100 characters
     * @param description {@link DocumentType#getDescription()}; must not be longer than 250 characters, may be null
     * @param indexed {@link DocumentType#isIndexed()}
     * @param hidden {@link DocumentType#isHidden()}
     * @param schemaMetaType {@link DocumentType#getSchemaMetaType()}
     * @param namespaceId {@link DocumentType#getNamespaceId()}
     * @param locked {@link DocumentType#isLocked()}
     * @param readOnly {@link DocumentType#isReadOnly()}
     * @param mixedMimetypeMode {@link DocumentType#getMixedMimetypeMode()}
     * @param parentId the ID of the parent type
     * 
     * @return The client representation
     */
    DocumentType createDocumentType(String id, String name, String description, boolean indexed, boolean hidden, SchemaMetaType schemaMetaType, String namespaceId, boolean locked, boolean readOnly, MixedMimetypeMode mixedMimetypeMode, String parentId) throws NoPermissionException;
    
    /**
     * Creates a client representation of a {@link DocumentType} according to the given values.
     * @param id {@link DocumentType#getId()}; must not be longer than 100 characters
     * @param name {@link DocumentType#getName()}; must not be longer than 100 characters
     * @param description {@link DocumentType#getDescription()}; must not be longer than 250 characters, may be null
     * @param indexed {@link DocumentType#isIndexed()}
     * @param hidden {@link DocumentType#isHidden()}
     * @param schemaMetaType {@link DocumentType#getSchemaMetaType()}
     * @param namespaceId {@link DocumentType#getNamespaceId()}
     * @param locked {@link DocumentType#isLocked()}
     * @param readOnly {@link DocumentType#isReadOnly()}
     * @param mixedMimetypeMode {@link DocumentType#getMixedMimetypeMode()}
     * @param mimetype mime type of the document
     * @param parentId the ID of the parent type
     * 
     * @return The client representation
     */
    DocumentType createDocumentType(String id, String name, String description, boolean indexed, boolean hidden, SchemaMetaType schemaMetaType, String namespaceId, boolean locked, boolean readOnly, MixedMimetypeMode mixedMimetypeMode, String mimetype, String parentId) throws NoPermissionException;

    /**
     * Creates a client representation of a {@link EntityType} according to the given values.
     *
     * @param id {@link EntityType#getId()}
     * @param name {@link EntityType#getName()}
     * @param indexed {@link EntityType#isIndexed()}
     * @param hidden {@link EntityType#isHidden()}
     * @param schemaMetaType {@link EntityType#getMetaType()}
     * @param namespaceId {@link EntityType#getNamespaceId()}
     * @param locked {@link EntityType#isLocked()}
     * @param readOnly {@link EntityType#isReadOnly()}
     * @param parentId the ID of the parent type
     * 
     * @return The client representation
     */
    EntityType createEntityType(String id, String name, boolean indexed, boolean hidden, SchemaMetaType schemaMetaType, String namespaceId, boolean locked, boolean readOnly, String parentId) throws NoPermissionException;
    
    /**
     * Creates a client representation of a {@link EntityType} according to the given values.
     * @param id {@link EntityType#getId()}; must not be longer than 100 characters
     * @param name {@link EntityType#getName()}; must not be longer than 100 characters
     * @param description {@link EntityType#getDescription()}; must not be longer than 250 characters, may be null
     * @param indexed {@link EntityType#isIndexed()}
     * @param hidden {@link EntityType#isHidden()}
     * @param schemaMetaType {@link EntityType#getMetaType()}
     * @param namespaceId {@link EntityType#getNamespaceId()}
     * @param locked {@link EntityType#isLocked()}
     * @param readOnly {@link EntityType#isReadOnly()}
     * @param parentId the ID of the parent type
     * 
     * @return The client representation
     */
    EntityType createEntityType(String id, String name, String description, boolean indexed, boolean hidden, SchemaMetaType schemaMetaType, String namespaceId, boolean locked, boolean readOnly, String parentId) throws NoPermissionException;
    
    /**
     * Creates a client representation of a {@link EntityType} according to the given values.
     * @param id {@link EntityType#getId()}; must not be longer than 100 characters
     * @param name {@link EntityType#getName()}; must not be longer than 100 characters
     * @param description {@link EntityType#getDescription()}; must not be longer than 250 characters, may be null
     * @param indexed {@link EntityType#isIndexed()}
     * @param hidden {@link EntityType#isHidden()}
     * @param schemaMetaType {@link EntityType#getMetaType()}
     * @param namespaceId {@link EntityType#getNamespaceId()}
     * @param locked {@link EntityType#isLocked()}
     * @param readOnly {@link EntityType#isReadOnly()}
     * @param parentId the ID of the parent type
     * @param tableName {@link EntityType#getTableName()}, must be a valid table name
     * 
     * @return The client representation
     */
    EntityType createEntityType(String id, String name, String description, boolean indexed, boolean hidden, SchemaMetaType schemaMetaType, String namespaceId, boolean locked, boolean readOnly, String parentId, String tableName) throws NoPermissionException;

    /**
     * Creates a client representation of a {@link Enumeration} according to the given values.
     *
     * @param id {@link Enumeration#getId()}
     * @param name {@link Enumeration#getName()}
     * 
     * The locked status is set to false;
     * the readOnly status is set to false.
     * 
     * @return The client representation
     */
    Enumeration createEnumeration(String id, String name) throws NoPermissionException;
    
    /**
     * Creates a client representation of a {@link Enumeration} according to the given values.
     * @param id {@link Enumeration#getId()}; must not be longer than 100 characters
     * @param name {@link Enumeration#getName()}; must not be longer than 100 characters
     * @param description {@link Enumeration#getDescription()}; must not be longer than 250 characters, may be null
     * 
     * The locked status is set to false;
     * the readOnly status is set to false.
     * 
     * @return The client representation
     */
    Enumeration createEnumeration(String id, String name, String description) throws NoPermissionException;

    /**
     * Creates a client representation of a {@link EnumerationElement} according to the given values.
     *
     * @param id {@link EnumerationElement#getId()}
     * @param name {@link EnumerationElement#getName()}
     *
     * The locked status is set to false.
     * 
     * @return The client representation
     */
    EnumerationElement createEnumerationElement(String id, String name);

    /**
     * Creates a client representation of a {@link InformationObjectType} according to the given values.
     *
     * @param id {@link InformationObjectType#getId()}
     * @param name {@link InformationObjectType#getName()}
     * @param indexed {@link InformationObjectType#isIndexed()}
     * @param parentId {@link InformationObjectType#getParentId()}
     * @param schemaMetaType {@link DocumentType#getSchemaMetaType()}
     * @param namespaceId {@link DocumentType#getNamespaceId()}
     * @param locked {@link DocumentType#isLocked()}
     * 
     * The readOnly status is set to false; 
     * the hidden status is set to false.
     * 
     * @return The client representation
     */
    InformationObjectType createInformationObjectType(String id, String name, boolean indexed, SchemaMetaType schemaMetaType, String namespaceId, boolean locked, String parentId) throws NoPermissionException;
    
    /**
     * This overload and the seven-argument one with description further down are the only
     * InformationObjectType creators without a schemaMetaType parameter. They cannot be confused
     * with the SchemaMetaType forms, because the types at the shared positions differ.
     */
    InformationObjectType createInformationObjectType(String id, String name, boolean indexed, String namespaceId, boolean locked, String parentId) throws NoPermissionException;
    /**
     * Creates a client representation of a {@link InformationObjectType} according to the given values.
     * @param id {@link InformationObjectType#getId()}; must not be longer than 100 characters
     * @param name {@link InformationObjectType#getName()}; must not be longer than 100 characters
     * @param description {@link InformationObjectType#getDescription()}; must not be longer than 250 characters, may be null
     * @param indexed {@link InformationObjectType#isIndexed()}
     * @param parentId {@link InformationObjectType#getParentId()}
     * @param schemaMetaType {@link DocumentType#getSchemaMetaType()}
     * @param namespaceId {@link DocumentType#getNamespaceId()}
     * @param locked {@link DocumentType#isLocked()}
     * 
     * The readOnly status is set to false; 
     * the hidden status is set to false.
     * 
     * @return The client representation
     */
    InformationObjectType createInformationObjectType(String id, String name, String description, boolean indexed, SchemaMetaType schemaMetaType, String namespaceId, boolean locked, String parentId) throws NoPermissionException;

    /**
     * Creates a client representation of a {@link InformationObjectType} according to the given values.
     * @param id {@link InformationObjectType#getId()}; must not be longer than 100 characters
     * @param name {@link InformationObjectType#getName()}; must not be longer than 100 characters
     * @param description {@link InformationObjectType#getDescription()}; must not be longer than 250 characters, may be null
     * @param indexed {@link InformationObjectType#isIndexed()}
     * @param parentId {@link InformationObjectType#getParentId()}
     * @param schemaMetaType {@link DocumentType#getSchemaMetaType()}
     * @param namespaceId {@link DocumentType#getNamespaceId()}
     * @param locked {@link DocumentType#isLocked()}
     * @param tableName {@link InformationObjectType#getTableName()}, must be a valid table name
     * 
     * The readOnly status is set to false; 
     * the hidden status is set to false.
     * 
     * @return The client representation
     */
    InformationObjectType createInformationObjectType(String id, String name, String description, boolean indexed, SchemaMetaType schemaMetaType, String namespaceId, boolean locked, String parentId, String tableName) throws NoPermissionException;

    /**
     * Creates a client representation of a {@link InformationObjectType} according to the given values.
     * @param id {@link InformationObjectType#getId()}; must not be longer than 100 characters
     * @param name {@link InformationObjectType#getName()}; must not be longer than 100 characters
     * @param description {@link InformationObjectType#getDescription()}; must not be longer than 250 characters, may be null
     * @param indexed {@link InformationObjectType#isIndexed()}
     * @param parentId {@link InformationObjectType#getParentId()}
     * @param schemaMetaType {@link DocumentType#getSchemaMetaType()}
     * @param namespaceId {@link DocumentType#getNamespaceId()}
     * @param locked {@link DocumentType#isLocked()}
     * @param tableName {@link InformationObjectType#getTableName()}, must be a valid table name
     * 
     * The readOnly status is set to false; 
     * the hidden status is set to false.
     * 
     * @return The client representation
     */
    EdpInformationObjectType createEdpInformationObjectType(String id, String name, String description, boolean indexed, SchemaMetaType schemaMetaType, String namespaceId, boolean locked, String parentId, String tableName) throws NoPermissionException;
    
    /**
     * Creates a client representation of a {@link InformationObjectType} according to the given values.
     * @param id {@link InformationObjectType#getId()}; must not be longer than 100 characters
     * @param indexed {@link InformationObjectType#isIndexed()}
     * @param parentId {@link InformationObjectType#getParentId()}
     * @param schemaMetaType {@link DocumentType#getSchemaMetaType()}
     * @param namespaceId {@link DocumentType#getNamespaceId()}
     * @param locked {@link DocumentType#isLocked()}
     * @param tableName {@link InformationObjectType#getTableName()}, must be a valid table name
     * 
     * The readOnly status is set to false; 
     * the hidden status is set to false.
     * 
     * @return The client representation
     */
    EdpInformationObjectType createEdpInformationObjectType(String id, boolean indexed, SchemaMetaType schemaMetaType, String namespaceId, boolean locked, String parentId, String tableName) throws NoPermissionException;    
        
    /**
     * Creates a client representation of a {@link InformationObjectType} according to the given values.
     * @param id {@link InformationObjectType#getId()}; must not be longer than 100 characters
     * @param name {@link InformationObjectType#getName()}; must not be longer than 100 characters
     * @param description {@link InformationObjectType#getDescription()}; must not be longer than 250 characters, may be null
     * @param indexed {@link InformationObjectType#isIndexed()}
     * @param hidden {@link InformationObjectType#isHidden()}
     * @param schemaMetaType {@link DocumentType#getSchemaMetaType()}
     * @param namespaceId {@link DocumentType#getNamespaceId()}
     * @param locked {@link DocumentType#isLocked()}
     * @param documentMimeType mime type of the document
     * @param parentId {@link InformationObjectType#getParentId()}
     * 
     * @return The client representation
     */
    EdpDocumentType createEdpDocumentType(String id, String name, String description, boolean indexed, boolean hidden, SchemaMetaType schemaMetaType, String namespaceId, boolean locked, String documentMimeType, String parentId) throws NoPermissionException;
            
    /**
     * Creates a client representation of a {@link InformationObjectType} according to the given values.
     * @param id {@link InformationObjectType#getId()}; must not be longer than 100 characters
     * @param indexed {@link InformationObjectType#isIndexed()}
     * @param hidden {@link InformationObjectType#isHidden()}
     * @param schemaMetaType {@link DocumentType#getSchemaMetaType()}
     * @param namespaceId {@link DocumentType#getNamespaceId()}
     * @param locked {@link DocumentType#isLocked()}
     * @param parentId {@link InformationObjectType#getParentId()}
     * @param tableName {@link InformationObjectType#getTableName()}, must be a valid table name
     * 
     * @return The client representation
     */
    EdpDocumentType createEdpDocumentType(String id, boolean indexed, boolean hidden, SchemaMetaType schemaMetaType, String namespaceId, boolean locked, String parentId, String tableName) throws NoPermissionException;

    /**
     * Creates a client representation of a {@link InformationObjectType} according to the given values.
     * @param id {@link InformationObjectType#getId()}; must not be longer than 100 characters
     * @param name {@link InformationObjectType#getName()}; must not be longer than 100 characters
     * @param description {@link InformationObjectType#getDescription()}; must not be longer than 250 characters, may be null
     * @param indexed {@link InformationObjectType#isIndexed()}
     * @param namespaceId {@link DocumentType#getNamespaceId()}
     * @param locked {@link DocumentType#isLocked()}
     * @param parentId {@link InformationObjectType#getParentId()}
     * 
     * @return The client representation
     */
    InformationObjectType createInformationObjectType(String id, String name, String description, boolean indexed, String namespaceId, boolean locked, String parentId) throws NoPermissionException;

    /**
     * Creates a client representation of a {@link IndexDefinition} according to the given values.
     *
     * @param id {@link IndexDefinition#getId()}; must not be longer than 100 characters
     * @param unique {@link IndexDefinition#isUnique()}
     * @param attributes {@link IndexDefinition#getAttributes()}; must not be null and must have at least one element
     * 
     * @return The client representation
     */
    IndexDefinition createIndexDefinition(String id, boolean unique, List<AttributeDefinition> attributes) throws NoPermissionException;

    /**
     * Creates a client representation of a {@link MimeType} according to the given values.
     *
     * @param name {@link MimeType#getName()}; must not be longer than 100 characters
     * @param extensions {@link MimeType#getExtensions()}; must not be null and must have at least one element
     * 
     * @return The client representation
     */
    MimeType createMimeType(String name, List<String> extensions) throws NoPermissionException;

    /**
     * Creates a client representation of a {@link MimeType} according to the given values.
     * @param name {@link MimeType#getName()}; must not be longer than 100 characters
     * @param extensions {@link MimeType#getExtensions()}; must not be null and must have at least one element
     * @param desc {@link MimeType#getDesc()}; must not be longer than 250 characters, may be null
     * 
     * @return The client representation
     */
    MimeType createMimeType(String name, List<String> extensions, String desc) throws NoPermissionException;
    
    /**
     * Creates a client representation of a {@link Namespace} according to the given values.
     *
     * @param id {@link Namespace#getId()}
     * @param name {@link Namespace#getName()}; must not be longer than 100 characters
     * 
     * @return The client representation
     */
    Namespace createNamespace(String id, String name) throws NoPermissionException;
    
    /**
     * Creates a client representation of a {@link Namespace} according to the given values.
     * 
     * @param id {@link Namespace#getId()}; must not be longer than 100 characters
     * @param name {@link Namespace#getName()}; must not be longer than 100 characters
     * @param description {@link Namespace#getDescription()}; must not be longer than 250 characters, may be null
     * 
     * @return The client representation
     */
    Namespace createNamespace(String id, String name, String description) throws NoPermissionException;
    
    /**
     * Create a client representation of {@link MappedAttributeDefinition}.
     * @param locatedAt {@link MappedAttributeDefinition#getLocatedAt()} 
     * @param mappingType {@link MappedAttributeDefinition#getMappingType()}
     * @return Mapped attribute definition.
     */
    MappedAttributeDefinition createMappedAttributeDefinition(AttributeDefinition locatedAt, AttDefMappingType mappingType);
    
    /**
     * Create a client representation of {@link MappedAttributeDefinition}.
     * @param locatedAtAttDefId {@link MappedAttributeDefinition#getLocatedAt()} 
     * @param mappedToAttDefId {@link MappedAttributeDefinition#getMappedTo()}
     * @param mappingType {@link MappedAttributeDefinition#getMappingType()}
     * @return Mapped attribute definition.
     */    
    MappedAttributeDefinition createMappedAttributeDefinition(String locatedAtAttDefId, String mappedToAttDefId, AttDefMappingType mappingType);
    
    /**
     * Create a client representation of {@link MappedAttributeDefinition}.
     * @param locatedAt {@link MappedAttributeDefinition#getLocatedAt()} 
     * @param mappedTo {@link MappedAttributeDefinition#getMappedTo()}
     * @param mappingType {@link MappedAttributeDefinition#getMappingType()}
     * @return Mapped attribute definition.
     */    
    MappedAttributeDefinition createMappedAttributeDefinition(AttributeDefinition locatedAt, AttributeDefinition mappedTo, AttDefMappingType mappingType);

    /**
     * Declares InvalidSessionException rather than NoPermissionException, so a caller handling
     * only the latter for the other creators must handle this one separately.
     */
    ModifiableAttributeDefinitionMappingSupport createModifiableAttributeDefinitionMapping(AttributeDefinitionMappingSupport attributeDefinitionMapping) throws InvalidSessionException;
}
