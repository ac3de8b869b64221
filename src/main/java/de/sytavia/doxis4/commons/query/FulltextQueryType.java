package de.sytavia.doxis4.commons.query;

/**
 * Stored in SednaFulltextQuery and compared there by equals.
 */
public enum FulltextQueryType {
  /** The Standard Search, "term OR term" */
  STANDARD,
  /** Fuzzy Phrase Search "exact 'phrase' and fuzzy term and fuzzy term" */
  FUZZY_PHRASE,
  /** Search for 'similar documents' */
  SIMILAR_DOCS,
  /** A general 'search everywhere' approach */
  SMART;
}
