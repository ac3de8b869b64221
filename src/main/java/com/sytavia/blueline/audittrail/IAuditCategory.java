package com.sytavia.blueline.audittrail;

import java.util.List;

/**
 * Audit category in the Blueline API.
 */
public interface IAuditCategory {

	String getId();

	List<IOperationType> getOperationTypes();
}
