/*
 * Interface constants for the replication response document: a responses root with
 * replicationResponse elements, archiveResult elements carrying size, hash value, hash algorithm
 * and split size, and exception elements with a status attribute.
 */
package com.sytavia.sedna.storage.beans;

public interface ReplicationResponeXMLConstants extends ReplicationXMLConstants {
	String NAMESPACE = "http://www.sytavia.de/doxis4storage/replicationresponse";
	String ROOT_ELEMENT = "responses";
	String REPLICATION_ARCHIVERESULT_ELEMENT = "archiveResult";
	String REPLICATION_RESPONSE_EXPEPTION_STATUS_ATTRIBUTE = "status";
	String REPLICATION_RESPONSE_EXCEPTION_ELEMENT = "exception";
	/**
	 * Same name and value as the inherited constant, so unqualified references through this
	 * interface resolve to this field.
	 */
	String REPLICATION_LOCATOR_ATTRIBUTE = "loc";
	String REPLICATION_ARCHIVRESULT_SIZE_ATTRIBUTE = "size";
	String REPLICATION_ARCHIVRESULT_HASHVALUE_ATTRIBUTE = "hashValue";
	String REPLICATION_ARCHIVRESULT_HASHALGORITM_ATTRIBUTE = "hashAlgorithmus";
	String REPLICATION_ARCHIVRESULT_SPLITSIZE_ATTRIBUTE = "splitSize";
	String REPLICATION_RESPONSE_ELEMENT = "replicationResponse";
}
