/*
 * Holds the write operations for full-text servers (creation, update, owner change and deletion)
 * as ServiceMethod constants under the management service name.
 */
package com.sytavia.sedna.clientimpl.comm.mapping;

import com.sytavia.sedna.clientimpl.comm.ServiceMethod;

/**
 * Please do not use this class, because it is for internal use only!
 */
public class FulltextManagementServiceMapping {

	/**
	 * The constructor is protected rather than private, so subclasses and classes in this package
	 * can still construct the class.
	 */
	protected FulltextManagementServiceMapping() {
	}

	public static final String NAME = "FullTextServiceManagement";

	public static final ServiceMethod CREATEFULLTEXTSERVER = new ServiceMethod(
			NAME, "createFullTextServer");

	public static final ServiceMethod UPDATEFULLTEXTSERVER = new ServiceMethod(
			NAME, "updateFullTextServer");

	public static final ServiceMethod CHANGE_OWNER_OF_FULLTEXTSERVER = new ServiceMethod(
			NAME, "changeOwnerOfFullTextServer");

	public static final ServiceMethod DELETEFULLTEXTSERVER = new ServiceMethod(
			NAME, "deleteFullTextServer");

}
