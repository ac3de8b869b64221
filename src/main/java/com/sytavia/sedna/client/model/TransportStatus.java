package com.sytavia.sedna.client.model;

/**
 * Indicates the state of a {@link TransportPackageReader}
 * There are the states:
 * <ul>
 * Imported = Transport package has been imported into the afz file. 
 * Exported = Transport package has been exported from the afz file. 
 * Inprogress = Transport activities for package are in progress. 
 * Failed = Transport for package has finally failed. 
 * </ul>
 */
public enum TransportStatus {
    /**
     * The transport package has been imported.
     * @deprecated By other values 
     */
    @Deprecated
    IMPORTED,
    /**
     * Transport package has been exported from the afz file. {@link TransportType#EXPORT}
     * @deprecated By other values  
     */
    @Deprecated
    EXPORTED,
    /**
     * Transport activities for package are in progress.
     */
    INPROGRESS,
    /**
     * Transport for package has finally failed. 
     */
    FAILED,
    /** Transport finished successfully */
    SUCCEEDED,
	/**
     * Has no meaning for transport. Prevent that the value is null
     */
    NONE;
}
