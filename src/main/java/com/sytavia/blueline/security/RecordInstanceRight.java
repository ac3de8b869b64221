package com.sytavia.blueline.security;

/**
 * Values of the record instance right in the Blueline API. The client values are the bits that
 * SecurityClassDef.ARCHIVE_FOLDERCLASS maps to the permissions FolderInstanceRightMapper gives the
 * rights; EDIT and DELETE the first bits of their permissions (1, 2), UPDATE_FOLDER and
 * DELETE_FOLDER the second ones.
 */
public enum RecordInstanceRight {

	ADD_COMMENT_ITEM(2048L),
	CHANGE_CLASSIFICATION_SCHEME(512L),
	CHANGE_RETENTION_POLICY(32L),
	CREATE_FOLDER(4L),
	DELETE(2L),
	DELETE_COMMENT_ITEM(8192L),
	DELETE_FOLDER(256L),
	DELETE_FOREIGN_COMMENT_ITEM(32768L),
	DELETE_FOREIGN_RATING_AND_LIKE_ITEMS(131072L),
	EDIT(1L),
	EDIT_COMMENT_ITEM(4096L),
	EDIT_FOLDER_DESCRIPTORS(8L),
	EDIT_FOREIGN_COMMENT_ITEM(16384L),
	FREEZE(524288L),
	IGNORE_PARENT_RIGHTS(4194304L),
	REASSIGN_ARCHIVE_FOLDER_CLASS(64L),
	SET_PRIMARY_PARENT(262144L),
	SUBSCRIBE_NOTIFICATION(1024L),
	UNFREEZE(1048576L),
	UPDATE_FOLDER(128L),
	USE_RATING_AND_LIKE_ITEMS(65536L),
	VIEW_FOLDER_CONTENTS(16L),
	VIEW_REMOVED_FOLDER(2097152L);

	private final long clientValue;

	RecordInstanceRight(long clientValue) {
		this.clientValue = clientValue;
	}

	public long getClientValue() {
		return clientValue;
	}
}
