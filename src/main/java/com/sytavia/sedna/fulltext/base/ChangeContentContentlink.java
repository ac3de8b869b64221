/*
 * A "text" field change whose content is referenced by a link of a given ContentlinkType instead
 * of being stored.
 */
package com.sytavia.sedna.fulltext.base;

public class ChangeContentContentlink extends ChangeDescription
{
  private final String contentlink;
  private final ContentlinkType contentlinkType;

  public ChangeContentContentlink(String contentlink, ContentlinkType contentlinkType)
  {
    // The change kind stays NONE until setChange is called.
    super("text");
    this.contentlink = contentlink;
    this.contentlinkType = contentlinkType;
  }

  public String getContentlink()
  {
    return contentlink;
  }

  public ContentlinkType getContentlinkType()
  {
    return contentlinkType;
  }

  @Override
  public String toString()
  {
    return "CONTENT:" + change + ":" + fieldName + "=" + contentlink + "(" + contentlinkType + ")";
  }
}
