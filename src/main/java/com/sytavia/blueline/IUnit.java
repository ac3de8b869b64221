/*
 * Describes an organizational unit that lists its user, role and unit members, its parent unit and
 * its manager, and is a security object over OrgaElementRight.
 */
package com.sytavia.blueline;

import com.sytavia.blueline.security.IExtSecurityObject;
import com.sytavia.blueline.security.OrgaElementRight;

/**
 * Unit in the Blueline API.
 */
public interface IUnit extends IOrgaElement, IExtSecurityObject<OrgaElementRight> {

	void commit();

	IUser getManager();

	String getManagerID();

	IUnit getParent();

	IRole[] getRoleMembers();

	IUnit[] getUnitMembers();

	IUser[] getUserMembers();

	void setGroupIDs(String[] ids);
}
