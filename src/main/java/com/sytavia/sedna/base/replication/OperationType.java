package com.sytavia.sedna.base.replication;

/**
 * Every code is three letters; restart and cleanup exist separately for replication and deletion.
 */
public enum OperationType {

	SNC, // Scheduled Normal Content Replication
	RPL, // Replication process in enabled state 
	DJC, // Deletion job - mark for deletion
	DJP, // Deletion job - start deletion
	RSR, // Replication restart
	RSD, // Deletion restart
	CLR, // Replication cleanup
	CLD  // Deletion cleanup

}
