/*
 * XML names for the deletion request document: a requests root holding request elements with
 * repository, protocol version, item count, privileged and single-instance attributes, plus the
 * shared attribute names inherited from DeletionXMLConstants.
 */
package com.sytavia.sedna.storage.beans;

public class DeletionRequestXMLConstants extends DeletionXMLConstants {
	public static final String NAMESPACE = "http://www.sytavia.de/doxis4storage/deletionresquest";
	public static final String ROOT_ELEMENT = "requests";
	public static final String DELETION_REQUEST_ELEMENT = "request";
	public static final String DELETION_REQUEST_REPOSITORY_ATTRIBUTE = "repositoryid";
	public static final String DELETION_REQUESTS_VERSION_ATTRIBUTE = "protocolVersion";
	/**
	 * Value written into the protocolVersion attribute.
	 */
	public static final String VERSION = "4.1";
	public static final String DELETION_REQUESTS_ITEM_COUNT_ATTRIBUTE = "csbdi";
	public static final String DELETION_REQUEST_PRIVILEGED_ATTRIBUTE = "priv";
	public static final String DELETION_REQUEST_SINGLE_INSTANCE_ATTRIBUTE = "si";
}
