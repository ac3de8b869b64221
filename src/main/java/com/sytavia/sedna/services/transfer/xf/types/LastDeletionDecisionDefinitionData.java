/*
 * Pairs decision definitions with the last deletion date from the base container.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/*----------------------------------------------------------------------------*/
/**
 * Object to handle the last deletion date.
 *
 */
public class LastDeletionDecisionDefinitionData extends LastDeletionDateContainerData{

  /**
   * The array is kept by reference and is null until setData is called.
   */
  private DecisionDefinitionData[] data;

/*----------------------------------------------------------------------------*/
  public DecisionDefinitionData[] getData() {
    return data;
  }

/*----------------------------------------------------------------------------*/
  public void setData(DecisionDefinitionData[] data) {
    this.data = data;
  }

}
/*----------------------------------------------------------------------------*/
