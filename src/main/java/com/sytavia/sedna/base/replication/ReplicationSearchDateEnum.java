/*
 * Chooses which of three dates a replication search uses: activation, modification or instance
 * date.
 */
package com.sytavia.sedna.base.replication;

public enum ReplicationSearchDateEnum {

	ACTIVATION_DATE,
	MODIFICATION_DATE,
	INSTANCE_DATE;
	
}
