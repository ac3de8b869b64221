/*
 * Maps the two context view definition rights, EDIT and DELETE, to and from permission ID strings,
 * and uses each right's client value as its index. Any other ID or right maps to null.
 */
package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.security.ContextViewDefinitionRight;

public class ContextViewDefinitionRightMapper implements IRightsMapper<ContextViewDefinitionRight> {

	@Override
	public long getRightIndex(ContextViewDefinitionRight right) {
		if(right==null)return 0L;
		return right.getClientValue();
	}

	@Override
	public ContextViewDefinitionRight getRight(String permissionID, ContextViewDefinitionRight dummy) {
		if("00000003-0008-9000-0000-000000000004".equals(permissionID)){
			return ContextViewDefinitionRight.EDIT;
		}
		if("00000003-0008-9000-0000-000000000005".equals(permissionID)){
			return ContextViewDefinitionRight.DELETE;
		}
		return null;
	}

	@Override
	public String getPermission(ContextViewDefinitionRight right) {
		// The right must not be null, since switching on a null enum reference throws
		// NullPointerException.
		switch(right) {
			case EDIT:
				return "00000003-0008-9000-0000-000000000004";
			case DELETE:
				return "00000003-0008-9000-0000-000000000005";
			default:
				return null;
		}
		
	}

	@Override
	public String getSecondaryPermission(ContextViewDefinitionRight right) {
		return null;
	}
}
