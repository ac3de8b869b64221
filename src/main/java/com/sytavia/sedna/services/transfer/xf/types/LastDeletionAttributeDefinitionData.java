/*
 * Pairs attribute definitions with the last deletion date held by LastDeletionDateContainerData.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/*----------------------------------------------------------------------------*/
/**
 * Object to handle the last deletion date.
 *
 */
public class LastDeletionAttributeDefinitionData extends LastDeletionDateContainerData{

  /**
   * The array is stored by reference without copying and is null until setData is called.
   */
  private AttributeDefinitionData[] data;

/*----------------------------------------------------------------------------*/
  public AttributeDefinitionData[] getData() {
    return data;
  }

/*----------------------------------------------------------------------------*/
  public void setData(AttributeDefinitionData[] data) {
    this.data = data;
  }

}
/*----------------------------------------------------------------------------*/
