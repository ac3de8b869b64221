/*
 * Client-side schema management that turns each create, update, delete, owner-change and
 * containment request into a remote call through the session's communication handler. Arguments
 * are turned into transfer data by the schema converter, the session id or XML is always the first
 * remote argument, and results are converted back to model objects, with a null result usually
 * giving null. Several operations choose a newer or older remote method depending on whether the
 * server is at least version 4.0. Most methods wrap any failure with logAndCreateServiceException,
 * and the schema converter must be set before setSession is called.
 */
package com.sytavia.sedna.clientimpl.services.schemaservice;

import com.sytavia.sedna.client.agentexecutionservice.AgentExecutionServiceException;
import com.sytavia.sedna.client.exception.NotAllowedException;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AttributeDefinitionReference;
import com.sytavia.sedna.client.model.AttributeProfile;
import com.sytavia.sedna.client.model.BaseInformationObjectType;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.EntityType;
import com.sytavia.sedna.client.model.Enumeration;
import com.sytavia.sedna.client.model.IndexDefinition;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.MimeType;
import com.sytavia.sedna.client.model.ModifiableAttributeDefinitionMappingSupport;
import com.sytavia.sedna.client.model.Namespace;
import com.sytavia.sedna.client.model.RetentionRuleEntityTypeAssociation;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.client.model.federation.EdpDocumentType;
import com.sytavia.sedna.client.model.federation.EdpInformationObjectType;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;
import com.sytavia.sedna.client.schemaservice.SchemaManagementService;
import com.sytavia.sedna.client.schemaservice.SchemaServiceException;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache2.Cache;
import com.sytavia.sedna.clientimpl.cache2.handlers.Create;
import com.sytavia.sedna.clientimpl.cache2.handlers.CreateDocumentType;
import com.sytavia.sedna.clientimpl.cache2.handlers.Delete;
import com.sytavia.sedna.clientimpl.cache2.handlers.PutType;
import com.sytavia.sedna.clientimpl.cache2.handlers.Update;
import com.sytavia.sedna.clientimpl.cache2.handlers.UpdateDocumentType;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.comm.mapping.SchemaManagementServiceMapping;
import com.sytavia.sedna.clientimpl.model.AttributeDefinitionImpl;
import com.sytavia.sedna.clientimpl.model.AttributeProfileImpl;
import com.sytavia.sedna.clientimpl.model.EnumerationImpl;
import com.sytavia.sedna.clientimpl.model.IndexDefinitionImpl;
import com.sytavia.sedna.clientimpl.model.MimeTypeImpl;
import com.sytavia.sedna.clientimpl.model.NamespaceImpl;
import com.sytavia.sedna.clientimpl.model.RetentionRuleEntityTypeAssociationImpl;
import com.sytavia.sedna.clientimpl.model.converter.Converter;
import com.sytavia.sedna.clientimpl.model.converter.SchemaConverter;
import com.sytavia.sedna.services.transfer.xf.types.BaseInformationObjectTypesData;
import com.sytavia.sedna.services.transfer.xf.types.EdpInformationObjectTypesData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypeMappingExtensionData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Extends the shared schema service base, which supplies the session, the session id or XML and
 * the exception wrapping that nearly every method here depends on.
 */
public class SchemaManagementServiceImpl extends AbstractSchemaServiceImpl
		implements SchemaManagementService {

	private static final Log logger = LogFactory
			.getLog(SchemaManagementServiceImpl.class);

	/**
	 * Hands the base class this class's logger, so messages logged on its behalf carry this
	 * class's name.
	 */
	@Override
	protected Log getLogger() {
		return logger;
	}

	/**
	 * Does every conversion between model objects and remote transfer data; it is set through
	 * setSchemaConverter and is dereferenced in setSession, so it must be present before the
	 * session is set.
	 */
	private SchemaConverter schemaConverter;

	/**
	 * Turns a remote result into a fully built type of the caller's type T. EDP types data is
	 * converted as a single EDP type and base types data as a single base type, in that order. Any
	 * other non-null result is not converted at all: the type is re-read from the schema service
	 * by the Sedna id of the type passed in. A null result gives null, and the casts to T are
	 * unchecked.
	 */
	private <T extends BaseInformationObjectType> T fullyInitializeInfObjType(
			Object returnValue, T infObjType) throws SchemaServiceException,
			AgentExecutionServiceException, BpmServiceException,
			RelationshipServiceException {
		SEDNASessionBean ssb = getSession();
		if (returnValue != null) {
			if (returnValue instanceof EdpInformationObjectTypesData) {
				return schemaConverter
						.convertSingleEdpInformationObjectType((EdpInformationObjectTypesData) returnValue);
			}
			if (returnValue instanceof BaseInformationObjectTypesData) {
				return schemaConverter
						.convertSingleBaseInformationObjectType((BaseInformationObjectTypesData) returnValue);
			}
			// A plain information object type is re-read including subtypes; any other base type
			// is looked up as an EDP type, with true passed as the second lookup argument.
			if (infObjType instanceof InformationObjectType) {
				return (T) ((SchemaServiceInt) ssb
						.getSchemaService())
						.findInformationObjectTypeOrSubtype(
								infObjType.getSednaId());
			}
			return (T) ssb.getSchemaService().findEdpInformationObjectType(
					infObjType.getSednaId(), true);
		}
		return null;
	}

	/**
	 * Works like the overload above but takes only a type id, for callers that have no type
	 * object. EDP data is converted with convertEdpType instead of the single-type conversion. For
	 * other results the id is first looked up as an information object type or subtype, and only
	 * if that gives null is it looked up as an EDP type.
	 */
	private <T extends BaseInformationObjectType> T fullyInitializeInfObjType(
			Object returnValue, String typeId) throws SchemaServiceException,
			AgentExecutionServiceException, BpmServiceException,
			RelationshipServiceException {
		SEDNASessionBean ssb = getSession();
		if (returnValue != null) {
			if (returnValue instanceof EdpInformationObjectTypesData) {
				return schemaConverter.convertEdpType(returnValue);
			}
			if (returnValue instanceof BaseInformationObjectTypesData) {
				return schemaConverter
						.convertSingleBaseInformationObjectType((BaseInformationObjectTypesData) returnValue);
			}
			BaseInformationObjectType type = ((SchemaServiceInt) ssb.getSchemaService())
					.findInformationObjectTypeOrSubtype(typeId);
			if (null == type) {
				return (T) ssb.getSchemaService().findEdpInformationObjectType(
						typeId, true);
			}
			return (T) type;
		}
		return null;
	}

	/**
	 * Adds definitions by id to a profile. The profile's id and modification date are sent with
	 * the ids turned into an array, and the updated profile is converted back; a null remote
	 * result gives null.
	 */
	@Cache(handler = Update.class)
	public AttributeProfile addAttributeDefinitionsToAttributeProfile(
			AttributeProfile attributeProfile, List<String> attributeDefinitionIDs,
			boolean autoextendContentRepositories) throws SchemaServiceException {

		try {
			AttributeProfile returnedAttributeProfile = null;

			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.ADDATTRIBUTEDEFINITIONSTOATTRIBUTEPROFILE,
							new Object[] { super.getSessionIdOrXML(),
									attributeProfile.getSednaId(),
									attributeProfile.getModificationDate(),
									schemaConverter
											.convertIdsToArray(attributeDefinitionIDs),
									autoextendContentRepositories });

			if (returnValue != null)
				returnedAttributeProfile = schemaConverter
						.convertAttributeProfile(returnValue);

			return returnedAttributeProfile;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Adds attribute definition references to a base or EDP type and returns the updated type as
	 * the same T the caller passed. Here the converted references come before the type id and
	 * modification date, unlike the profile variant where the id comes first.
	 */
	@Override
	@Cache(handler = Update.class)
	public <T extends BaseInformationObjectType> T addAttributeDefinitionsToInformationObjectType(
			T type, List<AttributeDefinitionReference> attributeDefRefs,
			boolean autoextendContentRepositories) throws SchemaServiceException {

		try {
			SEDNASessionBean ssb = getSession();
			ServiceMethod serviceMethod;
			// From server version 4.0 on the base-type remote method is used; both methods receive
			// the same argument array.
			if(ssb.isServerVersionGreaterOrEqual_4_0()){
				serviceMethod = SchemaManagementServiceMapping.ADD_ATTRIBUTEDEFINITIONS_TO_BASEINFORMATIONOBJECTTYPE;
			}else{
				serviceMethod = SchemaManagementServiceMapping.ADDATTRIBUTEDEFINITIONSTOINFORMATIONOBJECTTYPE;
			}
			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							serviceMethod,
							new Object[] {
									super.getSessionIdOrXML(),
									schemaConverter
											.convertAttributeDefinitionReferences(attributeDefRefs),
									type.getSednaId(),
									type.getModificationDate(),
									autoextendContentRepositories });

			// A result that is not types data makes the helper re-read the type by its Sedna id
			// instead of converting it.
			return fullyInitializeInfObjType(returnValue, type);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Nests profiles by id into another profile; the target's id and modification date travel with
	 * the ids, and a null result gives null.
	 */
	@Cache(handler = Update.class)
	public AttributeProfile addAttributeProfilesToAttributeProfile(
			AttributeProfile profile, List<String> profileIds,
			boolean autoextendContentRepositories) throws SchemaServiceException {

		try {
			AttributeProfile attributeProfile = null;
			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.ADDATTRIBUTEPROFILESTOATTRIBUTEPROFILE,
							new Object[] {
									super.getSessionIdOrXML(),
									profile.getSednaId(),
									profile.getModificationDate(),
									schemaConverter.convertIdsToArray(profileIds),
									autoextendContentRepositories });

			if (returnValue != null)
				attributeProfile = schemaConverter
						.convertAttributeProfile(returnValue);

			return attributeProfile;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Same version choice as for definitions, but the type's id and modification date precede the
	 * profile id array.
	 */
	@Cache(handler = Update.class)
	public <T extends BaseInformationObjectType> T addAttributeProfilesToInformationObjectType(
			T infObjType, List<String> attributeProfileIds,
			boolean autoextendContentRepositories) throws SchemaServiceException {

		try {
			SEDNASessionBean ssb = getSession();
			ServiceMethod serviceMethod;
			if(ssb.isServerVersionGreaterOrEqual_4_0()){
				serviceMethod = SchemaManagementServiceMapping.ADD_ATTRIBUTEPROFILES_TO_BASEINFORMATIONOBJECTTYPE;
			}else{
				serviceMethod = SchemaManagementServiceMapping.ADDATTRIBUTEPROFILESTOINFORMATIONOBJECTTYPE;
			}
			Object returnValue = ssb
					.getCommunicationHandler()
					.invokeRemoteMethod(
							serviceMethod,
							new Object[] {
									super.getSessionIdOrXML(),
									infObjType.getSednaId(),
									infObjType.getModificationDate(),
									schemaConverter
											.convertIdsToArray(attributeProfileIds),
									autoextendContentRepositories });

			// The returned value keeps the caller's type T through the generic helper.
			return fullyInitializeInfObjType(returnValue, infObjType);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Sends only the definition id and new owner id, without a modification date; the changed
	 * definition is converted back or null is returned.
	 */
	@Cache(handler = Update.class)
	public AttributeDefinition changeOwnerOfAttributeDefinition(
			String attributeDefinitionId, String newOwnerId)
			throws SchemaServiceException {

		try {
			AttributeDefinition attributeDefinition = null;
			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.CHANGEOWNEROFATTRIBUTEDEFINITION,
							new Object[] { super.getSessionIdOrXML(),
									attributeDefinitionId, newOwnerId });

			if (returnValue != null)
				attributeDefinition = schemaConverter
						.convertAttributeDefinition(returnValue);

			return attributeDefinition;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Same shape as the definition owner change, applied to a profile.
	 */
	@Cache(handler = Update.class)
	public AttributeProfile changeOwnerOfAttributeProfile(
			String attributeProfileId, String newOwnerId)
			throws SchemaServiceException {

		try {
			AttributeProfile attributeProfile = null;
			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.CHANGEOWNEROFATTRIBUTEPROFILE,
							new Object[] { super.getSessionIdOrXML(),
									attributeProfileId, newOwnerId });

			if (returnValue != null)
				attributeProfile = schemaConverter
						.convertAttributeProfile(returnValue);

			return attributeProfile;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Id-only variant; it uses the id-based helper so that a type not found as an information
	 * object type is then looked up as an EDP type.
	 */
	@Deprecated
	@Cache(handler = Update.class)
	public InformationObjectType changeOwnerOfInformationObjectType(
			String informationObjectTypeId, String newOwnerId)
			throws SchemaServiceException {

		try {

			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.CHANGEOWNEROFINFORMATIONOBJECTTYPE,
							new Object[] { super.getSessionIdOrXML(),
									informationObjectTypeId, newOwnerId });

			return fullyInitializeInfObjType(returnValue, informationObjectTypeId);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * From 4.0 on the base-type owner change also sends the type's modification date as a fourth
	 * argument; the older method gets only the id and new owner id.
	 */
	@Cache(handler = Update.class)
	public <T extends BaseInformationObjectType> T changeOwnerOfInformationObjectType(
			@Nonnull T informationObjectType,
			@Nonnull String newOwnerId) throws SchemaServiceException {

		try {
			Object returnValue;
			SEDNASessionBean ssb = getSession();
			if(ssb.isServerVersionGreaterOrEqual_4_0()){
				returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.CHANGEOWNER_OF_BASE_INFORMATIONOBJECTTYPE,
							new Object[] { super.getSessionIdOrXML(),
									informationObjectType.getId(), newOwnerId, informationObjectType.getModificationDate() });
			}else{
				returnValue = getSession()
						.getCommunicationHandler()
						.invokeRemoteMethod(
								SchemaManagementServiceMapping.CHANGEOWNEROFINFORMATIONOBJECTTYPE,
								new Object[] { super.getSessionIdOrXML(),
										informationObjectType.getId(), newOwnerId });
			}

			// The helper re-reads the type by its Sedna id when the server returns something other
			// than types data.
			return fullyInitializeInfObjType(returnValue, informationObjectType);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Changes a namespace's owner by id; a null remote result gives null.
	 */
	@Cache(handler = Update.class)
	public Namespace changeOwnerOfNamespace(String namespaceId,
			String newOwnerId) throws SchemaServiceException {

		try {
			Namespace namespace = null;
			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.CHANGEOWNEROFNAMESPACE,
							new Object[] { super.getSessionIdOrXML(),
									namespaceId, newOwnerId });

			if (returnValue != null)
				namespace = schemaConverter.convertNamespace(returnValue);

			return namespace;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Changes a mime type's owner by id; a null remote result gives null.
	 */
	@Cache(handler = Update.class)
	public MimeType changeOwnerOfMimeType(String mimeTypeId, String newOwnerId)
			throws SchemaServiceException {

		try {
			MimeType mimeType = null;
			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.CHANGEOWNEROFMIMETYPE,
							new Object[] { super.getSessionIdOrXML(),
									mimeTypeId, newOwnerId });

			if (returnValue != null)
				mimeType = schemaConverter.convertMimeType(returnValue);

			return mimeType;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * The remote result is cast to Boolean and unboxed inside the try, so a null or non-Boolean
	 * answer surfaces as a wrapped service exception rather than false.
	 */
	public boolean containsAttributeDefinition(String attributeProfileID,
			String attributeDefinitionID) throws SchemaServiceException {

		try {
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.CONTAINSATTRIBUTEDEFINITION,
							new Object[] { super.getSessionIdOrXML(),
									attributeProfileID, attributeDefinitionID });
			return (Boolean) returnValue;

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Same pattern as containsAttributeDefinition, asking whether one profile contains another.
	 */
	public boolean containsAttributeProfile(String attributeProfileID,
			String containedProfileID) throws SchemaServiceException {

		try {
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.CONTAINSATTRIBUTEPROFILE,
							new Object[] { super.getSessionIdOrXML(),
									attributeProfileID, containedProfileID });
			return (Boolean) returnValue;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Asks whether the type contains the definition; a null answer fails on unboxing and is
	 * wrapped like any other error.
	 */
	@Override
	public boolean containsInformationObjectTypeThatAttributeDefinition(
			String informationObjectTypeID, String attributeDefinitionID)
			throws SchemaServiceException {

		try {
			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.CONTAINSINFORMATIONOBJECTTYPETHATATTRIBUTEDEFINITION,
							new Object[] { super.getSessionIdOrXML(),
									informationObjectTypeID,
									attributeDefinitionID });
			return (Boolean) returnValue;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}
	

	/**
	 * Asks whether the type contains the profile, with the same unboxing behaviour as the other
	 * contains checks.
	 */
	public boolean containsInformationObjectTypeThatAttributeProfile(
			String informationObjectTypeID, String containedProfileID)
			throws SchemaServiceException {

		try {
			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.CONTAINSINFORMATIONOBJECTTYPETHATATTRIBUTEPROFILE,
							new Object[] { super.getSessionIdOrXML(),
									informationObjectTypeID, containedProfileID });
			return (Boolean) returnValue;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * The security object type id is read by casting to AttributeDefinitionImpl, so any other
	 * implementation fails with a ClassCastException that is wrapped. The same converter method
	 * name is used in both directions, model to data for sending and data to model for the result.
	 */
	@Override
	@Cache(handler = Create.class)
	public AttributeDefinition createAttributeDefinition(
			AttributeDefinition attrDefinition) throws SchemaServiceException {

		try {
			AttributeDefinition attributeDefinition = null;
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.CREATEATTRIBUTEDEFINITION,
							new Object[] {
									super.getSessionIdOrXML(),
									schemaConverter
											.convertAttributeDefinition(attrDefinition),
									((AttributeDefinitionImpl) attrDefinition)
											.getSecurityObjectTypeId() });

			if (returnValue != null)
				attributeDefinition = schemaConverter
						.convertAttributeDefinition(returnValue);

			return attributeDefinition;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Like createAttributeDefinition, reading the security object type id through
	 * AttributeProfileImpl.
	 */
	@Override
	@Cache(handler = Create.class)
	public AttributeProfile createAttributeProfile(AttributeProfile profile)
			throws SchemaServiceException {

		try {
			AttributeProfile attributeProfile = null;
			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.CREATEATTRIBUTEPROFILE,
							new Object[] {
									super.getSessionIdOrXML(),
									schemaConverter
											.convertAttributeProfile(profile),
									((AttributeProfileImpl) profile)
											.getSecurityObjectTypeId() });

			if (returnValue != null)
				attributeProfile = schemaConverter
						.convertAttributeProfile(returnValue);

			return attributeProfile;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Calls prepareSave on the document type before it is converted, so the sent data reflects the
	 * prepared state. From 4.0 on the document-type-specific remote method is used; both branches
	 * send the same arguments and convert the result the same way.
	 */
	@Override
	@Cache(handler = CreateDocumentType.class)
	public DocumentType createDocumentType(DocumentType docType)
			throws SchemaServiceException {
		
		try {
			DocumentType documentType = null;
			docType.prepareSave();
			SEDNASessionBean ssb = getSession();
			if(ssb.isServerVersionGreaterOrEqual_4_0()){
				Object returnValue = getSession()
						.getCommunicationHandler()
						.invokeRemoteMethod(
								SchemaManagementServiceMapping.CREATEDOCUMENTTYPE_DS,
								new Object[] { super.getSessionIdOrXML(),
										schemaConverter
												.convertDocumentType(docType),
										docType.getSecurityObjectTypeId() });
				if (returnValue != null)
					documentType = schemaConverter.convertDocumentType(returnValue);
			}else{
				Object returnValue = getSession()
						.getCommunicationHandler()
						.invokeRemoteMethod(
								SchemaManagementServiceMapping.CREATEDOCUMENTTYPE,
								new Object[] { super.getSessionIdOrXML(),
									schemaConverter
										.convertDocumentType(docType),
									docType.getSecurityObjectTypeId() });
				if (returnValue != null)
					documentType = schemaConverter.convertDocumentType(returnValue);
			}

			return documentType;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * The version check sits inside the try, so whatever it throws goes through
	 * logAndCreateServiceException. prepareSave runs before conversion, and the converted result
	 * is cast to EdpDocumentType.
	 */
	@Override
	@Cache(handler = CreateDocumentType.class)
	public EdpDocumentType createDocumentType(EdpDocumentType docType)
			throws SchemaServiceException {
		
		try {
			requireServerMinimum4_00();
			EdpDocumentType documentType = null;
			docType.prepareSave();
			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.CREATEDOCUMENTTYPE_DS,
							new Object[] { super.getSessionIdOrXML(),
									schemaConverter
											.convertEdpType(docType),
									docType.getSecurityObjectTypeId() });

			if (returnValue != null)
				documentType = (EdpDocumentType)schemaConverter.convertEdpType(returnValue);

			return documentType;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Creates an entity type; this method carries no cache annotation, unlike the other create
	 * methods.
	 */
	@Deprecated
	public EntityType createEntityType(EntityType entity)
			throws SchemaServiceException {

		try {
			EntityType entityType = null;
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.CREATEENTITYTYPE,
							new Object[] {
									super.getSessionIdOrXML(),
									schemaConverter.convertEntityType(entity),
									entity.getSecurityObjectTypeId() });

			if (returnValue != null)
				entityType = schemaConverter.convertEntityType(returnValue);

			return entityType;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Reads the security object type id through EnumerationImpl, so other implementations fail
	 * with a wrapped ClassCastException.
	 */
	@Override
	@Cache(handler = Create.class)
	public Enumeration createEnumeration(Enumeration theEnumeration)
			throws SchemaServiceException {

		try {
			Enumeration enumeration = null;
			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.CREATEENUMERATION,
							new Object[] {
									super.getSessionIdOrXML(),
									schemaConverter
											.convertEnumeration(theEnumeration),
									((EnumerationImpl) theEnumeration)
											.getSecurityObjectTypeId() });

			if (returnValue != null)
				enumeration = schemaConverter.convertEnumeration(returnValue);

			return enumeration;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Uses the PutType cache handler rather than Create; a null remote result gives null.
	 */
	@Cache(handler = PutType.class)
	public InformationObjectType createInformationObjectType(
			InformationObjectType infObjectType) throws SchemaServiceException {

		try {
			InformationObjectType informationObjectType = null;
			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.CREATEINFORMATIONOBJECTTYPE,
							new Object[] {
									super.getSessionIdOrXML(),
									schemaConverter
											.convertInformationObjectType(infObjectType),
									infObjectType.getSecurityObjectTypeId() });

			if (returnValue != null)
				informationObjectType = schemaConverter
						.convertInformationObjectType(returnValue);

			return informationObjectType;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * The version check runs before the try, so its exception reaches the caller unwrapped. EDP
	 * document types are handed to createDocumentType, which uses the document-type remote method;
	 * all other EDP types are converted with convertEdpType and sent through the general create
	 * call.
	 */
	@Override
	@Cache(handler = PutType.class)
	public EdpInformationObjectType createInformationObjectType(
			final EdpInformationObjectType infObjectType)
			throws SchemaServiceException {
		requireServerMinimum4_00();
		try {
			if (infObjectType instanceof EdpDocumentType) {
				return this.createDocumentType((EdpDocumentType) infObjectType);
			}
			Object data = schemaConverter.convertEdpType(infObjectType);
			ServiceMethod serviceMethod = SchemaManagementServiceMapping.CREATEINFORMATIONOBJECTTYPE;
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(
							serviceMethod,
							new Object[] { super.getSessionIdOrXML(),
									data,
									infObjectType.getSecurityObjectTypeId() });
			if (returnValue == null) {
				return null;
			}
			return schemaConverter.convertEdpType(returnValue);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Requires at least server version 3.04, checked outside the try so that failure is not
	 * wrapped. prepareSave runs before conversion, and the security object type id is read through
	 * IndexDefinitionImpl.
	 */
	public IndexDefinition createIndexDefinition(
			IndexDefinition indexDefinition) throws SchemaServiceException {
		
		requireServerMinimum3_04();
		
		try {
			IndexDefinition idx = null;
			indexDefinition.prepareSave();
			
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.CREATE_INDEX_DEFINITION,
							new Object[] {
									super.getSessionIdOrXML(),
									schemaConverter
											.convertIndexDefinition(indexDefinition),
									((IndexDefinitionImpl) indexDefinition)
											.getSecurityObjectTypeId() });

			if (returnValue != null)
				idx = schemaConverter.convertIndexDefinition(returnValue);

			return idx;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Needs server version 3.04; after prepareSave only the converted definition is sent, without
	 * a security object type id.
	 */
	public IndexDefinition updateIndexDefinition(
			IndexDefinition indexDefinition) throws SchemaServiceException {
		
		requireServerMinimum3_04();
		
		try {
			IndexDefinition idx = null;
			indexDefinition.prepareSave();
			
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.UPDATE_INDEX_DEFINITION,
							new Object[] {
									super.getSessionIdOrXML(),
									schemaConverter
											.convertIndexDefinition(indexDefinition)
									});

			if (returnValue != null)
				idx = schemaConverter.convertIndexDefinition(returnValue);

			return idx;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * The whole id array is passed as one remote argument, not spread into separate arguments;
	 * nothing is returned.
	 */
	public void deleteIndexDefinitions(String... indexDefinitionIds) throws SchemaServiceException {
		
		requireServerMinimum3_04();
		
		try {
			getSession().getCommunicationHandler().invokeRemoteMethod(
					SchemaManagementServiceMapping.DELETE_INDEX_DEFINITION,
					new Object[] {
							super.getSessionIdOrXML(),
							indexDefinitionIds
							}
					);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Sends the index definition id, its modification date and the new owner's id in that order; a
	 * null new owner fails on getId and is wrapped.
	 */
	public IndexDefinition changeOwner(
			IndexDefinition indexDefinition,
			User newOwner) throws SchemaServiceException {
		requireServerMinimum3_04();
		
		try {
			IndexDefinition idx = null;
			
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.CHANGE_OWNER_OF_INDEX_DEFINITION,
							new Object[] {
									super.getSessionIdOrXML(),
									indexDefinition.getId(),
									indexDefinition.getModificationDate(),
									newOwner.getId()
									}
							);

			if (returnValue != null)
				idx = schemaConverter.convertIndexDefinition(returnValue);

			return idx;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * A null securityObjectTypeId falls back to the mime type's own id read through MimeTypeImpl;
	 * any other value overrides it.
	 */
	@Override
	@Cache(handler = Create.class)
	public MimeType createMimeType(MimeType mt, String securityObjectTypeId)
			throws SchemaServiceException {

		try {
			MimeType mimeType = null;
			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.CREATEMIMETYPE,
							new Object[] {
									super.getSessionIdOrXML(),
									schemaConverter.convertMimeType(mt),
									securityObjectTypeId == null ? ((MimeTypeImpl) mt)
											.getSecurityObjectTypeId()
											: securityObjectTypeId });

			if (returnValue != null)
				mimeType = schemaConverter.convertMimeType(returnValue);

			return mimeType;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Passes null as the security id, so the mime type's own security object type id is used; the
	 * call goes through the service object the session returns rather than straight to this
	 * instance.
	 */
	public MimeType createMimeType(MimeType mimeType)
			throws SchemaServiceException {
		return getSession().getSchemaManagementService().createMimeType(
				mimeType, null);
	}

	/**
	 * Reads the security object type id through NamespaceImpl, so other implementations fail with
	 * a wrapped ClassCastException.
	 */
	@Override
	@Cache(handler = Create.class)
	public Namespace createNamespace(Namespace ns)
			throws SchemaServiceException {

		try {
			Namespace namespace = null;
			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.CREATENAMESPACE,
							new Object[] {
									super.getSessionIdOrXML(),
									schemaConverter.convertNamespace(ns),
									((NamespaceImpl) ns)
											.getSecurityObjectTypeId() });

			if (returnValue != null)
				namespace = schemaConverter.convertNamespace(returnValue);

			return namespace;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Wraps the single id in a one-element array and delegates through the session's service;
	 * there is no try here, so exceptions pass through as thrown.
	 */
	public void deleteAttributeDefinition(String attributeDefinitionID)
			throws SchemaServiceException {

		getSession().getSchemaManagementService().deleteAttributeDefinitions(
				new String[] { attributeDefinitionID });
	}

	/**
	 * Deletes all given definitions in one remote call; nothing is returned.
	 */
	@Override
	public void deleteAttributeDefinitions(String... attributeDefinitionIDs)
			throws SchemaServiceException {
		
		try {
			getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.DELETEATTRIBUTEDEFINITONS,
							new Object[] { super.getSessionIdOrXML(),
									attributeDefinitionIDs });
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Single-id form that delegates to the array delete through the session's service.
	 */
	public void deleteAttributeProfile(String attributeProfileID)
			throws SchemaServiceException {

		getSession().getSchemaManagementService().deleteAttributeProfiles(
				new String[] { attributeProfileID });
	}

	/**
	 * Deletes all given profiles in one remote call.
	 */
	@Override
	public void deleteAttributeProfiles(String... attributeProfileID)
			throws SchemaServiceException {

		try {
			getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.DELETEATTRIBUTEPROFILES,
							new Object[] { super.getSessionIdOrXML(),
									attributeProfileID });
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Single-id form that delegates to deleteEnumerations through the session's service.
	 */
	@Override
	public void deleteEnumeration(String enumerationID)
			throws SchemaServiceException {

		getSession().getSchemaManagementService().deleteEnumerations(
				new String[] { enumerationID });

	}

	/**
	 * Deletes the given enumerations in one remote call.
	 */
	@Override
	public void deleteEnumerations(String... enumerationIDs)
			throws SchemaServiceException {

		try {
			getSession().getCommunicationHandler().invokeRemoteMethod(
					SchemaManagementServiceMapping.DELETEENUMERATIONS,
					new Object[] { super.getSessionIdOrXML(), enumerationIDs });

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Single-id form that delegates to the array delete through the session's service.
	 */
	public void deleteInformationObjectType(String infoTypeID)
			throws SchemaServiceException {

		getSession().getSchemaManagementService().deleteInformationObjectTypes(
				new String[] { infoTypeID });
	}

	/**
	 * The Delete cache handler is told the affected objects are base information object types.
	 */
	@Override
	@Cache(handler = Delete.class, type = BaseInformationObjectType.class)
	public void deleteInformationObjectTypes(String... infoTypeIDs)
			throws SchemaServiceException {

		try {
			getSession().getCommunicationHandler().invokeRemoteMethod(
					SchemaManagementServiceMapping.DELETEINFORMATIONOBJECTTYPES,
					new Object[] { super.getSessionIdOrXML(), infoTypeIDs });

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Deletes the given mime types in one remote call; there is no single-id form here.
	 */
	public void deleteMimeTypes(String... mimeTypeIds)
			throws SchemaServiceException {

		try {
			getSession().getCommunicationHandler().invokeRemoteMethod(
					SchemaManagementServiceMapping.DELETEMIMETYPES,
					new Object[] { super.getSessionIdOrXML(), mimeTypeIds });

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Single-id form that delegates to deleteNamespaces through the session's service.
	 */
	public void deleteNamespace(String namespaceID)
			throws SchemaServiceException {

		getSession().getSchemaManagementService().deleteNamespaces(
				new String[] { namespaceID });

	}

	/**
	 * Deletes the given namespaces in one remote call.
	 */
	@Override
	public void deleteNamespaces(String... namespaceIDs)
			throws SchemaServiceException {

		try {
			getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.DELETENAMESPACES,
							new Object[] { super.getSessionIdOrXML(),
									namespaceIDs });

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * The remote result is cast to an object array before conversion; a null result gives a null
	 * list, not an empty one.
	 */
	public List<AttributeProfile> findContainingAttributeProfiles(
			String attributeProfileID) throws SchemaServiceException {

		try {
			List<AttributeProfile> attributeProfiles = null;
			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.FINDCONTAININGATTRIBUTEPROFILES,
							new Object[] { super.getSessionIdOrXML(),
									attributeProfileID });

			if (returnValue != null)
				attributeProfiles = schemaConverter
						.convertAttributeProfiles((Object[]) returnValue);

			return attributeProfiles;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Same shape as findContainingAttributeProfiles with a different remote method; null gives a
	 * null list.
	 */
	public List<AttributeProfile> getUsedInAttributeProfiles(
			String attributeProfileID) throws SchemaServiceException {

		try {
			List<AttributeProfile> attributeProfiles = null;
			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.GETUSEDINATTRIBUTEPROFILES,
							new Object[] { super.getSessionIdOrXML(),
									attributeProfileID });

			if (returnValue != null)
				attributeProfiles = schemaConverter
						.convertAttributeProfiles((Object[]) returnValue);

			return attributeProfiles;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Lists information object types using the given profile; a null result gives null.
	 */
	@Deprecated
	public List<InformationObjectType> getUsedInInformationObjectTypes(
			String attributeProfileID) throws SchemaServiceException {

		try {
			List<InformationObjectType> informationObjectTypes = null;
			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.GETUSEDINFORMATIONOBJECTTYPES,
							new Object[] { super.getSessionIdOrXML(),
									attributeProfileID });

			if (returnValue != null)
				informationObjectTypes = schemaConverter
						.convertInformationObjectTypes((Object[]) returnValue);

			return informationObjectTypes;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Collects every type that uses any of the given profiles. Before 4.0 there is one remote call
	 * per profile id and each element goes through the id-based helper. From 4.0 on the whole
	 * collection is sent in one call and a null result gives an empty list.
	 */
	public Collection<BaseInformationObjectType> getUsedInBaseInformationObjectTypes(
			Collection<String> attributeProfileIds)
			throws SchemaServiceException {

		try {
			
			SEDNASessionBean ssb = getSession();
			if(!ssb.isServerVersionGreaterOrEqual_4_0()){
				// A HashSet merges a type reached through several profiles, as far as the types'
				// equals and hashCode treat them as equal; an empty id collection gives an empty
				// set.
				Collection<BaseInformationObjectType> informationObjectTypes = new HashSet<BaseInformationObjectType>(24);
				
				for(String s : attributeProfileIds){
					Object returnValue = ssb
							.getCommunicationHandler()
							.invokeRemoteMethod(
									SchemaManagementServiceMapping.GETUSEDINFORMATIONOBJECTTYPES,
									new Object[] { super.getSessionIdOrXML(),
											s });
					
					if(returnValue != null){
						// Each element is handed to the id-based helper with its own id, which
						// converts it or re-reads the type by that id.
						InformationObjectTypeData[] elements = (InformationObjectTypeData[]) returnValue;
						for(InformationObjectTypeData typeData : elements){
							informationObjectTypes.add(fullyInitializeInfObjType(typeData, typeData.getId()));
						}
					}
				}
				return informationObjectTypes;
			}

			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.GET_USED_IN_BASE_INFORMATIONOBJECTTYPES,
							new Object[] { super.getSessionIdOrXML(),
									attributeProfileIds });

			if (returnValue != null)
				return schemaConverter.convertBaseInformationObjectTypes((BaseInformationObjectTypesData) returnValue);

			return Collections.emptyList();
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Removes one definition from a profile by ids and returns the updated profile, or null for a
	 * null result.
	 */
	@Cache(handler = Update.class)
	public AttributeProfile removeAttributeDefinitionFromProfile(
			String attributeProfileID, String attributeDefinitionID)
			throws SchemaServiceException {

		try {
			AttributeProfile attributeProfile = null;

			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.REMOVEATTRIBUTEDEFINITIONFROMPROFILE,
							new Object[] { super.getSessionIdOrXML(),
									attributeProfileID, attributeDefinitionID });

			if (returnValue != null)
				attributeProfile = schemaConverter
						.convertAttributeProfile(returnValue);

			return attributeProfile;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Passes a null modification date, so the raw helper takes the older remote method even on 4.0
	 * servers.
	 */
	@Cache(handler = Update.class)
	@Deprecated
	public InformationObjectType removeAttributeDefinitionsFromInformationObjectType(
			String informationObjectTypeId, String... attributeDefinitionIds)
			throws SchemaServiceException {

		try {

			Object returnValue = removeAttributeDefinitionsFromInformationObjectTypeRaw(
					informationObjectTypeId, Arrays.asList(attributeDefinitionIds),
					null);

			return (InformationObjectType) fullyInitializeInfObjType(returnValue, informationObjectTypeId);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Servers from version 4.0 on take all ids in one call together with the
	 * type's modification date; otherwise the older call is used.
	 */
	private Object removeAttributeDefinitionsFromInformationObjectTypeRaw(
			@Nonnull String informationObjectTypeId,
			@Nonnull Collection<String> attributeDefinitionIds,
			@Nullable final Date modificationDateOfType)
			throws SchemaServiceException, ServerException {
		Object returnValue = null;
		final SEDNASessionBean ssb = getSession();
		// The newer call needs both a modification date and a 4.0 server; either missing selects
		// the older call.
		if(null != modificationDateOfType && ssb.isServerVersionGreaterOrEqual_4_0()){
			// The newer call receives the id collection itself, with the date as the last
			// argument.
			returnValue = ssb
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.REMOVE_ATTRIBUTEDEFINITIONS_FROM_BASE_INFORMATIONOBJECTTYPE,
							new Object[] { super.getSessionIdOrXML(),
									informationObjectTypeId,
									attributeDefinitionIds,
									modificationDateOfType});
		}else{
			// The older call needs a String array, so the collection is copied; for ids "a" and
			// "b" it receives a two-element array.
			returnValue = ssb
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.REMOVEATTRIBUTEDEFINITIONSFROMINFORMATIONOBJECTTYPE,
							new Object[] { super.getSessionIdOrXML(),
									informationObjectTypeId, attributeDefinitionIds.toArray(new String[attributeDefinitionIds.size()])});
		}
		return returnValue;
	}
	
	/**
	 * Varargs form; the ids are wrapped in a list and the type's modification date is passed, so a
	 * 4.0 server gets the single batched call unless that date is null.
	 */
	@Cache(handler = Update.class)
	public <T extends BaseInformationObjectType> T removeAttributeDefinitionsFromInformationObjectType(
			@Nonnull T informationObjectType,
			@Nonnull String... attributeDefinitionIds)
			throws SchemaServiceException {

		try {

			Object returnValue = removeAttributeDefinitionsFromInformationObjectTypeRaw(
					informationObjectType.getId(), Arrays.asList(attributeDefinitionIds),
					informationObjectType.getModificationDate());

			return fullyInitializeInfObjType(returnValue, informationObjectType);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Collection form of the same removal, passing the type's id and modification date to the raw
	 * helper.
	 */
	@Cache(handler = Update.class)
	public <T extends BaseInformationObjectType> T removeAttributeDefinitionsFromInformationObjectType(
			@Nonnull T informationObjectType,
			@Nonnull Collection<String> attributeDefinitionIds)
			throws SchemaServiceException {

		try {

			Object returnValue = removeAttributeDefinitionsFromInformationObjectTypeRaw(
					informationObjectType.getId(), attributeDefinitionIds,
					informationObjectType.getModificationDate());
			
			return fullyInitializeInfObjType(returnValue, informationObjectType);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Passes a null date with a one-element list, so a single older per-profile call is made
	 * whatever the server version.
	 */
	@Cache(handler = Update.class)
	@Deprecated
	public InformationObjectType removeAttributeProfileFromInformationObjectType(
			String informationObjectTypeId, String profileToBeRemovedID)
			throws SchemaServiceException {

		try {

			Object returnValue = removeAttributeProfilesFromInformationObjectTypeRaw(
					informationObjectTypeId, null,
					Arrays.asList(profileToBeRemovedID));

			return (InformationObjectType) fullyInitializeInfObjType(returnValue, informationObjectTypeId);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Servers from version 4.0 on take all profile ids in one call together
	 * with the type's modification date; otherwise each profile is removed
	 * with a call of its own and the last result is returned.
	 */
	private Object removeAttributeProfilesFromInformationObjectTypeRaw(
			@Nonnull String informationObjectTypeId, @Nullable final Date modificationDateOfType,
			@Nonnull Collection<String> profilesIdsToBeRemoved)
			throws SchemaServiceException, ServerException {
		Object returnValue = null;
		final SEDNASessionBean ssb = getSession();
		// Same rule as for definitions: the batched call needs a modification date and a 4.0
		// server.
		if(null != modificationDateOfType && ssb.isServerVersionGreaterOrEqual_4_0()){
			// Argument order differs from the definition removal: here the date comes before the
			// id collection.
			returnValue = ssb
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.REMOVE_ATTRIBUTEPROFILES_FROM_BASEINFORMATIONOBJECTTYPE,
							new Object[] { super.getSessionIdOrXML(),
									informationObjectTypeId, 
									modificationDateOfType,
									profilesIdsToBeRemoved});
		}else{
			// Each profile is removed by a separate call and only the last result is kept. An
			// empty collection makes no call and returns null, so callers get null. An exception
			// from a later call propagates after earlier calls were already sent.
			for(String s : profilesIdsToBeRemoved){
				returnValue = ssb
						.getCommunicationHandler()
						.invokeRemoteMethod(
								SchemaManagementServiceMapping.REMOVEATTRIBUTEPROFILEFROMINFORMATIONOBJECTTYPE,
								new Object[] { super.getSessionIdOrXML(),
										informationObjectTypeId, s });
			}
		}
		return returnValue;
	}
	
	/**
	 * Removes several profiles from a type, passing its modification date so a 4.0 server gets one
	 * batched call.
	 */
	@Cache(handler = Update.class)
	public <T extends BaseInformationObjectType> T removeAttributeProfilesFromInformationObjectType(
			@Nonnull T informationObjectType,
			@Nonnull Collection<String> profilesToBeRemoved)
			throws SchemaServiceException {

		try {

			Object returnValue = removeAttributeProfilesFromInformationObjectTypeRaw(
					informationObjectType.getId(),
					informationObjectType.getModificationDate(),
					profilesToBeRemoved);

			return fullyInitializeInfObjType(returnValue, informationObjectType);
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Removes one nested profile from a profile by ids and returns the updated profile.
	 */
	@Cache(handler = Update.class)
	public AttributeProfile removeAttributeProfileFromProfile(
			String attributeProfileID, String profileToBeRemovedID)
			throws SchemaServiceException {

		try {
			AttributeProfile attributeProfile = null;

			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.REMOVEATTRIBUTEPROFILEFROMPROFILE,
							new Object[] { super.getSessionIdOrXML(),
									attributeProfileID, profileToBeRemovedID });

			if (returnValue != null)
				attributeProfile = schemaConverter
						.convertAttributeProfile(returnValue);

			return attributeProfile;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Removes one element from an enumeration by ids and returns the updated enumeration, or null.
	 */
	@Cache(handler = Update.class)
	public Enumeration removeEnumerationEntry(String enumerationID,
			String enumerationElementID) throws SchemaServiceException {

		try {
			Enumeration enumeration = null;

			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.REMOVEENUMERATIONENTRY,
							new Object[] { super.getSessionIdOrXML(),
									enumerationID, enumerationElementID });

			if (returnValue != null)
				enumeration = schemaConverter.convertEnumeration(returnValue);

			return enumeration;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Stores the converter used by every method; it must be set before setSession.
	 */
	public void setSchemaConverter(SchemaConverter schemaConverter) {
		this.schemaConverter = schemaConverter;
	}

	@Override
	public void setSession(SEDNASessionBean session) {
		// The base class receives the session first, then the converter gets the same session; a
		// null converter makes this throw.
		super.setSession(session);
		this.schemaConverter.setSession(session);
	}

	/**
	 * Sends only the converted definition, with no security id; null comes back as null.
	 */
	@Override
	@Cache(handler = Update.class)
	public AttributeDefinition updateAttributeDefinition(
			AttributeDefinition attrDefinition) throws SchemaServiceException {

		try {
			AttributeDefinition attributeDefinition = null;
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.UPDATEATTRIBUTEDEFINITION,
							new Object[] {
									super.getSessionIdOrXML(),
									schemaConverter
											.convertAttributeDefinition(attrDefinition) });

			if (returnValue != null)
				attributeDefinition = schemaConverter
						.convertAttributeDefinition(returnValue);

			return attributeDefinition;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Sends only the converted profile; null comes back as null.
	 */
	@Override
	@Cache(handler = Update.class)
	public AttributeProfile updateAttributeProfile(AttributeProfile profile)
			throws SchemaServiceException {

		try {
			AttributeProfile attributeProfile = null;
			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.UPDATEATTRIBUTEPROFILE,
							new Object[] { super.getSessionIdOrXML(),
									schemaConverter
											.convertAttributeProfile(profile) });

			if (returnValue != null)
				attributeProfile = schemaConverter
						.convertAttributeProfile(returnValue);

			return attributeProfile;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * prepareSave runs before conversion; unlike creation there is no version branch, so the same
	 * remote method is used for every server version.
	 */
	@Override
	@Cache(handler = UpdateDocumentType.class)
	public DocumentType updateDocumentType(DocumentType docType)
			throws SchemaServiceException {
		
		try {
			DocumentType documentType = null;
			docType.prepareSave();
			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.UPDATEDOCUMENTTYPE,
							new Object[] { super.getSessionIdOrXML(),
									schemaConverter
											.convertDocumentType(docType) });

			if (returnValue != null)
				documentType = schemaConverter.convertDocumentType(returnValue);

			return documentType;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * The version check is outside the try, so its exception reaches the caller unwrapped; the
	 * result is converted with convertEdpType and cast to EdpDocumentType.
	 */
	@Override
	@Cache(handler = UpdateDocumentType.class)
	public EdpDocumentType updateDocumentType(EdpDocumentType docType)
			throws SchemaServiceException {
		requireServerMinimum4_00();
		try {
			EdpDocumentType documentType = null;
			docType.prepareSave();
			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.UPDATEDOCUMENTTYPE_DS,
							new Object[] { super.getSessionIdOrXML(),
									schemaConverter
											.convertEdpType(docType) });

			if (returnValue != null)
				documentType = (EdpDocumentType)schemaConverter.convertEdpType(returnValue);

			return documentType;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}
	
	/**
	 * Sends the converted entity type; this method carries no cache annotation.
	 */
	public EntityType updateEntityType(EntityType entity)
			throws SchemaServiceException {

		try {
			EntityType entityType = null;
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.UPDATEENTITYTYPE,
							new Object[] { super.getSessionIdOrXML(),
									schemaConverter.convertEntityType(entity) });

			if (returnValue != null)
				entityType = schemaConverter.convertEntityType(returnValue);

			return entityType;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Sends only the converted enumeration and converts the answer back.
	 */
	@Override
	@Cache(handler = Update.class)
	public Enumeration updateEnumeration(Enumeration theEnumeration)
			throws SchemaServiceException {

		try {
			Enumeration enumeration = null;
			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.UPDATEENUMERATION,
							new Object[] {
									super.getSessionIdOrXML(),
									schemaConverter
											.convertEnumeration(theEnumeration) });

			if (returnValue != null)
				enumeration = schemaConverter.convertEnumeration(returnValue);

			return enumeration;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Returns null at once for a null result, otherwise the converted information object type.
	 */
	@Cache(handler = Update.class)
	public InformationObjectType updateInformationObjectType(
			InformationObjectType infObjectType) throws SchemaServiceException {

		try {

			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.UPDATEINFORMATIONOBJECTTYPE,
							new Object[] {
									super.getSessionIdOrXML(),
									schemaConverter
											.convertInformationObjectType(infObjectType) });
			if (returnValue == null)
				return null;
			return schemaConverter.convertInformationObjectType(returnValue);

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * EDP document types are rejected with NotAllowedException before the version check and before
	 * any remote call.
	 */
	@Override
	@Cache(handler = Update.class)
	public EdpInformationObjectType updateInformationObjectType(
			EdpInformationObjectType infObjectType)
			throws SchemaServiceException {
		if (infObjectType instanceof EdpDocumentType) {
			throw new NotAllowedException(
					"use method updateDocumentType() to update edp document types");
		}
		requireServerMinimum4_00();
		try {

			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.UPDATEINFORMATIONOBJECTTYPE,
							new Object[] { super.getSessionIdOrXML(),
									schemaConverter
											.convertEdpType(infObjectType) });
			if (returnValue == null)
				return null;
			return schemaConverter.convertEdpType(returnValue);

		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Sends only the converted mime type and converts the answer back.
	 */
	@Override
	@Cache(handler = Update.class)
	public MimeType updateMimeType(MimeType mt) throws SchemaServiceException {

		try {
			MimeType mimeType = null;
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.UPDATEMIMETYPE,
							new Object[] { super.getSessionIdOrXML(),
									schemaConverter.convertMimeType(mt) });

			if (returnValue != null)
				mimeType = schemaConverter.convertMimeType(returnValue);

			return mimeType;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Sends only the converted namespace and converts the answer back.
	 */
	@Override
	@Cache(handler = Update.class)
	public Namespace updateNamespace(Namespace ns)
			throws SchemaServiceException {

		try {
			Namespace namespace = null;
			Object returnValue = getSession().getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.UPDATENAMESPACE,
							new Object[] { super.getSessionIdOrXML(),
									schemaConverter.convertNamespace(ns) });

			if (returnValue != null)
				namespace = schemaConverter.convertNamespace(returnValue);

			return namespace;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Sends the single association through the list update and then picks from the result the
	 * entry matching the input's retention rule id, entity type id and usage type. For input rule
	 * r2 on type e1 and results r1/e1 and r2/e1 with the same usage, the second is returned; no
	 * match, or a null list, gives null.
	 */
	@Override
	public RetentionRuleEntityTypeAssociation updateRetentionRuleAssociation(
			RetentionRuleEntityTypeAssociation retentionRuleEntityTypeAssociation)
			throws SchemaServiceException {
		List<RetentionRuleEntityTypeAssociation> retentionRuleEntityTypeAssociations = new ArrayList<RetentionRuleEntityTypeAssociation>(
				1);
		retentionRuleEntityTypeAssociations
				.add(retentionRuleEntityTypeAssociation);

		List<RetentionRuleEntityTypeAssociation> resultList = updateRetentionRuleAssociations(retentionRuleEntityTypeAssociations);

		if (resultList == null) {
			return null;
		}

		for (RetentionRuleEntityTypeAssociation associationInList : resultList) {
			// The comparisons call equals on the returned entry's values, so a returned entry with
			// a null rule id, entity type id or usage type throws here; this method has no try and
			// such an exception is not wrapped.
			if (associationInList.getRetentionRuleId().equals(
					retentionRuleEntityTypeAssociation.getRetentionRuleId())
					&& associationInList
							.getEntityTypeId()
							.equals(retentionRuleEntityTypeAssociation
									.getEntityTypeId())
					&& associationInList
							.getAssociationUsageType()
							.equals(retentionRuleEntityTypeAssociation
									.getAssociationUsageType())) {
				return associationInList;
			}
		}
		return null;
	}

	/**
	 * Returns an element only when exactly one association comes back; zero or several results
	 * give null.
	 */
	public RetentionRuleEntityTypeAssociation createRetentionRuleAssociation(
			RetentionRuleEntityTypeAssociation retentionRuleEntityTypeAssociation)
			throws SchemaServiceException {
		RetentionRuleEntityTypeAssociation result = null;

		List<RetentionRuleEntityTypeAssociation> retentionRuleEntityTypeAssociations = new ArrayList<RetentionRuleEntityTypeAssociation>(
				1);
		retentionRuleEntityTypeAssociations
				.add(retentionRuleEntityTypeAssociation);

		List<RetentionRuleEntityTypeAssociation> resultList = createRetentionRuleAssociations(retentionRuleEntityTypeAssociations);

		if (resultList != null && resultList.size() == 1) {
			result = resultList.get(0);
		}

		return result;
	}

	/**
	 * Creation uses the same remote method as update and delete; the transfer state set on each
	 * DTO tells them apart.
	 */
	public List<RetentionRuleEntityTypeAssociation> createRetentionRuleAssociations(
			List<RetentionRuleEntityTypeAssociation> retentionRuleEntityTypeAssociations)
			throws SchemaServiceException {
		try {
			List<RetentionRuleEntityTypeAssociation> result = null;

			// Every association must be a RetentionRuleEntityTypeAssociationImpl, since its DTO is
			// marked CREATE before conversion.
			for (RetentionRuleEntityTypeAssociation retentionRuleEntityTypeAssociation : retentionRuleEntityTypeAssociations) {
				((RetentionRuleEntityTypeAssociationImpl) retentionRuleEntityTypeAssociation)
						.getDTO().setState(TOState.CREATE);
			}

			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.UPDATERETENTIONRULEASSOCIATION,
							new Object[] {
									super.getSessionIdOrXML(),
									schemaConverter
											.convertRetentionRuleAssociations(retentionRuleEntityTypeAssociations) });

			// The server answer is cast to an object array and converted to a list of lists; only
			// when exactly one inner list comes back is it returned, otherwise null.
			List<List<RetentionRuleEntityTypeAssociation>> resultList = schemaConverter
					.convertEntityExtensionDatas((Object[]) returnValue);

			if (resultList.size() == 1) {
				result = resultList.get(0);
			}

			return result;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Sends the associations with whatever transfer state their DTOs already carry, unlike create
	 * and delete, which set the state first.
	 */
	public List<RetentionRuleEntityTypeAssociation> updateRetentionRuleAssociations(
			List<RetentionRuleEntityTypeAssociation> retentionRuleEntityTypeAssociations)
			throws SchemaServiceException {
		try {
			List<RetentionRuleEntityTypeAssociation> result = null;

			Object returnValue = getSession()
					.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.UPDATERETENTIONRULEASSOCIATION,
							new Object[] {
									super.getSessionIdOrXML(),
									schemaConverter
											.convertRetentionRuleAssociations(retentionRuleEntityTypeAssociations) });

			List<List<RetentionRuleEntityTypeAssociation>> resultList = schemaConverter
					.convertEntityExtensionDatas((Object[]) returnValue);

			if (resultList.size() == 1) {
				result = resultList.get(0);
			}

			return result;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * A null association is rejected before any call. NotAllowedException and
	 * SchemaServiceException are rethrown unchanged; any other exception is wrapped.
	 */
	public EntityType deleteRetentionRuleAssociation(
			RetentionRuleEntityTypeAssociation retentionRuleEntityTypeAssociation)
			throws SchemaServiceException {
		try {

			if (null == retentionRuleEntityTypeAssociation) {
				throw new NotAllowedException(
						"retention rule association has to be provided");
			}

			List<RetentionRuleEntityTypeAssociation> retentionRuleEntityTypeAssociations = new ArrayList<RetentionRuleEntityTypeAssociation>(
					1);
			retentionRuleEntityTypeAssociations
					.add(retentionRuleEntityTypeAssociation);

			EntityType result = deleteRetentionRuleAssociations(retentionRuleEntityTypeAssociations);

			return result;
		} catch (NotAllowedException e) {
			throw e;
		} catch (SchemaServiceException e) {
			throw e;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Marks each non-null association for deletion, sends them through the shared update remote
	 * method and then re-reads the affected entity type.
	 */
	public EntityType deleteRetentionRuleAssociations(
			List<RetentionRuleEntityTypeAssociation> retentionRuleEntityTypeAssociations)
			throws SchemaServiceException {
		final SEDNASessionBean ssb = getSession();
		try {
			// A null or empty list is rejected before any remote call.
			if(null == retentionRuleEntityTypeAssociations || retentionRuleEntityTypeAssociations.isEmpty()){
				throw new NotAllowedException(
						"retention rule associations have to be provided");
			}			
			String entityTypeId = null;
			// Null entries are skipped. The first non-null entity type id becomes the reference,
			// and an entry with a different id throws. Entries before it are already marked
			// DELETE: for A on e1 then B on e2, A is marked and then B throws.
			for(RetentionRuleEntityTypeAssociation retentionRuleEntityTypeAssociation : retentionRuleEntityTypeAssociations){
				if(null != retentionRuleEntityTypeAssociation){
					if(null == entityTypeId){
						entityTypeId = retentionRuleEntityTypeAssociation.getEntityTypeId();
					} else if(!entityTypeId.equals(retentionRuleEntityTypeAssociation.getEntityTypeId())){
						throw new NotAllowedException(
							"all associations within this call need to be of the same entity type, but are not");
					}
					((RetentionRuleEntityTypeAssociationImpl) retentionRuleEntityTypeAssociation)
						.getDTO().setState(TOState.DELETE);
				}
			}
			
			// Rejects the call when no usable entity type id was found, for example when every
			// entry is null.
			if(StringUtils.isBlank(entityTypeId)){
				throw new NotAllowedException(
						"retention rule associations have to provide an entity type id!");
			}
			
			ssb.getCommunicationHandler()
					.invokeRemoteMethod(
							SchemaManagementServiceMapping.UPDATERETENTIONRULEASSOCIATION,
							new Object[] {
									super.getSessionIdOrXML(),
									schemaConverter.convertRetentionRuleAssociations(retentionRuleEntityTypeAssociations)});
			
			// A final copy is needed because entityTypeId is reassigned above and the anonymous
			// Callable can only capture an unchanging local.
			final String entityTypeId2 = entityTypeId;
			// The type is re-read with the session in write-only cache mode. It is looked up as a
			// document type, then as a compound entity type, then as a plain entity type, and the
			// first non-null result wins.
			final EntityType updatedType = ssb.executeWithCacheModeWriteOnly(new Callable<EntityType>(){

				@Override
				public EntityType call() throws Exception {
					EntityType updatedType = ssb.getSchemaService().findDocumentType(entityTypeId2);
					if(null == updatedType){
						updatedType = ssb.getRelationshipService().findCompoundEntityType(entityTypeId2);
						if(null == updatedType){
							updatedType = ssb.getSchemaService().findEntityType(entityTypeId2);
						}
					}
					return updatedType;
				}
			});

			return updatedType;
		} catch (NotAllowedException e) {
			throw e;
		} catch (Exception e) {
			throw logAndCreateServiceException(e);
		}
	}
		
	/**
	 * The mappings go through a raw-typed cast to an array of mapping extension data. The remote
	 * answer is cast to the same array type, and each element is converted back into a mapping
	 * through Converter.asList.
	 */
	@Override
	public Collection<ModifiableAttributeDefinitionMappingSupport> updateAttributeDefinitionMappings(
			Collection<ModifiableAttributeDefinitionMappingSupport> mappings) throws SchemaServiceException {
		try {
			InformationObjectTypeMappingExtensionData[] returnValue = (InformationObjectTypeMappingExtensionData[]) getSession().getCommunicationHandler().invokeRemoteMethod(SchemaManagementServiceMapping.UPDATEMAPPEDATTDEFINSCHEMATYPE,
																																																											 new Object[] { super.getSessionIdOrXML(),
																																																																			 				schemaConverter.convertToDTOArray((Collection) mappings, InformationObjectTypeMappingExtensionData.class) });

			return Converter.asList(returnValue,
															d -> schemaConverter.convertAttributeDefinitionMapping(d));
		} catch (final Exception e) {
			throw logAndCreateServiceException(e);
		}
	}

	/**
	 * Wraps the mapping in a singleton collection and calls the batch update through the session's
	 * service. A null result gives null; otherwise the first returned mapping is returned, or null
	 * when none came back.
	 */
	public ModifiableAttributeDefinitionMappingSupport updateAttributeDefinitionMapping(
			ModifiableAttributeDefinitionMappingSupport mapping) throws SchemaServiceException {
		final Iterable<ModifiableAttributeDefinitionMappingSupport> mappings = getSession().getSchemaManagementService().updateAttributeDefinitionMappings(Collections.singleton(mapping));
		if (mappings == null)
			return null;
		final Iterator<ModifiableAttributeDefinitionMappingSupport> i = mappings.iterator();
		return i.hasNext() ? i.next() : null;
	}

}
