package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;

import java.util.Collection;
import java.util.Set;

/**
 * A filter rule type has attribute definitions and the content repositories it applies to. Those
 * repositories can be replaced as a whole set, or changed one at a time or by collection.
 * getSecurityObjectTypeForFilterRules resolves the type behind
 * getSecurityObjectTypeIdForFilterRules and declares InvalidSessionException for when the session
 * has gone. setApplicationMetadata treats null and an empty string alike as no metadata, while
 * getApplicationMetadata documents only null for absence, so readers should check for both.
 */
public interface FilterRuleType extends NameableAccessControlledObject, StorableObject
{

	/**
	 * This returns the available attribute definitions that are part of this
	 * security object type.
	 * 
	 * @return set of attribute definitions
	 */
	Set<AttributeDefinition> getAttributeDefinitions();

	/**
	 * Sets a set of attribute definitions on the filter rule type
	 * 
	 * @param attributeDefinitions
	 *            the set of attribute definitions to set to this filter rule
	 *            type
	 */
	void setAttributeDefinitions(Set<AttributeDefinition> attributeDefinitions);

	/**
	 * @return The set of applied content repositories for this filter rule type
	 */
	Set<ContentRepository> getApplyingContentRepositories();

	/**
	 * Sets a set of applied content repositories onto this filter rule type
	 * 
	 * @param applyingContentRepositories
	 *            the set of applied content repositories to set for this filter
	 *            rule
	 */
	void setApplyingContentRepositories(Set<ContentRepository> applyingContentRepositories);

	/**
	 * Adds a content repository instance applying for the current filter rule
	 * type
	 * 
	 * @param cr
	 *            the content repository instance to add to this filter rule
	 */
	void addApplyingContentRepository(ContentRepository cr);

	/**
	 * Removes a content repository instance from the collection of applied
	 * content repositories
	 * 
	 * @param cr
	 *            the content repository instance to remove from this filter
	 *            rule
	 */
	void removeApplyingContentRepository(ContentRepository cr);

	/**
	 * Adds all members of a given content repository instance collection to the
	 * filter rule type
	 * 
	 * @param crs
	 *            The content repository instance collection to add
	 */
	void addAllApplyingContentRepositories(Collection<ContentRepository> crs);

	/**
	 * Removes all members of a given content repository collection from the
	 * current filter rule
	 * 
	 * @param crs
	 *            The content repository instance collection to remove
	 */
	void removeAllApplyingContentRepositories(Collection<ContentRepository> crs);

	/**
	 * @return the SecurityObjectType that models filter rules
	 * @throws InvalidSessionException
	 *             on session has gone
	 */
	SecurityObjectType getSecurityObjectTypeForFilterRules() throws InvalidSessionException;

	/**
	 * @return the ID of the SecurityObjectType that models filter rules
	 */
	String getSecurityObjectTypeIdForFilterRules();
	
	/**
	 * Returns the specific meta data for the filter content.
	 * 
	 * @return the String with the meta data or {@code null}
	 */
	String getApplicationMetadata();

	/**
	 * Sets the specific meta data for the filter content.
	 * 
	 * @param metadata The meta data for the filter content. {@code null} or an empty string means: No meta data.
	 */
	void setApplicationMetadata(String metadata);

}
