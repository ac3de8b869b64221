/*
 * Describes a change to the "text" content field of a stored object, with storage location and
 * file metadata.
 */
package com.sytavia.sedna.fulltext.base;

public class ChangeContent extends ChangeStorageRelated
{
  private static final long serialVersionUID = 6178552746902249669L;

  public ChangeContent(StorageLocation theStorageLocation, String theContentObjectId, String theRepresentationId, String theTicket, String theMimeType, String theFileName, long theSize)
  {
    super("text", theStorageLocation, theContentObjectId, theRepresentationId, theTicket, theMimeType, theFileName, theSize);
  }

  /**
   * Used when only the change kind and the object/representation ids are known. Storage location,
   * ticket, MIME type and file name are null, and the size is -1.
   */
  public ChangeContent(Change theChange, String theContentObjectId, String theRepresentationId)
  {
    super("text", null, theContentObjectId, theRepresentationId, null, null, null, -1L);
    change = theChange;
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder("CONTENT:");
    sb.append(change);
    sb.append(":");
    sb.append(fieldName);
    sb.append("=");
    sb.append(contentObjectId);
    return sb.toString();
  }
}
