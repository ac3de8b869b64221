package com.sytavia.sedna.fulltext.base;

import de.sytavia.doxis4.commons.query.Location;
import de.sytavia.doxis4.commons.query.tree.value.ValueType;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Base of the full-text aggregations; the package-private constructor limits subclasses to this
 * package.
 */
public abstract class FullTextAggregation implements Serializable
{
  private static final long    serialVersionUID = 6595811667613762029L;

  /**
   * additional named parms
   */
  private final Map<String, Object> namedParms;

  /** the position of the function in the aggregation part */
  protected final Location location;

  FullTextAggregation(Map<String, Object> namedParms, Location location)
  {
    // The map is kept by reference, so a subclass changing it changes what getNamedParms and
    // namedParmsAsString show.
    this.namedParms = namedParms;
    this.location = location;
  }

  /**
   *  returns <code>true</code> if the aggregation refers to the content of a document and <code>false</code> if the aggregation refers to it as a whole.
   */
  public abstract boolean refersToContent();
  
  /**
   * @return the name of the attribute this aggregation is done for
   */
  public abstract String getAggregationAttributeName();

  /**
   * An optional <code>Map<String,Object></code> that contains additional named parameters
   *
   * @return the named parms
   */
  public Map<String, Object> getNamedParms()
  {
    return namedParms;
  }

  /**
   * the position of the function in the aggregation part
   *
   * @return the location
   */
  public Location getLocation()
  {
    return location;
  }

  /**
   * a {@link String} representation of the named parameters
   */
  String namedParmsAsString()
  {
    // A null map yields an empty string. Otherwise entries become "key => value" joined by ", ",
    // e.g. {SIZE=10, SHARD_SIZE=50} gives "SIZE => 10, SHARD_SIZE => 50", in map iteration order.
    if (null == namedParms)
      return "";
    else
      return namedParms.entrySet().stream().map(e -> String.format(Locale.ENGLISH, "%s => %s", e.getKey(), e.getValue().toString()))
          .collect(Collectors.joining(", "));
  }

  /** A unique aggregation method name */
  public abstract String getAggregationName();

  /** The aggregation result has the named columns */
  public abstract String[] getResultColumnNames();

  /** The aggregation result has the named columns and the function types */
  public abstract ValueType[] getResultColumnTypes();

  /**
   * Returns the type of the aggregation function
   * 
   * @return the type
   */
  public abstract AggregationFunctionType[] getAggregationFunctionTypes();

  /**
   * returns a {@link String} that represents the aggregation
   */
  @Override
  public abstract String toString();

}
