/*
 * Declares a role: an organizational element and security object over OrgaElementRight. It belongs
 * to a unit, has user members and group IDs, and has a commit step.
 */
package com.sytavia.blueline;

import com.sytavia.blueline.security.IExtSecurityObject;
import com.sytavia.blueline.security.OrgaElementRight;

/**
 * Role in the Blueline API.
 */
public interface IRole extends IOrgaElement, IExtSecurityObject<OrgaElementRight> {

	void commit();

	/**
	 * Undone by removeRightDenial for the same right.
	 */
	void denyRight(OrgaElementRight right);

	IUnit getUnit();

	IUser[] getUserMembers();

	boolean hasDelegateRight(OrgaElementRight right);

	boolean hasRight(OrgaElementRight right);

	void removeRightDenial(OrgaElementRight right);

	void setDescription(String description);

	void setGroupIDs(String[] ids);

	void setName(String name);
}
