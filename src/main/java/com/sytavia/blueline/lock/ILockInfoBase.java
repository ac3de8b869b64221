package com.sytavia.blueline.lock;

import com.sytavia.blueline.IRole;
import com.sytavia.blueline.IUser;

/**
 * Lock info base in the Blueline API.
 */
public interface ILockInfoBase {

	IUser getOwner();

	String getOwnerID();

	IRole getOwnerRole();

	String getOwnerRoleID();

	String getSessionID();
}
