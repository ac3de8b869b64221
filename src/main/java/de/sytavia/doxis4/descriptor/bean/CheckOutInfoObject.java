package de.sytavia.doxis4.descriptor.bean;

import java.util.Date;

/**
 * Check-out details. EntityInfoObject counts any non-null instance as checked out, even one whose
 * fields are all null.
 */
public class CheckOutInfoObject {
    private Date checkedOutAt;
    private String checkOutPath;
    private String checkOutUserId;
    private String checkOutLockOwnerRoleId;
    
    /**
     * @return the checkedOutAt
     */
    public Date getCheckedOutAt() {
        return checkedOutAt;
    }
    /**
     * @param checkedOutAt the checkedOutAt to set
     */
    public void setCheckedOutAt(Date checkedOutAt) {
        // The Date reference is stored and returned as is, without copying. Later changes to that
        // Date by the caller show through here.
        this.checkedOutAt = checkedOutAt;
    }
    /**
     * @return the checkOutPath
     */
    public String getCheckOutPath() {
        return checkOutPath;
    }
    /**
     * @param checkOutPath the checkOutPath to set
     */
    public void setCheckOutPath(String checkOutPath) {
        this.checkOutPath = checkOutPath;
    }
    /**
     * @return the checkOutUserId
     */
    public String getCheckOutUserId() {
        return checkOutUserId;
    }
    /**
     * @param checkOutUserId the checkOutUserId to set
     */
    public void setCheckOutUserId(String checkOutUserId) {
        this.checkOutUserId = checkOutUserId;
    }
    /**
     * @return the checkOutLockOwnerRoleId
     */
    public String getCheckOutLockOwnerRoleId() {
        return checkOutLockOwnerRoleId;
    }
    /**
     * @param checkOutLockOwnerRoleId the checkOutLockOwnerRoleId to set
     */
    public void setCheckOutLockOwnerRoleId(String checkOutLockOwnerRoleId) {
        this.checkOutLockOwnerRoleId = checkOutLockOwnerRoleId;
    }
    
    
}
