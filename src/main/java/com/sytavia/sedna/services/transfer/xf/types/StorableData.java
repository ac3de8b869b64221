package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Stored content with its length and its storage locators.
 */
public abstract class StorableData extends ContentRepositorySearchableData {
  
  private static final long serialVersionUID = -8913260854870343426L;
  private StorageLocatorData[] storageLocators;
  private long length;
  
  public StorableData() {
  }
  
  /**
   * Copy constructor. A null original copies nothing at this level. A null locator array stays
   * null. Otherwise each locator is rebuilt with its own copy constructor, so the copy's array and
   * elements are separate from the original's.
   */
  public StorableData(StorableData original) {
    super(original);
    if (null != original) {
      this.length = original.length;
      if (null != original.storageLocators) {
        this.storageLocators = new StorageLocatorData[original.storageLocators.length];
        for (int i = 0; i < original.storageLocators.length; i++) {
          this.storageLocators[i] = new StorageLocatorData(original.storageLocators[i]);
        }
      }
    }
  }

  /**
   * Returns the length (that is the file size) of the storable content. 
   */
  public long getLength() {
    return length;
  }

  /**
   * Sets the length (that is the file size) of the storable content. 
   */
  public void setLength(long length) {
    this.length = length;
  }
  
  /**
   * Returns the locators for all stored versions of this storable. Note, that 
   * each Storage can be stored in several DataStores.
   */
  public StorageLocatorData[] getStorageLocators() {
    return storageLocators;
  }

  /**
   * Sets the locators for all stored versions of this storable. Note, that 
   * each Storage can be stored in several DataStores.
   */
  public void setStorageLocators(StorageLocatorData[] storageLocators) {
    // Stores the caller's array itself, unlike the copy constructor.
    this.storageLocators = storageLocators;
  }

}
