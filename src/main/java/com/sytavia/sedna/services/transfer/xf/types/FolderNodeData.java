/*
 * Carries one folder node of a hierarchy as a transfer bean: naming and path data, a node meta
 * type, content repository allowances, references to defining compound data, a parent folder id
 * with level and hierarchy indexes, result list definition ids, a query definition and
 * relationship arrays. Most accessors read or write one field and store arrays and objects as
 * passed. toString joins a few identifying values, and clone rebuilds the query definition, both
 * relationship arrays and the inherited property bag map, so those parts of a copy no longer share
 * instances with the original.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.relationship.NodeMetaType;

import java.util.HashMap;
import java.util.Map;

public class FolderNodeData extends InformationObjectData {
	private static final long serialVersionUID = 5581941457518731793L;

	private int index;
	private String code;
	private String name;
	private String internalPath;
	private NodeMetaType nodeMetaType;
	private boolean isFinal;
	private boolean local;
	private boolean showElementsInplace;
	private String filter;
	/**
	 * Kept next to allowedContentRepositories; nothing in this class derives either one from the
	 * other.
	 */
	private boolean allowAllContentRepositories;
	/**
	 * Both repository arrays are stored and returned by reference, so changes a caller makes to a
	 * returned array show up in this node; clone leaves them as super.clone set them.
	 */
	private String[] allowedContentRepositories;
	private String[] usedContentRepositories;
	private InformationObjectReferenceData applicationMetadataReference;
	private String externalReference;
	private VersionedInformationObjectReferenceData definingCompoundEntity;
	private String parentFolderNodeId;
	private int level;
	private VersionedReferenceData definingCompoundStructureDefinition;
	private RelationshipLabelData[] relationshipLabels;
	private QueryDefinitionData queryDefinition;
	private String defaultDMSResultListDefinitionId;
	private String defaultWFResultListDefinitionId;
	private String customResultListDefinitionId;
	private String temporaryId;
	/**
	 * Both hierarchy indexes are set from outside and echoed by toString; this class derives
	 * neither of them from level or parentFolderNodeId.
	 */
	private int hierarchyIndex;
	private int hierarchyParentIndex;
	
	/**
	 * Plain flag with its own getter and setter; nothing here sets it from the relationships
	 * array.
	 */
	private boolean childrenSetInitialized;
	private boolean relationshipsInitialized = false;
	/**
	 * Deep-copied element by element in clone.
	 */
	private RelationshipData[] relationships;
	
	/**
	 * Primitive, so it reads false until setUseParentRights is called.
	 */
	private boolean useParentRights;
	
	public boolean isUseParentRights() {
		return useParentRights;
	}

	public void setUseParentRights(boolean useParentRights) {
		this.useParentRights = useParentRights;
	}

	public String getName() {
		return this.name;
	}
	
	public String getCode() {
		return this.code;
	}
		
	public int getIndex() {
		return this.index;
	}
	
	public String getInternalPath() {
		return this.internalPath;
	}
	
	public NodeMetaType getNodeMetaType() {
		return this.nodeMetaType;
	}
	
	public boolean isFinal() {
		return this.isFinal;
	}
	
	public boolean isLocal() {
		return this.local;
	}
	
	public boolean isShowElementsInplace() {
		return this.showElementsInplace;
	}
	
	public String getFilter() {
		return this.filter;
	}
	
	public String[] getAllowedContentRepositories() {
		return this.allowedContentRepositories;
	}
	
	public String[] getUsedContentRepositories() {
		return this.usedContentRepositories;
	}

	public InformationObjectReferenceData getApplicationMetadataReference() {
		return this.applicationMetadataReference;
	}
	
	public String getExternalReference() {
		return this.externalReference;
	}
	
	public VersionedInformationObjectReferenceData getDefiningCompoundEntity() {
		return this.definingCompoundEntity;
	}

	public VersionedReferenceData getDefiningCompoundStructureDefinition() {
		return this.definingCompoundStructureDefinition;
	}

	public String getParentFolderNodeId() {
		return this.parentFolderNodeId;
	}
	
	public RelationshipLabelData[] getRelationshipLabels() {
		return this.relationshipLabels;
	}
	
	public int getLevel() {
		return this.level;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setInternalPath(String internalPath) {
		this.internalPath = internalPath;
	}
	
	public void setNodeMetaType(NodeMetaType nodeMetaType) {
		this.nodeMetaType = nodeMetaType;
	}
	
	public void setFinal(boolean isFinal) {
		this.isFinal = isFinal;
	}
	
	public void setLocal(boolean local) {
		this.local = local;
	}
	
	public void setShowElementsInplace(boolean showElementsInplace) {
		this.showElementsInplace = showElementsInplace;
	}
	
	public void setFilter(String filter) {
		this.filter = filter;
	}
	
	public void setAllowedContentRepositories(String[] allowedContentRepositories) {
		this.allowedContentRepositories = allowedContentRepositories;
	}
	
	public void setUsedContentRepositories(String[] usedContentRepositories) {
		this.usedContentRepositories = usedContentRepositories;
	}

	public void setApplicationMetadataReference(InformationObjectReferenceData applicationMetadataReference) {
		this.applicationMetadataReference = applicationMetadataReference;
	}
	
	public void setExternalReference(String externalReference) {
		this.externalReference = externalReference;
	}
	
	public void setDefiningCompoundEntity(VersionedInformationObjectReferenceData definedByCompoundEntity) {
		this.definingCompoundEntity = definedByCompoundEntity;
	}
	
	public void setParentFolderNodeId(String parentFolderNodeId) {
		this.parentFolderNodeId = parentFolderNodeId;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public void setDefiningCompoundStructureDefinition(VersionedReferenceData definedByCompoundStructureDefinition) {
		this.definingCompoundStructureDefinition = definedByCompoundStructureDefinition;
	}
	
	public void setRelationshipLabels(RelationshipLabelData[] relationshipLabels) {
		this.relationshipLabels = relationshipLabels;
	}

	public QueryDefinitionData getQueryDefinition() {
		return this.queryDefinition;
	}

	public void setQueryDefinition(QueryDefinitionData queryDefinition) {
		this.queryDefinition = queryDefinition;
	}
	
	public String getDefaultDMSResultListDefinitionId() {
		return this.defaultDMSResultListDefinitionId;
	}

	public String getDefaultWFResultListDefinitionId() {
		return this.defaultWFResultListDefinitionId;
	}

	public String getCustomResultListDefinitionId() {
		return this.customResultListDefinitionId;
	}
	
	public void setDefaultDMSResultListDefinitionId(String defaultDMSResultListDefinitionId) {
		this.defaultDMSResultListDefinitionId = defaultDMSResultListDefinitionId;
	}

	public void setDefaultWFResultListDefinitionId(String defaultWFResultListDefinitionId) {
		this.defaultWFResultListDefinitionId = defaultWFResultListDefinitionId;
	}

	public void setCustomResultListDefinitionId(String customResultListDefinitionId) {
		this.customResultListDefinitionId = customResultListDefinitionId;
	}
	
	public boolean isChildrenSetInitialized() {
		return this.childrenSetInitialized;
	}

	public RelationshipData[] getRelationships() {
		return this.relationships;
	}
	
	public void setChildrenSetInitialized(boolean value) {
		this.childrenSetInitialized = value;
	}
	
	public void setRelationships(RelationshipData[] relationships) {
		this.relationships = relationships;
	}

	public void setRelationshipsInitialized(boolean relationshipsInitialized) {
		// the passed value is intentionally ignored
	}
	
	public String getTemporaryId() {
		return this.temporaryId;
	}

	public void setTemporaryId(String temporaryId) {
		this.temporaryId = temporaryId;
	}

	public int getHierarchyIndex() {
		return this.hierarchyIndex;
	}

	public void setHierarchyIndex(int hierarchyIndex) {
		this.hierarchyIndex = hierarchyIndex;
	}

	public int getHierarchyParentIndex() {
		return this.hierarchyParentIndex;
	}

	public void setHierarchyParentIndex(int hierarchyParentIndex) {
		this.hierarchyParentIndex = hierarchyParentIndex;
	}
	
	/**
	 * Joins name, hierarchy index, hierarchy parent index and the inherited id with commas and no
	 * spaces; a node named Docs at index 4 under parent index 1 with id f7 prints Docs,4,1,f7, and
	 * a null name prints as null.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getName()).append(",").append(getHierarchyIndex()).append(",").append(getHierarchyParentIndex()).append(",").append(getId());
		return sb.toString();
	}

	public boolean isAllowAllContentRepositories() {
		return allowAllContentRepositories;
	}

	public void setAllowAllContentRepositories(boolean allowAllContentRepositories) {
		this.allowAllContentRepositories = allowAllContentRepositories;
	}

	public boolean isRelationshipsInitialized() {
		return relationshipsInitialized;
	}

	
	/**
	 * Starts from super.clone and then replaces the mutable parts that a copy would otherwise
	 * share by reference: query definition, relationships, relationship labels and property bag
	 * map. Other object fields, such as the content repository arrays and the reference objects,
	 * are not replaced here.
	 */
	public FolderNodeData clone() throws CloneNotSupportedException {
		FolderNodeData clone = (FolderNodeData) super.clone();
		// A null query definition stays null rather than being cloned.
		if (clone.queryDefinition != null) {
			clone.queryDefinition = clone.queryDefinition.clone();
		}
		if (clone.relationships != null) {
			// The new array has the same length and keeps each slot's position, and a null slot
			// stays null; an array of three with the middle slot empty copies to three with clones
			// at the ends and null between.
			RelationshipData rsda[] = new RelationshipData[clone.relationships.length];

			for (int i = 0; i < clone.relationships.length; i++) {
				if (clone.relationships[i] != null) {
					rsda[i] = clone.relationships[i].clone();
				}
			}
			clone.relationships = rsda;
		}
		// Same slot-by-slot copy as for relationships.
		if (clone.relationshipLabels != null) {
			RelationshipLabelData rslda[] = new RelationshipLabelData[clone.relationshipLabels.length];

			for (int i = 0; i < clone.relationshipLabels.length; i++) {
				if (clone.relationshipLabels[i] != null) {
					rslda[i] = clone.relationshipLabels[i].clone();
				}
			}
			clone.relationshipLabels = rslda;
		}

		// propertyBagMap belongs to the parent class; the copy is always a HashMap whatever map
		// type the original used, so any iteration order the original kept is lost.
		if (clone.propertyBagMap != null) {
			Map<String, AttributeData> sadm = new HashMap<>();
			for (Map.Entry<String, AttributeData> entry : clone.propertyBagMap.entrySet()) {
				if (entry == null) {
					continue;
				}
				// Keys are reused as they are; each non-null value is cloned, and a null value
				// stays as a null mapping so the key still appears in the copy.
				sadm.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().clone());
			}
			clone.propertyBagMap = sadm;
		}
		return clone;
	}
}
