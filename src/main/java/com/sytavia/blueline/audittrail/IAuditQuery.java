/*
 * Sets an audit search's date range and its list of first-target references; that list can also be
 * read back.
 */
package com.sytavia.blueline.audittrail;

import java.util.Date;
import java.util.List;

/**
 * Audit query in the Blueline API.
 */
public interface IAuditQuery {

	List<IAuditTargetReference> getTarget1References();

	void setEndDate(Date endDate);

	void setStartDate(Date startDate);

	void setTarget1References(List<IAuditTargetReference> target1References);
}
