/*
 * Gathers the arguments for a permission-values lookup: an object id, a version number, a
 * repository id and three check flags. equals and hashCode use only the three ids, so two
 * parameter objects that differ only in their flags compare equal and hash alike, for example as
 * map keys.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Objects;

public class GetPermissionValuesParamData extends ExpandableNonModifiableData {
    private String accessControlledObjectId;
    private String versionNo;
    private String contentRepositoryId;
    private boolean checkAbacRead;
    private boolean checkAbacWrite;
    private boolean checkPrimaryParent;

    public String getAccessControlledObjectId() {
        return accessControlledObjectId;
    }

    public void setAccessControlledObjectId(String accessControlledObjectId) {
        this.accessControlledObjectId = accessControlledObjectId;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getContentRepositoryId() {
        return contentRepositoryId;
    }

    public void setContentRepositoryId(String contentRepositoryId) {
        this.contentRepositoryId = contentRepositoryId;
    }

    public boolean isCheckAbacRead() {
        return checkAbacRead;
    }

    public void setCheckAbacRead(boolean checkAbacRead) {
        this.checkAbacRead = checkAbacRead;
    }

    public boolean isCheckAbacWrite() {
        return checkAbacWrite;
    }

    public void setCheckAbacWrite(boolean checkAbacWrite) {
        this.checkAbacWrite = checkAbacWrite;
    }

    public boolean isCheckPrimaryParent() {
        return checkPrimaryParent;
    }

    public void setCheckPrimaryParent(boolean checkPrimaryParent) {
        this.checkPrimaryParent = checkPrimaryParent;
    }

    /**
     * Quotes the three strings, so null prints as 'null', while the flags print bare; for example
     * GetPermissionValuesParamData{accessControlledObjectId='a', versionNo='1',
     * contentRepositoryId='r', checkAbacRead=true, checkAbacWrite=false,
     * checkPrimaryParent=false}.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GetPermissionValuesParamData{");
        sb.append("accessControlledObjectId='").append(accessControlledObjectId).append('\'');
        sb.append(", versionNo='").append(versionNo).append('\'');
        sb.append(", contentRepositoryId='").append(contentRepositoryId).append('\'');
        sb.append(", checkAbacRead=").append(checkAbacRead);
        sb.append(", checkAbacWrite=").append(checkAbacWrite);
        sb.append(", checkPrimaryParent=").append(checkPrimaryParent);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes with getClass, so an instance of a subclass is never equal to an
        // instance of this class.
        if (o == null || getClass() != o.getClass()) return false;
        GetPermissionValuesParamData data = (GetPermissionValuesParamData) o;
        // The three check flags are left out on purpose, matching hashCode.
        return Objects.equals(accessControlledObjectId, data.accessControlledObjectId) && Objects.equals(versionNo, data.versionNo) && Objects.equals(contentRepositoryId, data.contentRepositoryId);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, which keeps equal objects at equal
        // hash codes.
        return Objects.hash(accessControlledObjectId, versionNo, contentRepositoryId);
    }
}
