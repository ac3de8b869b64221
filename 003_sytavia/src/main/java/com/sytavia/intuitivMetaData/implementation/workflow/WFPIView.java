package com.sytavia.intuitivMetaData.implementation.workflow;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IWFPIViewItem;
import org.w3c.dom.Element;

/**
 * WFPI view of the client metadata model.
 */
public class WFPIView {

	public WFPIView(String id, Element element, String dataId, String sednaId) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getAppMetaDataID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getDefaultItem() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDisplayString(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getGuid() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public IWFPIViewItem[] getPIViewItems() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getShow() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getTitle(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
