/*
 * Translates between ClassificationSchemeNodeRight values and server permission ID strings in both
 * directions, and gives each right a numeric index. getRight and getPermission hold the same nine
 * pairs, so each right round-trips through its ID. A pair added to one method must be added to the
 * other.
 */
package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.security.ClassificationSchemeNodeRight;

public class ClassificationSchemeNodeRightsMapper implements IRightsMapper<ClassificationSchemeNodeRight> {

	@Override
	public long getRightIndex(ClassificationSchemeNodeRight right) {
		if(right==null)return 0L;
		return right.getClientValue();
	}

	@Override
	public ClassificationSchemeNodeRight getRight(String permissionID, ClassificationSchemeNodeRight dummy) {
		if("00000018-0008-9000-0000-000000000005".equals(permissionID)){
			return ClassificationSchemeNodeRight.ADD_CHILD_NODE;
		}
		if("00000003-0008-9000-0000-000000000005".equals(permissionID)){
			return ClassificationSchemeNodeRight.DELETE;
		}
		if("00000003-0008-9000-0000-000000000004".equals(permissionID)){
			return ClassificationSchemeNodeRight.EDIT;
		}
		if("00000018-0008-9000-0000-000000000012".equals(permissionID)){
			return ClassificationSchemeNodeRight.MOVE;
		}
		if("00000003-0008-9000-0000-000000000006".equals(permissionID)){
			return ClassificationSchemeNodeRight.SHOW;
		}
		if("00000003-0008-9000-0000-000000000003".equals(permissionID)){
			return ClassificationSchemeNodeRight.SHOW_DOCUMENTS;
		}
		if("00000018-0008-9000-0000-000000000007".equals(permissionID)){
			return ClassificationSchemeNodeRight.ASSIGN_DOCUMENT;
		}
		if("00000018-0008-9000-0000-000000000008".equals(permissionID)){
			return ClassificationSchemeNodeRight.UNASSIGN_DOCUMENT;
		}
		if("00000018-0008-9000-0000-000000000009".equals(permissionID)){
			return ClassificationSchemeNodeRight.REASSIGN_DOCUMENT;
		}
		return null;
	}

	@Override
	public String getPermission(ClassificationSchemeNodeRight right) {
		if(ClassificationSchemeNodeRight.ADD_CHILD_NODE.equals(right))return "00000018-0008-9000-0000-000000000005";
		if(ClassificationSchemeNodeRight.DELETE.equals(right))return "00000003-0008-9000-0000-000000000005";
		if(ClassificationSchemeNodeRight.EDIT.equals(right))return "00000003-0008-9000-0000-000000000004";
		if(ClassificationSchemeNodeRight.MOVE.equals(right))return "00000018-0008-9000-0000-000000000012";
		if(ClassificationSchemeNodeRight.SHOW.equals(right))return "00000003-0008-9000-0000-000000000006";
		if(ClassificationSchemeNodeRight.SHOW_DOCUMENTS.equals(right))return "00000003-0008-9000-0000-000000000003";
		if(ClassificationSchemeNodeRight.ASSIGN_DOCUMENT.equals(right))return "00000018-0008-9000-0000-000000000007";
		if(ClassificationSchemeNodeRight.UNASSIGN_DOCUMENT.equals(right))return "00000018-0008-9000-0000-000000000008";
		if(ClassificationSchemeNodeRight.REASSIGN_DOCUMENT.equals(right))return "00000018-0008-9000-0000-000000000009";
		return null;
	}
	
	@Override
	public String getSecondaryPermission(ClassificationSchemeNodeRight right) {
		return null;
	}
}
