package com.sytavia.intuitivMetaData.implementation.workflow;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IColorMapping;
import com.sytavia.blueline.metaDataComponents.IWFResultControl;
import org.w3c.dom.Element;

/**
 * WF work basket view of the client metadata model.
 */
public class WFWorkBasketView {

	public WFWorkBasketView(String id, Element element, String dataId, String sednaId) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getAppMetaDataID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getAutoExpandGroupDepth() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public IColorMapping[] getColorMappings() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDisplayString(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getGuid() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getId() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getResultType() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getTitle(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public IWFResultControl[] getWFResultControls() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
