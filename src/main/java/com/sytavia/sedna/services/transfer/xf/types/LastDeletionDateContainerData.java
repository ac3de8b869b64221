/*
 * Base class for the last deletion containers. It holds a single date, which subclasses pair with
 * an array of their own element type. Some subclasses set the date through the one-argument
 * constructor, the others only through the setter.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;

/*----------------------------------------------------------------------------*/
/**
 * Base Object to handle the last deletion date.
 *
 */
public class LastDeletionDateContainerData{

/*----------------------------------------------------------------------------*/
  private Date lastDeletionDate;

/*----------------------------------------------------------------------------*/
  public LastDeletionDateContainerData() {
  }

/*----------------------------------------------------------------------------*/
  public LastDeletionDateContainerData( final Date lastDeletionDate) {
    // Stores the caller's Date object itself. Because Date is mutable, changing that object
    // afterwards alters this container's date.
    this.lastDeletionDate = lastDeletionDate;
  }

/*----------------------------------------------------------------------------*/
  public Date getLastDeletionDate() {
    // Returns null when the container was built with the no-argument constructor and the date was
    // never set.
    return lastDeletionDate;
  }

/*----------------------------------------------------------------------------*/
  public void setLastDeletionDate(Date lastDeletionDate) {
    this.lastDeletionDate = lastDeletionDate;
  }

/*----------------------------------------------------------------------------*/
}
/*----------------------------------------------------------------------------*/
