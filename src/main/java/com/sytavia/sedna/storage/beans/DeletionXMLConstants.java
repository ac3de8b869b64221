/*
 * Attribute names shared by deletion request and response XML, inherited as static constants by
 * both subclasses.
 */
package com.sytavia.sedna.storage.beans;

public class DeletionXMLConstants {
	public static final String DELETION_CONTENTREPOSITORY_ATTRIBUTE = "csbcc";
	public static final String DELETION_PARTITION_ATTRIBUTE = "csbcp";
	public static final String DELETION_DELETIONRULE_ATTRIBUTE = "csbdr";
	public static final String DELETION_LOCATOR_ATTRIBUTE = "csbdl";
}
