package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.SecurityObjectType;
import com.sytavia.sedna.client.model.SecurityObjectTypePermissions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.LogFactory;

/**
 * Implements the permission checks for creating objects of a security object type.
 */
public class CreatePermissionChecker implements PermissionChecker {
        
	/**
	 * Delegates directly to hasCreatePermission.
	 */
	private boolean[] checkPermission(SEDNASession session, String securityObjectTypeId, String permissionId, boolean delegateRight) throws ServiceException {
		return hasCreatePermission(session, securityObjectTypeId, permissionId, delegateRight);
	}
	
	
	
	/**
	 * Checks the permission of the current user <b>not</b> for a given object, but
	 * instead for objects of a specific security object type.
	 * 
	 * @param session
	 * @param securityObjectTypeId The ID of the security object type, for which the user's permissions are checked.
	 * @param permissionId The permission of interest
	 * @param delegateRight True for delegate permissions, false for the permissions of the current user
	 * @return Boolean values indicating whether the user has the requested right or not
	 * @throws ServiceException in case of any communication problems
	 */
	private boolean[] hasCreatePermission(SEDNASession session, String securityObjectTypeId, String permissionId, boolean delegateRight) throws ServiceException {
		
		// When the mapping names no security object type for this right, creation is granted
		// without a server call.
		if (securityObjectTypeId == null) {
			return new boolean[] {true};
		}
		
		SecurityObjectType secoType = session.getSecurityService().findSecurityObjectType(securityObjectTypeId);
		// An unknown type ID denies the right and logs a warning instead of throwing.
		if (null == secoType) {
			LogFactory.getLog(CreatePermissionChecker.class).warn("Requested security object type with ID \"" + securityObjectTypeId + "\" does not exist");
			return new boolean[] {false};
		}
		// For the user's own rights the array has one or two entries. Entry 0 is the value from
		// getPermissions. Entry 1 exists only when getPermissionsInclOwnerGroup contains the
		// permission ID. An ID missing from a map counts as false.
		if (!delegateRight) {
			Set<String> ids = new HashSet<String>(1);
			ids.add(securityObjectTypeId);
			Set<SecurityObjectTypePermissions> permissions = session.getSecurityManagementService().getPermissionValues(ids);
			// Exactly one type ID is requested, so exactly one result is expected. With assertions
			// disabled, an empty set throws at next().
			assert permissions.size() == 1;
			SecurityObjectTypePermissions perm = permissions.iterator().next();
			
			
			boolean[] rc;			
			if (perm.getPermissionsInclOwnerGroup().containsKey(permissionId)) {
				rc = new boolean[] {false, perm.getPermissionsInclOwnerGroup().get(permissionId)};
			}
			else rc = new boolean[] {false};
			
			if (perm.getPermissions().containsKey(permissionId)) {
				rc[0] = perm.getPermissions().get(permissionId);
			}
			else
				rc[0] = false;
			
			return rc;
				
		} else {			
			// Delegate checks always return a single entry, false when the permission ID is
			// absent.
			boolean[] rc = new boolean[] {false};
			Map<String, Boolean> permissions = session.getSecurityManagementService().getDelegatePermissionValues(securityObjectTypeId);
			if(permissions.containsKey(permissionId)) {
				rc[0] = permissions.get(permissionId);
			} else {
				rc[0] = false;
			}
			return rc;
		}		
	}

	@Override
	public boolean[] hasRight(PermissionCheckContext ctx) throws ServiceException {
		// The security object type is resolved from the requested right, not from a concrete
		// object.
		String secuTypeId = ctx.getPermissionMapping().getSecurityObjectType4Create(ctx.getRight());
		return checkPermission(ctx.getSession().getSednaSession(), secuTypeId, ctx.getPermissionId(), ctx.isDelegateRight());
	}

	@Override
	public Map<String, boolean[]> getPermissionValues(PermissionCheckContext ctx) throws ServiceException {
		// The map holds only the requested permission ID, with the same array hasRight returns.
		boolean[] values = hasRight(ctx);
		Map<String, boolean[]> rc = new HashMap<String, boolean[]>();
		rc.put(ctx.getPermissionId(), values);
		return rc;
	}
}
