/*
 * Initialises newly created schema types and lazily fetches their validators. createDocumentType
 * delegates to createEntityType, which delegates to createInformationObjectType, so each layer
 * fills its own fields after the more general one has run. The base step attaches the DTO to the
 * model object, and the later model setters rely on that. Defaults for newer features are set only
 * when the session's version checks pass, and each validator field is filled once, on first
 * request, under the factory's lock.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.AutoLinkEstablishFor;
import com.sytavia.sedna.client.model.CheckUpReferencesOnDelete;
import com.sytavia.sedna.client.model.InheritPermissionBehaviour;
import com.sytavia.sedna.client.model.InheritRetentionBehaviour;
import com.sytavia.sedna.client.model.MixedMimetypeMode;
import com.sytavia.sedna.client.model.ReadAccessRuleUsage;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.WriteAccessRuleUsage;
import com.sytavia.sedna.clientimpl.model.validation.BaseInformationObjectTypeValidator;
import com.sytavia.sedna.clientimpl.model.validation.DocumentTypeValidator;
import com.sytavia.sedna.clientimpl.model.validation.EntityTypeValidator;
import com.sytavia.sedna.services.transfer.xf.types.DocumentTypeData;
import com.sytavia.sedna.services.transfer.xf.types.EntityTypeData;
import com.sytavia.sedna.services.transfer.xf.types.IBaseInformationObjectTypeData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import org.springframework.validation.Validator;

public class CommonSchemaFactoryImpl extends AbstractFactory {

	private Validator informationObjectTypeValidator;
	private Validator documentTypeValidator;
	private Validator entityTypeValidator;

    protected <T extends DocumentTypeData, U extends DocumentTypeImpl> void createDocumentType(T typeDTO, U documentTypeImpl,
            String namespaceID, String name, String instancesSecurityObjectTypeID, boolean isFinal, boolean isAbstract,
            SchemaMetaType schemaMetaType, String parentDocTypeID, boolean instancesAreVersioned, boolean isAtomic,
            MixedMimetypeMode mixedMimetypeMode, String ownerId, String securityObjectTypeId) {
        // The entity-level call comes first, so the DTO is already attached to documentTypeImpl
        // before the setters below run on it.
        createEntityType(typeDTO, documentTypeImpl, namespaceID, name, instancesSecurityObjectTypeID, isFinal, isAbstract,
                schemaMetaType, parentDocTypeID, instancesAreVersioned, isAtomic, ownerId, securityObjectTypeId);
        typeDTO.setMixedMimetypeMode(CommonUtils.safeValueOf(com.sytavia.sedna.base.schema.MixedMimetypeMode.class, mixedMimetypeMode));

        // Each default here is set only when its session version check passes. If none passes,
        // these fields keep whatever the DTO already held.
        if (session.isServerVersionGreaterOrEqual_3_2()) {
            documentTypeImpl.setInheritedPermissionBehaviour(InheritPermissionBehaviour.NONE);
        }
        if (session.isServerVersionGreaterOrEqual_3_3()) {
            documentTypeImpl.setCheckUpReferencesOnDelete(CheckUpReferencesOnDelete.NEVER);
        }
        if (session.isServerVersionGreaterOrEqual_3_4()) {
            documentTypeImpl.setAutoLinkEstablishFor(AutoLinkEstablishFor.NONE);
        }

    }

    protected <T extends EntityTypeData, U extends EntityTypeImpl> void createEntityType(T entityTypeDTO, U entityTypeImpl,
            String namespaceID, String name, String instancesSecurityObjectTypeID, boolean isFinal, boolean isAbstract,
            SchemaMetaType schemaMetaType, String parentTypeID, boolean instancesAreVersioned, boolean isAtomic,
            String ownerId, String securityObjectTypeId) {

        // The argument order differs here: isAbstract comes after parentTypeID, matching
        // createInformationObjectType's parameter list.
        createInformationObjectType(entityTypeDTO, entityTypeImpl, namespaceID, name, instancesSecurityObjectTypeID, isFinal, schemaMetaType,
                parentTypeID, isAbstract, ownerId, securityObjectTypeId);
        entityTypeDTO.setInstancesAreVersioned(instancesAreVersioned);
        entityTypeDTO.setAtomic(isAtomic);
        if (session.isServerVersionGreaterOrEqual_3_2()) {
            entityTypeImpl.setInheritRetentionFromPrimaryParentObject(InheritRetentionBehaviour.INACTIVE);
        }
    }

    protected <T extends IBaseInformationObjectTypeData, U extends BaseInformationObjectTypeImpl> void createInformationObjectType(
            T infObjectTypeDTO, U infObjectTypeImpl, String namespaceID, String name, String instancesSecurityObjectTypeID, boolean isFinal,
            SchemaMetaType schemaMetaType, String parentTypeID, boolean isAbstract, String ownerId, String securityObjectTypeID) {
        // These are checked only when assertions are enabled. Otherwise a null argument fails with
        // NullPointerException at its first use below.
        assert null != infObjectTypeDTO;
        assert null != infObjectTypeImpl;

        infObjectTypeDTO.setNamespaceId(namespaceID);
        infObjectTypeDTO.setName(name);
        infObjectTypeDTO.setInstancesSecurityObjectTypeId(instancesSecurityObjectTypeID);
        infObjectTypeDTO.setFinal(isFinal);
        // schemaMetaType must be non-null, because its name is taken directly.
        infObjectTypeDTO.setSchemaMetaType(schemaMetaType.name());
        infObjectTypeDTO.setParentId(parentTypeID);
        infObjectTypeDTO.setAbstract(isAbstract);
        infObjectTypeDTO.setOwnerId(ownerId);

        // The DTO is attached before the model setters run, so they act on this DTO.
        infObjectTypeImpl.setDTO(infObjectTypeDTO);
        infObjectTypeImpl.setSecurityObjectTypeId(securityObjectTypeID);
        // The access rule usages default to NONE only when
        // session.isServerVersionGreaterOrEqual_3_0 passes.
        if (session.isServerVersionGreaterOrEqual_3_0()) {
            infObjectTypeImpl.setReadAccessRuleUsage(ReadAccessRuleUsage.NONE);
            infObjectTypeImpl.setWriteAccessRuleUsage(WriteAccessRuleUsage.NONE);
        }
    }

    protected Validator getDocumentTypeValidator() {
		// Locking on the factory makes concurrent first callers fetch the bean once and all see
		// the same instance. The other two getters follow the same pattern.
		synchronized (this) {
			if(documentTypeValidator == null)
				documentTypeValidator = getBean("documentTypeValidator", DocumentTypeValidator.class);
			return documentTypeValidator;
		}
	}

	protected Validator getEntityTypeValidator() {
		synchronized (this) {
			if(entityTypeValidator == null)
				entityTypeValidator = getBean("entityTypeValidator", EntityTypeValidator.class);
			return entityTypeValidator;
		}
	}

	protected Validator getInformationObjectTypeValidator() {
		synchronized (this) {
			if(informationObjectTypeValidator == null)
				informationObjectTypeValidator = getBean("informationObjectTypeValidator", BaseInformationObjectTypeValidator.class);
			return informationObjectTypeValidator;
		}
	}
}
