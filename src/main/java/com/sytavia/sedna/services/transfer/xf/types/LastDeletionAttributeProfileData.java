/*
 * Pairs attribute profiles with the last deletion date held by LastDeletionDateContainerData.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/*----------------------------------------------------------------------------*/
/**
 * Object to handle the last deletion date.
 *
 */
public class LastDeletionAttributeProfileData extends LastDeletionDateContainerData{

  /**
   * setData keeps the caller's array as is, and getData returns it unchanged, or null if never
   * set.
   */
  private AttributeProfileData[] data;

/*----------------------------------------------------------------------------*/
  public AttributeProfileData[] getData() {
    return data;
  }

/*----------------------------------------------------------------------------*/
  public void setData(AttributeProfileData[] data) {
    this.data = data;
  }

}
/*----------------------------------------------------------------------------*/
