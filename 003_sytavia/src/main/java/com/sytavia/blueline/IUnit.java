package com.sytavia.blueline;

/**
 * Unit in the Blueline API.
 */
public interface IUnit extends IOrgaElement {

	void commit();

	IUser getManager();

	String getManagerID();

	IUnit getParent();

	IRole[] getRoleMembers();

	IUnit[] getUnitMembers();

	IUser[] getUserMembers();

	void setGroupIDs(String[] ids);
}
