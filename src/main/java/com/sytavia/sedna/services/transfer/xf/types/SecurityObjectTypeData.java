/*
 * Describes a security object type on top of NameableData: flags for instance rights, sharing,
 * release for sharing and whether admins are denied changing the owner, plus an owner id,
 * permission ids and denied delegate permission ids. All are plain stored values with no checks,
 * and the arrays are kept by reference, so the caller's array and this object share changes.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class SecurityObjectTypeData extends NameableData
{
	private static final long serialVersionUID = -66128010282920109L;
	
	/**
	 * The boolean flags default to false on a new instance; ownerId and both arrays start null
	 * until set.
	 */
	private boolean allowsInstanceRights;
	private boolean releasedForSharing;
	private boolean allowsSharing;
	private String[] deniedDelegatePermissionIds;
	private boolean deniesChangeOwnerForAdmin;
	private String ownerId;
	private String[] permissionsIds;
	
	public boolean isAllowsInstanceRights()
	{
		return this.allowsInstanceRights;
	}
	
	public boolean isAllowsSharing()
	{
		return this.allowsSharing;
	}
	
	public boolean isReleasedForSharing()
	{
		return this.releasedForSharing;
	}
	
	public String[] getDeniedDelegatePermissionIds()
	{
		return this.deniedDelegatePermissionIds;
	}
	
	/**
	 * This boolean uses a get prefix where the other flags use is; JavaBeans introspection accepts
	 * both forms for boolean properties.
	 */
	public boolean getDeniesChangeOwnerForAdmin()
	{
		return this.deniesChangeOwnerForAdmin;
	}
	
	public String getOwnerId()
	{
		return this.ownerId;
	}
	
	public String[] getPermissionsIds()
	{
		return this.permissionsIds;
	}
	
	public void setAllowsInstanceRights(boolean allowesInstanceRights)
	{
		this.allowsInstanceRights = allowesInstanceRights;
	}
	
	public void setAllowsSharing(boolean allowesSharing)
	{
		this.allowsSharing = allowesSharing;
	}
	
	public void setReleasedForSharing(boolean value)
	{
		this.releasedForSharing = value;
	}
	
	public void setDeniedDelegatePermissionIds(String[] deniedDelegatePermissionIds)
	{
		this.deniedDelegatePermissionIds = deniedDelegatePermissionIds;
	}
	
	public void setDeniesChangeOwnerForAdmin(boolean deniesChangeOwnerForAdmin)
	{
		this.deniesChangeOwnerForAdmin = deniesChangeOwnerForAdmin;
	}
	
	public void setOwnerId(String ownerId)
	{
		this.ownerId = ownerId;
	}
	
	public void setPermissionsIds(String[] permissionsIds)
	{
		this.permissionsIds = permissionsIds;
	}
}
