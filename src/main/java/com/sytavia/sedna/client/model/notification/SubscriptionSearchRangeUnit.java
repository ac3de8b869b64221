/*
 * Units for a search subscription's range: calendar units, fixed range, fixed start and moving
 * range.
 */
package com.sytavia.sedna.client.model.notification;

public enum SubscriptionSearchRangeUnit {

	DAY,

	MONTH,

	YEAR,

	FIX_RANGE,

	FIXSTART,

	MOVING_RANGE

}
