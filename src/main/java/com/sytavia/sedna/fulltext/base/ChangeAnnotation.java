/*
 * Describes a change to the "annotation" field of a stored object, with its storage location and
 * file metadata passed up to ChangeStorageRelated.
 */
package com.sytavia.sedna.fulltext.base;

/**
 * ChangeDescription for an annotation.
 */
public class ChangeAnnotation extends ChangeStorageRelated
{
  private static final long serialVersionUID = 8726979487169947290L;

  public ChangeAnnotation(StorageLocation theStorageLocation, String theContentObjectId, String theRepresentationId, String theTicket, String theMimeType, String theFileName, long size)
  {
    super("annotation", theStorageLocation, theContentObjectId, theRepresentationId, theTicket, theMimeType, theFileName, size);
  }

  /**
   * Records only the change kind: every storage field is null and the size is -1.
   */
  public ChangeAnnotation(Change theChange)
  {
    super("annotation", null, null, null, null, null, null, -1L);
    change = theChange;
  }

  @Override
  public String toString()
  {
    // Formats as "ANNO:<change>:annotation=<contentObjectId>".
    StringBuilder sb = new StringBuilder("ANNO:");
    sb.append(change);
    sb.append(":");
    sb.append(fieldName);
    sb.append("=");
    sb.append(contentObjectId);

    return sb.toString();
  }
}
