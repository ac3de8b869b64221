/*
 * Client-side wrapper for a compound entity type DTO. Most of its settings are stored as
 * additional properties under string keys. Many accessors are gated on the server version (3.4,
 * 4.0.1 or 4.1): below the threshold the getters return null without reading, and the setters do
 * nothing. save chooses between create and update by SEDNA id, and between the original and the
 * "2" service methods by server version. It then rebuilds the inherited collections from the
 * returned DTO. The security object type id is held only in this object and is handed to the
 * service when a new type is created.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.CheckUpReferencesOnDelete;
import com.sytavia.sedna.client.model.CompoundEntityType;
import com.sytavia.sedna.client.model.CompoundStructureDefinition;
import com.sytavia.sedna.client.model.DefaultFolderNode;
import com.sytavia.sedna.client.model.DefaultFolderNodeType;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.InheritAttributeDefinitionBehaviour;
import com.sytavia.sedna.client.model.InstanceDeletionMode;
import com.sytavia.sedna.client.model.MappedAttributeDefinition;
import com.sytavia.sedna.client.model.OnMultipleRecordsFound;
import com.sytavia.sedna.client.model.OnNoDefaultNodeFound;
import com.sytavia.sedna.client.model.OnNoRecordsFound;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityTypeData;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class CompoundEntityTypeImpl extends EntityTypeImpl<CompoundEntityTypeData> implements CompoundEntityType {

    private static final long serialVersionUID = -6420011584213779111L;
    /**
     * Held only in this field, never in dto. It is read by save on the create path only, so
     * setting it on an already stored type has no effect.
     */
    private String securityObjectTypeId;

    @SuppressWarnings("synthetic-access")
    CompoundEntityTypeImpl(
            SEDNASessionBean session,
            CompoundEntityTypeData data) {
        super(session, data);
    }

    public boolean getLetMembersSharePrimaryRetentionRule() {
        return dto.getLetMembersSharePrimaryRetentionRule();
    }

    @Override
    public String getCompoundStructureDefinitionId() {
        return dto.getCompoundStructureDefinitionId();
    }

    public void setCompoundStructureDefinitionId(String id) {
        dto.setCompoundStructureDefinitionId(id);
    }

    @Override
    public void setSecurityObjectTypeId(String id) {
        // Only updates the local field; nothing is written to dto and no dirty flag is set.
        this.securityObjectTypeId = id;
    }

	public boolean getCheckFilterRulesWithinObjectContext() {
		// An absent property reads as false, which also avoids unboxing a null Boolean.
		Boolean value = dto.getAdditionalPropertySingleValue("filtersecurity.regulations.checkfilterrules.objcontext", Boolean.class);
		if(null == value) {
			return false;
		}
		return value;
	}

	public void setCheckFilterRulesWithinObjectContext(boolean value) {
		setAdditionalProperty("filtersecurity.regulations.checkfilterrules.objcontext", value);		
	}

    /**
     * Loads the current entity type.
     */
    @Override
    protected InformationObjectType load(String id) throws ServiceException {
        // Fetches the type by id through the relationship service.
        return getSEDNASession().getRelationshipService().findCompoundEntityType(id);
    }

    /**
     * Persists the current {@link CompoundEntityTypeImpl}.
     */
    @SuppressWarnings("synthetic-access")
    @Override
    public void save() throws ObjectStorageFailedException, InvalidSessionException {
        checkSessionValidity();

        try {
            // Servers from 4.1 on use the createCompoundEntityType2/updateCompoundEntityType2
            // calls, and older servers use the original pair. Both pairs take the security object
            // type id only when creating.
            if (getSEDNASession().isServerVersionGreaterOrEqual_4_1()) {
                if (getSednaId() == null) {
                    // The service result must be a CompoundEntityTypeImpl for the cast, and its
                    // DTO replaces the local one.
                    dto = ((CompoundEntityTypeImpl) getSEDNASession().getRelationshipManagementService().createCompoundEntityType2(this, this.securityObjectTypeId)).getDTO();
                } else {
                    dto = ((CompoundEntityTypeImpl) getSEDNASession().getRelationshipManagementService().updateCompoundEntityType2(this)).getDTO();
                }
            } else {
                if (getSednaId() == null) {
                    dto = ((CompoundEntityTypeImpl) getSEDNASession().getRelationshipManagementService().createCompoundEntityType(this, this.securityObjectTypeId)).getDTO();
                } else {
                    dto = ((CompoundEntityTypeImpl) getSEDNASession().getRelationshipManagementService().updateCompoundEntityType(this)).getDTO();
                }
            }
            
            // Runs after dto is replaced, so the inherited collections reflect the stored state.
            super.initializeInformationObjectCollections(dto);

        } catch (Exception e) {
            // Any failure, including a ClassCastException from the casts, becomes an
            // ObjectStorageFailedException. The session check at the start is outside the try and
            // propagates as is.
            throw new ObjectStorageFailedException(e.getMessage(), e);
        }

    }

    /**
     * This override and the four that follow only call the EntityTypeImpl implementation.
     */
    @Override
    public InheritAttributeDefinitionBehaviour getInheritAttributeDefinitionBehaviour() {
        return super.getInheritAttributeDefinitionBehaviour();
    }

    @Override
    public void setInheritAttributeDefinitionBehaviour(
            InheritAttributeDefinitionBehaviour behaviour) {
        super.setInheritAttributeDefinitionBehaviour(behaviour);
    }

    @Override
    public CheckUpReferencesOnDelete getCheckUpReferencesOnDelete() {
        return super.getCheckUpReferencesOnDelete();
    }

    @Override
    public void setCheckUpReferencesOnDelete(
            CheckUpReferencesOnDelete checkOnDelete) {
        super.setCheckUpReferencesOnDelete(checkOnDelete);
    }

    @Override
    public List<MappedAttributeDefinition> getMappedAttributeDefinitions()
            throws InvalidSessionException {
        return super.getMappedAttributeDefinitions();
    }

    // add Fields and Methods for Automatic Link
    public OnNoRecordsFound getOnNoRecordsFound() {
        // Below server 3.4 this returns null without reading. Otherwise the stored enum name is
        // parsed, and an unknown name makes valueOf throw IllegalArgumentException.
        if (getSEDNASession().isServerVersionGreaterOrEqual_3_4()) {
            final String value = dto.getAdditionalPropertySingleValue("cet.autolink.on.no.record.found", String.class);
            if (null != value) {
                return OnNoRecordsFound.valueOf(value);
            }
        }
        return null;
    }

    public void setOnNoRecordsFound(OnNoRecordsFound onNoRecordsFound) {
        if (getSEDNASession().isServerVersionGreaterOrEqual_3_4()) {
            // Stores the enum name, or null to clear it. Below 3.4 the call is ignored.
            setAdditionalProperty("cet.autolink.on.no.record.found", null != onNoRecordsFound ? onNoRecordsFound.name() : null);
        }
    }

    public OnMultipleRecordsFound getOnMultipleRecordsFound() {
        // Same version gate and name parsing as getOnNoRecordsFound.
        if (getSEDNASession().isServerVersionGreaterOrEqual_3_4()) {
            final String value = dto.getAdditionalPropertySingleValue("cet.autolink.on.multiple.records.found", String.class);
            if (null != value) {
                return OnMultipleRecordsFound.valueOf(value);
            }
        }
        return null;
    }

    public void setOnMultipleRecordsFound(OnMultipleRecordsFound onMultipleRecordsFound) {
        if (getSEDNASession().isServerVersionGreaterOrEqual_3_4()) {
            setAdditionalProperty("cet.autolink.on.multiple.records.found", null != onMultipleRecordsFound ? onMultipleRecordsFound.name() : null);
        }
    }

    public boolean isAskUser() {
        // No version gate. An absent value reads as false.
        return dto.getAdditionalPropertyBoolean("cet.autolink.ask.user", false);
    }

    public void setAskUser(boolean value) {
        setAdditionalProperty("cet.autolink.ask.user", value);
    }

    public OnNoDefaultNodeFound getOnNoDefaultNodeFound() {
        // Same version gate and name parsing as the other auto-link enums.
        if (getSEDNASession().isServerVersionGreaterOrEqual_3_4()) {
            final String value = dto.getAdditionalPropertySingleValue("cet.autolink.on.no.default.node.found", String.class);
            if (null != value) {
                return OnNoDefaultNodeFound.valueOf(value);
            }
        }
        return null;
    }

    public void setOnNoDefaultNodeFound(OnNoDefaultNodeFound onNoDefaultNodeFound) {
        if (getSEDNASession().isServerVersionGreaterOrEqual_3_4()) {
            setAdditionalProperty("cet.autolink.on.no.default.node.found", null != onNoDefaultNodeFound ? onNoDefaultNodeFound.name() : null);
        }
    }

    public boolean isCreateEventIfDefaultNodeIsUsed() {
        // An absent value reads as false.
        return dto.getAdditionalPropertyBoolean("cet.autolink.create.event.if.default.node.used", false);
    }

    public void setCreateEventIfDefaultNodeIsUsed(boolean value) {
        setAdditionalProperty("cet.autolink.create.event.if.default.node.used", value);
    }

    public boolean isHierarchicalNodeEval() {
        // Unlike the other auto-link flags, an absent value reads as true.
        return dto.getAdditionalPropertyBoolean("cet.autolink.hierarchical.node.eval", true);
    }

    public void setHierarchicalNodeEval(boolean value) {
        setAdditionalProperty("cet.autolink.hierarchical.node.eval", value);
    }

    @Override
    public DefaultFolderNodeImpl getDefaultFolderNode() 
    {
        // No version gate on reading. A blank node yields null regardless of the type, and a blank
        // type is kept as null. Example: node "x" with an empty type gives a
        // DefaultFolderNodeImpl("x", null).
        final String folderNode = dto.getAdditionalPropertySingleValue("cet.autolink.default.folder.node", String.class);
        final String folderNodeTypeString = dto.getAdditionalPropertySingleValue("cet.autolink.default.folder.node.type", String.class);
        DefaultFolderNodeType folderNodeType = null;
        if (StringUtils.isNotBlank(folderNodeTypeString)) {
            folderNodeType = DefaultFolderNodeType.valueOf(folderNodeTypeString);
        }
        return StringUtils.isBlank(folderNode) ? null : new DefaultFolderNodeImpl(folderNode, folderNodeType);
    }

    public void setDefaultFolderNode(DefaultFolderNode defaultFolderNode) {
        if (getSEDNASession().isServerVersionGreaterOrEqual_3_4()) {
            // A null argument clears both the node and the type keys.
            if (defaultFolderNode != null) {
                setDefaultFolderNode(defaultFolderNode.getFolderNode(), defaultFolderNode.getFolderNodeType());
            } else {
                setDefaultFolderNode(null, null);
            }
        }
    }

    public void setDefaultFolderNode(String folderNode,
            DefaultFolderNodeType folderNodeType) {
        if (getSEDNASession().isServerVersionGreaterOrEqual_3_4()) {
            // Both keys are always written together, so the node and its type cannot drift apart.
            setAdditionalProperty("cet.autolink.default.folder.node", folderNode);
            setAdditionalProperty("cet.autolink.default.folder.node.type", folderNodeType != null ? folderNodeType.name() : null);
        }
    }

    public void setDefaultFolderNode(FolderNode folderNode) {
        if (getSEDNASession().isServerVersionGreaterOrEqual_3_4()) {
            if (folderNode != null) {
                // A FolderNode is stored by its SEDNA id, with the type FOLDER_NODE_BY_ID.
                setDefaultFolderNode(folderNode.getSednaId(), DefaultFolderNodeType.FOLDER_NODE_BY_ID);
            } else {
                setDefaultFolderNode(null, null);
            }
        }
    }

    public void setInstanceDeletionMode(InstanceDeletionMode instanceDeletionMode) {
        // Gated on server 4.0.1, unlike the auto-link settings, which need 3.4.
        if (getSEDNASession().isServerVersionGreaterOrEqual_4_0_1()) {
            setAdditionalProperty("cet.instance.deletion.mode", null != instanceDeletionMode ? instanceDeletionMode.name() : null);
        }
    }

    public InstanceDeletionMode getInstanceDeletionMode() {
        if (getSEDNASession().isServerVersionGreaterOrEqual_4_0_1()) {
            final String value = dto.getAdditionalPropertySingleValue("cet.instance.deletion.mode", String.class);
            if (null != value) {
                return InstanceDeletionMode.valueOf(value);
            }
        }
        return null;
    }

    public Set<String> getAllowedCompoundStructureDefinitionIds() {
        // No version gate. The caller gets a read-only view, so changes must go through the setter
        // or the add and remove methods.
        return Collections.unmodifiableSet(dto.getAdditionalPropertySet("cet_allowedCSDs", String.class));
    }

    public void setAllowedCompoundStructureDefinitionIds(Set<String> allowedCompoundStructureDefinitionIds) {
        if (getSEDNASession().isServerVersionGreaterOrEqual_4_1()) {
            // Writes the set straight into dto, including null values, and then marks the object
            // dirty explicitly on the next line.
            this.dto.setAdditionalPropertyWithNullValues("cet_allowedCSDs", allowedCompoundStructureDefinitionIds, null);
            setDirtyFlag(dto);
        }
    }

    public boolean addAllowedCompoundStructureDefinitions( CompoundStructureDefinition... compoundStructureDefinitions) {
        if (getSEDNASession().isServerVersionGreaterOrEqual_4_1()) {
            // Returns false below 4.1 without changing anything. Otherwise the result comes from
            // the helper, which requires each definition to have a SEDNA id, as its message
            // states.
            return addIdentifableToAdditionalPropertyStringSet( "cet_allowedCSDs",
            		"SednaId of the allowed compound structure definitions must not be null. Save the object first.", compoundStructureDefinitions);
        }
        return false;
    }

	public boolean removeCompoundStructureDefinitions( CompoundStructureDefinition... compoundStructureDefinitions)
	{
		if (getSEDNASession().isServerVersionGreaterOrEqual_4_1()) {
		// Returns false below 4.1. Otherwise it removes the definitions' ids from the same set
		// that the add method fills.
		return removeIdentifiableFromAdditionalPropertyStringSet("cet_allowedCSDs", compoundStructureDefinitions);
		}
		else {
			return false;
		}
	}

	/**
	 * Returns whether hierarchical property propagation shall be used when
	 * setting a property to the entity. If the CompoundStructureDefinition is
	 * assigned to <a> Subject -> <b> CompoundEntity -> <c> CompoundEntityVersion
	 * -> <d> InformationObject </b> and a property of type
	 * StructureLevelEnum.Child is set to one of the CEs and this property allows
	 * multiple objects then depending on the settings it could be that the same
	 * set of objects is also saved in <a> and <c> levels.
	 */
	public boolean isUseHierarchicalPropertyPropagation() {
		// Reading has no version gate and defaults to false, while the setter below only writes
		// from server 4.1 on.
		return dto.getAdditionalPropertyBoolean("cet.use.hierarchical.property.propagation", false);
	}

	public void setUseHierarchicalPropertyPropagation(boolean value) {
		if (super.getSEDNASession().isServerVersionGreaterOrEqual_4_1()) {
			setAdditionalProperty("cet.use.hierarchical.property.propagation", value);
		}

	}
}
