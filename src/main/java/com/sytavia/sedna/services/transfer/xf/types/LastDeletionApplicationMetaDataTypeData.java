/*
 * Pairs an array of InformationObjectTypeData with the last deletion date. Despite the class name,
 * the element type is the information object type class.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/*----------------------------------------------------------------------------*/
/**
 * Object to handle the last deletion date.
 *
 */
public class LastDeletionApplicationMetaDataTypeData extends LastDeletionDateContainerData{

  /**
   * The array is stored by reference and is null until setData is called.
   */
  private InformationObjectTypeData[] data;

/*----------------------------------------------------------------------------*/
  public InformationObjectTypeData[] getData() {
    return data;
  }

/*----------------------------------------------------------------------------*/
  public void setData(InformationObjectTypeData[] data) {
    this.data = data;
  }

}
/*----------------------------------------------------------------------------*/
