/*
 * Declares a workflow result dialog definition: its IWFResultControl array, color mappings, an
 * aggregation summary and an int depth of groups to expand automatically, plus title and display
 * text each with and without an ISession.
 */
package com.sytavia.blueline.metaDataComponents;

import com.sytavia.blueline.ISession;

/**
 * IWF result dlg in the Blueline API.
 */
public interface IWFResultDlg {

	IAggregationSummary getAggregationSummary();

	int getAutoExpandGroupDepth();

	IColorMapping[] getColorMappings();

	String getDisplayString();

	String getDisplayString(ISession session);

	String getFullyQualifiedName();

	String getID();

	String getName();

	String getTitle();

	String getTitle(ISession session);

	IWFResultControl[] getWFResultControls();
}
