/*
 * Declares a work basket definition: a hit limit, a date range with open-end flags, an update
 * schedule given as int rule, interval and unit, a set of boolean status flags, and the
 * IWFWorkBasketView objects that show it, reachable as an array or by a type string.
 */
package com.sytavia.blueline.metaDataComponents;

import com.sytavia.blueline.ISession;
import java.util.Date;

/**
 * IWF work basket definition in the Blueline API.
 */
public interface IWFWorkBasketDefinition {

	String getDisplayString();

	String getDisplayString(ISession session);

	String getGuid();

	int getHitLimit();

	String getId();

	String getName();

	int getRange();

	Date getRangeFrom();

	Date getRangeTo();

	int getRangeUnit();

	String getSecurityObjectClassName();

	String getSecurityObjectID();

	String getTitle();

	String getTitle(ISession session);

	int getUpdateInterval();

	int getUpdateRule();

	int getUpdateUnit();

	IWFWorkBasketView getWFWorkBasketView(String type);

	IWFWorkBasketView[] getWFWorkBasketViews();

	int getWorkingStatus();

	boolean isAutoOpen();

	boolean isEndRangeOpen();

	boolean isStartRangeOpen();

	/**
	 * Each status is its own boolean getter; this interface does not combine them into one value.
	 */
	boolean isStatusAccepted();

	boolean isStatusCompleted();

	boolean isStatusExecuted();

	boolean isStatusFinished();

	boolean isStatusNew();

	boolean isStatusReleased();

	boolean isStatusSeen();

	boolean isStatusSuspended();
}
