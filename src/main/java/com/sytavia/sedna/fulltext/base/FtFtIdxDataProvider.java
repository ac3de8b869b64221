/*
 * Describes extraction input that is read from a fulltext index for one document rather than from
 * raw bytes. It carries the index configuration, the document id, an optional attribute name and
 * one or more scopes saying which parts of the document to use.
 */
package com.sytavia.sedna.fulltext.base;

public class FtFtIdxDataProvider implements FtDataProvider
{
  private static final long serialVersionUID = -9021766534369751865L;

  public enum Scope {CONTENT, ATTRIBUTE, ATTRIBUTES, ANNOTATION, ADDITIONALITEM};

  private final FulltextIndexConfigurationDetailed ftIdxCfg;
  private final String                             docId;
  private final Scope[]                            scope;
  private final String                             attribute;

  /**
   * The scope is taken as varargs, so calling with no scope arguments stores an empty array, and
   * passing an explicit array stores that same array.
   */
  public FtFtIdxDataProvider(final FulltextIndexConfigurationDetailed ftIdxCfg, final String docId, final String attribute,
      final Scope... scope)
  {
    super();
    
    this.ftIdxCfg = ftIdxCfg;
    this.docId = docId;
    this.scope = scope;
    this.attribute = attribute;
  }

  /**
   * @return the docId
   */
  public String getDocId()
  {
    return docId;
  }
  
  /**
   * @return the scope
   */
  public Scope[] getScope()
  {
    return scope;
  }
  
  /**
   * @return the attribute
   */
  public String getAttribute()
  {
    return attribute;
  }

}
