/*
 * Creates audit queries, audit records and the target references a record takes.
 */
package com.sytavia.blueline.audittrail;

import com.sytavia.blueline.IDocument;
import java.util.Date;

/**
 * Audit trail factory in the Blueline API.
 */
public interface IAuditTrailFactory {

	IAuditQuery createAuditQuery();

	IAuditRecord createAuditRecord(String description, int operationTypeNr, IAuditTargetReference[] targetReferences);

	/**
	 * Builds a reference from a document or from its version. createTargetReference instead takes
	 * the repository ID, reference ID, instance date and schema meta type directly.
	 */
	IAuditTargetReference createReferenceForDocument(IDocument document);

	IAuditTargetReference createReferenceForDocumentVersion(IDocument document);

	IAuditTargetReference createTargetReference(String contentRepositoryId, String referenceId, Date instanceDate, String schemaMetaType);
}
