/*
 * Pairs external data provider view entries with a last deletion date. Like the other external
 * containers, it offers a constructor that sets both values in one step.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;

/*----------------------------------------------------------------------------*/
/**
 * Object to handle the last deletion date.
 *
 */
public class LastDeletionExternalDataProviderViewData extends LastDeletionDateContainerData{

  /**
   * This field has no access modifier. It is stored by reference, and it is null until the
   * two-argument constructor or setData assigns it.
   */
  ExternalDataProviderViewData[] data;

/*----------------------------------------------------------------------------*/
  public LastDeletionExternalDataProviderViewData() {
  }

/*----------------------------------------------------------------------------*/
  public LastDeletionExternalDataProviderViewData (
      final ExternalDataProviderViewData[] data,
      final Date lastDeletionDate) {
    // The base class records the date before the array is assigned. Passing null for either leaves
    // that part null.
    super(lastDeletionDate);
    this.data = data;
  }

/*----------------------------------------------------------------------------*/
  public ExternalDataProviderViewData[] getData() {
    return data;
  }

/*----------------------------------------------------------------------------*/
  public void setData(ExternalDataProviderViewData[] data) {
    this.data = data;
  }

/*----------------------------------------------------------------------------*/
}
/*----------------------------------------------------------------------------*/
