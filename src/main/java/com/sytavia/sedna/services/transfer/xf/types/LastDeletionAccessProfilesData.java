/*
 * Pairs the last deletion data for retrieval profiles with that for storage profiles in one
 * object. Unlike the other last deletion classes shown, it does not extend
 * LastDeletionDateContainerData and has no date field of its own.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/*----------------------------------------------------------------------------*/
/**
 * Holds the last deletion data of the retrieval and storage profiles.
 *
 */
public class LastDeletionAccessProfilesData {

  /**
   * Both fields start as null and are set independently. Each getter returns whatever reference
   * was last set.
   */
  private LastDeletionRetrievalProfileData lastDeletionRetrievalProfileData;
  private LastDeletionStorageProfileData lastDeletionStorageProfileData;

/*----------------------------------------------------------------------------*/
  public LastDeletionRetrievalProfileData getLastDeletionRetrievalProfileData() {
    return lastDeletionRetrievalProfileData;
  }

/*----------------------------------------------------------------------------*/
  public void setLastDeletionRetrievalProfileData(LastDeletionRetrievalProfileData lastDeletionRetrievalProfileData) {
    this.lastDeletionRetrievalProfileData = lastDeletionRetrievalProfileData;
  }

/*----------------------------------------------------------------------------*/
  public LastDeletionStorageProfileData getLastDeletionStorageProfileData() {
    return lastDeletionStorageProfileData;
  }

/*----------------------------------------------------------------------------*/
  public void setLastDeletionStorageProfileData(LastDeletionStorageProfileData lastDeletionStorageProfileData) {
    this.lastDeletionStorageProfileData = lastDeletionStorageProfileData;
  }

}
/*----------------------------------------------------------------------------*/
