package com.sytavia.sedna.fulltext.base;

import java.io.Serializable;

/**
 * DocumentVersion search result.
 */
public interface DocumentVersionHit extends Serializable
{
  /**
   * Get the VUUID of this DocumentVersion.
   * @return String with the VUUID of the DocumentVersion.
   */
  public String getVUUID();
  
  /**
   * Get the name of the ContentRepository this DocumentVersion is from.
   * @return the name of the ContentRespository of this DocumentVersion.
   */
  public String getContentRepositoryName();
  
  /**
   * Get the Partition Number this DocumentVersion is from.
   * @return the Partition Number this DocumentVersion is from.
   */
  public int getPartitionNumber();
  
  /**
   * Get the search engines score for this DocumentVersion.
   * @return Score the search engine gaves for this DocumentVersion.
   */
  public float getScore();

  /**
   * Get the search engines text hits for the searched query.
   * @return the search engines text hits or null if none are available.
   */
  public TextHit[] getTextHits();

  /**
   * Get the summarize result for the searched query.
   * @return the summarize result or null if nonee is available.
   */
  public String getSummarize ();
  
  /**
   * Get the classification node for this hit.
   * @return the classification node used for generating this hit or null if none was used.
   */
  public String getClassificationNode ();
  
  /**
   * The language used for searching the document.
   * @return language
   */
  public String getLanguage ();

  /**
   * The hit that scored the highest.
   * @return the main hit, null if not highlights where provided
   */
  public String getBestHit();

  /**
   * Merge the given other DocumentVersionHits into this. Adding their TextHits to this one. 
   * @param other
   */
  public void mergeWith(DocumentVersionHit other);
}
