/*
 * Interface constants naming the elements and attributes of a replication request document, a
 * requests root holding request elements; it also inherits the shared names from
 * ReplicationXMLConstants.
 */
package com.sytavia.sedna.storage.beans;

public interface ReplicationRequestXMLConstants extends ReplicationXMLConstants {
	String NAMESPACE = "http://www.sytavia.de/doxis4storage/replicationresquest";
	String ROOT_ELEMENT = "requests";
	String SOCKET_TIMEOUT_ATTRIBUTE = "sockettimeout";
	String REPLICATION_REQUEST_ELEMENT = "request";
	String REPLICATION_REQUEST_REPOSITORY_ATTRIBUTE = "repositoryid";
	String REPLICATION_REQUEST_TARGET_URL_ATTRIBUTE = "targeturl";
	String REPLICATION_REQUEST_TARGET_REPOSITORY_ATTRIBUTE = "targetrepositoryid";
	String REPLICATION_REQUEST_TARGET_DATASTORE_ATTRIBUTE = "targetdatastoreid";
	/**
	 * Holds the same string as the inherited REPLICATION_INSTANCE_DATE_ATTRIBUTE.
	 */
	String REPLICATION_INSTANCE_DATE = "instanceDate";
}
