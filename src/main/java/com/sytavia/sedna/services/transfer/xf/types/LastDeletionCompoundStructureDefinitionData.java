/*
 * Pairs compound structure definitions with the last deletion date inherited from
 * LastDeletionDateContainerData.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/*----------------------------------------------------------------------------*/
/**
 * Object to handle the last deletion date.
 *
 */
public class LastDeletionCompoundStructureDefinitionData extends LastDeletionDateContainerData{

  /**
   * The array is kept by reference without copying, and getData returns null until setData runs.
   */
  private CompoundStructureDefinitionData[] data;

/*----------------------------------------------------------------------------*/
  public CompoundStructureDefinitionData[] getData() {
    return data;
  }

/*----------------------------------------------------------------------------*/
  public void setData(CompoundStructureDefinitionData[] data) {
    this.data = data;
  }

}
/*----------------------------------------------------------------------------*/
