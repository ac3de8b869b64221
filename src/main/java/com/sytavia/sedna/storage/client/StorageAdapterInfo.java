/*
 * Describes a storage adapter by its raw meta type string, a sub type string and the enum value
 * parsed from the raw string. The constructor maps any string that is not an exact enum constant
 * name to UNKNOWN, and the raw string is kept so the original value is not lost. equals and
 * hashCode cover all three fields.
 */
package com.sytavia.sedna.storage.client;

import java.io.Serializable;

/**
 * Class to describe a specific STCI storage adapter.
 *
 */
public class StorageAdapterInfo implements Serializable {

  private static final long serialVersionUID = -8406626470631849910L;

  /**
   * Not final because it is assigned inside the try and again in the catch.
   */
  private StorageAdapterMetaType storageAdapterMetaType;

  private final String storageAdapterMetaTypeStr;

  private final String storageAdapterSubType;

  public StorageAdapterInfo(final String storageAdapterMetaType,
                             final String storageAdapterSubType) {
    this.storageAdapterMetaTypeStr = storageAdapterMetaType;
    this.storageAdapterSubType = storageAdapterSubType;
    try {
      // valueOf needs the exact, case-sensitive constant name: CLOUD maps to CLOUD, while cloud
      // throws IllegalArgumentException and becomes UNKNOWN.
      this.storageAdapterMetaType = StorageAdapterMetaType.valueOf(storageAdapterMetaType);
    } catch (IllegalArgumentException e) {
      this.storageAdapterMetaType = StorageAdapterMetaType.UNKNOWN;
    }
  }

  @Override
  public String toString() {
    return "StorageAdapterInfo [storageAdapterMetaType=" + this.storageAdapterMetaType + ", storageAdapterMetaTypeStr=" + this.storageAdapterMetaTypeStr + ", storageAdapterSubType=" + this.storageAdapterSubType + ']';
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Uses the same three fields as equals, so equal objects get equal hash codes.
    result = prime * result + ((this.storageAdapterMetaType == null) ? 0 : this.storageAdapterMetaType.hashCode());
    result = prime * result + ((this.storageAdapterMetaTypeStr == null) ? 0 : this.storageAdapterMetaTypeStr.hashCode());
    result = prime * result + ((this.storageAdapterSubType == null) ? 0 : this.storageAdapterSubType.hashCode());
    return result;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    StorageAdapterInfo other = (StorageAdapterInfo) obj;
    // Enum values compare by identity; two unrecognised strings such as foo and bar both map to
    // UNKNOWN and are then told apart by the string check below.
    if (this.storageAdapterMetaType != other.storageAdapterMetaType) {
      return false;
    }
    if (this.storageAdapterMetaTypeStr == null) {
      if (other.storageAdapterMetaTypeStr != null) {
        return false;
      }
    }
    else if (!this.storageAdapterMetaTypeStr.equals(other.storageAdapterMetaTypeStr)) {
      return false;
    }
    if (this.storageAdapterSubType == null) {
      return other.storageAdapterSubType == null;
    }
    return this.storageAdapterSubType.equals(other.storageAdapterSubType);
  }

  public StorageAdapterMetaType getStorageAdapterMetaType() {
    return this.storageAdapterMetaType;
  }

  public String getStorageAdapterSubTypeStr() {
    return this.storageAdapterSubType;
  }

  public String getStorageAdapterMetaTypeStr() {
    return this.storageAdapterMetaTypeStr;
  }

}
