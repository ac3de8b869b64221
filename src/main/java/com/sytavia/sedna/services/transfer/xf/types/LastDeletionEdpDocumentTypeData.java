/*
 * Pairs an array of DocumentTypeData with the last deletion date. Its element type matches
 * LastDeletionDocumentTypeData.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/*----------------------------------------------------------------------------*/
/**
 * Object to handle the last deletion date.
 *
 */
public class LastDeletionEdpDocumentTypeData extends LastDeletionDateContainerData{

  /**
   * The array is held by reference and is null until setData is called.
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
