/*
 * Tells whether a search result was restricted, and by which side.
 */
package com.sytavia.sedna.base.instance;

public enum SearchResultRestrictionMode {

	NOT_RESTRICTED, RESTRICTED_BY_SERVER, RESTRICTED_BY_CLIENT, UNKOWN;

}
