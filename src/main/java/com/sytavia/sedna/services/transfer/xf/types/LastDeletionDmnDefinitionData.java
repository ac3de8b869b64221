/*
 * Pairs DMNDefinitionData entries with the last deletion date inherited from the base container.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/*----------------------------------------------------------------------------*/
/**
 * Object to handle the last deletion date.
 *
 */
public class LastDeletionDmnDefinitionData extends LastDeletionDateContainerData{

  /**
   * setData keeps the given array unchanged, and the field is null before then.
   */
  private DMNDefinitionData[] data;

/*----------------------------------------------------------------------------*/
  public DMNDefinitionData[] getData() {
    return data;
  }

/*----------------------------------------------------------------------------*/
  public void setData(DMNDefinitionData[] data) {
    this.data = data;
  }

}
/*----------------------------------------------------------------------------*/
