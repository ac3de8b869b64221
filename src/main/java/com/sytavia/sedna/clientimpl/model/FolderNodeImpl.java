/*
 * Wraps a FolderNodeData transfer object as a client-side folder node. Getters read straight from
 * that DTO, and most setters write only when the value changes and then mark the DTO dirty. Many
 * settings are kept in the DTO's additional-property map under fixed keys, and several of them are
 * read or written only when the session's server version is new enough. The move methods rewrite
 * the folder-node array of a compound entity version or compound structure definition version.
 * They add a REMOVE entry at the node's old place, turn this node into an ADD entry under the new
 * parent, and renumber hierarchy and sibling indexes using a parent-to-children map built by
 * buildChildrenMap.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.exception.NotAllowedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.internal.FolderNodeInt;
import com.sytavia.sedna.client.model.ApplyFilterOn;
import com.sytavia.sedna.client.model.CompoundEntityVersion;
import com.sytavia.sedna.client.model.CompoundStructureDefinitionVersion;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.NodeFreezePropagationType;
import com.sytavia.sedna.client.model.NodeMetaType;
import com.sytavia.sedna.client.model.PrimaryParentMode;
import com.sytavia.sedna.client.model.QueryDefinition;
import com.sytavia.sedna.client.model.RelaTargetVersionSpecifier;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.RelationshipLabel;
import com.sytavia.sedna.client.model.RelationshipThresholdAction;
import com.sytavia.sedna.client.model.RetentionRuleAssignType;
import com.sytavia.sedna.client.model.TOState;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.VersionedReference;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.FolderNodeData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.QueryDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipLabelData;
import com.sytavia.sedna.services.transfer.xf.types.VersionedReferenceData;

import de.sytavia.doxis4.commons.utils.CommonUtils;
import de.sytavia.sst.shared.collections.SERCollectionUtils;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

@SuppressWarnings({ "deprecation" })
public class FolderNodeImpl extends InformationObjectImpl<FolderNodeData> implements FolderNodeInt, Cloneable {
	private static final long serialVersionUID = -5043413239133483357L;

	// Wrapper around the DTO's defining compound entity, built on the first call to
	// getDefiningCompoundEntity and reused afterwards; the copy constructor does not copy it, so a
	// copy builds its own.
	private VersionedInformationObjectReference ceVRef;
	// Softly held wrapper for the defining compound structure definition: the garbage collector
	// may clear it, and the getter then rebuilds it from the DTO, so it is only a cache and never
	// the source of truth.
	protected Reference<VersionedReference> versionedReference;

	public FolderNodeImpl(SEDNASessionBean session, FolderNodeData data) {
		super( session, data );
	}

	// The copy shares the same Reference object as the source node, while ceVRef starts out null
	// and is rebuilt on demand.
	protected FolderNodeImpl(FolderNodeImpl fni) {
		super(fni);
		versionedReference = fni.versionedReference;
	}

	@Override
	public String getName() {
		return dto.getName();
	}

	@Override
	public void setName(String name) {
		// Each plain setter below follows the same rule: an equal value (null-safe for strings)
		// leaves the DTO untouched and not dirty, and only a real change writes the value and
		// calls setDirtyFlag.
		if (!StringUtils.equals( name, dto.getName() )) {
			dto.setName( name );
			setDirtyFlag( dto );
		}
	}

	public String getCode() {
		return dto.getCode();
	}

	public void setCode(String code) {
		if (!StringUtils.equals( code, dto.getCode() )) {
			dto.setCode( code );
			setDirtyFlag( dto );
		}
	}

	public int getLevel() {
		return dto.getLevel();
	}

	public void setLevel(int level) {
		if (level != dto.getLevel()) {
			dto.setLevel( level );
			setDirtyFlag( dto );
		}
	}

	@Override
	public int getIndex() {
		return dto.getIndex();
	}

	@Override
	public void setIndex(int index) {
		if (index != dto.getIndex()) {
			dto.setIndex( index );
			setDirtyFlag( dto );
		}
	}

	@Override
	public int getHierarchyIndex() {
		return dto.getHierarchyIndex();
	}

	@Override
	public void setHierarchyIndex(int index) {
		// Written directly with no change check and no setDirtyFlag call; the move code uses this
		// setter while renumbering nodes.
		dto.setHierarchyIndex( index );
	}

	@Override
	public String getParentFolderNodeId() {
		return dto.getParentFolderNodeId();
	}

	@Override
	public void setParentFolderNodeId(String id) {
		if (!StringUtils.equals( id, dto.getParentFolderNodeId() )) {
			dto.setParentFolderNodeId( id );
			setDirtyFlag( dto );
		}
	}

	@Override
	public int getParentHierarchyIndex() {
		return dto.getHierarchyParentIndex();
	}

	@Override
	public void setParentHierarchyIndex(int index) {
		// Like setHierarchyIndex, this writes directly without marking the DTO dirty.
		dto.setHierarchyParentIndex( index );
	}

	public NodeMetaType getNodeMetaType() {
		// Converts the DTO's relationship-level NodeMetaType into the client NodeMetaType through
		// CommonUtils.safeValueOf; setNodeMetaType converts in the opposite direction.
		return CommonUtils.safeValueOf( NodeMetaType.class, dto.getNodeMetaType() );
	}

	public void setNodeMetaType(NodeMetaType nodeMetaType) {
		com.sytavia.sedna.base.relationship.NodeMetaType newValue = CommonUtils.safeValueOf(
				com.sytavia.sedna.base.relationship.NodeMetaType.class, nodeMetaType );
		// Both values are enum constants of the same type, so reference comparison decides whether
		// anything changed.
		if (newValue != dto.getNodeMetaType()) {
			dto.setNodeMetaType( newValue );
			setDirtyFlag( dto );
		}
	}

	public String getFilter() {
		return dto.getFilter();
	}

	public void setFilter(String filter) {
		if (!StringUtils.equals( filter, dto.getFilter() )) {
			dto.setFilter( filter );
			setDirtyFlag( dto );
		}
	}


	@Override
	public boolean isLocal() {
		return dto.isLocal();
	}

	public void setLocal(boolean local) {
		if (local != dto.isLocal()) {
			dto.setLocal( local );
			setDirtyFlag( dto );
		}
	}

	@Override
	public boolean isFinal() {
		return dto.isFinal();
	}

	public void setFinal(boolean isFinal) {
		if (isFinal != dto.isFinal()) {
			dto.setFinal( isFinal );
			setDirtyFlag( dto );
		}
	}

	public String getInternalPath() {
		return dto.getInternalPath();
	}

	public void setInternalPath(String internalPath) {
		if (!StringUtils.equals(internalPath, dto.getInternalPath() )) {
			dto.setInternalPath( internalPath );
			setDirtyFlag( dto );
		}
	}

  public String getTemporaryId() {
    return dto.getTemporaryId();
  }

  public void setTemporaryId(String id) {
    // Stored with no change check and no dirty flag.
    dto.setTemporaryId(id);
  }

  public boolean isUseParentRights() {
    return dto.isUseParentRights();
  }

  public boolean isChildrenSetInitialized() {
    return dto.isChildrenSetInitialized();
  }

	public void setUseParentRights(boolean useParentRights) {
		if (useParentRights != dto.isUseParentRights()) {
			dto.setUseParentRights( useParentRights );
			setDirtyFlag( dto );
		}
	}

	public String getQuickSearchDefinitionId() {
		// Read from the DTO's additional-property map rather than from a dedicated DTO field; the
		// matching setter writes under the same key through the inherited setAdditionalProperty.
		return dto.getAdditionalPropertySingleValue( "00000018-0002-9000-0000-000000000030", String.class );
	}

	public int getRelationshipThreshold() {
		Integer n = dto.getAdditionalPropertySingleValue( "00000018-0002-9000-0000-000000000031", Integer.class );
		// An absent threshold is reported as -1, so callers can tell "not set" apart from any
		// stored non-negative count.
		return n == null ? -1 : n.intValue();
	}
	
	public RelationshipThresholdAction getRelationshipThresholdAction() {
	  return dto.getAdditionalPropertySingleValue( "00000018-0002-9000-0000-000000000033", RelationshipThresholdAction.class);
	}

	public void setQuickSearchDefinitionId(String value) {
		setAdditionalProperty( "00000018-0002-9000-0000-000000000030", value );
	}

	public void setRelationshipThreshold(int value) {
		setAdditionalProperty( "00000018-0002-9000-0000-000000000031", Integer.valueOf( value ) );
	}
	
	public void setRelationshipThresholdAction(RelationshipThresholdAction relationshipThresholdAction) {
    setAdditionalProperty("00000018-0002-9000-0000-000000000033", relationshipThresholdAction);
  }

  public void setIconId(String iconId) {
    // On servers older than 3.0 the icon id is silently ignored, and getIconId returns null there
    // even if the DTO holds a value.
    if ( getSEDNASession().isServerVersionGreaterOrEqual_3_0() )
    {
      setAdditionalProperty("00000018-0002-9000-0000-000000000036", iconId);
    }
  }
  
  public String getIconId() {
    return getSEDNASession().isServerVersionGreaterOrEqual_3_0() ? dto.getAdditionalPropertySingleValue("00000018-0002-9000-0000-000000000036", String.class) : null;
  }
  
	public String getResponsibleOE() {
		return dto.getAdditionalPropertySingleValue( "00000018-0002-9000-0000-000000000024", String.class );
	}

	@Override
	public String getDescription() {
	  return dto.getAdditionalPropertySingleValue("00000018-0002-9000-0000-000000000025", String.class);
	}

	public Set<String> getKeywords() {
		return dto.getAdditionalPropertySet( "00000018-0002-9000-0000-000000000026", String.class );
	}

	public String getTransferType() {
		return dto.getAdditionalPropertySingleValue( "00000018-0002-9000-0000-000000000027", String.class );
	}

	public RetentionRuleAssignType getRetentionRuleAssignType() {
		return dto.getAdditionalPropertySingleValue( "00000018-0002-9000-0000-000000000034", RetentionRuleAssignType.class );
	}

	public Set<String> getRetentionRules() {
		return dto.getAdditionalPropertySet( "00000018-0002-9000-0000-000000000029", String.class );
	}

	public void setResponsibleOE( String value ) {
		setAdditionalProperty( "00000018-0002-9000-0000-000000000024", value );
	}

	public void setDescription( String value ) {
	  setAdditionalProperty( "00000018-0002-9000-0000-000000000025", value );
	}

	public void setKeywords( Set<String> values ) {
		setAdditionalProperty( "00000018-0002-9000-0000-000000000026", values );
	}

	public void setTransferType( String value ) {
		setAdditionalProperty( "00000018-0002-9000-0000-000000000027", value );
	}

	public void setRetentionRuleAssignType( RetentionRuleAssignType value ) {
		setAdditionalProperty( "00000018-0002-9000-0000-000000000034", value );
	}

	public void setRetentionRules( Set<String> values ) {
		setAdditionalProperty( "00000018-0002-9000-0000-000000000029", values );
	}

	public TOState getState() {
	  return CommonUtils.safeValueOf(TOState.class, dto.getState());
	}

	public void setState(TOState state) {
	  // Maps the client TOState onto the transfer TOState, which is what the DTO stores.
	  dto.setState(CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.TOState.class, state));
	}

	public VersionedInformationObjectReference getDefiningCompoundEntity() {
	  // Built once from the DTO's reference and cached in ceVRef; if the DTO has no defining
	  // compound entity, null is returned and nothing is cached.
	  if (ceVRef == null && dto.getDefiningCompoundEntity() != null) {
      ceVRef = new VersionedInformationObjectReferenceImpl<>( getSEDNASession(), dto.getDefiningCompoundEntity() );
    }
	  return ceVRef;
	}

	public void setDefiningCompoundEntity(VersionedInformationObjectReference cevReference) {
	  // not modifiable
	}

	@Override
  public VersionedReference getDefiningCompoundStructureDefinition(){
    // The soft reference may be null (never built, or cleared by the setter) or may return null
    // after collection; both cases fall through to a rebuild from the DTO.
    VersionedReference r = versionedReference == null ? null : versionedReference.get();
    if (r == null) {
      VersionedReferenceData rd = dto.getDefiningCompoundStructureDefinition();
      if (rd != null) {
        r = new VersionedReferenceImpl( getSEDNASession(), rd );
        versionedReference = new SoftReference<VersionedReference>(r);
      }
    }
    return r;
  }

  public void setDefiningCompoundStructureDefinition(VersionedReference compoundStructureDefinition) {
    // The cache is dropped before the DTO changes, so the next getter call wraps the new value
    // instead of returning the old wrapper.
    versionedReference = null; // clear soft reference in any case
    // Expects a VersionedReferenceImpl, because the cast unwraps its DTO; any other implementation
    // causes a ClassCastException. This setter does not mark the DTO dirty.
    dto.setDefiningCompoundStructureDefinition(compoundStructureDefinition == null ? null : ((VersionedReferenceImpl)compoundStructureDefinition).getDTO());
  }

	public String[] getAllowedContentRepositories() {
	  return dto.getAllowedContentRepositories();
	}
	
	public void setAllowedContentRepositories(String[] allowedContentRepositories) {
	  // A null array on either side is treated as an empty list, so null and an empty array count
	  // as equal. The dirty flag is set only when SERCollectionUtils.equalsWithoutCardinality
	  // reports a difference.
	  List<String> newValues = allowedContentRepositories == null ? new ArrayList<String>( 0 ) : Arrays.asList( allowedContentRepositories);
    List<String> oldValues = dto.getAllowedContentRepositories() == null ? new ArrayList<String>(0) : Arrays.asList(dto.getAllowedContentRepositories());
    if( !SERCollectionUtils.equalsWithoutCardinality( newValues, oldValues ) ) {
      dto.setAllowedContentRepositories(allowedContentRepositories);
      setDirtyFlag( dto );
    }
	}

	   public String[] getUsedContentRepositories() {

      return dto.getUsedContentRepositories();
    }
    
    public void setUsedContentRepositories( String[] usedContentRepositories ) {

      // Stored as given, with no change check and no dirty flag.
      dto.setUsedContentRepositories( usedContentRepositories );
    }
    
    public InformationObjectReference getApplicationMetadataReference() {
      InformationObjectReferenceData d = dto.getApplicationMetadataReference();
      // A new document reference is built from the stored data's repository id, date, index and
      // object id on every call; there is no cache.
      return d == null ? null : getSEDNASession().getDocumentFactory().createDocumentReference(d.getContentRepositoryId(), d.getDate(), d.getIndex(), d.getInformationObjectId());
    }
    
    public void setApplicationMetadataReference( InformationObjectReference applicationMetadataReference ) {
      
      InformationObjectReferenceData newReferenceData = null;
      if (applicationMetadataReference != null) {
        // Only these four fields are copied into a fresh transfer object, so the comparison below
        // depends on InformationObjectReferenceData's equals over that data.
        newReferenceData = new InformationObjectReferenceData();
        newReferenceData.setContentRepositoryId(applicationMetadataReference.getContentRepositoryId());
        newReferenceData.setDate(applicationMetadataReference.getDate());
        newReferenceData.setIndex(applicationMetadataReference.getIndex());
        newReferenceData.setInformationObjectId(applicationMetadataReference.getInformationObjectId());
      }

      // A null argument compares against the stored reference too, so clearing an existing
      // reference writes null and marks the DTO dirty.
      if (!Objects.equals(newReferenceData, dto.getApplicationMetadataReference())) {
        dto.setApplicationMetadataReference(newReferenceData);
        setDirtyFlag( dto );
      }
      
    }

    public String getExternalReference() {

      return dto.getExternalReference();
    }
    public void setExternalReference( String externalReference ) {

      if (!StringUtils.equals( externalReference, dto.getExternalReference() )) {
        dto.setExternalReference( externalReference );
        setDirtyFlag( dto );
      }
    }

    public QueryDefinition getQueryDefinition() {
      QueryDefinitionData qdd = dto.getQueryDefinition();
      if( qdd != null ) {
        // Each call wraps the stored QueryDefinitionData in a new QueryDefinitionImpl.
        return new QueryDefinitionImpl( getSEDNASession(), qdd );
      }
      return null;
    }

    public void setQueryDefinition( QueryDefinition queryDefinition ) {

      // A null query definition is ignored, so this setter cannot clear an existing definition.
      // Otherwise the argument's DTO is stored by reference, not copied, when it differs from the
      // current one.
      if (queryDefinition != null && !Objects.equals( queryDefinition.getDTO(),  dto.getQueryDefinition())) {
        dto.setQueryDefinition((QueryDefinitionData) queryDefinition.getDTO());
        setDirtyFlag( dto );
      }

    }

    public String getDefaultDMSResultListDefinitionId() {

      return dto.getDefaultDMSResultListDefinitionId();
    }

    public void setDefaultDMSResultListDefinitionId( String id ) {

      if (!StringUtils.equals( id, dto.getDefaultDMSResultListDefinitionId() )) {
        dto.setDefaultDMSResultListDefinitionId( id );
        setDirtyFlag( dto );
      }
    }
    
      public String getDefaultWFResultListDefinitionId() {

        return dto.getDefaultWFResultListDefinitionId();
      }

      public void setDefaultWFResultListDefinitionId( String id ) {

        if (!StringUtils.equals( id, dto.getDefaultWFResultListDefinitionId() )) {
          dto.setDefaultWFResultListDefinitionId( id );
          setDirtyFlag( dto );
        }
      }
      
      public String getCustomResultListDefinitionId() {

        return dto.getCustomResultListDefinitionId();
      }

      public void setCustomResultListDefinitionId( String id ) {

        if (!StringUtils.equals( id, dto.getCustomResultListDefinitionId() )) {
          dto.setCustomResultListDefinitionId( id );
          setDirtyFlag( dto );
        }
      }
	@Override
	public Relationship[] getRelationships() {
		RelationshipData[] relationshipDataArray = dto.getRelationships();
		// No stored relationships yields an empty array rather than null, so callers can iterate
		// without a null check.
		if (relationshipDataArray == null) {
			return new Relationship[0];
		}
		
		RelationshipImpl[] relationships = new RelationshipImpl[relationshipDataArray.length];
		for (int i = 0; i < relationshipDataArray.length; i++) {
			// New RelationshipImpl wrappers are created on every call, so changes made to one
			// returned array are not seen through the next call unless they were made on the
			// shared DTOs.
			relationships[i] = new RelationshipImpl(getSEDNASession(), relationshipDataArray[i]);
		}
		return relationships;
	}
	
	@Override
	public void setRelationships(Relationship[] relationships) {
	  // A null array leaves the stored relationships unchanged. Otherwise the DTO is replaced with
	  // the arguments' own DTOs, without a change check and without marking the DTO dirty.
	  if (relationships == null)
	      return;

    RelationshipData[] relationshipDataArray = new RelationshipData[relationships.length];

	  for (int i = 0; i < relationships.length; i++) {
	    relationshipDataArray[i] = (RelationshipData) relationships[i].getDTO();
    }
	  dto.setRelationships(relationshipDataArray);
	}

  public RelationshipLabel[] getRelationshipLabels() {
    RelationshipLabelData[] labelDataArray = dto.getRelationshipLabels();
    // A null label array is treated as length zero, which again yields an empty result array.
    int n = labelDataArray == null ? 0 : labelDataArray.length;
    RelationshipLabelImpl[] labels = new RelationshipLabelImpl[n];
    for( int i=0; i<n; i++ ) {
      labels[i] = new RelationshipLabelImpl( getSEDNASession(), labelDataArray[i] );
    }
    return labels;
  }

  public void setRelationshipLabels( RelationshipLabel[] labels ) {
    if (labels == null)
        return;

    RelationshipLabelData[] newRelationshipLabelsData = new RelationshipLabelData[labels.length];

    for (int i = 0; i < labels.length; i++) {
      newRelationshipLabelsData[i] = (RelationshipLabelData) labels[i].getDTO();
    }
    // Arrays.equals compares the label DTOs element by element, in order, so a reordered array
    // counts as a change and marks the DTO dirty.
    if (!Arrays.equals(newRelationshipLabelsData, dto.getRelationshipLabels())) {
      dto.setRelationshipLabels(newRelationshipLabelsData);
      setDirtyFlag( dto );
    }
  }

  public boolean areChildNodesInitialized() {
    return dto.isChildrenSetInitialized();
  }
  
  public boolean hasChildren() {
    // When the server sent no value for this property the node is assumed to have children
    // (default TRUE), so a caller may need to load children to learn otherwise.
    return dto.getAdditionalPropertySingleValue( "00000018-0002-9000-0000-000000000035", Boolean.class, Boolean.TRUE ).booleanValue();
  }
  
  public void setChildNodesInitialized(boolean initialized) {
    dto.setChildrenSetInitialized(initialized);
  }

  public boolean areRelationshipsInitialized() {
    return dto.isRelationshipsInitialized();
  }
  
  public void setRelationshipsInitialized(boolean initialized) {
    dto.setRelationshipsInitialized(initialized);
  }

  public boolean areAllContentRepositoriesAllowed() {
    return dto.isAllowAllContentRepositories();
  }

  public void setAllContentRepositoriesAllowed(boolean allowed) {
    if( allowed != dto.isAllowAllContentRepositories() ) {
      dto.setAllowAllContentRepositories( allowed );
      setDirtyFlag( dto );
    }
  }
  
  public boolean isShowElementsInplace() {
    return dto.isShowElementsInplace();
  }
  
  public void setShowElementsInplace(boolean showElementsInplace) {
    if (showElementsInplace != dto.isShowElementsInplace()) {
      dto.setShowElementsInplace(showElementsInplace);
      setDirtyFlag(dto);
    }
  }
  
  public void setInformationObjectTypeId(String id) {
    dto.setInformationObjectTypeId(id);
  }

	public void delete() {
		// Only changes the DTO state to DELETE; nothing is removed locally and no dirty flag is
		// set.
		dto.setState(com.sytavia.sedna.services.transfer.xf.types.TOState.DELETE);
	}

  /**
   * moves the local node and returns the corresponding node to remove
   */
  public FolderNode moveLocalNodeTo(FolderNode newParent, CompoundEntityVersion compoundEntityVersion) throws NoPermissionException {

    // Local nodes belong to a compound entity version and global ones to a compound structure
    // definition version; these guards make sure the matching container is passed to moveTo, which
    // reads its folder nodes.
    if (!isLocal()) {
      throw new NotAllowedException("For moving global nodes you have to call moveGlobalNodeTo()");
    }
    if (compoundEntityVersion == null) {
      throw new NotAllowedException("compound entity version must not be null");
    }
    return moveTo(newParent, compoundEntityVersion, null );
  }

  public FolderNode moveGlobalNodeTo(FolderNode newParent, CompoundStructureDefinitionVersion compoundStructureDefinitionVersion) throws NoPermissionException {

    if (isLocal()) {
      throw new NotAllowedException("For moving local nodes you have to call moveLocalNodeTo()");
    }
    if (compoundStructureDefinitionVersion == null) {
      throw new NotAllowedException("compound structure definition must not be null");
    }
    return moveTo(newParent, null, compoundStructureDefinitionVersion);
  }

  public FolderNode moveChangedLocalNodeTo(FolderNode newParent, CompoundEntityVersion compoundEntityVersion) throws NoPermissionException {

    // On servers older than 3.2 nothing is moved and null is returned, so callers must treat null
    // as "not performed".
    if( !getSEDNASession().isServerVersionGreaterOrEqual_3_2() ) {
      return null;
    }
    FolderNode nodeToRemove = moveChangedNodeTo(newParent, compoundEntityVersion, null);
    return nodeToRemove;
  }

  public FolderNode moveChangedGlobalNodeTo(FolderNode newParent, CompoundStructureDefinitionVersion compoundStructureDefinitionVersion) throws NoPermissionException {

    if( !getSEDNASession().isServerVersionGreaterOrEqual_3_2() ) {
      return null;
    }
    FolderNode nodeToRemove = moveChangedNodeTo(newParent, null, compoundStructureDefinitionVersion);
    return nodeToRemove;
  }

  private FolderNode moveTo(FolderNode newParent, CompoundEntityVersion compoundEntityVersion, CompoundStructureDefinitionVersion compoundStructureDefinitionVersion) throws NoPermissionException {

    if (newParent == null) {
      // newParent must be non-null and must differ from the current parent by id; moving under the
      // same parent is rejected.
      throw new NotAllowedException("new parent folder node must not be null");
    }
    if (StringUtils.equals(newParent.getSednaId(), getParentFolderNodeId())) {
      throw new NotAllowedException("For moving a node you have to select a new parent");
    }
    // The REMOVE entry is a fresh node of the same meta type and locality. It takes this node's id
    // and its old index, hierarchy index, parent hierarchy index and parent id, so the server sees
    // where the node used to be.
    FolderNode nodeToRemove = getSEDNASession().getRelationshipFactory().createFolderNode(getNodeMetaType(), isLocal());

    // Initialize the TO
    FolderNodeData nodeData = (FolderNodeData) nodeToRemove.getDTO();
    nodeData.setId(getSednaId());
    nodeData.setState(com.sytavia.sedna.services.transfer.xf.types.TOState.REMOVE);
    nodeToRemove.setIndex(getIndex());
    nodeToRemove.setHierarchyIndex(getHierarchyIndex());
    nodeToRemove.setParentHierarchyIndex(getParentHierarchyIndex());
    nodeToRemove.setParentFolderNodeId(getParentFolderNodeId());

    // Adjust fields of the node to ADD
    getDTO().setState(com.sytavia.sedna.services.transfer.xf.types.TOState.ADD);
    setParentFolderNodeId(newParent.getSednaId());
    setParentHierarchyIndex(newParent.getHierarchyIndex());

    FolderNode[] nodes = isLocal() ? compoundEntityVersion.getFolderNodes() : compoundStructureDefinitionVersion.getFolderNodes();

    // The compound must already hold the full hierarchy; an empty or null array is rejected. Note
    // that by this point this node's state and parent fields have already been changed.
    if (nodes == null || nodes.length == 0) {
      throw new NotAllowedException("the compound " + (isLocal() ? "entity" : "structure definition") + " version must be initialized with the complete folder node hierarchy.");
    }

    Map<Integer, List<FolderNode>> childrenMap = new HashMap<Integer, List<FolderNode>>();
    // Built from the current array, before the REMOVE entry is appended, so the map never contains
    // nodeToRemove. The returned maximum is the largest hierarchy index among all nodes.
    int maxHierarchyIndex = buildChildrenMap(nodes, childrenMap);
    List<FolderNode> nodeList = new ArrayList<FolderNode>(Arrays.asList(nodes));
    // The REMOVE entry is appended to the compound's own folder-node array here, so callers get it
    // back only as a reference and must not add it a second time.
    nodeList.add(nodeToRemove);
    if (isLocal()) {
      compoundEntityVersion.setFolderNodes(nodeList.toArray(new FolderNode[nodeList.size()]));
    } else {
      compoundStructureDefinitionVersion.setFolderNodes(nodeList.toArray(new FolderNode[nodeList.size()]));
    }
    
    //Adjust hierarchy index for the node and its children
    if (getHierarchyIndex() <= newParent.getHierarchyIndex()) {
      int oldHierarchyIndex = getHierarchyIndex();
      setHierarchyIndex(newParent.getHierarchyIndex() + maxHierarchyIndex);
      if (childrenMap.containsKey(oldHierarchyIndex)) {
        Queue<FolderNode> childrenQueue = new LinkedList<FolderNode>(childrenMap.get(oldHierarchyIndex));
        while (!childrenQueue.isEmpty()) {
          FolderNode node = childrenQueue.poll();
          // The child list is looked up with the node's old hierarchy index, before it is shifted,
          // because the map's keys are the old indexes.
          List<FolderNode> children = childrenMap.get(node.getHierarchyIndex());
          node.setHierarchyIndex(node.getHierarchyIndex() + maxHierarchyIndex);
          // A direct child of the moved node is pointed at the moved node's new hierarchy index; a
          // deeper descendant gets its old parent index plus the same shift, which matches its
          // parent's new index.
          node.setParentHierarchyIndex(node.getParentHierarchyIndex() == oldHierarchyIndex ? getHierarchyIndex() : node.getParentHierarchyIndex() + maxHierarchyIndex);
          if (children != null && !children.isEmpty()) {
            childrenQueue.addAll(children);
          }
        }
      }
    } else {
      // In the other case the moved node keeps its hierarchy index, so the REMOVE entry gets max
      // plus 1 to avoid sharing an index with it. For example, with max 10, node 7 and new parent
      // 3, the node stays 7 and the REMOVE entry becomes 11.
      nodeToRemove.setHierarchyIndex(maxHierarchyIndex + 1);
    }

    // Reorganize sibling nodes of the moved node's old parent
    List<FolderNode> oldParentChildren = childrenMap.get(nodeToRemove.getParentHierarchyIndex());
    if (oldParentChildren != null) {
      for (FolderNode child : oldParentChildren) {
        if (child.isLocal() == nodeToRemove.isLocal() && child.getIndex() > nodeToRemove.getIndex()) {
          child.setIndex(child.getIndex() - 1);
        }
      }
    }

    // Adjust the index of the moved node below the new parent
    setIndex(0);
    List<FolderNode> newParentChildren = childrenMap.get(getParentHierarchyIndex());
    if (newParentChildren != null) {
      for (FolderNode child : newParentChildren) {
        // This node is itself in the new parent's list, since its parent index changed before the
        // map was built, so it is skipped to avoid comparing against itself.
        if (child.isLocal() == isLocal() && child.getIndex() >= getIndex() && !child.equals(this)) {
          setIndex(child.getIndex() + 1);
        }
      }
    }
    return nodeToRemove;
  }

  private FolderNode moveChangedNodeTo(FolderNode newParent, CompoundEntityVersion compoundEntityVersion, CompoundStructureDefinitionVersion compoundStructureDefinitionVersion) throws NoPermissionException {

    // Checked before moveTo, which switches this node's state to ADD; only a node currently in
    // state UPDATE may use this path.
    if (TOState.UPDATE != getState()) {
      throw new NotAllowedException("For moving nodes without update you have to call " + (isLocal() ? " moveLocalNodeTo" : " moveGlobalNodeTo()"));
    }
    FolderNode nodeToRemove = moveTo(newParent, compoundEntityVersion, compoundStructureDefinitionVersion);
    // The clone is taken after moveTo, so it carries the node's new parent and indexes. Its copy
    // of those fields is set again explicitly, and it becomes a separate UPDATE entry with the
    // same id that is appended next to the ADD and REMOVE entries.
    FolderNode movedNodeToUpdate = clone();
    FolderNodeData nodeData = (FolderNodeData) movedNodeToUpdate.getDTO();
    nodeData.setId(getSednaId());
    nodeData.setState( com.sytavia.sedna.services.transfer.xf.types.TOState.UPDATE );
    movedNodeToUpdate.setIndex(getIndex());
    movedNodeToUpdate.setHierarchyIndex(getHierarchyIndex());
    movedNodeToUpdate.setParentHierarchyIndex(getParentHierarchyIndex());
    movedNodeToUpdate.setParentFolderNodeId(getParentFolderNodeId());
    // add a copy of the moved node in state UPDATE to the compound's folder nodes
    FolderNode[] nodes = isLocal() ? compoundEntityVersion.getFolderNodes() : compoundStructureDefinitionVersion.getFolderNodes();

    // The folder-node array is read again after moveTo, so it already includes the REMOVE entry,
    // and the UPDATE copy is appended after it.
    if (nodes == null || nodes.length == 0) {
      throw new NotAllowedException("the compound " + (isLocal() ? "entity" : "structure definition") + " version must be initialized with the complete folder node hierarchy.");
    }
    List<FolderNode> nodeList = new ArrayList<FolderNode>(Arrays.asList(nodes));
    nodeList.add(movedNodeToUpdate);
    if (isLocal()) {
      compoundEntityVersion.setFolderNodes(nodeList.toArray(new FolderNode[nodeList.size()]));
    } else {
      compoundStructureDefinitionVersion.setFolderNodes(nodeList.toArray(new FolderNode[nodeList.size()]));
    }
    return nodeToRemove;
  }

  // Groups the nodes by their parent hierarchy index, reading it from each node's DTO, into the
  // caller's map. It returns the largest hierarchy index seen, or 0 for an empty array.
  protected int buildChildrenMap(FolderNode[] folderNodes, Map<Integer, List<FolderNode>> childrenMap ) {

    int maxHierarchyIndex = 0;
    for( FolderNode node : folderNodes ) {
      Integer key = ((FolderNodeData) node.getDTO()).getHierarchyParentIndex();
      List<FolderNode> children = childrenMap.get( key );
      if( null == children ) {
      	children = new Vector<FolderNode>();
      	childrenMap.put( key, children );
      }
      children.add( node );
      if( node.getHierarchyIndex() > maxHierarchyIndex ) {
        maxHierarchyIndex = node.getHierarchyIndex();
      }
    }
    
    // Each child list is sorted with the index comparator so that moveTo can rely on ascending
    // index order when it renumbers siblings.
    for( List<FolderNode> childrenList : childrenMap.values() ) {
      Collections.sort( childrenList, getFolderNodeIndexComparator() );
    }
    return maxHierarchyIndex;
  }

  private Comparator<FolderNode> folderNodeIndexComparator = null;
  // Created lazily once per instance and reused; the anonymous class keeps no state of its own.
  private Comparator<FolderNode> getFolderNodeIndexComparator() {
  	if( null == folderNodeIndexComparator ) {
  		folderNodeIndexComparator = new Comparator<FolderNode>() {
				
				@Override
				public int compare(FolderNode o1, FolderNode o2) {
					// Orders non-local nodes before local ones and, within the same locality, by
					// ascending index; equal index and locality compare as 0.
					if( !o1.isLocal() ) {
						if( o2.isLocal() ) {
							return -1;
						}
					} else if( !o2.isLocal() ) {
						return 1;
					}
					if( o1.getIndex() < o2.getIndex() ) {
						return -1;
					} else if( o1.getIndex() > o2.getIndex() ) {
						return 1;
					}
					return 0;
				}
			};
  	}
  	return folderNodeIndexComparator;
  }
  
	@Override
	public String toString() {
		return "name: " + getName() + " , index: " + getIndex() + " , id: " + getSednaId();
	}

  @Override
  public FolderNode clone() {
    try {
      // The copy wraps a clone of the DTO and shares this node's session. Its constructor builds
      // its own attributes from that DTO and gives it empty generic properties.
      FolderNode c = new FolderNodeImpl( this.getSEDNASession(), this.dto.clone() );
      
      return c;
    } catch (CloneNotSupportedException e) {
      // dto.clone may throw the checked CloneNotSupportedException; it is rethrown unchecked so
      // that clone() can keep a signature without a throws clause.
      throw new RuntimeException(e.getMessage(), e);
    }
  }

  public Set<String> getAllowedTargetObjectTypeIds() {
    // Returns null, not an empty set, on servers older than 3.2; getAllowedTargetObjectTypes turns
    // that case into an empty set.
    return getSEDNASession().isServerVersionGreaterOrEqual_3_2() ? dto.getAdditionalPropertySet( "00000018-0002-9000-0000-000000000037", String.class ) : null;
  }

  public Set<InformationObjectType> getAllowedTargetObjectTypes() {
    if (getSEDNASession().isServerVersionGreaterOrEqual_3_2()) {
      Set<String> infObjTypeIds = getAllowedTargetObjectTypeIds();
      Map<String, InformationObjectType> allowedTypes = Collections.<String, InformationObjectType> emptyMap();
      
      try {
        if( CollectionUtils.isNotEmpty(infObjTypeIds)) {
          // The server lookup is made only when there is at least one id; a null or empty id set
          // skips the call and yields an empty result.
          allowedTypes = getSEDNASession().getSchemaService().findAllInformationObjectTypesV2(infObjTypeIds);
        }

        // The caller receives an unmodifiable set of the types that were found; ids the server did
        // not return are simply missing from it.
        return MapUtils.isNotEmpty(allowedTypes) ? Collections.unmodifiableSet(new HashSet<InformationObjectType>(allowedTypes.values())) : Collections.<InformationObjectType> emptySet();
        
      } catch (ServiceException e) {
        // Service failures surface as the unchecked LazyInitializationFailedException, keeping the
        // original exception as the cause.
        throw new LazyInitializationFailedException("information object types with ids '" + infObjTypeIds + "' were not found on the server", e);
      }
      
    } else {
      return Collections.emptySet();
    }
  }

  public void setAllowedTargetObjectTypeIds(Set<String> allowedTargetObjectTypeIds) {
    if (getSEDNASession().isServerVersionGreaterOrEqual_3_2()) {
      setAdditionalProperty("00000018-0002-9000-0000-000000000037", allowedTargetObjectTypeIds);
    }
  }

  public void setAllowedTargetObjectTypes(Set<InformationObjectType> allowedTargetObjectTypes) {
    if (getSEDNASession().isServerVersionGreaterOrEqual_3_2()) {
      Set<String> allowedTargetObjectTypeIds = new HashSet<String>();

      // A null or empty input stores an empty id set. A null element or a blank id throws before
      // anything is stored, because the set is written only after the loop.
      if (CollectionUtils.isNotEmpty(allowedTargetObjectTypes)) {
        for (InformationObjectType infObjType : allowedTargetObjectTypes) {
          if (infObjType == null) {
            throw new IllegalArgumentException("target object type must not be null");
          }
          
          if (StringUtils.isBlank(infObjType.getSednaId())) {
            throw new IllegalArgumentException("sednaId of the target object type " + infObjType.getName() + " must not be null");
          }
          allowedTargetObjectTypeIds.add(infObjType.getSednaId());
        }
      }
      setAllowedTargetObjectTypeIds(allowedTargetObjectTypeIds);
    }
  }

  public void setDefaultTargetObjectTypeId(String defaultTargetObjectTypeId) {
    if (getSEDNASession().isServerVersionGreaterOrEqual_3_2()) {
      setAdditionalProperty("00000018-0002-9000-0000-000000000038", defaultTargetObjectTypeId);
    }
  }

  public void setDefaultTargetObjectType(InformationObjectType defaultTargetObjectType) {
    if (getSEDNASession().isServerVersionGreaterOrEqual_3_2()) {
      // Passing null clears the default type id, while a type without a usable id is rejected.
      if (defaultTargetObjectType != null && StringUtils.isBlank(defaultTargetObjectType.getSednaId())) {
        throw new IllegalArgumentException("sednaId of the target object type must not be null");
      }
      
      setDefaultTargetObjectTypeId(defaultTargetObjectType != null ? defaultTargetObjectType.getSednaId() : null);
    }
  }

  public String getDefaultTargetObjectTypeId() {
    return dto.getAdditionalPropertySingleValue("00000018-0002-9000-0000-000000000038", String.class);
  }

  public InformationObjectType getDefaultTargetObjectType() {
    if (getSEDNASession().isServerVersionGreaterOrEqual_3_2()) {
      String infObjTypeId = getDefaultTargetObjectTypeId();
      if (StringUtils.isNotBlank(infObjTypeId)) {
        try {
          Set<String> infObjectTypeIds = new HashSet<String>();
          infObjectTypeIds.add(infObjTypeId);
          
          Map<String, InformationObjectType> types = getSEDNASession().getSchemaService().findAllInformationObjectTypesV2(infObjectTypeIds);
          // A single-id lookup: null is returned when the server finds nothing for the id, and
          // also, through the outer paths, for a blank id or a server older than 3.2.
          return MapUtils.isNotEmpty(types) ? types.get(infObjTypeId) : null;
            
        } catch (ServiceException e) {
          throw new LazyInitializationFailedException("information object type with id '" + infObjTypeId + "' was not found on the server", e);
        }
      }
    }
    return null;
  }

  public void setDisabledAsPrimaryNode(boolean disableAsPrimaryNode) {
    if (getSEDNASession().isServerVersionGreaterOrEqual_3_2() ) {
      setAdditionalProperty( "00000018-0002-9000-0000-000000000039", disableAsPrimaryNode );
    }
  }

  public boolean isDisabledAsPrimaryNode() {
    // Absent values and servers older than 3.2 both read as false. The same property key is also
    // read and written by getPrimaryParentMode and setPrimaryParentMode.
    return getSEDNASession().isServerVersionGreaterOrEqual_3_2() ? dto.getAdditionalPropertySingleValue( "00000018-0002-9000-0000-000000000039", Boolean.class, Boolean.FALSE).booleanValue() : Boolean.FALSE.booleanValue();
  }

  public NodeFreezePropagationType getFreezePropagationType() {
    // Unlike the setter, this getter has no server-version check and returns whatever the DTO
    // holds, possibly null.
    return dto.getAdditionalPropertySingleValue("00000018-0002-9000-0000-000000000045", NodeFreezePropagationType.class);
  }

  public void setFreezePropagationType(NodeFreezePropagationType freezePropagationType) {
    if (getSEDNASession().isServerVersionGreaterOrEqual_3_3()) {
      setAdditionalProperty("00000018-0002-9000-0000-000000000045", freezePropagationType);
    }
  }

  public RelaTargetVersionSpecifier getTargetVersionSpecifier() {
    return dto.getAdditionalPropertySingleValue("00000018-0002-9000-0000-000000000044", RelaTargetVersionSpecifier.class);
  }

  /**
   * Sets the target version specifier
   *
   * @param targetVersionSpecifier the specifier to store
   */
  public void setTargetVersionSpecifier(RelaTargetVersionSpecifier targetVersionSpecifier) {
    if (getSEDNASession().isServerVersionGreaterOrEqual_3_3()) {
      setAdditionalProperty("00000018-0002-9000-0000-000000000044", targetVersionSpecifier);
    }
  }

  public Integer getTransferDelay() {
    return dto.getAdditionalPropertySingleValue("00000018-0002-9000-0000-000000000047", Integer.class);
  }

  public void setTransferDelay(Integer value) {
    if( getSEDNASession().isServerVersionGreaterOrEqual_3_3()) {
      setAdditionalProperty("00000018-0002-9000-0000-000000000047", value);
    }
  }

	public void setClientData( byte[] clientData ) {
	  if (getSEDNASession().isServerVersionGreaterOrEqual_3_3()) {
	    setAdditionalProperty( "00000018-0002-9000-0000-000000000046", clientData );
	  }
	}

	public byte[] getClientData() {
	  return dto.getAdditionalPropertySingleValue( "00000018-0002-9000-0000-000000000046", byte[].class );
	}

	public boolean isDisabledForAutoLinkCreation() {
	  // Absent values and servers older than 3.4 both read as false; the setter ignores writes on
	  // older servers.
	  return getSEDNASession().isServerVersionGreaterOrEqual_3_4()
	      ? dto.getAdditionalPropertySingleValue( "00000018-0002-9000-0000-000000000048", Boolean.class, false ) : false;
	}

	public void setDisabledForAutoLinkCreation( boolean disabledForAutoLinkCreation ) {
	  if (getSEDNASession().isServerVersionGreaterOrEqual_3_4()) {
	    setAdditionalProperty( "00000018-0002-9000-0000-000000000048", disabledForAutoLinkCreation );
	  }
	}

	public ApplyFilterOn getApplyFilterOn() {
	  return dto.getAdditionalPropertySingleValue( "00000018-0002-9000-0000-000000000049", ApplyFilterOn.class );
	}

	public void setApplyFilterOn( ApplyFilterOn applyFilterOn ) {
	  if (getSEDNASession().isServerVersionGreaterOrEqual_3_4()) {
	    setAdditionalProperty( "00000018-0002-9000-0000-000000000049", applyFilterOn );
	  }
	}

  public PrimaryParentMode getPrimaryParentMode() {
    // Reads the same boolean property as isDisabledAsPrimaryNode, but keeps null apart from true
    // and false, so three states can be told apart.
    return toPrimaryParentMode( dto.getAdditionalPropertySingleValue("00000018-0002-9000-0000-000000000039", Boolean.class) );
  }

  public void setPrimaryParentMode(PrimaryParentMode primaryParentMode) {
    if( primaryParentMode == null ) {
      throw new IllegalArgumentException("primaryParentMode must not be null");
    }
    // Stores the enum's boolean form under that shared key with no server-version check, so it
    // also changes what isDisabledAsPrimaryNode reports.
    setAdditionalProperty("00000018-0002-9000-0000-000000000039", primaryParentMode.getBooleanValue());
  }

  private PrimaryParentMode toPrimaryParentMode( Boolean value ) {
    // A missing value maps to USE_DEFAULT. Otherwise the first constant whose boolean value equals
    // the stored one is returned, and a value that matches none of them throws
    // IllegalArgumentException.
    if (value == null) {
      return PrimaryParentMode.USE_DEFAULT;
    }
    for( PrimaryParentMode enumValue : PrimaryParentMode.values() ) {
      if( value.equals(enumValue.getBooleanValue()) ) {
        return enumValue;
      }
    }
    throw new IllegalArgumentException("no enum value found for " + value);
  }

}
