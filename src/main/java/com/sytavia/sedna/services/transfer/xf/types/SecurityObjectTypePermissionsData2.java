/*
 * Pairs a security object type id with an array of PermissionValueData2, stored by reference; its
 * static isModifiable() always returns false.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class SecurityObjectTypePermissionsData2 extends ExpandableData
{
	private static final long serialVersionUID = -4753926571053283694L;
	private String securityObjectTypeId;
	private PermissionValueData2[] permissions;
	
	public String getSecurityObjectTypeId()
	{
		return this.securityObjectTypeId;
	}
	
	public void setSecurityObjectTypeId(String securityObjectTypeId)
	{
		this.securityObjectTypeId = securityObjectTypeId;
	}
	
	public PermissionValueData2[] getPermissions()
	{
		return this.permissions;
	}
	
	public void setPermissions(PermissionValueData2[] permissions)
	{
		this.permissions = permissions;
	}

	/**
	 * Static, so it overrides nothing: the call resolves by the class named at the call site, not
	 * by the runtime type of an instance.
	 */
	public static boolean isModifiable() 
	{
		return false;
	}
}
