/*
 * Direct "text" content held as a non-null String. Each getContent call hands out a fresh reader
 * over it. It can be built from raw ids, from a ChangeContent, or from a content link, in which
 * case both ids are "LINKED".
 */
package com.sytavia.sedna.fulltext.base;

import java.io.Reader;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;

public class ChangeContentDirectString extends ChangeContentDirect
{
  private static final long serialVersionUID = 4999985204069361257L;

  private final String content;
  /**
   * Transient, so it is null after deserialization; getContent recreates it.
   */
  private transient List<Reader> readers = new LinkedList<Reader>();

  public ChangeContentDirectString(String contentObjectId, String representationId, String theContent, Change theChange)
  {
    super(contentObjectId, representationId, theChange);

    if (null == theContent)
    {
      // A null string is rejected; use "" for empty content.
      throw new RuntimeException("null string not supported");
    }
    
    this.content = theContent;
  }

  public ChangeContentDirectString(ChangeContent cc, String theContent)
  {
    this(cc.getContentObjectId(), cc.getRepresentationId(), theContent, cc.getChange());
  }

  public ChangeContentDirectString(ChangeContent cc)
  {
    this(cc, "");
  }

  public ChangeContentDirectString(ChangeContentContentlink cccl, String theContent)
  {
    // Content links carry no object or representation ids, so the fixed "LINKED" value is used for
    // both.
    this("LINKED", "LINKED", theContent, cccl.getChange());
  }

  public ChangeContentDirectString(ChangeContentContentlink cccl)
  {
    this(cccl, "");
  }

  @Override
  public Reader getContent()
  {
    // A new StringReader each time lets callers read the same content more than once.
    Reader reader = new StringReader(content);
    if (null == readers)
    {
      readers = new LinkedList<Reader>();
    }
    readers.add(reader);
    return reader;
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder("CONTENT:");
    sb.append(change);
    sb.append(":");
    sb.append(fieldName);
    sb.append("=");
    sb.append(content);

    return sb.toString();
  }
}
