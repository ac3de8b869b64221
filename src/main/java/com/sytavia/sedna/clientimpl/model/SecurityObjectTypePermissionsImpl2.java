/*
 * Exposes a type's permissions as two maps keyed by permission id: one holds the plain granted
 * flag and the other the flag that applies when the user is the owner. Both maps are filled from
 * the same DTO entries, so they always share one key set. They are rebuilt in place at
 * construction and on every setDTO.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.SecurityObjectTypePermissions;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.PermissionValueData2;
import com.sytavia.sedna.services.transfer.xf.types.SecurityObjectTypePermissionsData2;

import java.util.HashMap;
import java.util.Map;

public class SecurityObjectTypePermissionsImpl2 extends SednaObjectImpl<SecurityObjectTypePermissionsData2> implements
		SecurityObjectTypePermissions {

	private static final long serialVersionUID = 5664147146169743538L;
	private Map<String, Boolean> permissions;
	private Map<String, Boolean> permissionsInclOwnerGroup;

	public SecurityObjectTypePermissionsImpl2(SEDNASessionBean session, SecurityObjectTypePermissionsData2 data) {
		super(session, data);
		initialize();
	}

	@Override
	public void setDTO(SecurityObjectTypePermissionsData2 dto) {
		super.setDTO(dto);
		this.initialize();
	}
	
	/**
	 * Clears and refills both maps in place instead of creating new ones, so maps handed out
	 * earlier follow the new DTO.
	 */
	protected void initialize(){
		if (null == permissions){
			permissions = new HashMap<String, Boolean>();
		} else {
			permissions.clear();
		}
		if (null == permissionsInclOwnerGroup){
			permissionsInclOwnerGroup = new HashMap<String, Boolean>();
		} else {
			permissionsInclOwnerGroup.clear();
		}
		// Each entry writes both maps; for example an entry granted=false with grantedIfOwner=true
		// gives false in getPermissions and true in getPermissionsInclOwnerGroup.
		for (PermissionValueData2 permVal : dto.getPermissions()){
			permissions.put(permVal.getPermissionId(), permVal.isGranted());
			permissionsInclOwnerGroup.put(permVal.getPermissionId(), permVal.isGrantedIfOwner());
		}
	}

	@Override
	public String getSecurityObjectTypeId() {
		return super.getDTO().getSecurityObjectTypeId();
	}

	@Override
	public Map<String, Boolean> getPermissions() {
		return this.permissions;
	}

	public Map<String, Boolean> getPermissionsInclOwnerGroup() {
		return this.permissionsInclOwnerGroup;
	}

}
