package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;

/**
 * Time window holding the number of storage locators inside it. Nothing checks that startTime
 * precedes endTime, or that the count matches any stored locators.
 */
public class StorageLocatorTimeRangeData extends ModifiableData {

  private static final long serialVersionUID = -6123458085093305693L;
  private Date endTime;
  private Date startTime;
  /**
   * Defaults to 0 until set.
   */
  private int storageLocatorsInRange;
  
  /**
   * @return the endTime
   */
  public Date getEndTime() {
    return endTime;
  }
  
  /**
   * @return the startTime
   */
  public Date getStartTime() {
    return startTime;
  }
  
  /**
   * @return the storageLocatorsInRange
   */
  public int getStorageLocatorsInRange() {
    return storageLocatorsInRange;
  }
  
  /**
   * @param endTime the endTime to set
   */
  public void setEndTime(Date endTime) {
    this.endTime = endTime;
  }
  
  /**
   * @param startTime the startTime to set
   */
  public void setStartTime(Date startTime) {
    this.startTime = startTime;
  }
  
  /**
   * @param storageLocatorsInRange the storageLocatorsInRange to set
   */
  public void setStorageLocatorsInRange(int storageLocatorsInRange) {
    this.storageLocatorsInRange = storageLocatorsInRange;
  }
  
}
