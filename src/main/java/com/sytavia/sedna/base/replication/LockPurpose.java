/*
 * Seven lock purposes: four for deletion steps and three for replication steps.
 */
package com.sytavia.sedna.base.replication;

public enum LockPurpose {

	DELETION,
	DELETION_PROCESSING,
	DELETION_CLEANUP,
	DELETION_RESTART,
	REPLICATION_CLEANUP,
	REPLICATION_RESTART,
	REPLICATION;
	
}
