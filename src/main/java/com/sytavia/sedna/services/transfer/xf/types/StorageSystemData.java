/*
 * A cluster server entry describing one storage system: its data stores, location, URL, version
 * string and status enum. All values are stored and returned by reference through plain accessors.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.storage.StorageSystemStatus;

public class StorageSystemData extends ClusterServerData {

  private static final long serialVersionUID = 1925809659094454851L;
  /**
   * The array is kept as passed to setDataStores and returned as is, so changing an element
   * changes this object. It is null until set.
   */
  private DataStoreData[] dataStores;
  private String location;
  private String url;
  private String versionString;
  private StorageSystemStatus storageSystemStatus;

  public DataStoreData[] getDataStores() {
    return dataStores;
  }

  public String getLocation() {
    return location;
  }

  public String getUrl() {
    return url;
  }

  public String getVersionString() {
    return versionString;
  }

  public void setDataStores(DataStoreData[] dataStores) {
    this.dataStores = dataStores;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setVersionString(String versionString) {
    this.versionString = versionString;
  }

  public StorageSystemStatus getStorageSystemStatus() {
    return storageSystemStatus;
  }

  public void setStorageSystemStatus(StorageSystemStatus storageSystemStatus) {
    this.storageSystemStatus = storageSystemStatus;
  }

}
