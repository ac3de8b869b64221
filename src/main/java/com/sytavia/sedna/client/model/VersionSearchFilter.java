package com.sytavia.sedna.client.model;

/**
 * Enumeration for the optional definition of a filter parameter for versioned
 * documents.
 * The filters will be effective, if versions are activated and the repository
 * configuration contains a property defining versioned document type names.
 * <dl>
 * <dt>VersionSearchFilter.VERSION_EXACT_MATCH</dt>
 * <dd>The property must be set to the specified value. Documents with an empty
 * property value will NOT be found.</dd>
 * <dt>VERSION_EXACT_MATCH_OR_NULL</dt>
 * <dd>The property can be set to the specified value or its value is left
 * empty.</dd>
 * <dt>VersionSearchFilter.VERSION_IGNORE</dt>
 * <dd>Searching for documents will work with or without versioning. The value
 * of the property is ignored.</dd>
 * </dl>
 */
public enum VersionSearchFilter {

	/**
	 * The property must be set to the specified value. Documents with an empty
	 * property value will NOT be found.
	 */
	VERSION_EXACT_MATCH,

	/**
	 * The property can be set to the specified value or its value is left
	 * empty.
	 */
	VERSION_EXACT_MATCH_OR_NULL,

	/**
	 * Searching for documents will work with or without versioning. The value
	 * of the property is ignored.
	 */
	VERSION_IGNORE;
}
