package com.sytavia.sedna.services.transfer.xf.types;

/**
 * Transfer object for <code>AcoPermission</code> real type instances.
 */
public class AcoPermissionData extends ExpandableData {

	private static final long serialVersionUID = -8724793826246571234L;
	private String accessControlledObjectId;
	/**
	 * Stored and returned without copying, and null until set.
	 */
	private PermissionValueData[] permissions;

	/**
	 * @return the accessControlledObjectId
	 */
	public String getAccessControlledObjectId() {
		return accessControlledObjectId;
	}
	
	/**
	 * @param accessControlledObjectId the accessControlledObjectId to set
	 */
	public void setAccessControlledObjectId(String accessControlledObjectId) {
		this.accessControlledObjectId = accessControlledObjectId;
	}
	
	/**
	 * @return the permissions
	 */
	public PermissionValueData[] getPermissions() {
		return permissions;
	}
	
	/**
	 * @param permissions the permissions to set
	 */
	public void setPermissions(PermissionValueData[] permissions) {
		this.permissions = permissions;
	}
	
	/**
	 * This method is static, so it hides rather than overrides any method of the same signature in
	 * a parent. Which one runs depends on the declared type used at the call.
	 */
	public static boolean isModifiable(){
		return false;
	}
}
