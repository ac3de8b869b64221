/*
 * Locates one stored copy of content. It records the content object or annotation and layer it
 * belongs to, the data store id, the locator string, who created it and when, a validity end date,
 * and retrieve and delete URLs. The copy constructor copies field by field and passes both dates
 * through DTO.clone. StorableData's copy constructor builds each of its locators through this copy
 * constructor.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;

public class StorageLocatorData extends ContentRepositorySearchableData {

  private static final long serialVersionUID = 1575488447779699998L;

  private String contentObjectId;
  
  private String annotationId;
  
  private String annotationLayerId;
  
  private Date creationDate;
  
  private String dataStoreId;
  
  private String locator;

  private String createdBy;

  private Date validTo;

  private String doRetrieveUrl;

  private String doDeleteUrl;
  
  public StorageLocatorData() {
  }

  /**
   * For a null original only the superclass constructor runs, and every field here stays null.
   */
  public StorageLocatorData(StorageLocatorData original) {
    super(original);
    if (null != original) {
      this.contentObjectId = original.contentObjectId;
      this.annotationId = original.annotationId;
      this.annotationLayerId = original.annotationLayerId;
      // The two Date fields go through DTO.clone; the strings are assigned directly.
      this.creationDate = DTO.clone(original.creationDate);
      this.dataStoreId = original.dataStoreId;
      this.locator = original.locator;
      this.createdBy = original.createdBy;
      this.validTo = DTO.clone(original.validTo);
      this.doRetrieveUrl = original.doRetrieveUrl;
      this.doDeleteUrl = original.doDeleteUrl;
    }
  }

  public String getCreatedBy() {
    return createdBy;
  }

  public void setCreatedBy(String createdBy) {
    this.createdBy = createdBy;
  }

  public Date getValidTo() {
    return validTo;
  }

  public void setValidTo(Date validTo) {
    // Stores the reference as given. Nothing relates validTo to creationDate.
    this.validTo = validTo;
  }

  public String getContentObjectId() {
    return contentObjectId;
  }

  public Date getCreationDate() {
    return creationDate;
  }

  public String getDataStoreId() {
    return dataStoreId;
  }

  public String getLocator() {
    return locator;
  }

  /**
   * Setters keep the value as given and check neither format nor null.
   */
  public void setContentObjectId(String contentObjectID) {
    this.contentObjectId = contentObjectID;
  }

  public void setCreationDate(Date creationDate) {
    this.creationDate = creationDate;
  }

  public void setDataStoreId(String dataStoreID) {
    this.dataStoreId = dataStoreID;
  }

  public void setLocator(String locator) {
    this.locator = locator;
  }

  public String getAnnotationId() {
    return annotationId;
  }

  public void setAnnotationId(String annotationId) {
    this.annotationId = annotationId;
  }

  public String getAnnotationLayerId() {
    return annotationLayerId;
  }

  public void setAnnotationLayerId(String annotationLayerId) {
    this.annotationLayerId = annotationLayerId;
  }

  public String getDoRetrieveUrl() {
    return doRetrieveUrl;
  }

  public void setDoRetrieveUrl(String doRetrieveUrl) {
    this.doRetrieveUrl = doRetrieveUrl;
  }

  public String getDoDeleteUrl() {
    return doDeleteUrl;
  }

  public void setDoDeleteUrl(String doDeleteUrl) {
    this.doDeleteUrl = doDeleteUrl;
  }
}
