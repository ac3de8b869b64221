package com.sytavia.sedna.fulltext.base;

import de.sytavia.doxis4.commons.query.Location;
import de.sytavia.doxis4.commons.query.tree.value.ValueType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The {@link FullTextAggregation} Date Histogram
 */
public class FullTextAggregationDate_Histogram extends FullTextAggregation
{
  private static final long serialVersionUID = 1530889423296520264L;
  /**
   * the name of the attribute this aggregation is done for
   */
  private final String      attributeName;

  /*++++++++++++++++++++++++++++++++++++++++++ NAMED PARMS ++++++++++++++++++++++++++++++*/

  /** The minimum document count */
  public static final String MINDOCCOUNT        = "MIN_DOC_COUNT";
  /** The calendar interval */
  public static final String CALENDAR_INTERVAL  = "CALENDAR_INTERVAL";
  /** The fixed time interval */
  public static final String FIXED_INTERVAL     = "FIXED_INTERVAL";
  /** The TimeZone in which the Aggregation shall be calculated */
  public static final String TIMEZONE           = "TIMEZONE";

  /**
   * Collects the four named parameter keys declared above.
   */
  public static final Set<String> NAMED_PARM_NAMES = new  HashSet<String>(Arrays.asList(MINDOCCOUNT, CALENDAR_INTERVAL, FIXED_INTERVAL, TIMEZONE));

  /*++++++++++++++++++++++++++++++++ AGGREGATION RESULT COLUMNS ++++++++++++++++++++++++++++*/
 
  /** The name of the first column of the internal result list */
  public static final String COLUMNKEY = "KEY";
  
  /** The name of the second column of the internal result list */
  public static final String COLUMNCOUNT = "COUNT";
  
  /*++++++++++++++++++++++++++++++++++++++++++ AGGREGATION SIGNATURE +++++++++++++++++++++++++++*/
  
  /** a unique name for this aggregation */
  public static final String  NAME        = "DATE_HISTOGRAM";

  /**
   * The named parameters are stored unchecked; their keys are not compared with NAMED_PARM_NAMES
   * here.
   */
  public FullTextAggregationDate_Histogram(String attributeName, Location location, Map<String, Object> namedParms)
  {
    super(namedParms, location);
    this.attributeName = attributeName;
  }

  @Override
  public boolean refersToContent()
  {
    // Always true, so this aggregation is always treated as content-related.
    return true;
  }

  /**
   * @return the name of the attribute this aggregation is done for
   */
  @Override
  public String getAggregationAttributeName()
  {
    return attributeName;
  }

  /**
   * the unique aggregation method name
   */
  @Override
  public String getAggregationName()
  {
    return NAME;
  }

  /**
   * The aggregation result has the named columns
   */
  @Override
  public String[] getResultColumnNames()
  {
    // A new array is returned on each call, so callers may modify it. Names and the types from
    // getResultColumnTypes are parallel: index 0 is KEY, index 1 is COUNT. Keep both arrays in the
    // same order.
    return new String[]
    {
        COLUMNKEY, COLUMNCOUNT
    };
  }

  /**
   * The aggregation result has the named columns and the function types
   */
  @Override
  public ValueType[] getResultColumnTypes()
  {
    // The DATETIME type belongs to KEY and NUMBER to COUNT, matching the name order by index.
    return new ValueType[]
    {
        ValueType.DATETIME, ValueType.NUMBER
    };
  }

  /**
   * Returns the type of the aggregation function
   * 
   * @return the type
   */
  @Override
  public AggregationFunctionType[] getAggregationFunctionTypes()
  {
    return new AggregationFunctionType[]
    {
        AggregationFunctionType.DATE_HISTOGRAM
    };
  }

  @Override
  public String toString()
  {
    // Named parameters are printed in map order, e.g. DateHistogram("created", TIMEZONE => UTC).
    return String.format("DateHistogram(\"%s\", %s)", attributeName, namedParmsAsString());
  }
}
