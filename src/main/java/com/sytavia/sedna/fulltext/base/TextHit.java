package com.sytavia.sedna.fulltext.base;

import java.io.Serializable;

/**
 * A full text hit, which represents one document that
 * matched a full text query, plus some meta information
 * like score and other context information.
 */
public interface TextHit extends Serializable {

  /**
   * Returns the hit's URL.
   *
   * @return the URL of the hit
   */
  String getUrl();

  /**
   * Returns the hit's score.
   *
   * @return the score of the hit
   */
  float getScore();

  /**
   * Provides information whether a hit was found directly
   * or found implicitly through a thesaurus search.
   *
   * @return If the hit was found directly or through a thesaurus.
   */
  boolean isPrimaryHit();

  /**
   * Returns the hit's URL and score in a String.
   *
   * @return URL and score of the hit
   */
  String getUrlAndScore();

  /**
   * This interface sets no format and no absence rule for the language, unlike the URL and score
   * described above.
   */
  String getLanguage();

}
