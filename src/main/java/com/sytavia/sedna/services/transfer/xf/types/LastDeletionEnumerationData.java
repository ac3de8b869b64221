/*
 * Pairs enumerations with the last deletion date inherited from the base container.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/*----------------------------------------------------------------------------*/
/**
 * Object to handle the last deletion date.
 *
 */
public class LastDeletionEnumerationData extends LastDeletionDateContainerData{

  /**
   * The array is held by reference, and getData returns null until setData is called.
   */
  private EnumerationData[] data;

/*----------------------------------------------------------------------------*/
  public EnumerationData[] getData() {
    return data;
  }

/*----------------------------------------------------------------------------*/
  public void setData(EnumerationData[] data) {
    this.data = data;
  }

}
/*----------------------------------------------------------------------------*/
