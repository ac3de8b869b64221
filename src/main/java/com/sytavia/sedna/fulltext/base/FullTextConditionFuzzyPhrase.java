/*
 * Fuzzy phrase condition that always counts as referring to document content. It carries a search
 * value, fixed relevance and distance limits and a lazily created map of string properties. The
 * value can be replaced after construction, but the limits cannot.
 */
package com.sytavia.sedna.fulltext.base;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FullTextConditionFuzzyPhrase extends FullTextCondition implements Serializable
{

  private static final long     serialVersionUID = 4077100354195568299L;

  private String                value;
  private Map<String, String>   properties;
  private final int             minRelevance;
  private final int             maxDistance;

  public FullTextConditionFuzzyPhrase(String value, int minRelevance, int maxDistance)
  {
    this.value = value;
    this.minRelevance = minRelevance;
    this.maxDistance = maxDistance;
  }

  @Override
  public boolean refersToContent()
  {
    return true;
  }

  public String getValue()
  {
    return value;
  }

  public void addProperty(String name, String theValue)
  {
    // The map is created on the first addProperty call, so a condition that never gets a property
    // keeps it null; adding an existing name replaces its earlier value.
    if (properties == null) {
      properties = new HashMap<String, String>();
    }
    properties.put(name, theValue);
  }

  public String getProperty(String name)
  {
    // With no property ever added the map is still null, so every lookup returns null.
    if (null != properties) {
      return properties.get(name);
    }
    else
      return null;
  }

  public void setValue(String value)
  {
    this.value = value;
  }

  @Override
  public int getMinRelevance()
  {
    return minRelevance;
  }

  @Override
  public int getMaxDistance()
  {
    return maxDistance;
  }

  @Override
  public String toString()
  {
    return String.format("FuzzyPhrase(\"%s\", minRel:%d, maxDist:%d)", value, minRelevance, maxDistance);
  }
  
}
