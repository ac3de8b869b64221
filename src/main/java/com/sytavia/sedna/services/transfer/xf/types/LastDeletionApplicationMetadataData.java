/*
 * Pairs application metadata entries with the last deletion date inherited from the base
 * container.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/*----------------------------------------------------------------------------*/
/**
 * Object to handle the last deletion date.
 *
 */
public class LastDeletionApplicationMetadataData extends LastDeletionDateContainerData{

  /**
   * The array is kept as passed to setData, and getData returns that same reference or null.
   */
  private ApplicationMetadataData[] data;

/*----------------------------------------------------------------------------*/
  public ApplicationMetadataData[] getData() {
    return data;
  }

/*----------------------------------------------------------------------------*/
  public void setData(ApplicationMetadataData[] data) {
    this.data = data;
  }

}
/*----------------------------------------------------------------------------*/
