/*
 * Translates receiver definition rights to and from SEDNA permission IDs for the rights-mapper
 * contract. Three rights are mapped, each in both directions with the same ID, and none has a
 * secondary permission.
 */
package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.security.ReceiverDefinitionRight;

/**
 * Mapping for receiver definition rights between BlueLine and SEDNA.
 */
public class ReceiverDefinitionRightMapper implements IRightsMapper<ReceiverDefinitionRight> {
	
	@Override
	public long getRightIndex(ReceiverDefinitionRight receiverDefinitionRight) {
		// Null yields index 0 instead of an exception.
		if (receiverDefinitionRight == null) {
			return 0;
		}
		return receiverDefinitionRight.getClientValue();
	}
	
	@Override
	public ReceiverDefinitionRight getRight(String permissionID, ReceiverDefinitionRight right) {
		// A null or unknown ID matches no branch and yields null.
		if ("00000003-0008-9000-0000-000000000004".equals(permissionID))
			return ReceiverDefinitionRight.EDIT;
		else if ("00000003-0008-9000-0000-000000000005".equals(permissionID))
			return ReceiverDefinitionRight.DELETE;
		else if ("00000029-0008-9000-0000-00000000001c".equals(permissionID))
			return ReceiverDefinitionRight.USE_AS_RUNTIME_RECEIVER;
		else
			return null;
	}

	@Override
	public String getPermission(ReceiverDefinitionRight receiverDefinitionRight) {
		// A null right throws NullPointerException at the switch; an unlisted right yields null.
		switch (receiverDefinitionRight) {
			case DELETE:
				return "00000003-0008-9000-0000-000000000005";
			case EDIT:
				return "00000003-0008-9000-0000-000000000004";
			case USE_AS_RUNTIME_RECEIVER:
				return "00000029-0008-9000-0000-00000000001c";
			default:
				return null;
		}
	}

	@Override
	public String getSecondaryPermission(ReceiverDefinitionRight receiverDefinitionRight) {
		return null;
	}
}
