package com.sytavia.sedna.client.model;

import java.util.Set;

/**
 * A modifiable version of the {@link RelaSearchTerms} interface.
 */
public interface ModifiableRelaSearchTerms extends RelaSearchTerms {

	/**
	 * Sets the desired identities of relationship definitions to filter by.
	 * 
	 * @param relationshipDefinitionIds
	 *            Set of relationship definition IDs
	 */
	public void setRelationshipDefinitionIds(final Set<String> relationshipDefinitionIds);

	/**
	 * Sets whether the search is to yield primary or secondary relationships, or whether both types are to be
	 * included.
	 * 
	 * @param relationshipType
	 *            the relationship type
	 */
	public void setRelationshipType(final RelationshipType relationshipType);

	/**
	 * Request that the name of the source sub node folder is appended in the returned results.
	 * 
	 * @param appendSourceSubNodeFolderName
	 *            True if the folder names are to be appended
	 */
	public void setAppendSourceSubNodeFolderName(final boolean appendSourceSubNodeFolderName);
}
