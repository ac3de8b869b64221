package com.sytavia.blueline.bpm;

/**
 * Values of the task user info propagation in the Blueline API.
 */
public enum TaskUserInfoPropagation {

	COMMENT_ITEM_WITH_RECEIVER_INFO,
	NONE
}
