/*
 * Pairs audit categories with the inherited last deletion date.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/*----------------------------------------------------------------------------*/
/**
 * Object to handle the last deletion date.
 *
 */
public class LastDeletionAuditCategoryData extends LastDeletionDateContainerData{

  /**
   * The array is held by reference and starts as null, so callers should expect null before
   * setData.
   */
  private AuditCategoryData[] data;

/*----------------------------------------------------------------------------*/
  public AuditCategoryData[] getData() {
    return data;
  }

/*----------------------------------------------------------------------------*/
  public void setData(AuditCategoryData[] data) {
    this.data = data;
  }

}
/*----------------------------------------------------------------------------*/
