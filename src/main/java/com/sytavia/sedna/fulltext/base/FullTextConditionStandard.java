/*
 * Attribute-value condition with relevance and distance limits and an optional, lazily created map
 * of string properties. It refers to content only when the attribute is exactly "text". The
 * two-argument constructor fills in default limits.
 */
package com.sytavia.sedna.fulltext.base;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FullTextConditionStandard extends FullTextCondition implements Serializable
{
  private static final long     serialVersionUID = -6989108845693717016L;

  private final String          attribute;
  private final String          value;
  private final int             minRelevance;
  private final int             maxDistance;
  private Map<String, String>   properties;

  public FullTextConditionStandard(String attribute, String value, int minRelevance,
          int maxDistance)
  {
    this.attribute = attribute;
    this.value = value;
    this.minRelevance = minRelevance;
    this.maxDistance = maxDistance;
  }

  public FullTextConditionStandard(String attribute, String value)
  {
    // The defaults are a minimum relevance of 45 and a maximum distance of 23, so new
    // FullTextConditionStandard(a, b) behaves exactly like (a, b, 45, 23).
    this(attribute, value, 45, 23);
  }

  @Override
  public boolean refersToContent()
  {
    return getAttribute().equals("text");
  }

  public String getAttribute()
  {
    return attribute;
  }

  public String getValue()
  {
    return value;
  }

  public void addProperty(String name, String theValue) {
    // The map stays null until the first property is added, and a repeated name overwrites its
    // earlier value.
    if (properties == null)
      properties = new HashMap<String, String>();
    properties.put(name, theValue);
  }

  public String getProperty(String name) {
    // getProperty returns null both for a name that was never added and when no property exists at
    // all.
    if (null != properties)
      return properties.get(name);
    else
      return null;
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
    return String.format("Standard(%s = \"%s\", minRel:%d, maxDist:%d)", attribute, value, minRelevance, maxDistance);
  }
}
