package de.sytavia.doxis4.commons.query;

/**
 * Query evaluation mode. This enumeration describes how the data requests by this query will be processed.
 *
 */
public enum QueryMode {
  /** Retrieve data objects */
  FETCH,
  /** Count only mode (count attributes in where-part of the query) */
  COUNT,
  /** Count only mode (count(*) - @see {@link #COUNT}). */
  COUNT_STAR,
  /** Count only mode (count(distinct *) */
  COUNT_DISTINCT,
  /** Get a list of individual attribute values. The query returns a list of the first projection column. */
  ATTRIBUTE_VALUES,
  /**
   * Declared between ATTRIBUTE_VALUES and PROJECTION; constant order fixes ordinal() and compareTo
   * results.
   */
  DISTINCT_ATTRIBUTE_VALUES,
  /** Use projection list and retrieve these attributes in the result set. */
  PROJECTION
}
