/*
 * Builds new, unsaved client model objects for the relationship service. Most methods fill a fresh
 * transfer data object, mark it with TOState.CREATE, and wrap it in the matching Impl bound to the
 * inherited session. Client enums are converted to their base or transfer counterparts with
 * CommonUtils.safeValueOf before they are stored. Compound entity versions and types do more work.
 * Versions may read the entity type and its structure definition through the session's
 * relationship service to seed cloned folder nodes, and types get defaults that depend on the
 * server version. Convenience overloads delegate to the fullest variant, filling the missing
 * arguments with null.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.exception.NotAllowedException;
import com.sytavia.sedna.client.factory.RelationshipFactory;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.AutoLinkEstablishFor;
import com.sytavia.sedna.client.model.CheckUpReferencesOnDelete;
import com.sytavia.sedna.client.model.CompoundEntity;
import com.sytavia.sedna.client.model.CompoundEntityType;
import com.sytavia.sedna.client.model.CompoundEntityVersion;
import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.CompoundStructureDefinition;
import com.sytavia.sedna.client.model.CompoundStructureDefinitionVersion;
import com.sytavia.sedna.client.model.DefaultFolderNode;
import com.sytavia.sedna.client.model.DefaultFolderNodeType;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.InformationObject;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.InheritPermissionBehaviour;
import com.sytavia.sedna.client.model.Lock;
import com.sytavia.sedna.client.model.LockGranularity;
import com.sytavia.sedna.client.model.LockScope;
import com.sytavia.sedna.client.model.LockType;
import com.sytavia.sedna.client.model.ModifiableCopyRecordParams;
import com.sytavia.sedna.client.model.ModifiableFreezeRecordParams;
import com.sytavia.sedna.client.model.ModifiableRelaSearchBySourceTerms;
import com.sytavia.sedna.client.model.ModifiableRelaSearchByTargetsTerms;
import com.sytavia.sedna.client.model.NodeMetaType;
import com.sytavia.sedna.client.model.NonSchemaMetaType;
import com.sytavia.sedna.client.model.OnNoDefaultNodeFound;
import com.sytavia.sedna.client.model.PropagationRule;
import com.sytavia.sedna.client.model.QueryDefinition;
import com.sytavia.sedna.client.model.QueryRangeUnit;
import com.sytavia.sedna.client.model.QueryType;
import com.sytavia.sedna.client.model.RelaSearchSubNodeFilter;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.RelationshipDefinition;
import com.sytavia.sedna.client.model.RelationshipElement;
import com.sytavia.sedna.client.model.RelationshipLabel;
import com.sytavia.sedna.client.model.RelationshipLabelType;
import com.sytavia.sedna.client.model.RelationshipTargetElement;
import com.sytavia.sedna.client.model.RelationshipType;
import com.sytavia.sedna.client.model.ReleaseStatus;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.Subnode;
import com.sytavia.sedna.client.model.SubnodeType;
import com.sytavia.sedna.client.model.VersionSearchFilter;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.VersionedReference;
import com.sytavia.sedna.client.model.instance.AdditionalItem;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityTypeData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityVersionData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundStructureDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundStructureDefinitionVersionData;
import com.sytavia.sedna.services.transfer.xf.types.CopyRecordParamsData;
import com.sytavia.sedna.services.transfer.xf.types.FolderNodeData;
import com.sytavia.sedna.services.transfer.xf.types.FreezeRecordParamsData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.LockData;
import com.sytavia.sedna.services.transfer.xf.types.QueryDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.RelaSearchBySourceTermsData;
import com.sytavia.sedna.services.transfer.xf.types.RelaSearchByTargetsTermsData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipElementData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipLabelData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipTargetElementData;
import com.sytavia.sedna.services.transfer.xf.types.SubnodeData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;
import com.sytavia.sedna.services.transfer.xf.types.VersionedInformationObjectReferenceData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

/**
 *
 *         The type RelationshipFactoryImpl provides methods for creating relationship model objects.
 *
 */
public class RelationshipFactoryImpl extends CommonSchemaFactoryImpl implements RelationshipFactory

{
    // ****************************************************************************
    // *
    // * Common methods
    // *
    // ****************************************************************************

    public CompoundEntity createCompoundEntity( String entityTypeId, String contentRepositoryId )
    {
        // The instance date is the moment of this call, and TOState.CREATE marks the data as new.
        // The Impl is built with null as its third constructor argument.
        CompoundEntityData entityData = new CompoundEntityData();
        entityData.setEntityTypeId( entityTypeId );
        entityData.setContentRepositoryId( contentRepositoryId );
        entityData.setInstanceDate( new Date() );
        entityData.setState( TOState.CREATE );

        CompoundEntityImpl newEntity = new CompoundEntityImpl( session, entityData, null );

        return newEntity;
    }



    /**
     * Passes a null structure definition id, so the three-argument overload does no lookup and the
     * version starts without folder nodes. No entity type lookup happens either, so an unknown
     * entityTypeId raises no NotAllowedException here.
     */
    @Override
    public CompoundEntityVersion createCompoundEntityVersionWithoutCompoundStructureDefinition( String entityTypeId, String contentRepositoryId ) throws RelationshipServiceException
    {
        return createCompoundEntityVersion( entityTypeId, null, contentRepositoryId );
    }



    /**
     * A 'FolderNode' is added for every GlobalNode defined in the 'CompoundStructureDefinition' of the compound
     * entity type with the provided entityTypeId. If entityTypeId is null, none is added.
     */
    public CompoundEntityVersion createCompoundEntityVersion( String entityTypeId, String contentRepositoryId ) throws RelationshipServiceException
    {
        // Stays null when entityTypeId is null, so the delegate adds no folder nodes and no entity
        // type lookup is made.
        String compoundStructureDefinitionId = null;
        if( entityTypeId != null )
        {

            // Resolves the type only to learn its structure definition id. A null result becomes a
            // NotAllowedException instead of silently creating a version without nodes.
            CompoundEntityType cet = session.getRelationshipService().findCompoundEntityType( entityTypeId );

            if( cet == null )
            {
                throw new NotAllowedException( "compound entity type " + entityTypeId + " was not found" );
            }

            // The type's structure definition id selects which definition's first version seeds
            // the folder nodes. It may itself be null, in which case no nodes are added.
            compoundStructureDefinitionId = cet.getCompoundStructureDefinitionId();
        }

        return createCompoundEntityVersion( entityTypeId, compoundStructureDefinitionId, contentRepositoryId );
    }



    /**
     * A 'FolderNode' is added for every GlobalNode defined in the first version of the 'CompoundStructureDefinition'
     * with the provided compoundStructureDefinitionId. If compoundStructureDefinitionId is null,
     * none is added.
     */
    public CompoundEntityVersion createCompoundEntityVersion( String entityTypeId, String compoundStructureDefinitionId, String contentRepositoryId )
            throws RelationshipServiceException
    {
        // Version number "1" and current version true make the new object both the first and the
        // current version of a not yet stored entity.
        CompoundEntityVersionData entityVersionData = new CompoundEntityVersionData();
        entityVersionData.setInformationObjectTypeId( entityTypeId );
        entityVersionData.setContentRepositoryId( contentRepositoryId );
        entityVersionData.setInstanceDate( new Date() );
        entityVersionData.setVersionNumber( "1" );
        entityVersionData.setCurrentVersion( true );
        entityVersionData.setState( TOState.CREATE );

        CompoundEntityVersionImpl newEntityVersion = new CompoundEntityVersionImpl( session, entityVersionData, null );

        // Folder nodes are only added when a structure definition id is given. Otherwise the
        // version starts without them.
        if( compoundStructureDefinitionId != null )
        {
            entityVersionData.setCompoundStructureDefinitionId( compoundStructureDefinitionId );

            // Only the first version of the definition is consulted below, whatever later versions
            // exist.
            CompoundStructureDefinition csd = session.getRelationshipService().findCompoundStructureDefinition( compoundStructureDefinitionId, true );

            FolderNode[] globalNodes = csd.getFirstVersion().getFolderNodes();

            // Each element is replaced in the array by a clone. The new version therefore holds
            // its own node objects rather than those of the definition. The cast throws
            // ClassCastException if an element is not a FolderNodeImpl.
            for( int i = 0; i < globalNodes.length; i++ )
            {
                // Make sure every item is a copy
                globalNodes[ i ] = ((FolderNodeImpl)globalNodes[ i ]).clone();
            }

            newEntityVersion.setFolderNodes( globalNodes );
        }

        // These two settings apply on both paths: the version is RELEASED, and it starts with an
        // empty, mutable list of additional items.
        newEntityVersion.setReleaseStatus( ReleaseStatus.RELEASED );
        newEntityVersion.setAdditionalItems( new ArrayList<AdditionalItem>() );

        return newEntityVersion;
    }



    @Override
    public CompoundEntityType createCompoundEntityType( String namespaceID,
                                                        String name,
                                                        SchemaMetaType metaType,
                                                        String parentTypeID,
                                                        String instancesSecurityObjectTypeId,
                                                        String securityObjectTypeId )
            throws NoPermissionException
    {
        // State CREATE is set before the shared helper runs, so the common fields are filled into
        // data already marked as new.
        CompoundEntityTypeData entityTypeData = new CompoundEntityTypeData();
        entityTypeData.setState( TOState.CREATE );

        CompoundEntityTypeImpl newEntityType = new CompoundEntityTypeImpl( session, entityTypeData );

        // The shared CommonSchemaFactoryImpl helper fills the fields common to all entity types.
        // The literal booleans and null are fixed values for this kind of type.
        super.createEntityType( entityTypeData, newEntityType, namespaceID, name, instancesSecurityObjectTypeId, false, false, metaType, parentTypeID, false, true, null, securityObjectTypeId );

        // The version checks are independent and cumulative. On a 3.4 server all four blocks run,
        // while on a 3.1 server only the filter rule default below is applied.
        if( session.isServerVersionGreaterOrEqual_3_0() )
        {
            // Since 3.0
            newEntityType.setCheckFilterRulesWithinObjectContext( false );
        }
        if( session.isServerVersionGreaterOrEqual_3_2() )
        {
            // Once the server is 3.2 or later, metaType must not be null here, because a switch on
            // a null enum throws NullPointerException.
            switch( metaType )
            {
                case DIRECTORY:
                case RECORD:
                case PROCESS:
                case FAVORITE:
                case DOCUMENT:
                    //We set default value to NONE for metaTypes DIRECTORY, RECORD, PROCESS, FAVORITE and DOCUMENT
                    newEntityType.setInheritedPermissionBehaviour( InheritPermissionBehaviour.NONE );
                    break;
                default:
                    break;
            }
        }
        // From 3.3 on, only RECORD and DOCUMENT get the NEVER default for reference check-ups on
        // delete. Other meta types keep whatever the helper set.
        if( session.isServerVersionGreaterOrEqual_3_3() )
        {
            switch( metaType )
            {
                case RECORD:
                case DOCUMENT:
                    //We set default value to NEVER for RECORDs and DOCUMENTs
                    newEntityType.setCheckUpReferencesOnDelete( CheckUpReferencesOnDelete.NEVER );
                    break;
                default:
                    break;
            }
        }
        if( session.isServerVersionGreaterOrEqual_3_4() )
        {
            // The default branch returns early, so only RECORD, PROCESS and DOCUMENT reach the
            // AutoLinkEstablishFor default. For example, DIRECTORY on a 3.4 server gets the filter
            // and inherited-permission defaults but no auto-link value, while RECORD gets both
            // OnNoDefaultNodeFound and AutoLinkEstablishFor.
            switch( metaType )
            {
                case RECORD:
                    //We set default value to DO_NOTHING for records
                    newEntityType.setOnNoDefaultNodeFound( OnNoDefaultNodeFound.DO_NOTHING );
                    break;
                // PROCESS and DOCUMENT fall through without their own setting, only to receive the
                // AutoLinkEstablishFor default after the switch.
                case PROCESS:
                case DOCUMENT:
                    break;
                default:
                    // Returns the same object as the final return, just skipping the auto-link
                    // default for meta types not listed above.
                    return newEntityType;
            }
            // We set NONE as a default behaviour for RECORD, PROCESS and DOCUMENT
            newEntityType.setAutoLinkEstablishFor( AutoLinkEstablishFor.NONE );
        }
        return newEntityType;
    }



    /**
     * Creates a compound entity type without parent type and without security object types.
     */
    @Override
    public CompoundEntityType createCompoundEntityType( String namespaceID, String name, SchemaMetaType metaType ) throws NoPermissionException
    {
        // Passes null for the parent type and both security object type ids.
        return createCompoundEntityType( namespaceID, name, metaType, null, null, null );
    }



    public CompoundEntityType createCompoundEntityType( String namespaceID, String name, SchemaMetaType metaType, String instancesSecurityObjectTypeId,
                                                        String securityObjectTypeId ) throws NoPermissionException
    {
        // Keeps both security object type ids but passes null as the parent type.
        return createCompoundEntityType( namespaceID, name, metaType, null, instancesSecurityObjectTypeId, securityObjectTypeId );
    }



    /**
     * Returns a new and unassociated instance of FolderNode.
     *
     * @param isLocal whether the node is local
     * @see FolderNode
     */
    @Override
    public FolderNode createFolderNode( NodeMetaType nodeMetaType, boolean isLocal )
    {
        // The client NodeMetaType is mapped to the base relationship enum of the same name.
        FolderNodeData folderNodeData = new FolderNodeData();
        folderNodeData.setNodeMetaType( CommonUtils.safeValueOf( com.sytavia.sedna.base.relationship.NodeMetaType.class, nodeMetaType ) );
        // Every new node starts with the fixed name NodeX, so callers that need another name must
        // set it afterwards.
        folderNodeData.setName( "NodeX" );
        folderNodeData.setLocal( isLocal );
        folderNodeData.setState( TOState.CREATE );

        FolderNodeImpl folderNode = new FolderNodeImpl( session, folderNodeData );

        return folderNode;
    }



    /**
     * Returns a new and unassociated instance of Relationship.
     *
     * @see Relationship
     */
    @Override
    public Relationship createRelationship()
    {
        // Only the CREATE state is set. Elements, labels and the definition are left for the
        // caller to fill in.
        RelationshipData relationshipData = new RelationshipData();
        relationshipData.setState( TOState.CREATE );

        RelationshipImpl relationship = new RelationshipImpl( session, relationshipData );

        return relationship;
    }



    /**
     * Creates a new RelationshipLabel with the specified values.
     *
     * @param relationshipLabelType the label type
     * @param labelNumber the label number
     * @param labelValue the label value
     *
     * @return the new RelationshipLabel
     *
     * @throws NoPermissionException
     * @see RelationshipLabel
     */
    @Override
    public RelationshipLabel createRelationshipLabel( RelationshipLabelType relationshipLabelType, int labelNumber, String labelValue )
            throws NoPermissionException
    {
        // Unlike most objects here, the label data gets no TOState. labelValue is stored as the
        // property label and labelNumber as the property number.
        RelationshipLabelData relLabelData = new RelationshipLabelData();
        relLabelData.setRelationshipLabelType( CommonUtils.safeValueOf( com.sytavia.sedna.base.relationship.RelationshipLabelType.class, relationshipLabelType ) );
        relLabelData.setPropertyLabel( labelValue );
        relLabelData.setPropertyNumber( labelNumber );

        // Labels are not cached locally.
        return new RelationshipLabelImpl( session, relLabelData );
    }



    @Override
    public RelationshipLabel createRelationshipLabel() throws NoPermissionException
    {
        // Passes a null type, number 0 and a null value; the caller is expected to fill them in
        // later.
        return createRelationshipLabel( null, 0, null );
    }



    /**
     * Returns a new and unassociated instance of RelationshipElement
     *
     * @see RelationshipElement
     */
    @Override
    public RelationshipElement createRelationshipElement( SchemaMetaType metaType, VersionedInformationObjectReference objRef )
    {
        // objRef must be non-null, and its DTO must be a VersionedInformationObjectReferenceData,
        // or this cast throws ClassCastException. No TOState is set on the element data.
        RelationshipElementData relElementData = new RelationshipElementData();
        relElementData.setSchemaMetaType( CommonUtils.safeValueOf( com.sytavia.sedna.base.schema.SchemaMetaType.class, metaType ) );
        relElementData.setObjectReference( (VersionedInformationObjectReferenceData)objRef.getDTO() );

        RelationshipElementImpl relElement = new RelationshipElementImpl( session, relElementData );

        return relElement;
    }



    /**
     * Returns a new and unassociated instance of RelationshipTargetElement
     *
     * @see RelationshipTargetElement
     */
    @Override
    public RelationshipTargetElement createInternalTargetElement( SchemaMetaType metaType, VersionedInformationObjectReference objRef )
    {
        // Fills the schema side of the target element: a schema meta type plus an object
        // reference, taken from objRef under the same cast rule as createRelationshipElement.
        RelationshipTargetElementData targetElementData = new RelationshipTargetElementData();
        targetElementData.setSchemaMetaType( CommonUtils.safeValueOf( com.sytavia.sedna.base.schema.SchemaMetaType.class, metaType ) );
        targetElementData.setObjectReference( (VersionedInformationObjectReferenceData)objRef.getDTO() );

        RelationshipTargetElementImpl targetElement = new RelationshipTargetElementImpl( session, targetElementData );

        return targetElement;
    }



    /**
     * Returns a new and unassociated instance of RelationshipTargetElement
     *
     * @see RelationshipTargetElement
     */
    @Override
    public RelationshipTargetElement createExternalTargetElement( NonSchemaMetaType nonSchemaMetaType, String externalReference )
    {
        // Fills only the external side: the external meta type and a plain string reference. The
        // schema meta type and object reference stay unset, which distinguishes these targets from
        // those made by createInternalTargetElement.
        RelationshipTargetElementData targetElementData = new RelationshipTargetElementData();
        targetElementData.setExternalMetaType( CommonUtils.safeValueOf( com.sytavia.sedna.base.relationship.NonSchemaMetaType.class, nonSchemaMetaType ) );
        targetElementData.setExternalReference( externalReference );

        RelationshipTargetElementImpl targetElement = new RelationshipTargetElementImpl( session, targetElementData );

        return targetElement;
    }



    /**
     * Returns a new and unassociated instance of InformationObjectReference
     *
     * @param contentRepId the content repository id
     * @param refId the id of the referenced information object
     * @param date the reference date
     *
     * @see InformationObjectReference
     */
    @Override
    public InformationObjectReference createReference( String contentRepId, String refId, Date date )
    {
        // Holds repository, object id and date, but no version number. The date is stored exactly
        // as passed, and no TOState is set.
        InformationObjectReferenceData reference = new InformationObjectReferenceData();
        reference.setContentRepositoryId( contentRepId );
        reference.setInformationObjectId( refId );
        reference.setDate( date );

        InformationObjectReferenceImpl newRef = new InformationObjectReferenceImpl( session, reference );

        return newRef;
    }



    /**
     * Returns a new instance of VersionedInformationObjectReference containing the id of the
     * information object and the version number.
     *
     * @param contentRepId the content repository id
     * @param refId the id of the referenced information object
     * @param versionNumber the version number
     * @param date the reference date
     *
     * @see VersionedInformationObjectReference
     */
    @Override
    public VersionedInformationObjectReference createVersionedReference( String contentRepId, String refId, String versionNumber, Date date )
    {
        // Same fields as createReference plus the version number, which is kept as a string.
        VersionedInformationObjectReferenceData reference = new VersionedInformationObjectReferenceData();
        reference.setContentRepositoryId( contentRepId );
        reference.setInformationObjectId( refId );
        reference.setVersionNumber( versionNumber );
        reference.setDate( date );

        VersionedInformationObjectReferenceImpl newVision = new VersionedInformationObjectReferenceImpl( session, reference );

        return newVision;
    }



    /**
     * Constructs a VersionedReference from the given parameters.
     * This is a lightweight version of a regular reference. Besides
     * the referencedId argument, those references contain only a
     * versionNumber, not a version date.
     *
     * @param referencedId the id of the referenced InformationObject
     * @param versionNumber the version number
     */
    @Override
    public VersionedReference createVersionedReference( String referencedId, String versionNumber )
    {
        // Built directly from the two values, without a transfer data object, so it carries no
        // repository id and no date.
        VersionedReference result = new VersionedReferenceImpl( this.session, referencedId, versionNumber );

        return result;
    }



    @Override
    public Subnode createSubnode( SubnodeType subnodeType )
    {
        // Only the subnode type is set, mapped to the base relationship enum.
        SubnodeData subnodeData = new SubnodeData();
        subnodeData.setSubnodeType( CommonUtils.safeValueOf( com.sytavia.sedna.base.relationship.SubnodeType.class, subnodeType ) );

        SubnodeImpl subNode = new SubnodeImpl( session, subnodeData );

        return subNode;
    }



    @Override
    public QueryDefinition createQueryDefinition( QueryType queryType, QueryRangeUnit queryRangeUnit, String searchStatement )
    {
        // Both enums are mapped to base relationship enums. The search statement is stored as
        // given, and the data is marked CREATE.
        QueryDefinitionData queryDefinitionData = new QueryDefinitionData();
        queryDefinitionData.setQueryType( CommonUtils.safeValueOf( com.sytavia.sedna.base.relationship.QueryType.class, queryType ) );
        queryDefinitionData.setSearchRangeUnit( CommonUtils.safeValueOf( com.sytavia.sedna.base.relationship.QueryRangeUnit.class, queryRangeUnit ) );
        queryDefinitionData.setSearchStatement( searchStatement );
        queryDefinitionData.setState( TOState.CREATE );

        QueryDefinitionImpl queryDefinition = new QueryDefinitionImpl( session, queryDefinitionData );

        return queryDefinition;
    }



    @Override
    public QueryDefinition createQueryDefinition()
    {
        // Creates a query definition with null type, range unit and statement, for the caller to
        // fill in.
        return createQueryDefinition( null, null, null );
    }



    private QueryDefinition createQueryDefinition( FolderNode sourceNode, QueryType queryType, QueryRangeUnit queryRangeUnit, String searchStatement )
    {
        QueryDefinitionData queryDefinitionData = new QueryDefinitionData();
        queryDefinitionData.setQueryType( CommonUtils.safeValueOf( com.sytavia.sedna.base.relationship.QueryType.class, queryType ) );
        queryDefinitionData.setSearchRangeUnit( CommonUtils.safeValueOf( com.sytavia.sedna.base.relationship.QueryRangeUnit.class, queryRangeUnit ) );
        queryDefinitionData.setSearchStatement( searchStatement );
        queryDefinitionData.setState( TOState.CREATE );

        QueryDefinitionImpl queryDefinition = new QueryDefinitionImpl( session, queryDefinitionData );

        return queryDefinition;
    }



    @Override
    public CompoundStructureDefinition createCompoundStructureDefinition( String name, CompoundSchemaMetaType metaType )
    {
        // Besides the name and meta type, the definition gets the APPLY_DIRECT propagation rule
        // and a first version from createCompoundStructureDefinitionVersion. That first version is
        // the one createCompoundEntityVersion later reads folder nodes from.
        CompoundStructureDefinitionData compoundStructureDefinitionData = new CompoundStructureDefinitionData();
        compoundStructureDefinitionData.setName( name );
        compoundStructureDefinitionData.setState( TOState.CREATE );
        // Here the client meta type is mapped to the transfer-types CompoundSchemaMetaType rather
        // than to a base enum.
        compoundStructureDefinitionData
                .setCompoundSchemaMetaType( CommonUtils.safeValueOf( com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType.class, metaType ) );

        CompoundStructureDefinitionImpl compoundStructDef = new CompoundStructureDefinitionImpl( session, compoundStructureDefinitionData );
        compoundStructDef.setPropagationRule( PropagationRule.APPLY_DIRECT );

        compoundStructDef.setFirstVersion( createCompoundStructureDefinitionVersion() );

        return compoundStructDef;
    }



    @Override
    public CompoundStructureDefinitionVersion createCompoundStructureDefinitionVersion()
    {
        // Version number "1" is a string, matching the numbering used for new compound entity
        // versions.
        CompoundStructureDefinitionVersionData compoundStructureDefinitionVersionData = new CompoundStructureDefinitionVersionData();
        compoundStructureDefinitionVersionData.setVersionNumber( "1" );
        compoundStructureDefinitionVersionData.setState( TOState.CREATE );

        CompoundStructureDefinitionVersionImpl compoundStructDefVersion = new CompoundStructureDefinitionVersionImpl( session, compoundStructureDefinitionVersionData );
        // The version is valid from now on.
        compoundStructDefVersion.setValidFrom( new Date() );
        // The new version is RELEASED from the start.
        compoundStructDefVersion.setReleaseStatus( ReleaseStatus.RELEASED );

        return compoundStructDefVersion;
    }



    /**
     * This method to is used to create a new Attribute for an InformationObject
     *
     * @param attributeDefinitionId the attributeDefinition id of the attribute
     * @param informationObject the <code>InformationObject</code> for which the attribute must be added
     */
    public Attribute createAttribute( String attributeDefinitionId, InformationObject informationObject )
    {
        // The attribute gets only its definition id and the CREATE state. Its values are set by
        // the caller afterwards.
        AttributeData attributeData = new AttributeData();
        attributeData.setAttributeDefinitionId( attributeDefinitionId );
        attributeData.setState( TOState.CREATE );

        // informationObject must be a SednaObjectImpl, or this cast throws ClassCastException. It
        // is passed as the attribute's owner.
        AttributeImpl attribute = new AttributeImpl( session, attributeData, (SednaObjectImpl)informationObject );

        return attribute;
    }



    @Override
    public Lock createLock( String objectId,
                            String objectContentRepositoryId,
                            String objectMetaType,
                            String ownerId,
                            boolean permanentLock,
                            LockGranularity lockGranularity,
                            LockType lockType,
                            LockScope lockScope )
    {
        // objectMetaType stays a plain string. Granularity, scope and type are mapped to the base
        // locking enums, and permanentLock is stored unchanged.
        LockData lockData = new LockData();
        lockData.setObjectId( objectId );
        lockData.setObjectContentRepositoryId( objectContentRepositoryId );
        lockData.setObjectMetaType( objectMetaType );
        lockData.setOwnerId( ownerId );
        lockData.setPermanentLock( permanentLock );
        lockData.setLockGranularity( CommonUtils.safeValueOf( com.sytavia.sedna.base.locking.LockGranularity.class, lockGranularity ) );
        lockData.setLockScope( CommonUtils.safeValueOf( com.sytavia.sedna.base.locking.LockScope.class, lockScope ) );
        lockData.setLockType( CommonUtils.safeValueOf( com.sytavia.sedna.base.locking.LockType.class, lockType ) );
        lockData.setState( TOState.CREATE );

        return new LockImpl( session, lockData );
    }



    @Override
    public RelationshipDefinition createRelationshipDefinition( String name )
    {
        // Only the name and the CREATE state are set. Other settings of the definition are left to
        // the caller.
        RelationshipDefinitionData relDefData = new RelationshipDefinitionData();
        relDefData.setState( TOState.CREATE );
        relDefData.setName( name );
        return new RelationshipDefinitionImpl( session, relDefData );
    }



    @Override
    public AdditionalItem createAdditionalItem( String attributeDefinitionId )
    {
        // Behaves exactly as the inherited CommonSchemaFactoryImpl method.
        return super.createAdditionalItem( attributeDefinitionId );
    }



    @Override
    public ModifiableRelaSearchByTargetsTerms createRelaSearchByTargetsTerms()
    {
        // Empty target search terms. The two overloads below each set one criterion on top of
        // this.
        return new RelaSearchByTargetsTermsImpl( session, new RelaSearchByTargetsTermsData() );
    }



    @Override
    public ModifiableRelaSearchByTargetsTerms createRelaSearchByTargetsTerms( final Set<String> relationshipDefinitionIds )
    {
        // The set is handed to the terms unchanged; no copy or check happens here.
        ModifiableRelaSearchByTargetsTerms relaSearchTerms = createRelaSearchByTargetsTerms();

        relaSearchTerms.setRelationshipDefinitionIds( relationshipDefinitionIds );

        return relaSearchTerms;
    }



    @Override
    public ModifiableRelaSearchByTargetsTerms createRelaSearchByTargetsTerms( final RelationshipType relationshipType )
    {
        // Restricts by relationship type instead of by definition ids.
        ModifiableRelaSearchByTargetsTerms relaSearchTerms = createRelaSearchByTargetsTerms();

        relaSearchTerms.setRelationshipType( relationshipType );

        return relaSearchTerms;
    }



    @Override
    public ModifiableRelaSearchBySourceTerms createRelaSearchBySourceTerms()
    {
        // Starts with empty search terms. Each overload below sets only the definition ids or
        // relationship type plus the source sub-node filter, and the one taking it the source
        // version filter.
        return new RelaSearchBySourceTermsImpl( session, new RelaSearchBySourceTermsData() );
    }



    @Override
    public ModifiableRelaSearchBySourceTerms createRelaSearchBySourceTerms( final Set<String> relationshipDefinitionIds, final RelaSearchSubNodeFilter sourceSubNodeFilter )
    {
        // Combines the definition ids with the source sub-node filter. No source version filter is
        // set.
        ModifiableRelaSearchBySourceTerms relaSearchTerms = createRelaSearchBySourceTerms();

        relaSearchTerms.setRelationshipDefinitionIds( relationshipDefinitionIds );

        relaSearchTerms.setSourceSubNodeIdFilter( sourceSubNodeFilter );

        return relaSearchTerms;
    }



    @Override
    public ModifiableRelaSearchBySourceTerms createRelaSearchBySourceTerms( final RelationshipType relationshipType, final RelaSearchSubNodeFilter sourceSubNodeFilter,
                                                                            final VersionSearchFilter sourceVersion )
    {
        // The only overload that also sets a source version filter.
        ModifiableRelaSearchBySourceTerms relaSearchTerms = createRelaSearchBySourceTerms();

        relaSearchTerms.setRelationshipType( relationshipType );

        relaSearchTerms.setSourceSubNodeIdFilter( sourceSubNodeFilter );

        relaSearchTerms.setSourceVersionFilter( sourceVersion );

        return relaSearchTerms;
    }



    @Override
    public ModifiableRelaSearchBySourceTerms createRelaSearchBySourceTerms( final RelationshipType relationshipType, final RelaSearchSubNodeFilter sourceSubNodeFilter )
    {
        // Like the previous overload but without the version filter.
        ModifiableRelaSearchBySourceTerms relaSearchTerms = createRelaSearchBySourceTerms();

        relaSearchTerms.setRelationshipType( relationshipType );

        relaSearchTerms.setSourceSubNodeIdFilter( sourceSubNodeFilter );

        return relaSearchTerms;
    }



    @Override
    public ModifiableFreezeRecordParams createFreezeRecordParams()
    {
        // Freeze parameters start from empty data, with no state set, for the caller to fill in.
        ModifiableFreezeRecordParams freezeParams = new FreezeRecordParamsImpl( session, new FreezeRecordParamsData() );

        return freezeParams;
    }



    @Override
    public ModifiableCopyRecordParams createCopyRecordParams()
    {
        // Copy parameters likewise start from empty data with no state set.
        ModifiableCopyRecordParams copyParams = new CopyRecordParamsImpl( session, new CopyRecordParamsData() );

        return copyParams;
    }



    @Override
    public DefaultFolderNode createDefaultFolderNode( String folderNode, DefaultFolderNodeType type )
    {
        // Unlike the other objects here, this one is built without the session, just from the
        // folder node string and the type.
        return new DefaultFolderNodeImpl( folderNode, type );
    }
}
