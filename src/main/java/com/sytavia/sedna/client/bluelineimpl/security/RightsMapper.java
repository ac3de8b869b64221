/*
 * Translates directory node rights to and from SEDNA permission IDs for the rights-mapper
 * contract. getRight accepts two IDs for EDIT, while getPermission returns only the first of them
 * and getSecondaryPermission supplies the second. EDIT is therefore the one right tied to two IDs;
 * every other right round-trips through a single ID.
 */
package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.security.DirectoryNodeRight;

/**
 * Mapping for directory node rights between BlueLine and SEDNA.
 */
public class RightsMapper implements IRightsMapper<DirectoryNodeRight> {
	
	@Override
	public long getRightIndex(DirectoryNodeRight dirRight) {
		// A null right yields index 0.
		if (dirRight == null) {
			return 0;
		}
		return dirRight.getClientValue();
	}
	
	@Override
	public DirectoryNodeRight getRight(String permissionID, DirectoryNodeRight dirRight) {
		
		// Both the primary and the secondary EDIT ID resolve to EDIT here; a null or unknown ID
		// falls through to null.
		if ("00000018-0008-9000-0000-000000000005".equals(permissionID))
			return DirectoryNodeRight.ADD_CHILD_NODE;
		else if ("00000003-0008-9000-0000-000000000005".equals(permissionID))
			return DirectoryNodeRight.DELETE;
		else if ("00000003-0008-9000-0000-000000000004".equals(permissionID))
			return DirectoryNodeRight.EDIT;
		else if ("00000003-0008-9000-0000-000000000037".equals(permissionID))
			return DirectoryNodeRight.EDIT;
		else if ("00000018-0008-9000-0000-000000000012".equals(permissionID))
			return DirectoryNodeRight.MOVE;
		else if ("00000003-0008-9000-0000-000000000006".equals(permissionID))
			return DirectoryNodeRight.SHOW;
		else if ("00000003-0008-9000-0000-000000000003".equals(permissionID))
			return DirectoryNodeRight.SHOW_CONTENT;
		else if ("00000018-0008-9000-0000-000000000007".equals(permissionID))
			return DirectoryNodeRight.ADD_DOCUMENT;
		else if ("00000018-0008-9000-0000-000000000008".equals(permissionID))
			return DirectoryNodeRight.REMOVE_DOCUMENT;
		else if ("00000018-0008-9000-0000-000000000009".equals(permissionID))
			return DirectoryNodeRight.MOVE_DOCUMENT;
		else
			return null;
	}

	@Override
	public String getPermission(DirectoryNodeRight dirRight) {

		// Comparing with equals on the constant, rather than a switch, lets a null right return
		// null instead of throwing NullPointerException.
		if (DirectoryNodeRight.ADD_CHILD_NODE.equals(dirRight))
			return "00000018-0008-9000-0000-000000000005";
		else if (DirectoryNodeRight.DELETE.equals(dirRight))
			return "00000003-0008-9000-0000-000000000005";
		else if (DirectoryNodeRight.EDIT.equals(dirRight))
			return "00000003-0008-9000-0000-000000000004";
		else if (DirectoryNodeRight.MOVE.equals(dirRight))
			return "00000018-0008-9000-0000-000000000012";
		else if (DirectoryNodeRight.SHOW.equals(dirRight))
			return "00000003-0008-9000-0000-000000000006";
		else if (DirectoryNodeRight.SHOW_CONTENT.equals(dirRight))
			return "00000003-0008-9000-0000-000000000003";
		else if (DirectoryNodeRight.ADD_DOCUMENT.equals(dirRight))
			return "00000018-0008-9000-0000-000000000007";
		else if (DirectoryNodeRight.REMOVE_DOCUMENT.equals(dirRight))
			return "00000018-0008-9000-0000-000000000008";
		else if (DirectoryNodeRight.MOVE_DOCUMENT.equals(dirRight))
			return "00000018-0008-9000-0000-000000000009";
		else
			return null;
	}

	@Override
	public String getSecondaryPermission(DirectoryNodeRight dirRight) {
		
		// Only EDIT has a second permission ID: EDIT gives the primary ID from getPermission and
		// this one from here, and getRight maps either back to EDIT. Any other right, or null,
		// gives null.
		if (DirectoryNodeRight.EDIT.equals(dirRight))
			return "00000003-0008-9000-0000-000000000037";
		else
			return null;
	}
}
