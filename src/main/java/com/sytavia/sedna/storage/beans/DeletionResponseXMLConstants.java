/*
 * XML names for the deletion response document: a responses root with deletionResponse elements
 * carrying a success flag, retention and current dates, and nested exception elements with a
 * status attribute, plus inherited shared attribute names.
 */
package com.sytavia.sedna.storage.beans;

public class DeletionResponseXMLConstants extends DeletionXMLConstants {
	public static final String NAMESPACE = "http://www.sytavia.de/doxis4storage/deletionresponse";
	public static final String ROOT_ELEMENT = "responses";
	public static final String DELETION_RESPONSE_SUCCESS_ATTRIBUTE = "success";
	public static final String DELETION_RESPONSE_EXCEPTION_ELEMENT = "exception";
	public static final String DELETION_RESPONSE_EXCEPTION_STATUS_ATTRIBUTE = "status";
	public static final String DELETION_RESPONSE_RETENTION_DATE = "retentionDate";
	public static final String DELETION_RESPONSE_CURRENT_DATE = "currentDate";
	public static final String DELETION_RESPONSE_ELEMENT = "deletionResponse";
}
