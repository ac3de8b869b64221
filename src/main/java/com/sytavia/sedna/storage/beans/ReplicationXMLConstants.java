/*
 * Attribute names shared by replication requests and responses; both sub-interfaces extend it, so
 * their implementers see these names unqualified.
 */
package com.sytavia.sedna.storage.beans;

public interface ReplicationXMLConstants {
	String REPLICATION_CONTENTREPOSITORY_ATTRIBUTE = "csbcr";
	String REPLICATION_REPLICATIONPOLICY_ATTRIBUTE = "csbrp";
	String REPLICATION_REPLICATIONRULE_ATTRIBUTE = "csbrr";
	String REPLICATION_TARGETREPOSITORY_ATTRIBUTE = "csbrt";
	String REPLICATION_LOCATOR_ATTRIBUTE = "loc";
	String REPLICATION_INSTANCE_DATE_ATTRIBUTE = "instanceDate";
}
