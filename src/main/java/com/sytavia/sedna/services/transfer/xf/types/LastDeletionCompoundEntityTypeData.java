/*
 * Pairs compound entity types with the last deletion date held by the base container.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/*----------------------------------------------------------------------------*/
/**
 * Object to handle the last deletion date.
 *
 */
public class LastDeletionCompoundEntityTypeData extends LastDeletionDateContainerData{

  /**
   * The same array passed to setData comes back from getData, and it is null before that.
   */
  private CompoundEntityTypeData[] data;

/*----------------------------------------------------------------------------*/
  public CompoundEntityTypeData[] getData() {
    return data;
  }

/*----------------------------------------------------------------------------*/
  public void setData(CompoundEntityTypeData[] data) {
    this.data = data;
  }

}
/*----------------------------------------------------------------------------*/
