/*
 * Declares a read-only query dialog definition that is also an ISecurityObject. It bundles its
 * components and external components, the database IDs it uses, hit and time limits, a date range
 * with open-end flags, colors and highlighting for required controls, and the IResultDlg linked to
 * it.
 */
package com.sytavia.blueline.metaDataComponents;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.security.ISecurityObject;
import java.util.Date;

/**
 * Query dlg in the Blueline API.
 */
public interface IQueryDlg extends ISecurityObject {

	int getArrangement();

	IColor getBackgroundColor();

	IColor getBackgroundColorForRequiredControls();

	String getClusterExpression();

	IComponent[] getComponents();

	String[] getDatabaseIDs();

	String getDisplayString();

	String getDisplayString(ISession session);

	IComponent[] getExternalComponents();

	String getExternalDatabaseView();

	String getFacetSearchDefinitionID();

	IColor getHighlightColorForRequiredControls();

	/**
	 * RequiredControlHighlightMode declares the single constant NONE.
	 */
	RequiredControlHighlightMode getHighlightModeForRequiredControls();

	/**
	 * getHitLimit, getHitLimitThreshold, getMaxHits and getUserMaxHits are separate int getters;
	 * this interface sets no relation between them.
	 */
	int getHitLimit();

	int getHitLimitThreshold();

	String getID();

	String getLabel();

	int getMaxHits();

	Date getModificationDate();

	/**
	 * The range ends are plain Date values; whether each end is open is read separately from
	 * isStartRangeOpen and isEndRangeOpen.
	 */
	Date getQueryFrom();

	Date getQueryTo();

	int getRangeTimeLine();

	IResultDlg getResultDlg();

	int getSearchRange();

	int getSearchUnit();

	/**
	 * The only limit returned as long instead of int.
	 */
	long getTimeLimit();

	String getTitle();

	String getTitle(ISession session);

	String getType();

	int getUserMaxHits();

	boolean isAsyncExecution();

	boolean isBackgroundColorUsedByRequiredControls();

	boolean isEndRangeOpen();

	boolean isOverrideBackgroundColor();

	boolean isPartialMatching();

	boolean isShowCharacterizingWords();

	boolean isShowDocumentViewer();

	boolean isStartRangeOpen();
}
