package com.sytavia.sedna.client.model;

import java.util.Date;
import java.util.List;

/**
 * An {@link InformationObject} is the main class of content objects, {@link CompoundEntity}s, files and InformationObjectTypes containing attributes and/or content.<br>
 * <br>
 * An {@link InformationObject} is identified by an ID, which must be unique for all object instances of the same type in a content repository. (The ID is unique for all {@link InformationObject}s in a content repository, when used with objects of type {@link CompoundEntity} or files.)<br>
 * <br>
 * An {@link InformationObject} is owned by an {@link OrganizationalElement}, that has full access rights, and by default also a modificator {@link OrganizationalElement}. An {@link InformationObject} is associated with one or more {@link OrganizationalElement}s by one or more {@link Acl} (access rights attributed) that provide the necessary rights.<br>
 * <br>
 * An {@link InformationObject} has always a creation date, and most of the time (but not necessarily) a modification date after creation.<br>
 * <br>
 * If {@link InformationObject} is not new, {@link InformationObject} is aware of its {@link LifecycleState}; {@link InformationObject}'s associated {@link InformationObjectType} know about their minimal {@link LifecycleState}s.
 */
public interface InformationObject extends AttributedInformationObjectBase, ContentRepositorySearchable {

	/**
	 * Return the creation date of this {@link InformationObject}.
	 */
	Date getCreationDate();

	/**
	 * Return the modificator (the last user that changed this {@link InformationObject}).
	 * 
	 * @return the last modificator's ID
	 */
	String getModificatorId();

	/**
	 * Return the VUUID of this object.
	 * 
	 * @return the VUUID
	 */
	String getVUUID();

	/**
	 * Set this {@link InformationObject} to have additional rights for other {@link User}s than the owner(s).
	 * 
	 * @throws InsufficientRightsException when the current user does not have full access to this {@link InformationObject}
	 */
	void setAdditionalRights(boolean additionalRights);

	/**
	 * Sets the {@link LifecycleState} of this {@link InformationObject}.
	 * 
	 * @param state the {@link LifecycleState} to set
	 */
	void setLifecycleState(LifecycleState state);

	/**
	 * Return a list containing relationship attributes information. A non-{@code null} result can be expected solely for instances of {@link RelationshipObject}. The additional attributes are made available through one {@link RelatedObjectAttributes} container for each relationship. Additionally provided is activation status information applying to the respective relationship attribute values.<br>
	 * Providing the set of additional relationship attributes can be controlled via the parameter <code>getRelationshipAttributes</code> of the methods relevant for obtaining relationships. As a consequence this collection attribute may be empty even if there are very well relationships attribute values.
	 * 
	 * @return the list of relationship attributes, or null iff this attribute-based {@link InformationObject} is not an instance of {@link RelationshipObject}
	 */
	List<RelatedObjectAttributes> getRelatedObjectsAttributes();

}
