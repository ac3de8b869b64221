/*
 * Similar-documents condition built from one space-separated identification string: the first
 * token is the VUUID, an optional second token the representation id, and any further tokens the
 * content object ids. It always counts as referring to content. toString puts the tokens back
 * together with single spaces, so runs of spaces in the input are not reproduced. Properties are
 * kept in a lazily created string map.
 */
package com.sytavia.sedna.fulltext.base;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class FullTextConditionSimilarDocs extends FullTextCondition implements Serializable
{
  private static final long    serialVersionUID = 5821292654745338309L;

  /** VUUID of the document used for calulation */
  private String               vuuid;
  /** <code>null</code> or representation of the document identification */
  private String               representationId = null;
  /*<code>null</code> or the ContentStructureObjectId of the document identification*/
  private String[]             contentObjectIds = null;
  
  private final int            minRelevance;
  private final int            maxDistance;
  private Map<String, String>  properties;

  public FullTextConditionSimilarDocs(String crShortName, String documentIdentification, int minRelevance, int maxDistance) throws IndexException
  {
    this.minRelevance = minRelevance;
    this.maxDistance = maxDistance;
    // split the given identification into pieces
    String[] idParts = StringUtils.split(documentIdentification, ' ');
    // StringUtils.split drops empty tokens between repeated spaces, so an identification made only
    // of spaces yields no parts and is rejected as a query parse error that carries crShortName.
    if (0 == idParts.length)
      throw new IndexException(IndexErrorCode.QUERY_PARSE_ERROR, crShortName, "Given document identification can't be splitted: \"" + documentIdentification + "\"");
    
    // Example: "a b c d" gives vuuid a, representationId b and contentObjectIds [c, d], while "a"
    // alone leaves both of the others null.
    this.vuuid = idParts[0];
    if (idParts.length > 1)
    {
      this.representationId = idParts[1];
      if (idParts.length > 2)
      {
        // subarray copies the tokens from index 2 to the end, so content object ids are only ever
        // set when a representation id is set too.
        this.contentObjectIds = ArrayUtils.subarray(idParts, 2, idParts.length);
      }
    }
  }

  @Override
  public boolean refersToContent()
  {
    return true;
  }

  public String getVUUID()
  {
    return vuuid;
  }

  /**
   * Returns the representation id or <code>null</code>
   */
  public String getRepresentationId()
  {
    return representationId;
  }

  /**
   * <code>null</code> or the ContentStructureObjectId of the document identification
   */
  public String[] getContentObjectIds()
  {
    return contentObjectIds;
  }
  
  public void addProperty(String name, String value)
  {
    if (properties == null)
      properties = new HashMap<String, String>();
    properties.put(name, value);
  }

  public String getProperty(String name)
  {
    return null != properties ? properties.get(name) : null;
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
    StringBuilder sb = new StringBuilder("SimilarDocs(\"");
    // first, add the core id
    sb.append(vuuid);
    // The nesting follows the constructor: content ids can exist only after a representation id,
    // so they are printed only inside this branch.
    if (null != representationId)
    {
      sb.append(" ");
      sb.append(representationId);
      // add the content object ids
      if (null != contentObjectIds)
      {
        sb.append(" ");
        sb.append(StringUtils.join(contentObjectIds, ' '));
      }
    }
    
    sb.append("\"");
    // Example: vuuid a, representation b and limits 10 and 3 print as SimilarDocs("a b",
    // minRel:10, maxDist:3).
    sb.append(String.format(", minRel:%d, maxDist:%d)", minRelevance, maxDistance));
    
    return sb.toString();
  }
}
