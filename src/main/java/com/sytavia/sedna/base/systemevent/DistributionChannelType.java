package com.sytavia.sedna.base.systemevent;

/**
 * Kind of channel through which system events are distributed. Each distribution channel
 * transfer object fixes its type in its constructor.
 */
public enum DistributionChannelType {
	EMAIL,
	SNMP,
	FILE
}
