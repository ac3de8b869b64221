package com.sytavia.sedna.client.model;

/**
 * Defines the search result restriction modes.
 *
 */
public enum SearchResultRestrictionMode {

   NOT_RESTRICTED,
   RESTRICTED_BY_SERVER,
   RESTRICTED_BY_CLIENT,
   /**
    * The spelling is part of the constant, so renaming it breaks valueOf lookups by name.
    */
   UNKOWN

}
