/*
 * Pairs document types with the last deletion date held by LastDeletionDateContainerData.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/*----------------------------------------------------------------------------*/
/**
 * Object to handle the last deletion date.
 *
 */
public class LastDeletionDocumentTypeData extends LastDeletionDateContainerData{

  /**
   * The array is stored by reference, and getData returns null until setData runs.
   */
  private DocumentTypeData[] data;

/*----------------------------------------------------------------------------*/
  public DocumentTypeData[] getData() {
    return data;
  }

/*----------------------------------------------------------------------------*/
  public void setData(DocumentTypeData[] data) {
    this.data = data;
  }

}
/*----------------------------------------------------------------------------*/
