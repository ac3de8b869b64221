/*
 * Maps dashboard definition rights EDIT, DELETE and USE to and from permission ID strings, and
 * uses each right's client value as its index. Unknown IDs and rights give null. The EDIT and
 * DELETE IDs are the same strings the other definition mappers use.
 */
package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.security.DashboardDefinitionRight;

public class DashboardDefinitionRightMapper implements IRightsMapper<DashboardDefinitionRight> {

	@Override
	public long getRightIndex(DashboardDefinitionRight right) {
		if(right==null)return 0L;
		return right.getClientValue();
	}

	@Override
	public DashboardDefinitionRight getRight(String permissionID, DashboardDefinitionRight dummy) {
		if("00000003-0008-9000-0000-000000000004".equals(permissionID)){
			return DashboardDefinitionRight.EDIT;
		}
		if("00000003-0008-9000-0000-000000000005".equals(permissionID)){
			return DashboardDefinitionRight.DELETE;
		}
		if("00000003-0008-9000-0000-000000000072".equals(permissionID)){
			return DashboardDefinitionRight.USE;
		}
		return null;
	}

	@Override
	public String getPermission(DashboardDefinitionRight right) {
		// The right must not be null, since switching on a null enum reference throws
		// NullPointerException.
		switch(right) {
			case EDIT:
				return "00000003-0008-9000-0000-000000000004";
			case DELETE:
				return "00000003-0008-9000-0000-000000000005";
			case USE:
				return "00000003-0008-9000-0000-000000000072";
			default:
				return null;
		}
		
	}

	@Override
	public String getSecondaryPermission(DashboardDefinitionRight right) {
		return null;
	}
}
