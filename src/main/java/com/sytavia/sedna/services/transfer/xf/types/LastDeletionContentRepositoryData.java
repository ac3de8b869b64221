/*
 * Pairs content repository entries with the last deletion date from the base container.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/*----------------------------------------------------------------------------*/
/**
 * Object to handle the last deletion date.
 *
 */
public class LastDeletionContentRepositoryData extends LastDeletionDateContainerData{

  /**
   * The array is stored exactly as passed to setData and stays null until that call.
   */
  private ContentRepositoryData[] data;

/*----------------------------------------------------------------------------*/
  public ContentRepositoryData[] getData() {
    return data;
  }

/*----------------------------------------------------------------------------*/
  public void setData(ContentRepositoryData[] data) {
    this.data = data;
  }

}
/*----------------------------------------------------------------------------*/
