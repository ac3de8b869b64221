package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.NoPermissionException;

import java.util.Set;

/**
 * A {@link FolderNode} represents a documentary hierarchy - a hierarchical representation of a set of element (content objects, files or terms).
 */
public interface FolderNode extends InformationObject, Indexed {

	/**
	 * Return the name of this {@link FolderNode}.
	 * 
	 * @return the name, or null if it does not have one
	 */
	String getName();

	/**
	 * Set the name of this {@link FolderNode}.
	 * 
	 * @param name the new name
	 */
	void setName(String name);

	/**
	 * Return the code of this {@link FolderNode}.
	 * 
	 * @return the code, or null if it does not have one
	 */
	String getCode();

	/**
	 * Set the code of this {@link FolderNode}.
	 * 
	 * @param code the new code
	 */
	void setCode(String code);

	/**
	 * Return the level of this {@link FolderNode} in the Folder Hierarchy tree.
	 * 
	 * @return the level
	 */
	int getLevel();

	/**
	 * Set the level of this {@link FolderNode} in the Folder Hierarchy tree.
	 * 
	 * @param level the new level
	 */
	void setLevel(int level);

	/**
	 * Return the (zero-based) index of this {@link FolderNode}.
	 * 
	 * @return the index
	 */
	@Override
	int getIndex();

	/**
	 * Set the (zero-based) index of this {@link FolderNode}.
	 * 
	 * @param index the new index
	 */
	@Override
	void setIndex(int index);

	/**
	 * Return the hierarchy index of this {@link FolderNode}.
	 * 
	 * @return the hierarchy index
	 */
	int getHierarchyIndex();

	/**
	 * Set the hierarchy index of this {@link FolderNode}.
	 * 
	 * @param hierarchyIndex the new hierarchy index
	 */
	void setHierarchyIndex(int hierarchyIndex);

	/**
	 * Return the ID of the parent {@link FolderNode} of this {@link FolderNode}.
	 * 
	 * @return the ID of the parent node if existing, null otherwise
	 */
	String getParentFolderNodeId();

	/**
	 * Set the ID of the parent {@link FolderNode} of this {@link FolderNode}.
	 * 
	 * @param parentFolderNodeId the ID of the new parent node
	 */
	void setParentFolderNodeId(String parentFolderNodeId);

	/**
	 * Return the hierarchy index of the parent node of this node.
	 * 
	 * @return the hierarchy index
	 */
	int getParentHierarchyIndex();

	/**
	 * Set the hierarchy index of the parent node of this node.
	 * 
	 * @param parentHierarchyIndex the new hierarchy index
	 */
	void setParentHierarchyIndex(int parentHierarchyIndex);

	/**
	 * Return the {@link NodeMetaType} of this {@link FolderNode}.
	 * 
	 * @return the meta type
	 */
	NodeMetaType getNodeMetaType();

	/**
	 * Set the {@link NodeMetaType} of this {@link FolderNode}.
	 * 
	 * @param nodeMetaType the new meta type
	 */
	void setNodeMetaType(NodeMetaType nodeMetaType);

	/**
	 * Return the filter statement of a restriction depending on the HIERARCHY node. This attribute is only applicable for hierarchy nodes of the {@link NodeMetaType#LINK} and {@link NodeMetaType#GLOBAL_LINK} types and is used to decide whether a linked relationship, depending on the conditions it is subject to, allows to create a link to its end points.
	 * 
	 * @return the filter
	 */
	String getFilter();

	/**
	 * Set a filter statement of a restriction depending on the HIERARCHY node. This attribute is only applicable for hierarchy nodes of the {@link NodeMetaType#LINK} and {@link NodeMetaType#GLOBAL_LINK} types and is used to decide whether a linked relationship, depending on the conditions it is subject to, allows to create a link to its end points.
	 * 
	 * @param filter the new filter statement
	 */
	void setFilter(String filter);

	/**
	 * Return whether the {@link FolderNode} is local, i.e. whether the node and all nodes below it (if applicable) belong to the current content repository (and must be disabled as primary node in all lower content repositories).<br>
	 * 
	 * @return true if the {@link FolderNode} is local, false otherwise
	 */
	boolean isLocal();

	/**
	 * Set whether the {@link FolderNode} is local, i.e. whether the node and all nodes below it (if applicable) belong to the current content repository (and must be disabled as primary node in all lower content repositories).<br>
	 * 
	 * @param local true to set the {@link FolderNode} local, false otherwise
	 */
	void setLocal(boolean local);

	/**
	 * Return whether this {@link FolderNode} is marked as final. A {@link FolderNode} that is final cannot be used as parent node for further {@link FolderNode}s and no primary position on it for {@link InformationObject}s is possible. Nevertheless {@link InformationObject}s can be attached to a final {@link FolderNode} by a virtual position.
	 * 
	 * @return true if the {@link FolderNode} is marked as final, false otherwise
	 */
	boolean isFinal();

	/**
	 * Set whether this {@link FolderNode} is marked as final. A {@link FolderNode} that is final cannot be used as parent node for further {@link FolderNode}s and no primary position on it for {@link InformationObject}s is possible. Nevertheless {@link InformationObject}s can be attached to a final {@link FolderNode} by a virtual position.
	 * 
	 * @param isFinal true to mark the {@link FolderNode} as final, false otherwise
	 */
	void setFinal(boolean isFinal);

	/**
	 * Return the internal path to find the {@link FolderNode} in the internal content repository. The internal path moves from the root node of the content repository to the {@link FolderNode} that should be retrieved.
	 * 
	 * @return the internal path
	 */
	String getInternalPath();

	/**
	 * Set the internal path to find the {@link FolderNode} in the internal content repository. The internal path moves from the root node of the content repository to the {@link FolderNode} that should be retrieved.
	 * 
	 * @param internalPath the new internal path
	 */
	void setInternalPath(String internalPath);

	/**
	 * Return the captured temporary identification of this {@link FolderNode}. This is set only if the {@link FolderNode} is stored in a content repository (at import by the {@link ISEDNAImportExportConnector}), each existing temporary identification is persisted together with the new {@link FolderNode} ID in the import metadata).
	 * 
	 * @return the temporary identification of this {@link FolderNode}, or null if this {@link FolderNode} has not been imported via {@link ISEDNAImportExportConnector} yet
	 */
	String getTemporaryId();

	/**
	 * Set the ID of the temporary identification of this {@link FolderNode}. This is set only if this {@link FolderNode} is saved in a content repository (at import by the {@link ISEDNAImportExportConnector}), each existing temporary identification is persisted together with the new {@link FolderNode} ID in the import metadata).
	 * 
	 * @param temporaryId the ID of the temporary identification of this {@link FolderNode}
	 */
	void setTemporaryId(String temporaryId);

	/**
	 * Return the {@link TOState} of this {@link FolderNode}.
	 * 
	 * @return the state
	 */
	TOState getState();

	/**
	 * Set the {@link TOState} of this {@link FolderNode}.
	 * 
	 * @param state the new state
	 */
	void setState(TOState state);

	/**
	 * Return the reference to the compound entity version that MUST be associated with each downstairs {@link FolderNode} in the context of the current general {@link FolderNode}.
	 * 
	 * @return the defining compound entity version reference
	 */
	VersionedInformationObjectReference getDefiningCompoundEntity();

	/**
	 * Set the reference to the compound entity version that MUST be associated with each downstairs {@link FolderNode} in the context of the current general {@link FolderNode}.
	 * 
	 * @param definingCompoundEntity the new defining compound entity version reference
	 */
	void setDefiningCompoundEntity(VersionedInformationObjectReference definingCompoundEntity);

	/**
	 * Return the reference to the compound structure definition version to be used to subdivide all records below this {@link FolderNode}.
	 * 
	 * @return the defining compound structure definition version reference
	 */
	VersionedReference getDefiningCompoundStructureDefinition();

	/**
	 * Set the reference to the compound structure definition version to be used to subdivide all records below this {@link FolderNode}.
	 * 
	 * @param definingCompoundStructureDefinition the new defining compound structure definition version reference
	 */
	void setDefiningCompoundStructureDefinition(VersionedReference definingCompoundStructureDefinition);

	/**
	 * Return an array of all content repository IDs allowed for new information objects underneath this {@link FolderNode}, where any content repository may only be specified once.
	 * 
	 * @return an array of allowed content repository IDs
	 */
	String[] getAllowedContentRepositories();

	/**
	 * Set an array of all content repository IDs allowed for new information objects underneath this {@link FolderNode}, where any content repository may only be specified once.
	 * 
	 * @param allowedContentRepositories an array of allowed content repository IDs
	 */
	void setAllowedContentRepositories(String[] allowedContentRepositories);

	/**
	 * Return an array of all content repository IDs used (but not necessarily explicitly allowed) below this {@link FolderNode}, where any content repository may only be specified once.
	 * 
	 * @return an array of used content repository IDs, or an empty array if no content repository IDs are used
	 */
	String[] getUsedContentRepositories();

	/**
	 * Set an array of all content repository IDs used (but not necessarily explicitly allowed) below this {@link FolderNode}, where any content repository may only be specified once.
	 * 
	 * @param usedContentRepositories an array of used content repository IDs, or an empty array if no content repository IDs are used
	 */
	void setUsedContentRepositories(String[] usedContentRepositories);

	/**
	 * Return the reference to the information object to be used to subdivide all records below this {@link FolderNode}.
	 * 
	 * @return the information object reference to the defining compound structure definition
	 */
	InformationObjectReference getApplicationMetadataReference();

	/**
	 * Set the reference to the information object to be used to subdivide all records below this {@link FolderNode}.
	 * 
	 * @param applicationMetadataReference the information object reference to the defining compound structure definition
	 */
	void setApplicationMetadataReference(InformationObjectReference applicationMetadataReference);

	/**
	 * Return an external reference to be used below this {@link FolderNode}, or null if none is assigned.
	 * 
	 * @return an external reference, or null if none is assigned
	 */
	String getExternalReference();

	/**
	 * Set an external reference to be used below this {@link FolderNode}, or null if none should be assigned.
	 * 
	 * @param externalReference the new external reference, or null if none should be assigned.
	 */
	void setExternalReference(String externalReference);

	/**
	 * Return the query definition instance that shall be used for dynamic linking of objects to this {@link FolderNode}, optionally including one or more result list definitions and mandatory search events (workflow of query definition).
	 * 
	 * @return the query definition for this {@link FolderNode}, or null if this {@link FolderNode} shall not be linked dynamically
	 */
	QueryDefinition getQueryDefinition();

	/**
	 * Set the query definition instance that shall be used for dynamic linking of objects to this {@link FolderNode}, optionally including one or more result list definitions and mandatory search events (workflow of query definition).
	 * 
	 * @param queryDefinition the query definition instance for dynamic linking objects to this {@link FolderNode}, or null to link no objects at all to this {@link FolderNode} dynamically
	 * @see #setDefaultDMSResultListDefinitionId(String)
	 * @see #setDefaultWFResultListDefinitionId(String)
	 */
	void setQueryDefinition(QueryDefinition queryDefinition);

	/**
	 * Gets the ID of the result list definition that shall be used for the display of a object list in the document displaying area, or null if it is not set.
	 * 
	 * @return the ID of this {@link FolderNode} result list definition, or null if it is not set
	 */
	String getDefaultDMSResultListDefinitionId();

	/**
	 * Sets the ID of the result list definition that shall be used for the display of an object list in the document displaying area.
	 * 
	 * @param defaultDMSResultListDefinitionId the new ID of the result list definition
	 */
	void setDefaultDMSResultListDefinitionId(String defaultDMSResultListDefinitionId);

	/**
	 * Gets the ID of the result list definition that shall be used for the display of an object list in the workflow displaying area, or null if it is not set.
	 * 
	 * @return the workflow result list definition
	 * @see #getDefaultDMSResultListDefinitionId()
	 */
	String getDefaultWFResultListDefinitionId();

	/**
	 * Sets the ID of the result list definition that shall be used for the display of an object list in the workflow displaying area.
	 * 
	 * @param defaultWFResultListDefinitionId the new ID of the result list definition
	 * @see #setDefaultDMSResultListDefinitionId(String)
	 */
	void setDefaultWFResultListDefinitionId(String defaultWFResultListDefinitionId);

	/**
	 * Return ID of result list definition which should preferably be used for the display of this {@link FolderNode}, or null if none is assigned.<br>
	 * 
	 * @return the ID if the assigned result list definition, or null if no definition is assigned
	 */
	String getCustomResultListDefinitionId();

	/**
	 * Set the ID of a result list definition which should preferably be used for the display of this {@link FolderNode}, or null if none should be assigned.<br>
	 * 
	 * @param customResultListDefinitionId the ID of the assigned result list definition, or null if no definition should be assigned
	 */
	void setCustomResultListDefinitionId(String customResultListDefinitionId);

	/**
	 * Return the outgoing relationships of this {@link FolderNode}.
	 * 
	 * @return an array of outgoing relationships
	 */
	Relationship[] getRelationships();

	/**
	 * Set the outgoing relationships of this {@link FolderNode}.
	 * 
	 * @param relationships an array of relationships
	 */
	void setRelationships(Relationship[] relationships);

	/**
	 * Return the relationship labels of this {@link FolderNode}.
	 * 
	 * @return an array of relationship labels
	 */
	RelationshipLabel[] getRelationshipLabels();

	/**
	 * Set the relationship labels of this {@link FolderNode}.
	 * 
	 * @param relationshipLabels the relationshipLabels to set
	 */
	void setRelationshipLabels(RelationshipLabel[] relationshipLabels);

	/**
	 * Return whether child nodes of this {@link FolderNode} have been initialized/loaded.
	 * 
	 * @return true when the nodes are initialized, false otherwise
	 */
	boolean areChildNodesInitialized();

	/**
	 * Return whether child nodes of this {@link FolderNode} exist.
	 * 
	 * @return true when child nodes exist, false otherwise
	 */
	boolean hasChildren();

	/**
	 * Sets whether child nodes of this {@link FolderNode} are initialized.
	 * 
	 * @param initialized true when the nodes are initialized, false otherwise
	 */
	void setChildNodesInitialized(boolean initialized);

	/**
	 * Return whether relationships of this {@link FolderNode} have been initialized/loaded.
	 * 
	 * @return true when the relationships are initialized, false otherwise
	 */
	boolean areRelationshipsInitialized();

	/**
	 * Sets whether relationships of this {@link FolderNode} are initialized.
	 * 
	 * @param initialized true when the relationships are initialized, false otherwise
	 */
	void setRelationshipsInitialized(boolean initialized);

	/**
	 * Return whether content repository is not restricted for descendants of this {@link FolderNode}. Note: that flag will be set to <code>true</code>, if the list of allowed content repositories is empty when set...
	 * 
	 * @return whether content repository is not restricted
	 */
	boolean areAllContentRepositoriesAllowed();

	/**
	 * Sets whether content repository is not restricted for descendants of this {@link FolderNode}. Note: If set to <code>true</code>, the list of allowed content repositories will be emptied if it currently contains entries.
	 * 
	 * @param allowAllContentRepositories whether content repository is not restricted
	 */
	void setAllContentRepositoriesAllowed(boolean allowAllContentRepositories);

	/**
	 * Return the information whether elements from this {@link FolderNode} should be shown within same area (elements as well as subfolders will be displayed), or always the elements from a subfolder should be shown (button with subfolder name/hierarchy tree should still be shown).<br>
	 * 
	 * @return true when elements should be shown within same folder node area, false when the subfolders will have a distinct area
	 */
	boolean isShowElementsInplace();

	/**
	 * Set the information whether elements from this {@link FolderNode} should be shown within same area (elements as well as subfolders will be displayed), or always the elements from a subfolder should be shown (button with subfolder name/hierarchy tree should still be shown).<br>
	 * 
	 * @param showElementsInplace true when elements should be shown within same folder node area, false when the subfolders will have a distinct area
	 */
	void setShowElementsInplace(boolean showElementsInplace);

	/**
	 * Return information whether this {@link FolderNode} uses the rights of the super nodes for evaluating rights or uses it's own rights for evaluating invisible flag and limiting factors.<br>
	 * 
	 * @return true whether this {@link FolderNode} uses the rights of the super nodes for evaluating rights or uses it's own rights for evaluating invisible flag and limiting factors
	 */
	boolean isUseParentRights();

	/**
	 * Set information whether this {@link FolderNode} uses the rights of the super nodes for evaluating rights or uses it's own rights for evaluating invisible flag and limiting factors.<br>
	 * 
	 * @param useParentRights true whether this {@link FolderNode} uses the rights of the super nodes for evaluating rights or uses it's own rights for evaluating invisible flag and limiting factors
	 */
	void setUseParentRights(boolean useParentRights);

	/**
	 * Return the ID of the link to the {@link QuickSearchDefinition} responsible for filtering the documents on this {@link FolderNode}.<br>
	 * 
	 * @return the ID of the link to the {@link QuickSearchDefinition} responsible for filtering the documents on this {@link FolderNode}
	 */
	String getQuickSearchDefinitionId();

	/**
	 * Set the link to the {@link QuickSearchDefinition} responsible for filtering the documents on this {@link FolderNode}.<br>
	 * 
	 * @param quickSearchDefinitionId the new ID of the link to the {@link QuickSearchDefinition} responsible for filtering the documents on this {@link FolderNode}
	 */
	void setQuickSearchDefinitionId(String quickSearchDefinitionId);

	/**
	 * Return the relationship threshold of this {@link FolderNode}. A value of -1 means no threshold.
	 * 
	 * @return the threshold
	 */
	int getRelationshipThreshold();

	/**
	 * Return the action description to tell the system, what it should do when a new relationship is inserted and the {@link FolderNode} threshold is exceeded. The threshold action is only executed if the threshold is set (threshold &gt; 0)
	 * 
	 * @return the current {@link RelationshipThresholdAction}
	 */
	RelationshipThresholdAction getRelationshipThresholdAction();

	/**
	 * Set the relationship threshold of this {@link FolderNode}. A value of -1 means no threshold!
	 * 
	 * @param relationshipThreshold the threshold to set
	 */
	void setRelationshipThreshold(int relationshipThreshold);

	/**
	 * Set the action description to tell the system, what it should do when a new relationship is inserted and the {@link FolderNode} threshold is exceeded. The threshold action is only executed if the threshold is set (threshold &gt; 0).
	 * 
	 * @param relationshipThresholdAction the action to set
	 */
	void setRelationshipThresholdAction(RelationshipThresholdAction relationshipThresholdAction);

	/**
	 * @see InformationObject#getResponsibleOE()
	 */
	String getResponsibleOE();

	/**
	 * @see InformationObject#getDescription()
	 */
	String getDescription();

	/**
	 * @see InformationObject#getKeywords()
	 */
	Set<String> getKeywords();

	/**
	 * @see InformationObject#getTransferType()
	 */
	String getTransferType();

	/**
	 * @see InformationObject#getRetentionRuleAssignType()
	 */
	RetentionRuleAssignType getRetentionRuleAssignType();

	/**
	 * @see InformationObject#getRetentionRules()
	 */
	Set<String> getRetentionRules();

	/**
	 * @see InformationObject#getTransferDelay()
	 */
	Integer getTransferDelay();

	/**
	 * @see InformationObject#setResponsibleOE(String)
	 */
	void setResponsibleOE(String responsibleOE);

	/**
	 * @see InformationObject#setDescription(String)
	 */
	void setDescription(String description);

	/**
	 * @see InformationObject#setKeywords(Set)
	 */
	void setKeywords(Set<String> keywords);

	/**
	 * @see InformationObject#setTransferType(String)
	 */
	void setTransferType(String transferType);

	/**
	 * @see InformationObject#setTransferDelay(Integer)
	 */
	void setTransferDelay(Integer transferDelay);

	/**
	 * @see InformationObject#setRetentionRuleAssignType(RetentionRuleAssignType)
	 */
	void setRetentionRuleAssignType(RetentionRuleAssignType retentionRuleAssignType);

	/**
	 * @see InformationObject#setRetentionRules(Set)
	 */
	void setRetentionRules(Set<String> retentionRules);

	/**
	 * Set the ID of the {@link InformationObjectType} which all descendants of this {@link FolderNode} must obey.
	 * 
	 * @param type the {@link InformationObjectType}'s ID or null (if no restriction should apply)
	 **/
	void setInformationObjectTypeId(String type);

	/**
	 * Delete this {@link FolderNode} physically.
	 *
	 * @see FolderNode#getIndex()
	 */
	void delete();

	/**
	 * Move this {@link FolderNode} to another {@link FolderNode} by keeping the local/global node flag, but setting the definingCompound...-attributes to the newly passed value(s) (adding a copy disabled as primary folder to all downstair informationobject records)
	 * 
	 * @param newFolderNode the target {@link FolderNode}
	 * @param newCompoundEntity the new compound entity version value
	 * @see FolderNode#setDefiningCompoundEntity(VersionedInformationObjectReference)
	 * @return the moved {@link FolderNode}
	 */
	FolderNode moveLocalNodeTo(FolderNode newFolderNode, CompoundEntityVersion newCompoundEntity) throws NoPermissionException;

	/**
	 * Move this {@link FolderNode} to another {@link FolderNode} by keeping the combination of local/global node flag and defiingCompound...-attributes, and adding a copy disabled as primary folder to all lower information object records as necessary (to reflect the potential change of the resulting logical super folder).
	 * 
	 * @param newFolderNode the target {@link FolderNode}
	 * @param newCompoundStructure the new compound structure definition version value
	 * @see FolderNode#setDefiningCompoundStructureDefinition(VersionedReference)
	 * @return the moved {@link FolderNode}
	 */
	FolderNode moveGlobalNodeTo(FolderNode newFolderNode, CompoundStructureDefinitionVersion newCompoundStructure) throws NoPermissionException;

	/**
	 * Move this {@link FolderNode} to another {@link FolderNode} by keeping the local/global node flag, but setting the definingCompound...-attributes to the newly passed value(s) (adding a copy disabled as primary folder to all downstair informationobject records). This method will also log the execution to the corresponding AuditTrail.
	 * 
	 * @param newFolderNode the target {@link FolderNode}
	 * @param newCompoundEntity the new compound entity version value
	 * @see FolderNode#setDefiningCompoundEntity(VersionedInformationObjectReference)
	 * @return the moved {@link FolderNode}
	 */
	FolderNode moveChangedLocalNodeTo(FolderNode newFolderNode, CompoundEntityVersion newCompoundEntity) throws NoPermissionException;

	/**
	 * Move this {@link FolderNode} to another {@link FolderNode} by keeping the combination of local/global node flag and defiingCompound...-attributes, and adding a copy disabled as primary folder to all lower information object records as necessary (to reflect the potential change of the resulting logical super folder). This method will also log the execution to the corresponding AuditTrail.
	 * 
	 * @param newFolderNode the target {@link FolderNode}
	 * @param newCompoundStructure the new compound structure definition version value
	 * @see FolderNode#setDefiningCompoundStructureDefinition(VersionedReference)
	 * @return the moved {@link FolderNode}
	 */
	FolderNode moveChangedGlobalNodeTo(FolderNode newFolderNode, CompoundStructureDefinitionVersion newCompoundStructure) throws NoPermissionException;

	/**
	 * Sets the ID of the icon for this {@link FolderNode}.
	 * 
	 * @param iconId the icon ID, or null to use the default ones (from the meta type)
	 */
	void setIconId(String iconId);

	/**
	 * Gets the ID of the icon of this {@link FolderNode}.
	 * 
	 * @return the icon ID, or null if default icons should be used (from the meta type)
	 */
	String getIconId();

	/**
	 * Permits that only {@link InformationObject}s of a defined set of {@link InformationObjectType}s can be copied to this HierarchyNode. If the argument is null, there's no restriction to boundary node.
	 * 
	 * @param allowedTargetTypes the set of {@link InformationObjectType}s or null for no restriction
	 */
	void setAllowedTargetObjectTypes(Set<InformationObjectType> allowedTargetTypes);

	/**
	 * Gets a set of {@link InformationObjectType}s, which can be copied to this boundary node.
	 * 
	 * @return the set of allowed {@link InformationObjectType}s, null for no restriction
	 */
	Set<InformationObjectType> getAllowedTargetObjectTypes();

	/**
	 * Sets the specific {@link InformationObjectType} which is proposed to the client. The default {@link InformationObjectType} must be a member of the set of allowed {@link InformationObjectType}s (see {@link #getAllowedTargetObjectTypes()}} and must be a non-abstract {@link InformationObjectType}.
	 * 
	 * @param defaultTargetType the proposed {@link InformationObjectType} or null for no specific proposal
	 * @throws IllegalArgumentException when the proposed {@link InformationObjectType} is either abstract or not part of the allowed set of {@link InformationObjectType}s (see {@link #getAllowedTargetObjectTypes()})
	 * @see #getAllowedTargetObjectTypes()
	 */
	void setDefaultTargetObjectType(InformationObjectType defaultTargetType);

	/**
	 * Gets the specific {@link InformationObjectType}, which can be proposed to the client. The default {@link InformationObjectType} is a member of the set of allowed {@link InformationObjectType}s (see {@link #getAllowedTargetObjectTypes()}).
	 * 
	 * @return the proposed {@link InformationObjectType}, or null (if no specific proposal exists)
	 * @see #getAllowedTargetObjectTypes()
	 */
	InformationObjectType getDefaultTargetObjectType();

	/**
	 * Set whether this {@link FolderNode} is disabled as primary parent for {@link InformationObject}s.
	 * 
	 * @param disabledAsPrimaryNode true to disable this {@link FolderNode} as primary parent for {@link InformationObject}s, false otherwise
	 * @see #isDisabledAsPrimaryNode()
	 */
	@Deprecated
	void setDisabledAsPrimaryNode(boolean disabledAsPrimaryNode);

	/**
	 * Return whether this {@link FolderNode} is disabled as primary parent for {@link InformationObject}s.
	 * 
	 * @return true if this {@link FolderNode} is disabled as primary parent for {@link InformationObject}s, false otherwise
	 * @see #setDisabledAsPrimaryNode(boolean)
	 */
	@Deprecated
	boolean isDisabledAsPrimaryNode();

	/**
	 * Get the freeze propagation type for this {@link FolderNode}.
	 * 
	 * @return the freeze propagation type
	 */
	NodeFreezePropagationType getFreezePropagationType();

	/**
	 * Set the freeze propagation type for this {@link FolderNode}.
	 * 
	 * @param freezePropagationType the new freeze propagation type
	 */
	void setFreezePropagationType(NodeFreezePropagationType freezePropagationType);

	/**
	 * Return which version of a relationship target has priority in the context of this {@link FolderNode} for well-defined relationships (i.e. these with virtual targets).
	 * 
	 * @return the relationship target priority specification
	 */
	RelaTargetVersionSpecifier getTargetVersionSpecifier();

	/**
	 * Set which version of a relationship target has priority in the context of this {@link FolderNode} for well-defined relationships (i.e. these with virtual targets).
	 * 
	 * @param targetVersionSpecifier the relationship target priority specification
	 */
	void setTargetVersionSpecifier(RelaTargetVersionSpecifier targetVersionSpecifier);

	/**
	 * Sets some data that is interpreted by client applications.
	 * 
	 * @param clientData the data
	 */
	void setClientData(byte[] clientData);

	/**
	 * Gets the data associated with this object for client applications. The SedNA system doesn't use this property.
	 * 
	 * @return the data, null if unused
	 * @see #setClientData(byte[])
	 */
	byte[] getClientData();

	/**
	 * Returns whether this node shall be disabled for automatic link creation based on the fill level of containers. Any {@link InformationObject} hosted under this {@link FolderNode} is affected by this.
	 * 
	 * @return true if this node is disabled for automatic link creation, false node will be considered for automatic link creation
	 */
	boolean isDisabledForAutoLinkCreation();

	/**
	 * Sets whether deeper nodes of a {@link FolderNode} hierarchy shall not be disabled for automatic link creation, even if one node above is disabled for automatic link creation.
	 * 
	 * @param disabledForAutoLinkCreation true if deeper nodes of a {@link FolderNode} hierarchy shall be disabled for automatic link creation, false deeper nodes will also be considered for automatic link creation even if a parent node is disabled for automatic link creation
	 */
	void setDisabledForAutoLinkCreation(boolean disabledForAutoLinkCreation);

	/**
	 * Gets on what type of {@link InformationObject} the {@link FolderNode}s {@link FolderNode#isFinal()} property should be taken in account.
	 * 
	 * @return whether {@link FolderNode}s only consider the {@link FolderNode#isFinal()} status when deciding if {@link ContentObject}s can be linked or also when the {@link InformationObject} is a {@link CompoundEntity}
	 * @see #setApplyFilterOn(ApplyFilterOn)
	 */
	ApplyFilterOn getApplyFilterOn();

	/**
	 * Sets on what type of {@link InformationObject} the {@link FolderNode}s {@link FolderNode#isFinal()} property should be taken in account.
	 * 
	 * @param applyFilterOn whether {@link FolderNode}s only consider the {@link FolderNode#isFinal()} status when deciding if {@link ContentObject}s can be linked or also when the IO is a {@link CompoundEntity}
	 * @see #getApplyFilterOn()
	 */
	void setApplyFilterOn(ApplyFilterOn applyFilterOn);

	/**
	 * Controls if {@link ContentObject}s may be primary children of this {@link FolderNode} if {@link ContentObject} is a primary child in other {@link FolderNode}.
	 * 
	 * @see #setPrimaryParentMode(PrimaryParentMode)
	 * @return the {@link PrimaryParentMode mode} of the property.
	 */
	PrimaryParentMode getPrimaryParentMode();

	/**
	 * Allows or disallows multiple containment in a primary capacity for {@link ContentObject}s linked beneath this {@link FolderNode}.
	 * 
	 * @param mode the new {@link PrimaryParentMode mode} of this property
	 * @see #getPrimaryParentMode()
	 **/
	void setPrimaryParentMode(PrimaryParentMode mode);
}
