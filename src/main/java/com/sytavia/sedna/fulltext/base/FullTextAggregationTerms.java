package com.sytavia.sedna.fulltext.base;

import de.sytavia.doxis4.commons.query.Location;
import de.sytavia.doxis4.commons.query.tree.value.ValueType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The {@link FullTextAggregation} Terms
 */
public class FullTextAggregationTerms extends FullTextAggregation
{
  private static final long serialVersionUID = 8826138565624025488L;

  /**
   * the name of the attribute this aggregation is done for
   */
  private final String      attributeName;

  /**
   * Set once from SHOW_TERM_DOC_COUNT_ERROR; decides whether results have two or three columns.
   */
  private final boolean      showDocCountError;
  
  /*++++++++++++++++++++++++++++++++++++++++++ NAMED PARMS ++++++++++++++++++++++++++++++*/

  /** The number of different entries to report */
  public static final String   SIZE                        = "SIZE";
  
  /** The minimum document count */
  public static final String   MINDOCCOUNT                 = "MIN_DOC_COUNT";
  
  /** The number of candidate terms produced by each shard */
  public static final String   SHARDSIZE                   = "SHARD_SIZE";

  /** If set to <code>true</code>, the result gets an additional column with the document count error */
  public static final String   SHOWTERMDOCCOUNTERROR       = "SHOW_TERM_DOC_COUNT_ERROR";

  public static final Set<String>   NAMED_PARM_NAMES = new  HashSet<String>(Arrays.asList(SIZE, MINDOCCOUNT, SHARDSIZE, SHOWTERMDOCCOUNTERROR));

  /*+++++++++++++++++++++++++++++++++++++ AGGREGATION RESULT COLUMNS +++++++++++++++++++++++++++++*/
  
  /** The name of the first column of the internal result list */
  public static final String COLUMNKEY = "KEY";
  
  /** The name of the second column of the internal result list */
  public static final String COLUMNCOUNT = "COUNT";
  
  /** The (optional) name of the third column of the internal result list, only available if <code>SHOW_TERM_DOC_COUNT_ERROR</code> is set to <code>true</code> */
  public static final String COLUMNDOCCOUNTERROR = "DOCCOUNTERROR";

  /*+++++++++++++++++++++++++++++++++++++++++ AGGREGATION SIGNATURE ++++++++++++++++++++++++++++*/

  /** a unique name for this aggregation */
  public static final String   NAME = "TERMS";
  
  public FullTextAggregationTerms(String attributeName, Location location, Map<String, Object> namedParms)
  {
    super(namedParms, location);
    this.attributeName = attributeName;
    // namedParms must be non-null. Unlike BESTHITS in the significant terms aggregation, this key
    // is read, not removed, so it still appears in toString.
    Object showDocCountErrorValue = namedParms.get(FullTextAggregationTerms.SHOWTERMDOCCOUNTERROR);
    // Only the text "true", in any case, enables it; absent or other values give false.
    this.showDocCountError = null != showDocCountErrorValue ? Boolean.valueOf(showDocCountErrorValue.toString()) : false;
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
    // With the flag there are three columns KEY, COUNT, DOCCOUNTERROR; without it, two. Names and
    // types must stay parallel, so change getResultColumnTypes together with this.
    return showDocCountError ?
        new String[]
        {
            COLUMNKEY, COLUMNCOUNT, COLUMNDOCCOUNTERROR
        } :
        new String[]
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
    // The document count error column is NUMBER, like COUNT.
    return showDocCountError ?
        new ValueType[]
        {
            ValueType.STRING, ValueType.NUMBER, ValueType.NUMBER
        } :
        new ValueType[]
        {
            ValueType.STRING, ValueType.NUMBER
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
        AggregationFunctionType.TERMS
    };
  }

  /**
   * @return the showDocCountError
   */
  public boolean isShowDocCountError()
  {
    return showDocCountError;
  }

  @Override
  public String toString()
  {
    // For example Terms("title", SIZE => 10), with parameters in map order.
    return String.format("Terms(\"%s\", %s)", attributeName, namedParmsAsString());
  }
}
