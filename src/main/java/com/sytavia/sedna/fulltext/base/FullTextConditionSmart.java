/*
 * Immutable attribute-value condition with relevance and distance limits and no properties; its
 * toString shows only the attribute and the value and leaves out the limits.
 */
package com.sytavia.sedna.fulltext.base;

import java.io.Serializable;

public class FullTextConditionSmart extends FullTextCondition implements Serializable {

  private static final long serialVersionUID = 3147719303295428949L;

  private final String attribute;
  private final String value;
  private final int minRelevance;
  private final int maxDistance;

  public FullTextConditionSmart(String attribute, String value, int minRelevance,
          int maxDistance) {
    this.attribute = attribute;
    this.value = value;
    this.minRelevance = minRelevance;
    this.maxDistance = maxDistance;
  }

  @Override
  public boolean refersToContent()
  {
    // Only an attribute equal to "text" counts as content. The match is case-sensitive, and a null
    // attribute throws at this point.
    return getAttribute().equals("text");
  }

  @Override
  public int getMinRelevance() {
    return minRelevance;
  }

  @Override
  public int getMaxDistance() {
    return maxDistance;
  }

  public String getAttribute() {
    return attribute;
  }

  public String getValue() {
    return value;
  }

  @Override
  public String toString()
  {
    return String.format("Smart(%s = \"%s\")", attribute, value);
  }
}
