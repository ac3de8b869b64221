/*
 * Declares the audit trail service: lookup of audit categories and operation types, a factory,
 * logging of a single IAuditRecord, and record search across content repositories.
 */
package com.sytavia.blueline.audittrail;

import com.sytavia.blueline.IContentRepository;
import java.util.List;

/**
 * Audit trail service in the Blueline API.
 */
public interface IAuditTrailService {

	IAuditCategory findAuditCategory(String categoryId);

	IOperationType findOperationTypeByNr(int operationTypeNr);

	IAuditTrailFactory getFactory();

	void log(IAuditRecord auditRecord);

	/**
	 * Takes an IAuditQuery, such as the one IProcessInstance.prepareAuditTrailQuery returns.
	 */
	List<IAuditRecord> searchAuditRecords(IAuditQuery auditQuery, List<IContentRepository> contentRepositories, boolean searchGlobalRecords);
}
