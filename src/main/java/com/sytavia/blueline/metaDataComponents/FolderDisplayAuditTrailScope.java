package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the folder display audit trail scope in the Blueline API.
 */
public enum FolderDisplayAuditTrailScope {
}
