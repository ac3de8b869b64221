/*
 * Base for "text" changes whose content is provided directly as a Reader. It keeps the object and
 * representation ids and sets the change kind at construction.
 */
package com.sytavia.sedna.fulltext.base;

import java.io.Reader;

public abstract class ChangeContentDirect extends ChangeDescription
{
  private static final long serialVersionUID = 2369283664166954338L;
  
  private final String contentObjectId;
  private final String representationId;

  public ChangeContentDirect(String contentObjectId, String representationId, Change theChange)
  {
    super("text");
    this.contentObjectId = contentObjectId;
    this.representationId = representationId;
    setChange(theChange);
  }

  public String getContentObjectId()
  {
    return contentObjectId;
  }

  public String getRepresentationId()
  {
    return representationId;
  }

  /**
   * Subclasses decide how the content is produced and may throw TextExtractionException.
   */
  public abstract Reader getContent() throws TextExtractionException;
}
