/*
 * Declares one view of a work basket, with its own guid, id, type string, int result type, result
 * controls, color mappings and auto-expand group depth, plus title and display text with and
 * without a session.
 */
package com.sytavia.blueline.metaDataComponents;

import com.sytavia.blueline.ISession;

/**
 * IWF work basket view in the Blueline API.
 */
public interface IWFWorkBasketView {

	int getAutoExpandGroupDepth();

	IColorMapping[] getColorMappings();

	String getDisplayString();

	String getDisplayString(ISession session);

	String getGuid();

	String getId();

	String getName();

	int getResultType();

	String getTitle();

	String getTitle(ISession session);

	String getType();

	IWFResultControl[] getWFResultControls();
}
