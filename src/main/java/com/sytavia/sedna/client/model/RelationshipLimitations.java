package com.sytavia.sedna.client.model;

import java.util.Set;

/**
 * Limits which object types and repositories a relationship target may belong to. The getters
 * return unmodifiable sets of IDs, so all changes go through add and remove. Those take objects,
 * not IDs, and return true only if the set changed. Adding a type that is already allowed, or
 * removing one that is absent, returns false. A call with no arguments changes nothing and returns
 * false.
 */
public interface RelationshipLimitations {

	/**
	 * Returns IDs of information object types that are allowed to be a target of a relationship that
	 * refers to an information object of the destination information object type or the information
	 * objects of these information object types itself.
	 *
	 * The {@link Set} returned from this method is unmodifiable and any operation on it will throw
	 * {@link UnsupportedOperationException}. Use {@link #addAllowedTargetObjectType(InformationObjectType...)} and
	 * {@link #removeAllowedTargetObjectType(InformationObjectType...)} for modifications in the list.
	 *
	 * @return IDs of allowed information object types.
	 *
	 * @see InformationObjectDao
	 */
	public Set<String> getAllowedTargetObjectTypeIds();


	/**
	 * Adds information object type(s) to the list of types that are allowed to be a target of a relationship.
	 *
	 * @param allowedTargetObjectTypes List (array) of information object types that are allowed to be a target of a relationship.
	 * @return	<code>true</code> if the list of allowed target information object types has been changed, <code>false</code> otherwise.
	 *
	 * @see #getAllowedTargetObjectTypeIds().
	 */
	public boolean addAllowedTargetObjectType(final InformationObjectType... allowedTargetObjectTypes);


	/**
	 * Removes information object type(s) from the list of types that are allowed to be a target of a relationship.
	 *
	 * @param objectTypesToRemove   List (array) of information object types which should be removed from the list.
	 * @return    <code>true</code> if the list of allowed target information object types has been changed, <code>false</code> otherwise.
	 *
	 * @see	#getAllowedTargetObjectTypeIds().
	 */
	public boolean removeAllowedTargetObjectType(final InformationObjectType... objectTypesToRemove);


	/**
	 * Returns IDs of repositories that allowed to be a target of a relationship that refers to
	 * an information object of the destination information object type.
	 *
	 * The {@link Set} returned from this method is unmodifiable and any operation on it will throw
	 * {@link UnsupportedOperationException}. Use {@link #addAllowedTargetRepository(ContentRepository...)}
	 * and {@link #removeAllowedTargetRepository(ContentRepository...)} for modifications in the list.
	 *
	 * @return IDs of allowed repositories.
	 *
	 * @see {@link ContentRepositoryDao}.
	 */
	public Set<String> getAllowedTargetRepositoryIds();


	/**
	 * Adds content repository(ies) to the list of repositories that are allowed to be a target of a relationship.
	 *
	 * @param repositories    List (array) of content repositories that are allowed to be a target of a relationship.
	 * @return    <code>true</code> if the list of allowed target content repositories has been changed, <code>false</code> otherwise.
	 *
	 * @see #getAllowedTargetRepositoryIds()
	 */
	public boolean addAllowedTargetRepository(final ContentRepository... repositories);


	/**
	 * Removes content repository(ies) from the list of repositories that are allowed to be a target of a relationship.
	 *
	 * @param repositoriesToRemove    List (array) of repositories which should be removed from the list.
	 * @return    <code>true</code> if the list of allowed target content repositories has been changed, <code>false</code> otherwise.
	 *
	 * @see #getAllowedTargetRepositoryIds()
	 */
	public boolean removeAllowedTargetRepository(final ContentRepository... repositoriesToRemove);

}
