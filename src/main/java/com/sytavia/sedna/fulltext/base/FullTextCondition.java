package com.sytavia.sedna.fulltext.base;

/**
 * Base of the full-text conditions; each reports whether it targets the content attribute.
 */
public abstract class FullTextCondition
{
  /**
   * <code>true</code> if this condition is using a content attribute (e.g. "text")
   * @return <code>true</code> if this condition is refering the content
   */
  public abstract boolean refersToContent();
  
  public abstract int getMinRelevance();

  public abstract int getMaxDistance();

  @Override
  public abstract String toString();
}
