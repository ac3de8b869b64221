package com.sytavia.blueline.audittrail;

/**
 * Audit target reference in the Blueline API.
 */
public interface IAuditTargetReference {

	String getContentRepositoryId();

	String getMetaTypeDescription();

	String getReferenceId();
}
