/*
 * Declares a workflow item query dialog: its components, reachable as an array or by guid, an
 * arrangement value, a hit limit, range settings with open-end flags and the IWFResultDlg tied to
 * it.
 */
package com.sytavia.blueline.metaDataComponents;

import com.sytavia.blueline.ISession;
import java.util.Date;

/**
 * IWF workflow item query dlg in the Blueline API.
 */
public interface IWFWorkflowItemQueryDlg {

	int getArrangement();

	/**
	 * Looks up one component by a guid string; getComponents returns all of them as an array.
	 */
	IComponent getComponent(String guid);

	IComponent[] getComponents();

	String getDisplayString();

	String getDisplayString(ISession session);

	/**
	 * getStartDate, getEndDate, getQueryFrom and getQueryTo are four separate Date getters.
	 */
	Date getEndDate();

	int getHitLimit();

	String getName();

	Date getQueryFrom();

	Date getQueryTo();

	int getRange();

	int getRangeUnit();

	IWFResultDlg getResultDefinitionDlg();

	Date getStartDate();

	String getTitle();

	String getType();

	boolean isEndRangeOpen();

	boolean isPartialMatching();

	boolean isStartRangeOpen();
}
