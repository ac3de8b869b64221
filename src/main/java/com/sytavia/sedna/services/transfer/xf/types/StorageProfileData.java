/*
 * An access profile that names two storage systems by id, a first and a second. Getters and
 * setters store them as given, with no check that they are set or differ.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class StorageProfileData extends AccessProfileData {
  
  private static final long serialVersionUID = -8940328010339567625L;
  private String firstStorageSystemId;
  private String secondStorageSystemId;
  
  public String getFirstStorageSystemId() {
    return firstStorageSystemId;
  }

  public String getSecondStorageSystemId() {
    return secondStorageSystemId;
  }

  public void setFirstStorageSystemId(String firstStorageSystemId) {
    this.firstStorageSystemId = firstStorageSystemId;
  }

  public void setSecondStorageSystemId(String secondStorageSystemId) {
    this.secondStorageSystemId = secondStorageSystemId;
  }
  
}
