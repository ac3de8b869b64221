/*
 * Pairs data store entries with the last deletion date inherited from the base container.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/*----------------------------------------------------------------------------*/
/**
 * Object to handle the last deletion date.
 *
 */
public class LastDeletionDataStoreData extends LastDeletionDateContainerData{

  /**
   * The array is held by reference, and getData returns null before setData is called.
   */
  private DataStoreData[] data;

/*----------------------------------------------------------------------------*/
  public DataStoreData[] getData() {
    return data;
  }

/*----------------------------------------------------------------------------*/
  public void setData(DataStoreData[] data) {
    this.data = data;
  }

}
/*----------------------------------------------------------------------------*/
