/*
 * Maps directory object rights to and from permission ID strings, and uses each right's client
 * value as its index. UPDATE_DIRECTORY has two IDs: a primary one from getPermission and a
 * secondary one from getSecondaryPermission. Every other right has only a primary ID.
 */
package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.security.DirectoryObjectRight;

public class DirectoryTypeRightMapper implements IRightsMapper<DirectoryObjectRight> {

	@Override
	public long getRightIndex(DirectoryObjectRight right) {
		if(right==null)return 0L;
		return right.getClientValue();
	}

	@Override
	public DirectoryObjectRight getRight(String permissionID, DirectoryObjectRight dummy) {
		if("00000003-0008-9000-0000-000000000039".equals(permissionID)){
			return DirectoryObjectRight.CHANGE_RETENTION_POLICY;
		}
		if("00000003-0008-9000-0000-000000000005".equals(permissionID)){
			return DirectoryObjectRight.DELETE_DIRECTORY;
		}
		if("00000003-0008-9000-0000-000000000041".equals(permissionID)){
			return DirectoryObjectRight.REASSIGN_DIRECTORY_CLASS;
		}
		if("00000003-0008-9000-0000-000000000004".equals(permissionID)){
			return DirectoryObjectRight.UPDATE_DIRECTORY;
		}
		// This second ID also yields UPDATE_DIRECTORY, so the mapping is not one-to-one:
		// getRight("00000003-0008-9000-0000-000000000037") gives UPDATE_DIRECTORY, whose
		// getPermission returns "00000003-0008-9000-0000-000000000004".
		if("00000003-0008-9000-0000-000000000037".equals(permissionID)){
			return DirectoryObjectRight.UPDATE_DIRECTORY;
		}
		if("00000003-0008-9000-0000-000000000003".equals(permissionID)){
			return DirectoryObjectRight.VIEW_DIRECTORY;
		}
		return null;
	}

	@Override
	public String getPermission(DirectoryObjectRight right) {
		// The right must not be null, since switching on a null enum reference throws
		// NullPointerException.
		switch (right) {
			case CHANGE_RETENTION_POLICY:
				return "00000003-0008-9000-0000-000000000039";
			case DELETE_DIRECTORY:
				return "00000003-0008-9000-0000-000000000005";
			case REASSIGN_DIRECTORY_CLASS:
				return "00000003-0008-9000-0000-000000000041";
			case UPDATE_DIRECTORY:
				return "00000003-0008-9000-0000-000000000004";
			case VIEW_DIRECTORY:
				return "00000003-0008-9000-0000-000000000003";
			default:
				return null;
		}
	}
	
	@Override
	public String getSecondaryPermission(DirectoryObjectRight right) {
		// Using equals on the constant makes a null right return null here instead of throwing.
		if(DirectoryObjectRight.UPDATE_DIRECTORY.equals(right)) {
			return "00000003-0008-9000-0000-000000000037";
		}
		return null;
	}
}
