/*
 * Describes an audit entry: description, summary, operation type number, first object, target
 * references, timestamp and user.
 */
package com.sytavia.blueline.audittrail;

import java.util.Date;

/**
 * Audit record in the Blueline API.
 */
public interface IAuditRecord {

	String getDescription();

	String getObject1ID();

	String getObject1Metatype();

	long getObject1NumericID();

	int getOperationTypeNr();

	/**
	 * One getter and setter pair covers every AuditTrailStringProperty constant.
	 */
	String getStringProperty(AuditTrailStringProperty property);

	String getSummary();

	IAuditTargetReference[] getTargetReferences();

	Date getTimestamp();

	String getUserId();

	void setStringProperty(AuditTrailStringProperty property, String value);
}
