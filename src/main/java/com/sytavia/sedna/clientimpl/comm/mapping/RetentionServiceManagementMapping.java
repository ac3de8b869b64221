/*
 * Holds the write operations of the retention management service: create, update, delete and owner
 * change. Each is built from the literal NAME and uses the two-argument constructor.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

/**
 * Mapping information for the RetentionServiceManagement
 * <p>
 *
 */
public class RetentionServiceManagementMapping {

	public static final String NAME = "RetentionServiceManagement";

	public static final ServiceMethod CREATERETENTIONRULE = new ServiceMethod(NAME, "createRetentionRule");

	public static final ServiceMethod DELETERETENTIONRULE = new ServiceMethod(NAME, "deleteRetentionRule");

	public static final ServiceMethod UPDATERETENTIONRULE = new ServiceMethod(NAME, "updateRetentionRule");

	/**
	 * The method string "changeOwner" is also used by SchedulingManagementServiceMapping, so the
	 * two operations are told apart only by their NAME.
	 */
	public static final ServiceMethod CHANGEOWNER = new ServiceMethod(NAME, "changeOwner");

}
