package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AcoPermission;
import com.sytavia.sedna.client.model.GetPermissionValuesParameters;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DefaultPermissionChecker implements PermissionChecker {

	/**
	 * Checks the permissions for the current user.
	 * 
	 * @param ctx Check context with registered information
	 * @return A 1-item boolean array. TRUE if the current user has the requested right on the AC object, FALSE else
	 * @throws ServiceException Server exception in case of problems - NOT thrown in case of missing rights!
	 */
	@Override
	public boolean[] hasRight(PermissionCheckContext ctx) throws ServiceException {
		// A content repository is passed on only for a GenericSecurityObject. Other security
		// objects check with null.
		String contentRepository = null;
		if(ctx.getSecurityObject() != null && ctx.getSecurityObject() instanceof GenericSecurityObject) {
			contentRepository = ((GenericSecurityObject) ctx.getSecurityObject()).getContentRepositoryID();
		}
		
		// Without an access-controlled object ID the right is denied and the server is not called.
		if (ctx.getAccessControlledObjectId() == null) {
			return new boolean[] {false};
		}
		
		if (!ctx.isDelegateRight()) {
			return new boolean[] {ctx.getSession().getSednaSession().getSecurityService().hasPermission(ctx.getAccessControlledObjectId(), ctx.getPermissionId(), contentRepository)};
		} else {
			return new boolean[] {ctx.getSession().getSednaSession().getSecurityService().hasDelegatePermission(ctx.getAccessControlledObjectId(), ctx.getPermissionId(), contentRepository)};
		}
	}
	
	/**
	 * Same as {@link #hasRight(PermissionCheckContext)}, but gets all permission values of for that AC object
	 * 
	 * @param ctx Information about the current check
	 * @return Map with permission values. Eventually containing multiple entries. 
	 * @throws ServiceException In case of a server-side error (e.g. communication)
	 */
	@Override
	public Map<String, boolean[]> getPermissionValues(PermissionCheckContext ctx) throws ServiceException {
		Map<String, boolean[]> rc = new HashMap<String, boolean[]>();
		
		if (!ctx.isDelegateRight()) {
			Set<AcoPermission> permissions = null;
			
			// Instance checks against server 4.0.0 or later use the parameter call, which also
			// requests ABAC read and write, primary parent and the version number. Older servers
			// and non-instance checks send a plain map from object ID to content repository.
			if (ctx.isInstanceRightCheck() && ctx.getSession().compareServerVersionTo(4, 0, 0) >= 0) {
				GetPermissionValuesParameters parameters = ctx.getSession().getSednaSession().getSecurityFactory().createGetPermissionValueParameters(ctx.getAccessControlledObjectId());
				parameters.setContentRepositoryId(ctx.getContentRepositoryID());
				parameters.setCheckAbacRead(true);
				parameters.setCheckAbacWrite(true);
				parameters.setCheckPrimaryParent(true);
				parameters.setVersionNo(ctx.getVersionNumber());
				
				permissions = ctx.getSession().getSednaSession().getSecurityService().getPermissionValues(Arrays.asList(parameters));
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(ctx.getAccessControlledObjectId(), ctx.getContentRepositoryID());
				permissions = ctx.getSession().getSednaSession().getSecurityService().getPermissionValues(map);
			}
			
			// Permissions of all returned objects are merged into one map by permission ID, and a
			// later object overwrites an earlier entry with the same key. A null value is stored
			// as false.
			for (AcoPermission ap : permissions) {
				Map<String, Boolean> pmap = ap.getPermissions();
				for (Map.Entry<String, Boolean> e : pmap.entrySet()) {
					if (e.getValue() == null)
						rc.put(e.getKey(), new boolean[] {false});
					else
						rc.put(e.getKey(), new boolean[] {e.getValue()});
				}
			}
		} else {
			// Delegate values are read without a content repository. A null result gives an empty
			// map.
			Map<String, Boolean> permissions = ctx.getSession().getSednaSession().getSecurityService().getDelegatePermissionValues(ctx.getAccessControlledObjectId(), null);
			if (permissions != null) {
				for (Map.Entry<String, Boolean> e : permissions.entrySet()) {
					if (e.getValue() == null)
						rc.put(e.getKey(), new boolean[] {false});
					else
						rc.put(e.getKey(), new boolean[] {e.getValue()});
				}
			}
		}		

		return rc;
	}
}
