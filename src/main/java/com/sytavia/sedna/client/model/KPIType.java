package com.sytavia.sedna.client.model;

/**
 * Describes the KPI calculation type.
 *
 */
public enum KPIType {
	/**
	 * RATIO, INSTANT and PERIOD name how a KPI value is calculated.
	 */
	RATIO, INSTANT, PERIOD;
}
