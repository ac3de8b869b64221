package com.sytavia.sedna.client.model;

/**
 * All available channel types with which a document can be sent to the customer. 
 * 
 *
 */
public enum DistributionChannelType {
	/**
	 * Constant order sets ordinal(), with EMAIL at 0.
	 */
	EMAIL, SNMP, FILE
}
