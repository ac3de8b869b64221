/*
 * Wraps an optional BlobDataProviderData, which is null unless given through the constructor or
 * the setter.
 */
package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Bundles the corresponding DataProviderData properties.
 * 
 */

public class DataProviderData extends ExpandableNonModifiableData {

    private static final long serialVersionUID = -4321633628208815214L;

    private BlobDataProviderData blobDataProviderData = null;

    public DataProviderData() {
    }

    /**
     * Stores the given reference as it is, without copying; null is accepted.
     */
    public DataProviderData(BlobDataProviderData blobDataProviderData) {
        this.blobDataProviderData = blobDataProviderData;
    }

    public BlobDataProviderData getBlobDataProviderData() {
        return blobDataProviderData;
    }

    public void setBlobDataProviderData(BlobDataProviderData blobDataProviderData) {
        this.blobDataProviderData = blobDataProviderData;
    }

}
