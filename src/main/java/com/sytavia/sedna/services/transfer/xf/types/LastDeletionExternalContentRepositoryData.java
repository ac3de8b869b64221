/*
 * Pairs external content repository entries with a last deletion date. Unlike most of its
 * siblings, it can be built with both at once through its two-argument constructor.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;

/*----------------------------------------------------------------------------*/
/**
 * Object to handle the last deletion date.
 *
 */
public class LastDeletionExternalContentRepositoryData extends LastDeletionDateContainerData{

  /**
   * Null when the no-argument constructor is used and setData is never called.
   */
  private ExternalContentRepositoryData[] data;

/*----------------------------------------------------------------------------*/
  public LastDeletionExternalContentRepositoryData() {
  }

/*----------------------------------------------------------------------------*/
  public LastDeletionExternalContentRepositoryData (
      final ExternalContentRepositoryData[] data,
      final Date lastDeletionDate) {
    // Java requires super to run first, so the base class stores the date before the array is
    // assigned here. Both values are kept as given, null included.
    super(lastDeletionDate);
    this.data = data;
  }

/*----------------------------------------------------------------------------*/
  public ExternalContentRepositoryData[] getData() {
    return data;
  }

/*----------------------------------------------------------------------------*/
  public void setData(ExternalContentRepositoryData[] data) {
    this.data = data;
  }

}
/*----------------------------------------------------------------------------*/
