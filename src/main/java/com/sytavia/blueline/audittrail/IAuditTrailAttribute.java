package com.sytavia.blueline.audittrail;

import java.util.List;

/**
 * Audit trail attribute in the Blueline API.
 */
public interface IAuditTrailAttribute {

	String getKey();

	List<Object> getValues();
}
