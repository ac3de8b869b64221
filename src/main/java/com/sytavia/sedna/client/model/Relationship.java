package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.NoPermissionException;

import java.util.Date;

/**
 * Representation of a "relationship element" within the JavaSDK model. To be concrete, this interface represents a certain
 * "row" within the "relationship" table of the Directory database. So each instance of this interface represents a
 * single relationship from an information object to another information object. Thus, two information objects are
 * connected "virtually" via an instance of this interface.
 * <p>
 * A relationship can be created manually using method {@link RelationshipDao#addRelationship(Relationship)} and set the
 * properties of the relationship manually. When performing a search using a {@link RelaSearchTerms} object and one of
 * the methods available in {@link RelationshipDao} then the search may produce instances of this class. The properties
 * of the relationships are automatically filled from the columns that could be read by the search query.
 * </p>
 * <p>
 * Hence, each instance of the relationship class may differ greatly. Some properties might be set, some might not.
 * However, all relationships should have a unique ID available via {@link #getId()}. The ID is normally the same
 * as the internally used GUID or UUID within the database, stored in column "GLOBAL_ID".
 * </p>
 * <p>
 * Relationships can be deleted using {@link #delete()} or {@link RelationshipDao#deleteRelationship(Relationship)}.
 * However, after deletion the relationship should not be edited further.
 * </p>
 *
 */
public interface Relationship extends IdentifiableObject {

	/**
	 * Returns information of the source element.
	 *
	 * @return The source information or <code>null</code> if not set.
	 */
	public RelationshipElement getSourceElement();


	/**
	 * Sets the information of the source element.
	 *
	 * @param sourceElement The source information or <code>null</code> to unset.
	 */
	public void setSourceElement(final RelationshipElement sourceElement);


	/**
	 * Returns information of the target element of the link.
	 *
	 * @return The target information or <code>null</code> if not set.
	 */
	public RelationshipTargetElement getTargetElement();


	/**
	 * Sets the information of the target element.
	 *
	 * @param targetElement The target information or <code>null</code> to unset.
	 */
	public void setTargetElement(final RelationshipTargetElement targetElement);


	/**
	 * Returns information of this relationship that defines the type of the target object.
	 *
	 * @return Information about target reference type.
	 */
	public TargetReferenceType getTargetReferenceType();


	/**
	 * Sets information about the target reference's type.
	 * It is strongly recommended not to change the type of target reference of an existing relationship.
	 *
	 * @param targetReferenceType Information about target reference type.
	 */
	public void setTargetReferenceType(final TargetReferenceType targetReferenceType);


	/**
	 * Returns a reference to the subnode of the source object in respect to RELA.SOURCE_SUBNODE_ID.
	 *
	 * @return	The subnode of the source information object or null, if not set.
	 */
	public Subnode getSourceSubnode();


	/**
	 * Sets a reference to the subnode of the source object in respect to RELA.SOURCE_SUBNODE_ID.
	 *
	 * @param subnode	The subnode of the source information object. If null, it is treated as an empty value.
	 */
	public void setSourceSubnode(final Subnode subnode);


	/**
	 * Returns a reference to the subnode of the source object in respect to RELA.SOURCE_SUBNODE_ID2.
	 *
	 * @return	The subnode of the source information object or null, if not set.
	 */
	public Subnode getTargetSubnode();


	/**
	 * Sets a reference to subnode of the source object in respect to RELA.SOURCE_SUBNODE_ID2.
	 *
	 * @param subnode	The subnode of the source information object. If null, it is treated as an empty value.
	 */
	public void setTargetSubnode(final Subnode subnode);


	/**
	 * Returns date of creation for this relationship.
	 *
	 * @return Date of creation.
	 */
	public Date getCreationDate();


	/**
	 * Sets date of creation for this relationship.
	 * It doesn't make any changes within the database but only within the model. So, this method should only be used
	 * on the server or during the migration of relationships. Otherwise, the behaviour of the system might be undefined.
	 *
	 * @param creationDate Date of creation.
	 */
	public void setCreationDate(final Date creationDate);


	/**
	 * Returns name of an user who created this relationship.
	 *
	 * @return Name of creation user or <code>null</code> if not set.
	 */
	public String getCreatedBy();


	/**
	 * Sets name of an user who created this relationship.
	 * It doesn't make any changes within the database but only within the model. So, this method should only be used
	 * on the server or during the migration of relationships. Otherwise, the behaviour of the system might be undefined.
	 *
	 * @param createdBy Name of creation user or <code>null</code> to unset.
	 */
	public void setCreatedBy(final String createdBy);


	/**
	 * Returns date of logical deletion of this relationship.
	 *
	 * @return Date of logical deletion or <code>null</code> if the date has not been set or this relationship has not been deleted.
	 */
	public Date getLogicalDeletionDate();


	/**
	 * Sets date of logical deletion for this relationship.
	 * It doesn't make any changes within the database but only within the model. So, this method should only be used
	 * on the server or during the migration of relationships. Otherwise, the behaviour of the system might be undefined.
	 *
	 * @param logicalDeletionDate Date of logical deletion or <code>null</code> to unset.
	 */
	public void setLogicalDeletionDate(final Date logicalDeletionDate);


	/**
	 * Returns name of an user who logically deleted this relationship.
	 *
	 * @return Name of logical deletion user or <code>null</code> if not set.
	 */
	public String getLogicalDeletedBy();


	/**
	 * Sets name of an user who logically deleted this relationship.
	 * It doesn't make any changes within the database but only within the model. So, this method should only be used
	 * on the server or during the migration of relationships. Otherwise, the behaviour of the system might be undefined.
	 *
	 * @param logicalDeletedBy Name of logical deletion user or <code>null</code> to unset.
	 */
	public void setLogicalDeletedBy(final String logicalDeletedBy);


	/**
	 * Returns whether this relationship is a unidirectional one.
	 *
	 * @return	<code>true</code> if this relationship is a unidirectional one, <code>false</code> if it is bidirectional.
	 */
	public boolean isUnidirectional();


	/**
	 * Sets whether this relationship is a unidirectional one.
	 * It is recommended not to change direction of an existing relationship because it will lead to errors.
	 *
	 * @param	unidirectional	<code>true</code> if this relationship should be a unidirectional one, <code>false</code> if it should be bidirectional.
	 */
	public void setUnidirectional(final boolean unidirectional);


	/**
	 * Returns an ID of definition of this relationship.
	 *
	 * @return ID of the relationship definition.
	 */
	public String getRelationshipDefinitionId();


	/**
	 * Sets an ID of definition of this relationship. At the moment set an ID of a relationship definition
	 * has no influence, relationship can exist without it. In future there could be some limitations
	 * for existence of relationships that usage of the {@link #setRelationshipDefinitionId(String)} method.
	 * So, it is recommended to set an ID of definition of a relationship wherever it needs to be set and known.
	 * Otherwise the behaviour of the system might be undefined.
	 *
	 * @param relationshipDefinitionId ID of the relationship definition or <code>null</code> to unset.
	 */
	public void setRelationshipDefinitionId(final String relationshipDefinitionId);


	/**
	 * Returns a non dynamic label attached to this relationship.
	 * 
	 * @return the label or <code>null</code> if not set.
	 */
	public String getLabel();


	/**
	 * Sets a non dynamic label for this relationship.
	 * 
	 * @param label the label to set
	 */
	public void setLabel(final String label);


	/**
	 * Returns a non dynamic tag attached to this relationship.
	 * 
	 * @return the tag or <code>null</code> if not set.
	 */
	public String getTag();


	/**
	 * Sets a non dynamic tag for this relationship.
	 * 
	 * @param tag the tag to set
	 */
	public void setTag(final String tag);


	/**
	 * Returns custom properties of this relationship.
	 *
	 * @return Custom properties as an array of values. Array may contain <code>null</code>s but not be <code>null</code> itself.
	 */
	public String[] getCustomProperties();

	/**
	 * Should keep the getter's contract: an array that may hold null entries but is never null
	 * itself. RelationshipLabel numbers custom properties 0 to 9, matching the columns
	 * RELA.CUSTOM_PROP_0 to CUSTOM_PROP_9 in RelaSearchColumn.
	 */
	public void setCustomProperties(final String[] customPropertyValues);

	/**
	 * Separate from getId(), which the type comment gives as the unique ID normally taken from
	 * column GLOBAL_ID.
	 */
	public String getTemporaryId();


	/**
	 * Only sets the model value, like the other plain setters here.
	 */
	public void setTemporaryId(final String temporaryId);


	/**
	 * State of this relationship object in the model, held apart from its logical deletion date
	 * and user.
	 */
	public TOState getState();


	/**
	 * Only sets the model value. Deleting a relationship goes through delete() or RelationshipDao.
	 */
	public void setState(final TOState state);


	/**
	 * Removes this relationship from database.
	 */
	public void delete();

	
	/**
	 * Moves this relationship to another folder node within the same
	 * content repository.
	 * 
	 * @param sourceNodeTo New source folder node.
	 * @param targetNodeTo New target folder node.
	 * @throws NoPermissionException
	 * @throws CloneNotSupportedException
	 */
	public Relationship moveRelationshipTo(FolderNode sourceNodeTo, FolderNode targetNodeTo) throws NoPermissionException, CloneNotSupportedException;


	/**
	 * Returns the name of the source subnode folder this relationship belongs to (may be <code>null</code>).
	 *
	 * @return The name of the source folder.
	 */
	public String getSourceSubNodeFolderName();

	/**
	 * Returns true if the relationship is automatically created by the server.
	 * @return true if the relationship is automatically created by the server.
	 */
	public boolean isAutoCreated();

	/**
	 * Returns true if the relationship has been created by the server.
	 * @return true if the relationship has been created by the server.
	 */
	public boolean isNewCreated();
	
	/**
	 * Sets the old source ID for the relationship.
	 * @param sourceId old source object ID (UUID formatted)
	 */
	public void setOldSourceId(String sourceId);

	/**
	 * Sets the old source subnode ID for the relationship.
	 * @param sourceSubnodeId old soruce subnode ID (UUID formatted)
	 */
	public void setOldSourceSubnodeId(String sourceSubnodeId);
	
	/**
	 * Sets the old source content repository ID for the relationship.
	 * @param sourceContentRepositoryId old source content repository ID to set (UUID formatted)
	 */
	public void setOldSourceContentRepositoryId(final String sourceContentRepositoryId);
}
