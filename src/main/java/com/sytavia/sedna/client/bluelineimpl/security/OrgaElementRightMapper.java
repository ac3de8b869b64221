/*
 * Translates organization element rights between their enum form, SEDNA permission ID strings and
 * numeric system rights for the rights-mapper contract. getRight and getPermission hold the same
 * three pairs, so each of those rights round-trips through its permission ID, while getSystemRight
 * is a separate static lookup to a numeric code.
 */
package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.security.OrgaElementRight;

/**
 * Mapping for organization element rights between BlueLine and SEDNA.
 */
public class OrgaElementRightMapper implements IRightsMapper<OrgaElementRight> {


	@Override
	public long getRightIndex(OrgaElementRight orgElemRight) {
		// A null right yields index 0 instead of an exception.
		return orgElemRight == null ? 0 : orgElemRight.getClientValue();
	}
	
	@Override
	public OrgaElementRight getRight(String permissionID, OrgaElementRight orgElementRight) {
		OrgaElementRight right = null;
		if ("00000003-0008-9000-0000-000000000004".equals(permissionID))
			right = OrgaElementRight.EDIT;
		else if ("00000003-0008-9000-0000-000000000005".equals(permissionID))
			right = OrgaElementRight.DELETE;
		else if ("00000004-0008-9000-0000-000000000001".equals(permissionID))
			right = OrgaElementRight.CHANGE_PASSWORD;
		return right;
	}

	@Override
	public String getPermission(OrgaElementRight orgaElemRight) {
		String permission;
		// Switching on a null right throws NullPointerException; rights other than the three
		// listed map to null.
		switch (orgaElemRight) {
			case DELETE:
				permission = "00000003-0008-9000-0000-000000000005";
				break;
	
			case EDIT:
				permission = "00000003-0008-9000-0000-000000000004";
				break;
				
			case CHANGE_PASSWORD:
				permission = "00000004-0008-9000-0000-000000000001";
				break;
	
			default:
				permission = null;
		}
		return permission;
	}

	@Override
	public String getSecondaryPermission(OrgaElementRight orgaElemRight) {
		return null;
	}

	
	/**
	 * Get the SEDNA system right for the specific right
	 * @param orgaElemRight the right
	 * @return the SEDNA system right
	 */
	public static long getSystemRight(OrgaElementRight orgaElemRight) {
		long rightToReturn;
		switch (orgaElemRight) {
			case DELETE:
				rightToReturn = 16777218L;
				break;
			case EDIT:
				rightToReturn = 16777217L;
				break;
			case CHANGE_PASSWORD:
				rightToReturn = 50331680L;
				break;
			default:
				// -1 marks a right with no system code; a null right throws NullPointerException
				// at the switch before reaching here.
				rightToReturn = -1;
				break;
		}
		return rightToReturn;
	}

}
