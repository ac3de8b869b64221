package com.sytavia.intuitivMetaData.implementation.workflow;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IAggregationSummary;
import com.sytavia.blueline.metaDataComponents.IColorMapping;
import com.sytavia.blueline.metaDataComponents.IWFResultControl;
import org.w3c.dom.Element;

/**
 * WF result dlg of the client metadata model.
 */
public class WFResultDlg {

	public WFResultDlg(String systemID, Element element, String guid, Object value, String name) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public IAggregationSummary getAggregationSummary() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getAggregationSummaryID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getAutoExpandGroupDepth() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public IColorMapping[] getColorMappings() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDisplayString() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDisplayString(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getFullyQualifiedName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getResultType() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getTitle() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getTitle(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public IWFResultControl[] getWFResultControls() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
