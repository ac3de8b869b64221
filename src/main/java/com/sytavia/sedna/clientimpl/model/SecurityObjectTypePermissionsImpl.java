/*
 * Deprecated wrapper that exposes a type's permissions as a map from permission id to granted
 * flag. The map is built in the constructor and rebuilt whenever setDTO replaces the DTO.
 * getPermissionsInclOwnerGroup returns the same map as getPermissions.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.SecurityObjectTypePermissions;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.PermissionValueData;
import com.sytavia.sedna.services.transfer.xf.types.SecurityObjectTypePermissionsData;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class SecurityObjectTypePermissionsImpl extends SednaObjectImpl<SecurityObjectTypePermissionsData> implements
		SecurityObjectTypePermissions {

	private static final long serialVersionUID = 5664147146169743539L;
	private Map<String, Boolean> permissions;

	public SecurityObjectTypePermissionsImpl(SEDNASessionBean session, SecurityObjectTypePermissionsData data) {
		super(session, data);
		initialize();
	}

	@Override
	public void setDTO(SecurityObjectTypePermissionsData dto) {
		super.setDTO(dto);
		this.initialize();
	}
	
	protected void initialize(){
		// The existing map is cleared and refilled rather than replaced, so a map returned earlier
		// shows the new DTO's content.
		if (null == permissions){
			permissions = new HashMap<String, Boolean>();
		} else {
			permissions.clear();
		}
		// If a permission id appears twice, the later entry's value overwrites the earlier one.
		for (PermissionValueData permVal : dto.getPermissions()){
			permissions.put(permVal.getPermissionId(), permVal.isGranted());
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
		return this.permissions;
	}

}
