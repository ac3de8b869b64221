/*
 * Pairs filter rule types with the last deletion date inherited from the base container.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/*----------------------------------------------------------------------------*/
/**
 * Object to handle the last deletion date.
 *
 */
public class LastDeletionFilterRuleTypeData extends LastDeletionDateContainerData{

  /**
   * The array is kept by reference and is null until setData is called.
   */
  private FilterRuleTypeData[] data;

/*----------------------------------------------------------------------------*/
  public FilterRuleTypeData[] getData() {
    return data;
  }

/*----------------------------------------------------------------------------*/
  public void setData(FilterRuleTypeData[] data) {
    this.data = data;
  }

}
/*----------------------------------------------------------------------------*/
