package com.sytavia.sedna.fulltext.base;

import java.io.Serializable;

/**
 * @nojsdoc
 */
public class StorageLocation implements Serializable {

  private static final long serialVersionUID = -3858252241969883760L;

  /**
   * The dataStore where the file is stored
   */
  private String dataStoreName;

  /**
   * The URL of the network storage system
   */
  private String storageSystemURL;

  /**
   * The identification of the stored blob
   */
  private String blobId;

  /**
   * The ticket needed to retrieve the file e.g. S3 signed URL
   */

  private String retrievalURL;

  /**
   * Constructor for empty location
   */
  public StorageLocation() {

  }

  /**
   * Constructor
   *
   * @param storageSystemURL The URL of the network storage system
   * @param dataStoreName    The dataStore where the file is stored
   * @param blobId           The identification of the stored blob
   * @param retrievalURL     The ticket needed to retrieve the file e.g. S3 signed URL
   */
  public StorageLocation(final String storageSystemURL,
                         final String dataStoreName,
                         final String blobId,
                         final String retrievalURL) {
    this.storageSystemURL = storageSystemURL;
    this.dataStoreName = dataStoreName;
    this.blobId = blobId;
    this.retrievalURL = retrievalURL;
  }

  /**
   * @return The identification of the stored blob
   */
  public String getBlobId() {
    return blobId;
  }

  /**
   * @param blobId The identification of the stored blob
   */
  public void setBlobId(final String blobId) {
    this.blobId = blobId;
  }

  /**
   * @return The dataStore where the file is stored
   */
  public String getDataStoreName() {
    return dataStoreName;
  }

  /**
   * @param dataStoreName The dataStore where the file is stored
   */
  public void setDataStoreName(final String dataStoreName) {
    this.dataStoreName = dataStoreName;
  }

  /**
   * @return The URL of the network storage system
   */
  public String getStorageSystemURL() {
    return storageSystemURL;
  }

  /**
   * @param storageSystemURL The URL of the network storage system
   */
  public void setStorageSystemURL(final String storageSystemURL) {
    this.storageSystemURL = storageSystemURL;
  }

  /**
   * @return The ticket needed to retrieve the file e.g. S3 signed URL
   */
  public String getRetrievalURL() {
    return retrievalURL;
  }

  /**
   * @param retrievalURL The ticket needed to retrieve the file e.g. S3 signed URL
   */
  public void setRetrievalURL(final String retrievalURL) {
    this.retrievalURL = retrievalURL;
  }

  @Override
  public boolean equals(final Object obj) {
    // Equality and hashCode both compare the toString form, so all four fields count, in order,
    // and a null field compares like the text "null".
    return obj instanceof StorageLocation && toString().equals(obj.toString());
  }

  /**
   * The hash follows mutable fields, so a location must not be changed while it is a key in a
   * hash-based collection.
   */
  @Override
  public int hashCode() {
    return toString().hashCode();
  }

  /**
   * Creates a string representation of the storage location
   */
  @Override
  public String toString() {
    // The four fields are joined by '/', e.g. ("s3", "ds", "b1", null) gives "s3/ds/b1/null".
    return storageSystemURL + "/" + dataStoreName + "/" + blobId + "/" + retrievalURL;
  }

}
