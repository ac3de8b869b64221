package com.sytavia.sedna.fulltext.base;

/**
 * Describes types of text snippets and result sets which are
 * extracted by full text server and stored in the cache.
 */
public enum TextExtractType {

  /**
   * This does not relate to the actual text, but can be used
   * to specify that ANY kind of cache entry is valid to be removed.
   */
  ANY,

  /**
   * A result sub set of the full text document.
   */
  CONTENT,

  /**
   * A set of document attributes.
   */
  ATTRIBUTES,

  /**
   * A snippet that gives the description of files which are attached to the document.
   */
  FULL_TEXT_DESCRIPTOR,

  /**
   * A snippet with text annotations of the document.
   */
  ANNOTATION,

  /**
   * A snippet with the document comments.
   */
  COMMENTS,

  /**
   * A snippet with the document ratings.
   */
  RATINGS,

  /**
   * A snippet with items representing the position of the found search terms in the document.
   */
  POSITION_ITEMS,

  /**
   * A snippet with a user defined result representation.
   */
  USER_DEFINED
}
