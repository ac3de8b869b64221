/*
 * Keeps one PermissionMapping per security object class name. SystemPermissionMapping fills it
 * through registerPermissionId during initialization. Callers then look up the SEDNA permission id
 * for a BLUE LINE right value.
 */
package com.sytavia.sedna.client.bluelineimpl.security.mapping;

import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionMapper {
	/**
	 * Keyed by class name. A class gets its entry only when its first right is registered.
	 */
	private Map<String /* securityObjectClassName */, PermissionMapping> securityObjectClassPermissions;

	public PermissionMapper() {
		securityObjectClassPermissions = Collections.synchronizedMap(new HashMap<String, PermissionMapping>());
	}

	/**
	 * Returns a new list of every mapped permission id. An unknown class gives an empty list, not
	 * null.
	 */
	public List<String> getPermissionIds(String securityObjectClassName) {
		PermissionMapping mapping = securityObjectClassPermissions.get(securityObjectClassName);
		return mapping != null ? new ArrayList<String>(mapping.getPermissionMap().values()) : new ArrayList<String>();
	}
	
	/**
	 * Returns null when either the class or the right is unknown.
	 */
	public String getPermissionId(String securityObjectClassName, long right) {
		PermissionMapping mapping = securityObjectClassPermissions.get(securityObjectClassName);
		return mapping != null ? mapping.getPermissionId(right) : null;
	}

	/**
	 * All or nothing: the first unmapped right aborts the call. For example, rights {0x4} with no
	 * mapping for 4 throws "No SEDNA permission for 0x4". An empty array returns an empty array.
	 */
	public String[] getPermissionIds(String securityObjectClassName, long[] rights) {
		String[] permissionIds = new String[rights.length];
		for (int i = 0; i < rights.length; i++) {
			permissionIds[i] = getPermissionId(securityObjectClassName, rights[i]);
			if (permissionIds[i] == null)
				throw new SEDNABlueLineException("No SEDNA permission for 0x" + Long.toHexString(rights[i]));
		}
		return permissionIds;
	}

	public PermissionMapping getPermissionMapping(String securityObjectClassName) {
		return securityObjectClassPermissions.get(securityObjectClassName);
	}

	public void registerPermissionId(String secuObjClassName, long right, String permissionId) {
		registerPermissionId(secuObjClassName, right, permissionId, null);
	}

	/**
	 * The lock makes get-or-create atomic, so concurrent registrations for one class share a
	 * single PermissionMapping. The add itself runs outside the lock and relies on that mapping's
	 * synchronized maps. Registering the same right again overwrites the earlier id.
	 */
	public void registerPermissionId(String secuObjClassName, long right, String permissionId, String secuTypeId4Create) {
		PermissionMapping mapping;
		synchronized (securityObjectClassPermissions) {
			mapping = securityObjectClassPermissions.get(secuObjClassName);
			if (mapping == null) {
				mapping = new PermissionMapping(secuObjClassName);
				securityObjectClassPermissions.put(secuObjClassName, mapping);
			}
		}
		mapping.addPermissionId(right, permissionId, secuTypeId4Create);
	}
}
