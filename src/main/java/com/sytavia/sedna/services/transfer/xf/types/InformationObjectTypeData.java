/*
 * Transfers the definition of an information object type. It holds attribute definition
 * associations, attribute profile ids, a default repository id, a parent type id, the security
 * object type for instances, a schema meta type and the abstract, final and internal flags, plus
 * an owner user id and a minimal lifecycle state. Most accessors implement
 * IBaseInformationObjectTypeData and simply store or return the given value. The creator-is-owner
 * flag is not stored but computed from the owner user id, so setting that id is what changes it.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.schema.LifecycleState;

/**
 * Implementation to transfer information object types.
 */
public class InformationObjectTypeData extends NameableAccessControlledData implements IBaseInformationObjectTypeData {

    /**
     * Fixed serialization identifier. Altering it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = 6819772868734161788L;

    /**
     * Definitions of attributes
     */
    private InfObjTypeAttDefAssoData[] attributeDefAssociations;

    /**
     * The ids of the configured attribute profiles
     */
    private String[] attributeProfileIds;

    /**
     * The default repository (id)
     */
    private String defaultRepositoryId;

    /**
     * Type is 'Abstract'
     */
    private boolean isAbstract;

    /**
     * Type is final
     */
    private boolean isFinal;

    /**
     * Type is internal
     */
    private boolean isInternal;

    /**
     * The id of the parent Information Object Type
     */
    private String parentId;

    /**
     * The security object type which is connected to the information objects
     */
    private String securityObjectTypeId;

    /**
     * The schema meta type of the information object type
     */
    private String schemaMetaType;

	/**
	 * isCreatorIsOwner reads only this field. When it is null that method reports true, and any
	 * non-null value makes it false.
	 */
	private String userIdForInformationObjectOwner;
	
	private LifecycleState minimalLifecycleState;
    
    @Override
    public InfObjTypeAttDefAssoData[] getAttributeDefinitionAssociations ( ) {
        return attributeDefAssociations;
    }

    @Override
    public void setAttributeDefinitionAssociations ( InfObjTypeAttDefAssoData[] associations ) {
        attributeDefAssociations = associations;
    }

    @Override
    public String[] getAttributeProfileIds ( ) {
        return attributeProfileIds;
    }

    @Override
    public void setAttributeProfileIds ( String[] ids ) {
        attributeProfileIds = ids;
    }

    /**
     * The interface getters here return stored references unchanged, or null when they were never
     * set.
     */
    @Override
    public String getDefaultRepositoryId ( ) {
        return defaultRepositoryId;
    }

    @Override
    public String getParentId ( ) {
        return parentId;
    }

    @Override
    public String getSchemaMetaType ( ) {
        return schemaMetaType;
    }

    /**
     * The boolean flags default to false, so a freshly built type is neither abstract, final nor
     * internal until a setter says otherwise.
     */
    @Override
    public boolean isAbstract ( ) {
        return isAbstract;
    }

    @Override
    public boolean isFinal ( ) {
        return isFinal;
    }

    @Override
    public boolean isInternal ( ) {
        return isInternal;
    }

    @Override
    public void setAbstract ( boolean isAbstract ) {
        this.isAbstract = isAbstract;
    }

    @Override
    public void setDefaultRepositoryId ( String defaultRepositoryId ) {
        this.defaultRepositoryId = defaultRepositoryId;
    }

    @Override
    public void setFinal ( boolean isFinal ) {
        this.isFinal = isFinal;
    }

    @Override
    public void setInternal ( boolean isInternal ) {
        this.isInternal = isInternal;
    }

    @Override
    public void setParentId ( String parentId ) {
        this.parentId = parentId;
    }

    @Override
    public void setSchemaMetaType ( String schemaMetaType ) {
        this.schemaMetaType = schemaMetaType;
    }

    /**
     * The accessor names speak of instances while the field does not; both refer to the same
     * single value.
     */
    @Override
    public String getInstancesSecurityObjectTypeId ( ) {
        return securityObjectTypeId;
    }

    @Override
    public void setInstancesSecurityObjectTypeId ( String securityObjectTypeId ) {
        this.securityObjectTypeId = securityObjectTypeId;
    }

    /**
     * Example: with no owner id set this returns true. After setUserIdForInformationObjectOwner
     * with any non-null id it returns false, and passing null again returns it to true.
     */
    public boolean isCreatorIsOwner() {
        return null == getUserIdForInformationObjectOwner();
    }

    // derived from the owner user id, so there is nothing to store
    public void setCreatorIsOwner( boolean creatorIsOwner) {
        
    }	
    
	@Override
	public String getUserIdForInformationObjectOwner() {
		return userIdForInformationObjectOwner;
	}
	
	@Override
	public void setUserIdForInformationObjectOwner(String userIdForInformationObjectOwner) {
		this.userIdForInformationObjectOwner = userIdForInformationObjectOwner;
	}

	public LifecycleState getMinimalLifecycleState() {
		return minimalLifecycleState;
	}

	public void setMinimalLifecycleState(LifecycleState minimalLifecycleState) {
		this.minimalLifecycleState = minimalLifecycleState;
	}

	
}
