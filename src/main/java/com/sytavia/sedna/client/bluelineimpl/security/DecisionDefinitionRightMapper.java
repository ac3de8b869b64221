/*
 * Maps decision definition rights EDIT, DELETE and USE to and from permission ID strings, and uses
 * each right's client value as its index. Unknown IDs and rights give null. The pairs match those
 * of the dashboard mapper.
 */
package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.security.DecisionDefinitionRight;

public class DecisionDefinitionRightMapper implements IRightsMapper<DecisionDefinitionRight> {

	@Override
	public long getRightIndex(DecisionDefinitionRight right) {
		if(right==null)return 0L;
		return right.getClientValue();
	}

	@Override
	public DecisionDefinitionRight getRight(String permissionID, DecisionDefinitionRight dummy) {
		if("00000003-0008-9000-0000-000000000004".equals(permissionID)){
			return DecisionDefinitionRight.EDIT;
		}
		if("00000003-0008-9000-0000-000000000005".equals(permissionID)){
			return DecisionDefinitionRight.DELETE;
		}
		if("00000003-0008-9000-0000-000000000072".equals(permissionID)){
			return DecisionDefinitionRight.USE;
		}
		return null;
	}

	@Override
	public String getPermission(DecisionDefinitionRight right) {
		// The order of the cases has no effect. A null right makes the switch throw
		// NullPointerException.
		switch(right) {
			case DELETE:
				return "00000003-0008-9000-0000-000000000005";
			case EDIT:
				return "00000003-0008-9000-0000-000000000004";
			case USE:
				return "00000003-0008-9000-0000-000000000072";	
			default:
				return null;	
		}
		
	}

	@Override
	public String getSecondaryPermission(DecisionDefinitionRight right) {
		return null;
	}
	

	
}
