/*
 * Builds new, not yet saved schema objects for the client session: application metadata, attribute
 * definitions and references, attribute profiles, document, entity and information object types
 * and their edp variants, enumerations and elements, index definitions, MIME types, namespaces and
 * attribute mappings. Most factory methods follow one sequence: check create permission with the
 * inherited checkCreatePermission, fill a transfer data object, wrap it in an Impl bound to the
 * inherited session, pass the Impl to validateUserInput with a matching Spring Validator, and mark
 * the data with SednaObjectImpl.setCreateFlag. Short overloads fill missing arguments with null or
 * a default and delegate to the fullest overload, so every rule lives in one place per object
 * kind. Validators are fetched lazily as beans through getBean and cached in this object's fields
 * under a lock on the factory itself.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.base.attribute.AttributeDefinitionProtectionLevel;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.factory.SchemaFactory;
import com.sytavia.sedna.client.model.ApplicationMetaData;
import com.sytavia.sedna.client.model.AttDefMappingType;
import com.sytavia.sedna.client.model.AttributeAuditRelevance;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AttributeDefinitionMappingSupport;
import com.sytavia.sedna.client.model.AttributeDefinitionReference;
import com.sytavia.sedna.client.model.AttributeEdpScope;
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
import com.sytavia.sedna.clientimpl.model.federation.EdpDocumentTypeImpl;
import com.sytavia.sedna.clientimpl.model.federation.EdpInformationObjectTypeImpl;
import com.sytavia.sedna.clientimpl.model.validation.ApplicationMetaDataValidator;
import com.sytavia.sedna.clientimpl.model.validation.AttributeDefinitionReferenceValidator;
import com.sytavia.sedna.clientimpl.model.validation.AttributeDefinitionValidator;
import com.sytavia.sedna.clientimpl.model.validation.AttributeProfileValidator;
import com.sytavia.sedna.clientimpl.model.validation.EnumerationElementValidator;
import com.sytavia.sedna.clientimpl.model.validation.EnumerationValidator;
import com.sytavia.sedna.clientimpl.model.validation.MimeTypeValidator;
import com.sytavia.sedna.clientimpl.model.validation.NamespaceValidator;
import com.sytavia.sedna.services.transfer.xf.types.ApplicationMetadataData;
import com.sytavia.sedna.services.transfer.xf.types.AttributeDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.AttributeProfileData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentTypeData;
import com.sytavia.sedna.services.transfer.xf.types.EntityTypeData;
import com.sytavia.sedna.services.transfer.xf.types.EnumerationData;
import com.sytavia.sedna.services.transfer.xf.types.EnumerationElementData;
import com.sytavia.sedna.services.transfer.xf.types.IndexDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.InfObjTypeAttDefAssoData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypeMappingExtensionData;
import com.sytavia.sedna.services.transfer.xf.types.MappedAttributeDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.MimeTypeData;
import com.sytavia.sedna.services.transfer.xf.types.NamespaceData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.springframework.validation.Validator;

public class SchemaFactoryImpl extends CommonSchemaFactoryImpl implements SchemaFactory {
	/**
	 * Cached validator beans, each null until its getter first runs; read and write them only
	 * through those getters so the caching and locking stay intact.
	 */
	private Validator attributeDefinitionValidator;
	private Validator attributeDefinitionReferenceValidator;
	private Validator applicationMetaDataValidator;
	private Validator attributeProfileValidator;
	private Validator enumerationValidator;
	private Validator enumerationElementValidator;
	private Validator mimeTypeValidator;
	private Validator namespaceValidator;

	/**
	 * Fills ApplicationMetadataData from the arguments, with the byte array stored as the XML
	 * blob; no permission check is made here, and validation runs before the create flag is set.
	 */
	public ApplicationMetaData createApplicationMetaData(String applicationId, String dataId, String name, String namespaceId,
			String tag, byte[] data, String informationObjectTypeId, String parentId) {
		ApplicationMetadataData amdData = new ApplicationMetadataData();
		amdData.setApplicationId(applicationId);
		amdData.setDataId(dataId);
		amdData.setName(name);
		amdData.setNamespaceId(namespaceId);
		amdData.setTag(tag);
		amdData.setXmlBlob(data);
		amdData.setInformationObjectTypeId(informationObjectTypeId);
		// The parent id has no plain setter, so it is stored as an additional property under a
		// fixed key and tagged TOState.CREATE, so it travels with the create request.
		amdData.setAdditionalProperty("00000013-0002-9000-0000-000000000007", parentId, TOState.CREATE); // PARENT_ID
		ApplicationMetadataImpl amd = new ApplicationMetadataImpl(session, amdData);
		validateUserInput(getApplicationMetaDataValidator(), amd, "applicationMetaData");
		SednaObjectImpl.setCreateFlag(amdData);
		return amd;
	}

	/**
	 * Delegates to the overload that also takes a security object type id, passing null there.
	 */
	public AttributeDefinition createAttributeDefinitionOfTypeReference(String namespaceID, String name,
			AttributeIndexType attributeIndexType, MultiValueType multivalueType,
			AttributeScope scope, String shortName, String restrictingTypeID) throws NoPermissionException {
		return createAttributeDefinitionOfTypeReference(namespaceID, name, null, attributeIndexType, multivalueType, scope, shortName, restrictingTypeID);
	}
	
	/**
	 * Delegates to the full enumeration overload with a null security object type id.
	 */
	public AttributeDefinition createAttributeDefinitionOfTypeEnumeration(String namespaceID, String name,
			AttributeIndexType attributeIndexType, MultiValueType multiValueType, AttributeScope scope,
			String shortName, String enumerationID) throws NoPermissionException {
		return createAttributeDefinitionOfTypeEnumeration(namespaceID, name, null, attributeIndexType, multiValueType, scope, shortName, enumerationID);
	}

	/**
	 * Delegates to the full overload with a null security object type id; that overload still runs
	 * its permission check with null.
	 */
	public AttributeDefinition createAttributeDefinition(String namespaceID, String name,
			AttributeIndexType attributeIndexType, AttributeDataType attributeDataType, MultiValueType multiValueType,
			AttributeScope scope, int length, String shortName, AttributeAuditRelevance attributeAuditRelevance, AttributeIndexOption attributeIndexOption) throws NoPermissionException {
		return createAttributeDefinition(namespaceID, name, null, attributeIndexType, attributeDataType, multiValueType, scope, length, shortName, attributeAuditRelevance, attributeIndexOption);
	}
	
	/**
	 * Permission is checked unconditionally against the given security object type id, which may
	 * be null, before any data is built.
	 */
	public AttributeDefinition createAttributeDefinition(String namespaceID, String name, String securityObjectTypeID,
			AttributeIndexType attributeIndexType, AttributeDataType attributeDataType, MultiValueType multiValueType,
			AttributeScope scope, int length, String shortName, AttributeAuditRelevance attributeAuditRelevance, AttributeIndexOption attributeIndexOption) throws NoPermissionException {
		checkCreatePermission(securityObjectTypeID, "00000003-0008-9000-0000-000000000012");
		AttributeDefinitionData attrDefinitionData = new AttributeDefinitionData();
		attrDefinitionData.setNamespaceId(namespaceID);
		attrDefinitionData.setName(name);
		// The enum arguments are stored by name(), so a null index type, data type or multivalue
		// type throws NullPointerException here; only scope has a null fallback.
		attrDefinitionData.setAttributeIndexType(attributeIndexType.name());
		attrDefinitionData.setAttributeDataType(attributeDataType.name());
		attrDefinitionData.setMultivalueType(multiValueType.name());
		attrDefinitionData.setLength(length);
		attrDefinitionData.setShortName(shortName);
		// A null scope is stored as the name of AttributeScope.DEFAULT, so the data never holds a
		// null scope string.
		attrDefinitionData.setAttributeScope(scope != null ? scope.name() : AttributeScope.DEFAULT.name());
		// New definitions always start with PUBLIC protection; no parameter selects another level.
		attrDefinitionData.setProtectionLevel(AttributeDefinitionProtectionLevel.PUBLIC.name());
		AttributeDefinitionImpl attrDefinitionImpl = new AttributeDefinitionImpl(session, attrDefinitionData);
		// The security object type id is set on the Impl rather than on the data object.
		attrDefinitionImpl.setSecurityObjectTypeId(securityObjectTypeID);
		// Edp scope is set only on a 4.0 or newer server, index option on 3.2 or newer, and audit
		// relevance on 3.0 or newer. Otherwise each is left as the data has it.
		if (session.isServerVersionGreaterOrEqual_4_0()) {
			// The edp scope is fixed to CSB; no argument selects another scope.
			attrDefinitionImpl.setEdpScope(AttributeEdpScope.CSB);
		}
		if (session.isServerVersionGreaterOrEqual_3_2()) {
			// A null option passed on a qualifying server is handed on unchanged.
			attrDefinitionImpl.setAttributeIndexOption(attributeIndexOption);
		}
		if (session.isServerVersionGreaterOrEqual_3_0()) {
			attrDefinitionImpl.setAttributeAuditRelevance(attributeAuditRelevance);
		}
		// Validation runs after the version-dependent fields are set, so the validator sees the
		// complete definition.
		validateUserInput(getAttributeDefinitionValidator(), attrDefinitionImpl, AttributeDefinition.class.getSimpleName());
		SednaObjectImpl.setCreateFlag(attrDefinitionData);
		return attrDefinitionImpl;
	}
	
	/**
	 * Builds an enumeration-typed definition: the data type is fixed to ENUMERATION, the length is
	 * always 0, and the enumeration id links the definition to its value list.
	 */
	public AttributeDefinition createAttributeDefinitionOfTypeEnumeration(String namespaceID, String name,
			String securityObjectTypeID, AttributeIndexType attributeIndexType, MultiValueType multiValueType, AttributeScope scope,
			String shortName, String enumerationID) {
		AttributeDefinitionData attrDefinitionData = new AttributeDefinitionData();
		attrDefinitionData.setNamespaceId(namespaceID);
		attrDefinitionData.setName(name);
		attrDefinitionData.setAttributeIndexType(attributeIndexType.name());
		attrDefinitionData.setAttributeDataType(AttributeDataType.ENUMERATION.toString());
		attrDefinitionData.setLength(0);
		attrDefinitionData.setMultivalueType(multiValueType.name());
		attrDefinitionData.setShortName(shortName);
		attrDefinitionData.setEnumerationId(enumerationID);
		// Same scope fallback as the general overload: a null scope becomes DEFAULT.
		attrDefinitionData.setAttributeScope(scope != null ? scope.name() : AttributeScope.DEFAULT.name());
		attrDefinitionData.setProtectionLevel(AttributeDefinitionProtectionLevel.PUBLIC.name());
		final AttributeDefinitionImpl attrDefinitionImpl = new AttributeDefinitionImpl(session, attrDefinitionData);
		attrDefinitionImpl.setSecurityObjectTypeId(securityObjectTypeID);
		validateUserInput(getAttributeDefinitionValidator(), attrDefinitionImpl, AttributeDefinition.class.getSimpleName());
		SednaObjectImpl.setCreateFlag(attrDefinitionData);
		return attrDefinitionImpl;
	}

	/**
	 * Builds a reference-typed definition: the data type is fixed to REFERENCE, the length is 0,
	 * and the restricting type id is stored on the data object.
	 */
	public AttributeDefinition createAttributeDefinitionOfTypeReference(String namespaceID, String name,
			String securityObjectTypeID, AttributeIndexType attributeIndexType, MultiValueType multivalueType,
			AttributeScope scope, String shortName, String restrictingTypeID) {
		AttributeDefinitionData attrDefinitionData = new AttributeDefinitionData();
		attrDefinitionData.setNamespaceId(namespaceID);
		attrDefinitionData.setName(name);
		attrDefinitionData.setAttributeIndexType(attributeIndexType.name());
		attrDefinitionData.setAttributeDataType(AttributeDataType.REFERENCE.toString());
		attrDefinitionData.setMultivalueType(multivalueType.name());
		attrDefinitionData.setRestrictingTypeIdForReference(restrictingTypeID);
		attrDefinitionData.setShortName(shortName);
		attrDefinitionData.setLength(0);
		attrDefinitionData.setAttributeScope(scope != null ? scope.name() : AttributeScope.DEFAULT.name());
		attrDefinitionData.setProtectionLevel(AttributeDefinitionProtectionLevel.PUBLIC.name());
		AttributeDefinitionImpl attrDefinitionImpl = new AttributeDefinitionImpl(session, attrDefinitionData);
		attrDefinitionImpl.setSecurityObjectTypeId(securityObjectTypeID);
		validateUserInput(getAttributeDefinitionValidator(), attrDefinitionImpl, AttributeDefinition.class.getSimpleName());
		SednaObjectImpl.setCreateFlag(attrDefinitionData);
		return attrDefinitionImpl;
	}

	/**
	 * Links an existing attribute definition, given by its id, to a type with mandatory and
	 * readonly flags; nothing is checked for permission, and the create flag is set before
	 * validation runs.
	 */
	@Override
	public AttributeDefinitionReference createAttributeDefinitionReference(String sednaId, boolean mandatory, boolean readonly) {
		InfObjTypeAttDefAssoData attrDefData = new InfObjTypeAttDefAssoData();
		attrDefData.setAttributeDefinitionId(sednaId);
		attrDefData.setMandatory(mandatory);
		attrDefData.setReadonly(readonly);
		AttributeDefinitionReferenceImpl attrDefinitionReferenceImpl = new AttributeDefinitionReferenceImpl(session, attrDefData);
		SednaObjectImpl.setCreateFlag(attrDefData);
		validateUserInput(getAttributeDefinitionReferenceValidator(), attrDefinitionReferenceImpl, "attributeDefinitionReference");
		return attrDefinitionReferenceImpl;
	}

	/**
	 * Permission is checked only when a security object type id is given; with null the profile is
	 * built without a check here.
	 */
	public AttributeProfile createAttributeProfile(String namespaceID, String name, String securityObjectTypeID) throws NoPermissionException {
		if (null != securityObjectTypeID) {
			checkCreatePermission(securityObjectTypeID, "00000003-0008-9000-0000-000000000013");
		}
		AttributeProfileData attrProfileData = new AttributeProfileData();
		attrProfileData.setNamespaceId(namespaceID);
		attrProfileData.setName(name);
		AttributeProfileImpl attrProfileImpl = new AttributeProfileImpl(session, attrProfileData);
		attrProfileImpl.setSecurityObjectTypeId(securityObjectTypeID);
		validateUserInput(getAttributeProfileValidator(), attrProfileImpl, "attributeProfile");
		SednaObjectImpl.setCreateFlag(attrProfileData);
		return attrProfileImpl;
	}

	/**
	 * Delegates with a null security object type id, so no permission check runs.
	 */
	public AttributeProfile createAttributeProfile(String namespaceID, String name) throws NoPermissionException {
		return createAttributeProfile(namespaceID, name, null);
	}

	/**
	 * Two separate ids are taken: securityObjectTypeId drives the permission check and is set on
	 * the Impl, while instancesSecurityObjectTypeID is only passed on to the shared filler.
	 */
	public DocumentType createDocumentType(String namespaceID, String name, String instancesSecurityObjectTypeID,
			boolean isFinal, boolean isAbstract, SchemaMetaType schemaMetaType, String parentDocTypeID,
			boolean instancesAreVersioned, boolean isAtomic, MixedMimetypeMode mixedMimetypeMode, String ownerId, String securityObjectTypeId) throws NoPermissionException {
		// The check is skipped entirely when securityObjectTypeId is null.
		if (null != securityObjectTypeId) {
			checkCreatePermission(securityObjectTypeId, "00000003-0008-9000-0000-000000000016");
		}
		DocumentTypeData docTypeData = new DocumentTypeData();
		// The Impl wraps the still empty data object; the inherited createDocumentType then fills
		// data and Impl together, so both refer to the same state.
		DocumentTypeImpl docTypeImpl = new DocumentTypeImpl(session, docTypeData);
		docTypeImpl.setSecurityObjectTypeId(securityObjectTypeId);
		createDocumentType(docTypeData, docTypeImpl, namespaceID, name, instancesSecurityObjectTypeID, isFinal, isAbstract, schemaMetaType,
				parentDocTypeID, instancesAreVersioned, isAtomic, mixedMimetypeMode, ownerId, securityObjectTypeId);
		// Document types use the inherited document type validator, not one of the cached fields
		// above.
		validateUserInput(getDocumentTypeValidator(), docTypeImpl, "documentType");
		SednaObjectImpl.setCreateFlag(docTypeData);
		return docTypeImpl;
	
	}

	/**
	 * Delegates with a null instances security object type id; the next overload then adds a null
	 * securityObjectTypeId, so no permission check runs.
	 */
	public DocumentType createDocumentType(String namespaceID, String name, boolean isFinal, boolean isAbstract, SchemaMetaType schemaMetaType,
			String parentDocTypeID, boolean instancesAreVersioned, boolean isAtomic, MixedMimetypeMode mixedMimetypeMode, String ownerId) throws NoPermissionException {
		return createDocumentType(namespaceID, name, (String) null, isFinal, isAbstract, schemaMetaType, parentDocTypeID, instancesAreVersioned, isAtomic, mixedMimetypeMode, ownerId);
	}

	/**
	 * Passes null as the trailing securityObjectTypeId, which makes the full overload skip its
	 * permission check.
	 */
	public DocumentType createDocumentType(String namespaceID, String name, String securityObjectTypeID, boolean isFinal,
			boolean isAbstract, SchemaMetaType schemaMetaType, String parentDocTypeID, boolean instancesAreVersioned,
			boolean isAtomic, MixedMimetypeMode mixedMimetypeMode, String ownerId) throws NoPermissionException {
		return createDocumentType(namespaceID, name, securityObjectTypeID, isFinal, isAbstract, schemaMetaType, parentDocTypeID, instancesAreVersioned, isAtomic,
				mixedMimetypeMode, ownerId, null);
	}
	
	/**
	 * Delegates with a null securityObjectTypeId, so the full overload checks permission against
	 * its fixed default type id.
	 */
	public EntityType createEntityType(String namespaceID, String name, String securityObjectTypeID, boolean isFinal, boolean isAbstract,
			SchemaMetaType schemaMetaType, String parentID, boolean instancesAreVersioned, boolean isAtomic, String ownerId) throws NoPermissionException {
		return createEntityType(namespaceID, name, securityObjectTypeID, isFinal, isAbstract, schemaMetaType, parentID, instancesAreVersioned, isAtomic, ownerId, null);
	}

	/**
	 * Example chain: this call goes to the overload with a null instances id, then to the full one
	 * with a null securityObjectTypeId, where permission is checked against the fixed default.
	 */
	public EntityType createEntityType(String namespaceID, String name, boolean isFinal, boolean isAbstract, SchemaMetaType schemaMetaType,
			String parentID, boolean instancesAreVersioned, boolean isAtomic, String ownerId) throws NoPermissionException {
		return createEntityType(namespaceID, name, (String) null, isFinal, isAbstract, schemaMetaType, parentID, instancesAreVersioned, isAtomic, ownerId);
	}

	@SuppressWarnings({ "rawtypes" })
	public EntityType createEntityType(String namespaceID, String name, String instancesSecurityObjectTypeID, boolean isFinal,
			boolean isAbstract, SchemaMetaType schemaMetaType, String parentTypeID, boolean instancesAreVersioned,
			boolean isAtomic, String ownerId, String securityObjectTypeId) throws NoPermissionException {
		// Unlike document types, entity types are always checked; a null securityObjectTypeId is
		// replaced by a fixed type id before the check.
		checkCreatePermission(null == securityObjectTypeId ? "00000001-0009-9000-0000-000000000009" : securityObjectTypeId, "00000003-0008-9000-0000-000000000015");
		EntityTypeData entityTypeData = new EntityTypeData();
		EntityTypeImpl entityTypeImpl = new EntityTypeImpl(session, entityTypeData);
		// The inherited filler sets the fields on both data and Impl; unlike document types, the
		// security object type id is only passed through to it, not set here.
		createEntityType(entityTypeData, entityTypeImpl, namespaceID, name, instancesSecurityObjectTypeID, isFinal, isAbstract, schemaMetaType,
				parentTypeID, instancesAreVersioned, isAtomic, ownerId, securityObjectTypeId);
		SednaObjectImpl.setCreateFlag(entityTypeData);
		validateUserInput(getEntityTypeValidator(), entityTypeImpl, "entityType");
		return entityTypeImpl;
	}

	/**
	 * Permission is always checked, even when securityObjectTypeId is null.
	 */
	public Enumeration createEnumeration(String namespaceId, String name, String securityObjectTypeId) throws NoPermissionException {
		checkCreatePermission(securityObjectTypeId, "00000003-0008-9000-0000-000000000018");
		EnumerationData enumerationData = new EnumerationData();
		enumerationData.setName(name);
		enumerationData.setNamespaceId(namespaceId);
		EnumerationImpl enumImpl = new EnumerationImpl(session, enumerationData);
		enumImpl.setSecurityObjectTypeId(securityObjectTypeId);
		validateUserInput(getEnumerationValidator(), enumImpl, "enumeration");
		SednaObjectImpl.setCreateFlag(enumerationData);
		return enumImpl;
	}

	@Override
	public Enumeration createEnumeration(String namespaceId, String name) throws NoPermissionException {
		// Delegates with a null security object type id, which is still passed to the permission
		// check.
		return createEnumeration(namespaceId, name, null);
	}

	/**
	 * Enumeration elements carry no namespace or security type and are not checked for permission;
	 * only abbreviation and long name are set.
	 */
	public EnumerationElement createEnumerationElement(String abbreviation, String longName) {
		EnumerationElementData elemData = new EnumerationElementData();
		elemData.setAbbreviation(abbreviation);
		elemData.setLongName(longName);
		EnumerationElementImpl impl = new EnumerationElementImpl(session, elemData);
		validateUserInput(getEnumerationElementValidator(), impl, "enumerationElement");
		SednaObjectImpl.setCreateFlag(elemData);
		return impl;
	}

	/**
	 * Delegates with a null securityObjectTypeId, so the permission check uses the fixed default
	 * type id.
	 */
	public InformationObjectType createInformationObjectType(String namespaceID,
			String name, String instancesSecurityObjectTypeID, boolean isFinal, SchemaMetaType schemaMetaType,
			String parentTypeID, boolean isAbstract, String ownerId) throws NoPermissionException {
		return createInformationObjectType(namespaceID, name, instancesSecurityObjectTypeID, isFinal, schemaMetaType, parentTypeID, isAbstract, ownerId, null);
	}

	/**
	 * Passes a null instances security object type id to the eight-argument overload.
	 */
	public InformationObjectType createInformationObjectType(String namespaceID,
			String name, boolean isFinal, SchemaMetaType schemaMetaType,
			String parentTypeID, boolean isAbstract, String ownerId) throws NoPermissionException {
		return createInformationObjectType(namespaceID, name, (String) null, isFinal, schemaMetaType, parentTypeID, isAbstract, ownerId);
	}

	/**
	 * Example chain: this overload goes to the seven-argument one with a null instances id, which
	 * supplies SchemaMetaType.ITEM and a null security id to the full overload.
	 */
	public InformationObjectType createInformationObjectType(String namespaceID,
			String name, boolean isFinal, String parentInformationObjectTypeID, boolean isAbstract, String ownerID) throws NoPermissionException {
		return createInformationObjectType(namespaceID, name, (String) null, isFinal, parentInformationObjectTypeID, isAbstract, ownerID);
	}

	/**
	 * A null securityObjectTypeId is replaced by a fixed default type id for the permission check,
	 * so the check always runs.
	 */
	@SuppressWarnings("rawtypes")
	public InformationObjectType createInformationObjectType(String namespaceID,
			String name, String instancesSecurityObjectTypeID, boolean isFinal, SchemaMetaType schemaMetaType,
			String parentTypeID, boolean isAbstract, String ownerId, String securityObjectTypeID) throws NoPermissionException {
		checkCreatePermission(null == securityObjectTypeID ? "00000001-0009-9000-0000-000000000009" : securityObjectTypeID, "00000003-0008-9000-0000-000000000014");
		InformationObjectTypeData infObjTypeData = new InformationObjectTypeData();
		InformationObjectTypeImpl infObjectTypeImpl = new InformationObjectTypeImpl(session, infObjTypeData);
		createInformationObjectType(infObjTypeData, infObjectTypeImpl, namespaceID, name,
				instancesSecurityObjectTypeID, isFinal, schemaMetaType, parentTypeID, isAbstract, ownerId, securityObjectTypeID);
		SednaObjectImpl.setCreateFlag(infObjTypeData);
		validateUserInput(getInformationObjectTypeValidator(), infObjectTypeImpl, "informationObjectType");
		return infObjectTypeImpl;
	}

	/**
	 * Fixes the schema meta type to ITEM and the security object type id to null.
	 */
	public InformationObjectType createInformationObjectType(String namespaceID,
			String name, String instancesSecurityObjectTypeID, boolean isFinal, String parentInformationObjectTypeID,
			boolean isAbstract, String ownerID) throws NoPermissionException {
		return createInformationObjectType(namespaceID, name, instancesSecurityObjectTypeID, isFinal, SchemaMetaType.ITEM, parentInformationObjectTypeID, isAbstract, ownerID, null);
	}
	
	/**
	 * The permission check, edp marking and filling happen in the inner method; this wrapper adds
	 * validation under the name edpInformationObjectType.
	 */
	public EdpInformationObjectType createEdpInformationObjectType(String namespaceID, String name,
			String instancesSecurityObjectTypeID, boolean isFinal, SchemaMetaType schemaMetaType, String parentTypeID,
			boolean isAbstract, String ownerId, String securityObjectTypeId) throws NoPermissionException {
		EdpInformationObjectTypeImpl infObjectTypeImpl = createEdpInformationObjectType_inner(namespaceID, name, instancesSecurityObjectTypeID, isFinal, schemaMetaType,
				parentTypeID, isAbstract, ownerId, securityObjectTypeId);
		validateUserInput(getInformationObjectTypeValidator(), infObjectTypeImpl, "edpInformationObjectType");
		return infObjectTypeImpl;
	}
	
	/**
	 * Shared by both public edp information object type variants: checks permission against its
	 * own fixed operation id, falling back to the default type id when none is given.
	 */
	@SuppressWarnings("rawtypes")
	private EdpInformationObjectTypeImpl createEdpInformationObjectType_inner(String namespaceID, String name,
			String instancesSecurityObjectTypeID, boolean isFinal, SchemaMetaType schemaMetaType, String parentTypeID,
			boolean isAbstract, String ownerId, String securityObjectTypeId) throws NoPermissionException {
		checkCreatePermission(null == securityObjectTypeId ? "00000001-0009-9000-0000-000000000009" : securityObjectTypeId,
				"00000033-0008-9000-0000-000000000001");
		InformationObjectTypeData infObjTypeData = new InformationObjectTypeData();
		// The is_edp_type additional property marks the data as an edp type; the shared filler is
		// not told about it.
		infObjTypeData.setAdditionalProperty("is_edp_type", true);
		EdpInformationObjectTypeImpl infObjectTypeImpl = new EdpInformationObjectTypeImpl(session, infObjTypeData);
		createInformationObjectType(infObjTypeData, infObjectTypeImpl, namespaceID, name, instancesSecurityObjectTypeID, isFinal, schemaMetaType, parentTypeID, isAbstract, ownerId, securityObjectTypeId);
		SednaObjectImpl.setCreateFlag(infObjTypeData);
		return infObjectTypeImpl;
	}
	
	/**
	 * Passes null for namespace and name and returns the inner result directly, so this variant
	 * skips the validateUserInput step the named variant applies.
	 */
	public EdpInformationObjectType createEdpInformationObjectType(String instancesSecurityObjectTypeID,
			boolean isFinal, SchemaMetaType schemaMetaType, String parentTypeID,
			boolean isAbstract, String ownerId, String securityObjectTypeId) throws NoPermissionException {
		return createEdpInformationObjectType_inner(null, null, instancesSecurityObjectTypeID, isFinal, schemaMetaType,
				parentTypeID, isAbstract, ownerId, securityObjectTypeId);
	}

	
	/**
	 * The edp document type is validated with the information object type validator, not the
	 * document type validator.
	 */
	public EdpDocumentType createEdpDocumentType(String namespaceID,
			String name, String instancesSecurityObjectTypeID, boolean isFinal, boolean isAbstract,
			SchemaMetaType schemaMetaType, String parentDocTypeID,
			boolean instancesAreVersioned, String ownerId, String securityObjectTypeId) throws NoPermissionException {
		EdpDocumentTypeImpl infObjectTypeImpl = createEdpDocumentType_inner(namespaceID, name, instancesSecurityObjectTypeID, isFinal, isAbstract,
				schemaMetaType, parentDocTypeID, instancesAreVersioned, ownerId, securityObjectTypeId);
		validateUserInput(getInformationObjectTypeValidator(), infObjectTypeImpl, "edpDocumentType");
		return infObjectTypeImpl;
	}

	/**
	 * The default type id for the permission check here differs from the one used by information
	 * object types and entity types.
	 */
	@SuppressWarnings("rawtypes")
	private EdpDocumentTypeImpl createEdpDocumentType_inner(String namespaceID, String name,
			String instancesSecurityObjectTypeID, boolean isFinal, boolean isAbstract, SchemaMetaType schemaMetaType,
			String parentDocTypeID, boolean instancesAreVersioned, String ownerId, String securityObjectTypeId)
			throws NoPermissionException {
		checkCreatePermission(null == securityObjectTypeId ? "00000007-0009-9000-0000-000000000001" : securityObjectTypeId,
				"00000033-0008-9000-0000-000000000002");
		DocumentTypeData infObjTypeData = new DocumentTypeData();
		infObjTypeData.setAdditionalProperty("is_edp_type", true);
		EdpDocumentTypeImpl infObjectTypeImpl = new EdpDocumentTypeImpl(session, infObjTypeData);
		// The document type data is filled with the information object type filler, which has no
		// versioning parameter.
		createInformationObjectType(infObjTypeData, infObjectTypeImpl, namespaceID, name,
				instancesSecurityObjectTypeID, isFinal, schemaMetaType, parentDocTypeID, isAbstract, ownerId, securityObjectTypeId);
		// So versioning is set afterwards, directly on the data object, before the create flag.
		infObjTypeData.setInstancesAreVersioned(instancesAreVersioned);
		SednaObjectImpl.setCreateFlag(infObjTypeData);
		return infObjectTypeImpl;
	}

	/**
	 * Like the edp information object type variant without names, this passes null namespace and
	 * name and returns without validation.
	 */
	public EdpDocumentType createEdpDocumentType(String instancesSecurityObjectTypeID, boolean isFinal,
			boolean isAbstract, SchemaMetaType schemaMetaType, String parentDocTypeID, boolean instancesAreVersioned,
			String ownerId, String securityObjectTypeId) throws NoPermissionException {
		return createEdpDocumentType_inner(null, null, instancesSecurityObjectTypeID, isFinal, isAbstract,
				schemaMetaType, parentDocTypeID, instancesAreVersioned, ownerId, securityObjectTypeId);
	}

	/**
	 * Index definitions get no permission check and no validation; the attribute definitions go
	 * onto the Impl, not the data object.
	 */
	public IndexDefinition createIndexDefinition(String name, boolean isUnique, List<AttributeDefinition> attributeDefinitions) throws NoPermissionException {
		IndexDefinitionData indexData = new IndexDefinitionData();
		indexData.setName(name);
		indexData.setUniqueIndex(isUnique);
		IndexDefinitionImpl indexImpl = new IndexDefinitionImpl(session, indexData);
		indexImpl.setAttributeDefinitions(attributeDefinitions);
		SednaObjectImpl.setCreateFlag(indexData);
		return indexImpl;
	}

	/**
	 * Delegates with a null security object type id, so the fixed default type id is used for the
	 * check.
	 */
	public MimeType createMimeType(String name, List<String> extensions) throws NoPermissionException {
		return createMimeType(name, extensions, null);
	}

	public MimeType createMimeType(String name, List<String> extensions, String securityObjectTypeId) throws NoPermissionException {
		// With no own security object type, the permission is checked against a fixed type id.
		checkCreatePermission(null == securityObjectTypeId ? "00000001-0009-9000-0000-000000000005" : securityObjectTypeId, "00000003-0008-9000-0000-000000000090");
		MimeTypeData mimeTypeData = new MimeTypeData();
		// A null list leaves the file extensions unset; an empty list yields a zero-length array.
		if ( null != extensions ) {
			// The array is sized to the list, so toArray fills and returns this same array; for
			// example, a list holding pdf and txt becomes a two-element array in list order.
			String[] fileExtensions = new String[extensions.size()];
			fileExtensions = extensions.toArray(fileExtensions);
			mimeTypeData.setFileExtensions(fileExtensions);
		}
		mimeTypeData.setMimeName(name);
		MimeTypeImpl mimeTypeImpl = new MimeTypeImpl(session, mimeTypeData);
		validateUserInput(getMimeTypeValidator(), mimeTypeImpl, "mimeType");
		SednaObjectImpl.setCreateFlag(mimeTypeData);
		// The security object type id is set after validation and the create flag, so the
		// validator does not see it.
		mimeTypeImpl.setSecurityObjectTypeId(securityObjectTypeId);
		return mimeTypeImpl;
	}

	/**
	 * Permission is always checked, even with a null security object type id; the short name is
	 * stored as the namespace shortcut.
	 */
	public Namespace createNamespace(String uri, String shortName, String securityObjectTypeID) throws NoPermissionException {
		checkCreatePermission(securityObjectTypeID, "00000003-0008-9000-0000-000000000019");
		NamespaceData namespaceData = new NamespaceData();
		namespaceData.setURI(uri);
		namespaceData.setShortCut(shortName);
		NamespaceImpl namespaceImpl = new NamespaceImpl(session, namespaceData);
		namespaceImpl.setSecurityObjectTypeId(securityObjectTypeID);
		validateUserInput(getNamespaceValidator(), namespaceImpl, "namespace");
		SednaObjectImpl.setCreateFlag(namespaceData);
		return namespaceImpl;
	}

	/**
	 * Delegates with a null security object type id, which still goes through the permission
	 * check.
	 */
	public Namespace createNamespace(String uri, String shortName) throws NoPermissionException {
		return createNamespace(uri, shortName, null);
	}

	/**
	 * Each getter locks on the factory, fetches its bean by name and class once, and returns the
	 * cached instance on later calls; holding the lock during the lookup stops two threads from
	 * fetching the same bean at once.
	 */
	public Validator getAttributeDefinitionReferenceValidator() {
		synchronized (this) {
			if (null == attributeDefinitionReferenceValidator) {
				attributeDefinitionReferenceValidator = getBean(
						"attributeDefinitionReferenceValidator", AttributeDefinitionReferenceValidator.class);
			}
			return attributeDefinitionReferenceValidator;
		}
	}

	/**
	 * Same lazy, locked lookup as above, for the attribute definition validator.
	 */
	public Validator getAttributeDefinitionValidator() {
		synchronized (this) {
			if (null == attributeDefinitionValidator) {
				attributeDefinitionValidator = getBean("attributeDefinitionValidator", AttributeDefinitionValidator.class);
			}
			return attributeDefinitionValidator;
		}
	}

	/**
	 * Same lazy, locked lookup, for the attribute profile validator.
	 */
	public Validator getAttributeProfileValidator() {
		synchronized (this) {
			if (null == attributeProfileValidator) {
				attributeProfileValidator = getBean("attributeProfileValidator", AttributeProfileValidator.class);
			}
			return attributeProfileValidator;
		}
	}

	/**
	 * Same lazy, locked lookup, for the enumeration validator.
	 */
	public Validator getEnumerationValidator() {
		synchronized (this) {
			if (null == enumerationValidator) {
				enumerationValidator = getBean("enumerationValidator", EnumerationValidator.class);
			}
			return enumerationValidator;
		}
	}

	/**
	 * Same lazy, locked lookup, for the enumeration element validator.
	 */
	public Validator getEnumerationElementValidator() {
		synchronized (this) {
			if (null == enumerationElementValidator) {
				enumerationElementValidator = getBean("enumerationElementValidator", EnumerationElementValidator.class);
			}
			return enumerationElementValidator;
		}
	}

	/**
	 * Same lazy, locked lookup, for the MIME type validator.
	 */
	public Validator getMimeTypeValidator() {
		synchronized (this) {
			if (null == mimeTypeValidator) {
				mimeTypeValidator = getBean("mimeTypeValidator", MimeTypeValidator.class);
			}
			return mimeTypeValidator;
		}
	}

	/**
	 * Same lazy, locked lookup, for the namespace validator.
	 */
	public Validator getNamespaceValidator() {
		synchronized (this) {
			if (null == namespaceValidator) {
				namespaceValidator = getBean("namespaceValidator", NamespaceValidator.class);
			}
			return namespaceValidator;
		}
	}

	/**
	 * Same lazy, locked lookup, for the application metadata validator.
	 */
	public Validator getApplicationMetaDataValidator() {
		synchronized (this) {
			if (null == applicationMetaDataValidator) {
				applicationMetaDataValidator = getBean("applicationMetaDataValidator", ApplicationMetaDataValidator.class);
			}
			return applicationMetaDataValidator;
		}
	}

	/**
	 * Pairs two attribute definition ids with a mapping type; there is no permission check or
	 * validation, only the create flag.
	 */
	public MappedAttributeDefinition createMappedAttributeDefinition(String attributeDefinitionId, String mappedAttributeDefinitionId,
			AttDefMappingType mappingType) {
		MappedAttributeDefinitionData data = new MappedAttributeDefinitionData();
		data.setMyAttributeDefinitionId(attributeDefinitionId);
		data.setMappedAttributeDefinitionId(mappedAttributeDefinitionId);
		// The client-side mapping type enum is converted to the base schema AttDefMappingType by
		// CommonUtils.safeValueOf before it is stored.
		data.setMappingType(CommonUtils.safeValueOf(com.sytavia.sedna.base.schema.AttDefMappingType.class, mappingType));
		MappedAttributeDefinitionImpl inheritableAttributeDefinition = new MappedAttributeDefinitionImpl(session, data);
		SednaObjectImpl.setCreateFlag(data);
		return inheritableAttributeDefinition;
	}
	
	/**
	 * Reads each definition's id with getSednaId, so a null definition throws
	 * NullPointerException.
	 */
	public MappedAttributeDefinition createMappedAttributeDefinition(AttributeDefinition attributeDefinition,
			AttributeDefinition mappedAttributeDefinition, AttDefMappingType mappingType) {
		return createMappedAttributeDefinition(attributeDefinition.getSednaId(), mappedAttributeDefinition.getSednaId(), mappingType);
	}
	
	/**
	 * Maps a definition onto itself: both ids in the resulting data are the same.
	 */
	public MappedAttributeDefinition createMappedAttributeDefinition(AttributeDefinition attributeDefinition, AttDefMappingType mappingType) {
		return createMappedAttributeDefinition(attributeDefinition, attributeDefinition, mappingType);
	}
	
	/**
	 * Copies an existing mapping into fresh extension data so it can be modified: the id, the
	 * modification date and the DTO of each mapped attribute definition.
	 */
	public ModifiableAttributeDefinitionMappingSupport  createModifiableAttributeDefinitionMapping(AttributeDefinitionMappingSupport mapping)
			throws InvalidSessionException {
		InformationObjectTypeMappingExtensionData dto = new InformationObjectTypeMappingExtensionData();
		dto.setId(mapping.getId());
		dto.setModificationDate(mapping.getModificationDate());
		Iterable<MappedAttributeDefinition> attributes = mapping.getMappedAttributeDefinitions();
		// With a null iterable the mapped definitions stay unset; with an empty one they become an
		// empty set.
		if (attributes != null) {
			dto.setMappedAttributeDefinitions(
					StreamSupport.stream(attributes.spliterator(), false).map(m -> (MappedAttributeDefinitionData) m.getDTO()).collect(Collectors.toSet()));
		}
		return new AttributeDefinitionMappingSupportImpl(session, dto);
	}


}
