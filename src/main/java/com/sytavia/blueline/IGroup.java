/*
 * Declares a group that is both an organizational element and a security object over
 * OrgaElementRight, with user members, an editable name and description, and a commit step.
 */
package com.sytavia.blueline;

import com.sytavia.blueline.security.IExtSecurityObject;
import com.sytavia.blueline.security.OrgaElementRight;

/**
 * Group in the Blueline API.
 */
public interface IGroup extends IOrgaElement, IExtSecurityObject<OrgaElementRight> {

	void commit();

	/**
	 * Pairs with removeRightDenial, which takes back a denial of the same right.
	 */
	void denyRight(OrgaElementRight right);

	IUser[] getUserMembers();

	boolean hasDelegateRight(OrgaElementRight right);

	boolean hasRight(OrgaElementRight right);

	void removeRightDenial(OrgaElementRight right);

	void setDescription(String description);

	void setName(String name);
}
