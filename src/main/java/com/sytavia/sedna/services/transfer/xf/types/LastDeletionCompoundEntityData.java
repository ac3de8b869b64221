/*
 * Pairs compound entities with the last deletion date. Its setter is declared before its getter,
 * which has no effect on behaviour.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/*----------------------------------------------------------------------------*/
/**
 * Object to handle the last deletion date.
 *
 */
public class LastDeletionCompoundEntityData extends LastDeletionDateContainerData{

  /**
   * The array is stored by reference and is null until setData is called.
   */
  private CompoundEntityData[] data;

/*----------------------------------------------------------------------------*/
  public void setData(CompoundEntityData[] data) {
    this.data = data;
  }

/*----------------------------------------------------------------------------*/
  public CompoundEntityData[] getData() {
    return data;
  }

}
/*----------------------------------------------------------------------------*/
