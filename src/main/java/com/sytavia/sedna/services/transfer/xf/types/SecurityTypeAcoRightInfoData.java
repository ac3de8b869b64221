package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;
import java.util.Set;

/**
 * Result of reading the permission data of one security object type. It holds the type ID, a total
 * count, the per-object permissions and a timestamp. All four are set independently, and nothing
 * ties the count to the set's size.
 */
public class SecurityTypeAcoRightInfoData extends ExpandableNonModifiableData {
  
  private String securityObjectTypeId;
  private long totalNumberOfElements;
  
  private Set<AcoReferenceWithPermissionsData> permissionDataOfRegisteredObjects;
  private Date userSecurityChangeLastTimestamp;
  
  /**
   * Returns the permission data of registered objects.
   */
  public Set<AcoReferenceWithPermissionsData> getPermissionDataOfRegisteredObjects() {
    return permissionDataOfRegisteredObjects;
  }

  /**
   * Sets the permission data of registered objects.
   */
  public void setPermissionDataOfRegisteredObjects(Set<AcoReferenceWithPermissionsData> permissionData) {
    // Stores the caller's set itself, so later changes to it show here. Being a set, entries equal
    // to each other collapse into one.
    this.permissionDataOfRegisteredObjects = permissionData;
  }
  
  /**
   * Returns the total number of elements being retrieved.
   */
  public long getTotalNumberOfElements() {
    return totalNumberOfElements;
  }
  
  /**
   * Sets the total number of elements being retrieved.
   */
  public void setTotalNumberOfElements(long totalNumberOfElements) {
    // Stored as given. It is a long, so totals beyond the int range fit.
    this.totalNumberOfElements = totalNumberOfElements;
  }

  /**
   * Returns the security object type whose administration elements have been read.
   */
  public String getSecurityObjectTypeId() {
    return securityObjectTypeId;
  }
  
  /**
   * Sets the security object type whose administration elements have been read.
   */
  public void setSecurityObjectTypeId(String securityObjectTypeId) {
    this.securityObjectTypeId = securityObjectTypeId;
  }

  /**
   * Returns the timestamp of the security object type.
   */
  public Date getUserSecurityChangeLastTimestamp() {
    return userSecurityChangeLastTimestamp;
  }
  
  /**
   * Sets the timestamp of the security object type.
   */
  public void setUserSecurityChangeLastTimestamp(Date userSecurityChangeLastTimestamp) {
    this.userSecurityChangeLastTimestamp = userSecurityChangeLastTimestamp;
  }
}
