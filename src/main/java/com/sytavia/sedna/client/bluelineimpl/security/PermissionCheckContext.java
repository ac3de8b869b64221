package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.security.ISecurityManager;
import com.sytavia.blueline.security.ISecurityObject;
import com.sytavia.sedna.client.bluelineimpl.security.mapping.PermissionMapping;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

/**
 * Context object containing all required information for permission checking.
 *
 */
public class PermissionCheckContext {
	
	private ISecurityManager securityManager;
	private Session session;
	private ISecurityObject securityObject;
	private long right;
	private String accessControlledObjectId;
	private PermissionMapping permissionMapping;
	/**
	 * Fixed at construction, unlike the object ID and mapping, which are set later through package
	 * setters.
	 */
	private boolean delegateRight;

	/**
	 * Constructor
	 * @param securityManager the security manager
	 * @param session the session
	 * @param securityObject the security object
	 * @param right the right to be checked
	 * @param isDelegateRight indicates if a right is granted via the delegate concept
	 */
	PermissionCheckContext(ISecurityManager	  securityManager,
							Session			  session, 
							ISecurityObject   securityObject, 
							long              right,
							boolean			  isDelegateRight) {
		this.securityManager = securityManager;
		this.session = session;
		this.securityObject = securityObject;
		this.right = right;
		this.delegateRight = isDelegateRight;
	}
	
	/**
	 * Indicates if a rights is granted via the delegate concept
	 * @return delegate granted
	 */
	public boolean isDelegateRight() {
		return delegateRight;
	}

	/**
	 * 
	 * @return the id of the access controlled object
	 */
	public String getAccessControlledObjectId() {
		return accessControlledObjectId;
	}

	/**
	 * Set after construction by code in this package; until then getAccessControlledObjectId
	 * returns null.
	 */
	void setAccessControlledObjectId(String permission) {
		this.accessControlledObjectId = permission;
	}
	
	/**
	 * @return the permissionMapping
	 */
	public PermissionMapping getPermissionMapping() {
		return permissionMapping;
	}
	
	/**
	 * Must be called before getPermissionId, which dereferences the mapping without a null check.
	 */
	void setPermissionMapping(PermissionMapping permissionMapping) {
		this.permissionMapping = permissionMapping;
	}

	/**
	 * 
	 * @return the right
	 */
	public long getRight() {
		return right;
	}

	/**
	 * 
	 * @return the id of the permission mapped to a specific right
	 */
	public String getPermissionId() {
		// The fallback applies only when the mapping has no ID and the right is exactly -2; every
		// other unmapped right returns null, which callers must handle.
		String permissionID = permissionMapping.getPermissionId(right);
		if (permissionID == null) {
			// unmapped read right falls back to the show permission
			if (right == -2L)
				permissionID = "00000003-0008-9000-0000-000000000001";
		}
		return permissionID;
	}
	
	/**
	 * @return the security object
	 */
	public ISecurityObject getSecurityObject() {
		return securityObject;
	}

	public Session getSession() {
		return session;
	}

	public ISecurityManager getSecurityManager() {
		return securityManager;
	}
	
	/**
	 * Determines if the check is a check on instance rights of the process
	 * instance object.
	 * 
	 * @return true if the security object is a generic security object that checks instance rights.
	 */
	public boolean isInstanceRightCheck() {
		// instanceof is false for null, so a missing security object or any other type never
		// counts as an instance right check.
		return (securityObject instanceof GenericSecurityObject && ((GenericSecurityObject)securityObject).isInstanceRightCheck());
	}
	
	/**
	 * @return the id of the content repository
	 */
	public String getContentRepositoryID() {
		// Content repository ID and version number exist only on GenericSecurityObject; any other
		// object, or null, gives null.
		return (securityObject instanceof GenericSecurityObject)? ((GenericSecurityObject)securityObject).getContentRepositoryID() : null;
	}
	
	/**
	 * @return the version number
	 */
	public String getVersionNumber() {
		return (securityObject instanceof GenericSecurityObject)? ((GenericSecurityObject)securityObject).getVersionNumber() : null;
	}
}
