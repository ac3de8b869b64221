/*
 * Eight replication states; the longest name, CONTENT_ALREADY_EXIST, has 21 characters, within
 * MAX_LENGTH of 32.
 */
package com.sytavia.sedna.base.replication;

public enum ReplicationStatus {

	ACTIVE,
	WAITING,
	FAILED,
	FINISHED,
	NOT_FOUND,
	CONTENT_ALREADY_EXIST,
	ACTIVE_SI,
	WAITING_SI;
	
	public static final int MAX_LENGTH = 32;
}
