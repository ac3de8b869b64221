/*
 * Declares builders for the relationship model: compound entities with their types, versions and
 * structure definitions, folder nodes and subnodes, and relationships with their definitions,
 * labels and elements. It also covers references, query definitions, locks, attributes, and
 * modifiable search and record parameter objects. The checked exceptions vary. The
 * compound-entity-version builders declare RelationshipServiceException, two of them together with
 * NoPermissionException. The element, versioned-reference, lock, attribute, additional-item,
 * default-folder-node, record-parameter and search-term builders declare none. Search terms exist
 * for two directions, by targets and by sources. Each direction has an empty form plus forms
 * seeded with IDs or a RelationshipType.
 */
package com.sytavia.sedna.client.factory;

import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.model.Attribute;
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
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.Subnode;
import com.sytavia.sedna.client.model.SubnodeType;
import com.sytavia.sedna.client.model.VersionSearchFilter;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.VersionedReference;
import com.sytavia.sedna.client.model.instance.AdditionalItem;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;

import java.util.Date;
import java.util.Set;

public interface RelationshipFactory {
	
	public CompoundEntity createCompoundEntity( final String sName, final String sLabel ) throws NoPermissionException;
	
	/**
	 * Unlike the two overloads below, this declares only RelationshipServiceException and takes no
	 * structure definition name.
	 */
	public CompoundEntityVersion createCompoundEntityVersionWithoutCompoundStructureDefinition( final String sName, final String sTitle ) throws RelationshipServiceException;
	/**
	 * The structure definition is given by its name as a String, not as a
	 * CompoundStructureDefinition object.
	 */
	public CompoundEntityVersion createCompoundEntityVersion( final String sName, final String sTitle, final String sCompoundStructureDefinitionName ) throws NoPermissionException, RelationshipServiceException;
	/**
	 * Be careful with this overload. It has the same two-String shape as the
	 * ...WithoutCompoundStructureDefinition(sName, sTitle) builder, but here the second String is
	 * the definition name, not a title.
	 */
	public CompoundEntityVersion createCompoundEntityVersion( final String sName, final String sCompoundStructureDefinitionName ) throws NoPermissionException, RelationshipServiceException;
	
	/**
	 * Labels come only through overloads with zero, two or three label strings; there is no
	 * single-label form.
	 */
	public CompoundEntityType createCompoundEntityType( final String sName, final String sTitle, final SchemaMetaType eSchemaMetaType ) throws NoPermissionException;
	public CompoundEntityType createCompoundEntityType( final String sName, final String sTitle, final SchemaMetaType eSchemaMetaType, final String sLabel1, final String sLabel2, final String sLabel3 ) throws NoPermissionException;
	public CompoundEntityType createCompoundEntityType( final String sName, final String sTitle, final SchemaMetaType eSchemaMetaType, final String sLabel1, final String sLabel2 ) throws NoPermissionException;
	
	public FolderNode createFolderNode( final NodeMetaType node, final boolean isSystemFolder ) throws NoPermissionException;
	
	public Relationship createRelationship() throws NoPermissionException;
	
	public RelationshipDefinition createRelationshipDefinition( final String relaDefSet ) throws NoPermissionException;
	
	/**
	 * relaLabelRank is an int whose range is not fixed here. The no-argument overload below leaves
	 * out the type, rank and name.
	 */
	public RelationshipLabel createRelationshipLabel( final RelationshipLabelType relaLabelType, final int relaLabelRank, final String relaLabelName ) throws NoPermissionException;
	
	public RelationshipLabel createRelationshipLabel() throws NoPermissionException;
	
	/**
	 * Source elements and internal targets take a SchemaMetaType and a versioned reference.
	 * External targets below take a NonSchemaMetaType and a String reference, with no version
	 * argument.
	 */
	public RelationshipElement createRelationshipElement( final SchemaMetaType relaElemType, final VersionedInformationObjectReference relaElemRef );
	
	public RelationshipTargetElement createInternalTargetElement( final SchemaMetaType relaTargetElemType, final VersionedInformationObjectReference relaTargetElemRef );
	
	public RelationshipTargetElement createExternalTargetElement( final NonSchemaMetaType relaTargetElemType, final String relaTargetExternalElemRef );
	
	/**
	 * Unlike the versioned builders below, this declares NoPermissionException. DocumentFactory's
	 * createReference builds its reference from a ContentRepositorySearchable instead.
	 */
	public InformationObjectReference createReference( final String id, final String name, final Date date ) throws NoPermissionException;
	
	/**
	 * This returns a VersionedInformationObjectReference and needs a name and a date. The overload
	 * below returns a VersionedReference built from only an ID and a revision.
	 */
	public VersionedInformationObjectReference createVersionedReference( final String id, final String name, final String revision, final Date date );
	
	public VersionedReference createVersionedReference( final String id, final String revision );
	
	public Subnode createSubnode( final SubnodeType type ) throws NoPermissionException;
	
	public QueryDefinition createQueryDefinition( final QueryType type, final QueryRangeUnit rangeUnit, final String queryString ) throws NoPermissionException;
	
	public QueryDefinition createQueryDefinition() throws NoPermissionException;
	
	public CompoundStructureDefinition createCompoundStructureDefinition( final String name, final CompoundSchemaMetaType type ) throws NoPermissionException;
	
	public CompoundStructureDefinitionVersion createCompoundStructureDefinitionVersion() throws NoPermissionException;
	
	/**
	 * Builds the attribute from a qualifier string and an InformationObject. DocumentFactory's
	 * attribute builders start from an AttributeDefinition instead.
	 */
	public Attribute createAttribute( final String qualifier, final InformationObject entity );
	
	/**
	 * Takes the same leading parameters as DocumentFactory.createLock, plus a trailing LockScope.
	 */
	public Lock createLock( final String lockId,
    		final String ownerId,
    		final String dnName,
    		final String externalTitle,
    		final boolean hasLocalizedExternalTitle,
    		final LockGranularity extendedGranularity,
    		final LockType lockType,
    		final LockScope scope );
	
	public AdditionalItem createAdditionalItem(final String sName);
	
	/**
	 * Target-side terms can be empty, seeded with target IDs, or seeded with a RelationshipType.
	 * The source-side forms below add a RelaSearchSubNodeFilter, and the widest one adds a
	 * VersionSearchFilter.
	 */
	public ModifiableRelaSearchByTargetsTerms createRelaSearchByTargetsTerms();

	public ModifiableRelaSearchByTargetsTerms createRelaSearchByTargetsTerms( Set<String> _targetids );

	public ModifiableRelaSearchByTargetsTerms createRelaSearchByTargetsTerms( RelationshipType _relationshiptype );

	public ModifiableRelaSearchBySourceTerms createRelaSearchBySourceTerms();

	public ModifiableRelaSearchBySourceTerms createRelaSearchBySourceTerms( final Set<String> _sourceids, final RelaSearchSubNodeFilter _relasearchSubnodeFilter);

	public ModifiableRelaSearchBySourceTerms createRelaSearchBySourceTerms( final RelationshipType _relationshiptype, final RelaSearchSubNodeFilter _relasearchSubnodeFilter );

	public ModifiableRelaSearchBySourceTerms createRelaSearchBySourceTerms( final RelationshipType relationshiptype, final RelaSearchSubNodeFilter _relasearchSubnodeFilter, final VersionSearchFilter _versionSearchFilter );

	/**
	 * Interface methods are implicitly public and abstract, so leaving out the modifier here
	 * changes nothing for implementers.
	 */
	ModifiableFreezeRecordParams createFreezeRecordParams();

	ModifiableCopyRecordParams createCopyRecordParams();
	
	/**
	 * Unlike createFolderNode, this declares no checked exception.
	 */
	public DefaultFolderNode createDefaultFolderNode(final String sName, final DefaultFolderNodeType eDefaultFolderNodeType);

}
