/*
 * Option holder carried by CopyRecordParamsData as its copyGlobalFoldersAsLocal setting: a flag,
 * off by default, plus an optional compound entity type id, null until set.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Data structure to define an option for copy a global folder as local.
 *
 */
public class CopyGlobalFoldersAsLocalData extends DTO {

    /**
     * Boolean.FALSE is auto-unboxed into the primitive, so the default is plain false.
     */
    private boolean copyGlobalFoldersAsLocalFolders = Boolean.FALSE;
    private String compoundEntityTypeId = null;

    public CopyGlobalFoldersAsLocalData() {
    }

    public boolean isCopyGlobalFoldersAsLocalFolders() {
        return copyGlobalFoldersAsLocalFolders;
    }

    public void setCopyGlobalFoldersAsLocalFolders(boolean copyGlobalFoldersAsLocalFolders) {
        this.copyGlobalFoldersAsLocalFolders = copyGlobalFoldersAsLocalFolders;
    }

    public String getCompoundEntityTypeId() {
        return compoundEntityTypeId;
    }

    public void setCompoundEntityTypeId(String compoundEntityTypeId) {
        this.compoundEntityTypeId = compoundEntityTypeId;
    }

}
