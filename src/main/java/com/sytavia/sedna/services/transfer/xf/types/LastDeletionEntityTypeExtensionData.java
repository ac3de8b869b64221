/*
 * Pairs entity type extensions with the last deletion date. Unlike its siblings, the accessors are
 * named after the element type instead of getData and setData.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/*----------------------------------------------------------------------------*/
/**
 * Object to handle the last deletion date.
 *
 */
public class LastDeletionEntityTypeExtensionData extends LastDeletionDateContainerData{

  /**
   * Code that handles these containers generically through getData will not find this array. It is
   * stored by reference and is null until set.
   */
  private EntityTypeExtensionData[] entityTypeExtensionDatas;

/*----------------------------------------------------------------------------*/
  public EntityTypeExtensionData[] getEntityTypeExtensionDatas() {
    return entityTypeExtensionDatas;
  }

/*----------------------------------------------------------------------------*/
  public void setEntityTypeExtensionDatas(EntityTypeExtensionData[] entityTypeExtensionDatas) {
    this.entityTypeExtensionDatas = entityTypeExtensionDatas;
  }

}
/*----------------------------------------------------------------------------*/
