package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the document display audit trail scope in the Blueline API.
 */
public enum DocumentDisplayAuditTrailScope {
}
