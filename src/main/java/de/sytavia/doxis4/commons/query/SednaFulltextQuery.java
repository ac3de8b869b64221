/*
 * Holds one fulltext condition of a query: the search type, the short name of the attribute it
 * targets, the search string, a minimal relevance, a maximum distance, and the location where it
 * was parsed. The location is kept for reporting only and is not used by equals, hashCode or
 * toString.
 */
package de.sytavia.doxis4.commons.query;

import java.io.Serializable;

/**
 * A fulltext part of a SEDNA query.
 *
 */
public class SednaFulltextQuery implements Serializable {
  private static final long serialVersionUID = -7129557176189757862L;
  /**
   * Both defaults are -1; the shorter constructor passes them when no relevance or distance is
   * supplied.
   */
  public static final int DEFAULT_MINRELEVANCE = -1;
  public static final int DEFAULT_MAXDISTANCE = -1;

  private final Location location;
  private final String attributeDefinitionShortname;
  private final String searchString;
  private final int minimalRelevance;
  private final int maximumDistance;
  private FulltextQueryType queryType;

  public SednaFulltextQuery(final FulltextQueryType queryType, final Location location, final String attributeDefinitionShortname,
      final String searchString) {
    this(queryType, location, attributeDefinitionShortname, searchString, DEFAULT_MINRELEVANCE, DEFAULT_MAXDISTANCE);
  }

  public SednaFulltextQuery(final FulltextQueryType queryType, final Location location, final String attributeDefinitionShortname,
      final String searchString, final int minimalRelevance, final int maximumDistance) {
    this.queryType = queryType;
    this.location = location;
    this.attributeDefinitionShortname = attributeDefinitionShortname;
    this.searchString = searchString;
    this.minimalRelevance = minimalRelevance;
    this.maximumDistance = maximumDistance;
  }

  /**
   * Returns 'true' if the given SednaFulltextQuery is equal to this one in terms of {@code attributeDefinitionShortname,
   * queryType, searchString, minimalRelevance, maximumDistance }.
   */
  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Compares classes rather than using instanceof, so a subclass instance is never equal to a
    // plain SednaFulltextQuery.
    if (getClass() != obj.getClass()) {
      return false;
    }
    final SednaFulltextQuery other = (SednaFulltextQuery) obj;
    if (attributeDefinitionShortname == null) {
      if (other.attributeDefinitionShortname != null) {
        return false;
      }
    } else if (!attributeDefinitionShortname.equals(other.attributeDefinitionShortname)) {
      return false;
    }
    if (queryType == null) {
      if (other.queryType != null) {
        return false;
      }
    } else if (!queryType.equals(other.queryType)) {
      return false;
    }
    if (searchString == null) {
      if (other.searchString != null) {
        return false;
      }
    } else if (!searchString.equals(other.searchString)) {
      return false;
    }
    // Two queries with the same text but different limits, for example minRel -1 and minRel 50,
    // are unequal here.
    if (minimalRelevance != other.minimalRelevance) {
      return false;
    }
    if (maximumDistance != other.maximumDistance) {
      return false;
    }
    return true;
  }

  /**
   * @return the attributeDefinitionShortname
   */
  public String getAttributeDefinitionShortname() {
    return attributeDefinitionShortname;
  }

  /**
   * @return the queryType
   */
  public FulltextQueryType getQueryType() {
    return queryType;
  }

  /**
   * @return the searchString
   */
  public String getSearchString() {
    return searchString;
  }

  @Override
  public int hashCode() {
    // Hashes only shortname, type and search string, so queries that differ only in relevance or
    // distance share a hash code; this stays consistent with equals, because equal objects agree
    // on these three fields.
    final int PRIME = 31;
    int result = 1;
    result = PRIME * result + ((attributeDefinitionShortname == null) ? 0 : attributeDefinitionShortname.hashCode());
    result = PRIME * result + ((queryType == null) ? 0 : queryType.hashCode());
    result = PRIME * result + ((searchString == null) ? 0 : searchString.hashCode());
    return result;
  }

  /**
   * Gets the minimum relevance of the fulltext search expression.
   * 
   * @return the minimumRelevance
   */
  public int getMinimalRelevance() {
    return minimalRelevance;
  }

  /**
   * Gets the maximum distance of the fulltext search expression.
   * 
   * @return the maximumDistance
   */
  public int getMaximumDistance() {
    return maximumDistance;
  }

  public Location getLocation() {
    return location;
  }

  @Override
  public String toString() {
    // Example output: SednaFulltextQuery(STANDARD, title = "foo", minRel:-1, maxDist:-1); a null
    // shortname or search string prints as null.
    return String.format("SednaFulltextQuery(%s, %s = \"%s\", minRel:%d, maxDist:%d)", queryType, attributeDefinitionShortname,
        searchString, minimalRelevance, maximumDistance);
  }
}
