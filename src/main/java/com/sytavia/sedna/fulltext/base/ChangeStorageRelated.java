/*
 * Base for changes whose data lives in storage. It records the location, object and representation
 * ids, ticket, MIME type, file name and size, all fixed at construction.
 */
package com.sytavia.sedna.fulltext.base;

public abstract class ChangeStorageRelated extends ChangeDescription
{
  private static final long serialVersionUID = 2601207398439672780L;

  /**
   * The fields are public final, so they can be read directly as well as through the getters, but
   * never reassigned.
   */
  public final StorageLocation storageLocation;
  public final String contentObjectId;
  public final String representationId;
  public final String ticket;
  public final String mimeType;
  public final String fileName;
  /**
   * The constructors of the change-only subclasses pass -1 here when no size is known.
   */
  public final long size;

  public ChangeStorageRelated(String theFieldName, StorageLocation theStorageLocation, String theContentObjectId, String theRepresentationId, String theTicket, String theMimeType, String theFileName, long size)
  {
    super(theFieldName);
    storageLocation = theStorageLocation;
    contentObjectId = theContentObjectId;
    representationId = theRepresentationId;
    ticket = theTicket;
    mimeType = theMimeType;
    fileName = theFileName;
    this.size = size;
  }

  public long getSize()
  {
    return size;
  }

  public StorageLocation getStorageLocation()
  {
    return storageLocation;
  }

  public String getContentObjectId()
  {
    return contentObjectId;
  }

  public String getRepresentationId()
  {
    return representationId;
  }

  public String getTicket()
  {
    return ticket;
  }

  public String getMimeType()
  {
    return mimeType;
  }

  public String getFileName()
  {
    return fileName;
  }
}
