package com.sytavia.sedna.fulltext.base;

import de.sytavia.doxis4.commons.query.Location;
import de.sytavia.doxis4.commons.query.tree.value.ValueType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The {@link FullTextAggregation} SignificiantTerms
 */
public class FullTextAggregationSignificantTerms extends FullTextAggregation
{
  private static final long    serialVersionUID          = -5985125483786458483L;

  /**
   * the name of the attribute this aggregation is done for
   */
  private final String         attributeName;
  /**
   * Taken from the BESTHITS parameter at construction; false when it is absent.
   */
  private final boolean        bestHitsRequired;

  /*++++++++++++++++++++++++++++++++++++++++++ NAMED PARMS ++++++++++++++++++++++++++++++*/

  /** The score method */
  public static final String   SCOREMETHOD               = "SCOREMETHOD";

  /** The minimum document count */
  public static final String   MINDOCCOUNT               = "MIN_DOC_COUNT";

  /** Clause identifying a background query filter */
  public static final String   BACKGROUNDFILTER          = "BACKGROUND_FILTER";

  /**
   * Boolean indicating if negative scores should be included.
   */
  public static final String   INCLUDENEGATIVES          = "INCLUDE_NEGATIVES";

  /**
   * Boolean indicating whether the background is a strict superset of the main selection.
   */
  public static final String   BACKGROUNDISSUPERSET      = "BACKGROUND_IS_SUPERSET";

  public static final String   BESTHITS                  = "BESTHITS";

  /**
   * Includes BESTHITS, which the constructor takes out of the parameter map into bestHitsRequired.
   */
  public static final Set<String>   NAMED_PARM_NAMES = new HashSet<String>(Arrays.asList(SCOREMETHOD, MINDOCCOUNT, BACKGROUNDFILTER, INCLUDENEGATIVES, BACKGROUNDISSUPERSET, BESTHITS));

  /*+++++++++++++++++++++++++++++++++++++ AGGREGATION RESULT COLUMNS +++++++++++++++++++++++++++++*/
  
  /** The name of the first column of the internal result list */
  public static final String   COLUMNKEY                  = "KEY";
  /** The name of the third column of the internal result list  */
  public static final String   COLUMNSCORE                = "SCORE";
  /** The name of the second column of the internal result list  */
  public static final String   COLUMNCOUNT                = "COUNT";


  /*+++++++++++++++++++++++++++++++++++++++++ AGGREGATION SIGNATURE ++++++++++++++++++++++++++++*/
  /** a unique name for this aggregation */
  public static final String   NAME                       = "SIGNIFICANTTERMS";

  public FullTextAggregationSignificantTerms(String attributeName, Location location, Map<String, Object> namedParms)
  {
    // namedParms must be non-null and modifiable: BESTHITS is removed from it below, so the
    // caller's map loses that entry and toString does not print it.
    super(namedParms, location);
    this.attributeName = attributeName;
    // extract the BESTHITS parm
    Object bestHitsO = getNamedParms().remove(BESTHITS);
    // Boolean.valueOf is true only for the text "true" in any case, e.g. Boolean.TRUE or "TRUE";
    // "yes" or "1" give false.
    this.bestHitsRequired = null != bestHitsO ? Boolean.valueOf(bestHitsO.toString()) : false;
  }

  @Override
  public boolean refersToContent()
  {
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
    // The order KEY, COUNT, SCORE matches the types STRING, NUMBER, FLOAT by index; change both
    // arrays together.
    return new String[]
    {
        COLUMNKEY, COLUMNCOUNT, COLUMNSCORE
    };
  }

  /**
   * The aggregation result has the named columns and the function types
   */
  @Override
  public ValueType[] getResultColumnTypes()
  {
    return new ValueType[]
    {
        ValueType.STRING, ValueType.NUMBER, ValueType.FLOAT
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
        AggregationFunctionType.SIGNIFICANTTERMS
    };
  }

  /**
   * @return the bestHitsRequired
   */
  public boolean isBestHitsRequired()
  {
    return bestHitsRequired;
  }

  @Override
  public String toString()
  {
    // Prints the remaining named parameters in map order.
    return String.format("SignificiantTerms(\"%s\", %s)", attributeName, namedParmsAsString());
  }
  
}
