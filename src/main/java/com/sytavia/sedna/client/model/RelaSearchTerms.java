package com.sytavia.sedna.client.model;

import java.util.Set;

/**
 * Base class for search criteria for performing a search in the RELA table.
 */
public interface RelaSearchTerms extends SednaObject {

	/**
	 * Returns identifiers of relationship definitions.
	 *
	 * By default defines the relationship definitions used for visible
	 * relationships or relationships definitions that were in the
	 * {@link User#getPreferredRelationshipDefinitionIds() user's filter} at
	 * {@link User.Property#RELATIONSHIP_TYPE_FILTER filter} mode.
	 *
	 * In case an empty {@link java.util.Set} returned by this method then
	 * all relationships but visible and relationships listed by the user's
	 * filter at {@link User.Property#RELATIONSHIP_TYPE_BLACK_FILTER blacklist}
	 * mode will be used.
	 *
	 * @return The identifiers of relationship definitions to explicitly consider.
	 * 		In case this {@link java.util.Set} is empty all relationship definitions
	 * 		are taken into account.
	 */
	public Set<String> getRelationshipDefinitionIds();

	/**
	 * Returns the type/s of the relationship which should be considered. The type can be process, normal link etc.
	 *
	 * By default all kinds of relationship will be included except links of type logical delete.
	 *
	 * @return The type/s of the relationship which should be considered. May be null, in that case all kinds of relationship are considered, also logically deleted ones!
	 */
	public RelationshipType getRelationshipType();

	/**
	 * Controls whether source sub-node folder names should be appended.
	 *
	 * By default this feature is disabled because of possible performance and parsing issues.
	 *
	 * @return <code>true</code> if the {@link SubnodeFolder#getName() names of folders} that contain relationship's source
	 * 		references as soon as at least one relationship is searched, <code>false</code> otherwise.
	 */
	public boolean isAppendSourceSubNodeFolderName();

}
