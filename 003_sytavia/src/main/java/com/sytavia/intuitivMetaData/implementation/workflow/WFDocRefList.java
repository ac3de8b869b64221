package com.sytavia.intuitivMetaData.implementation.workflow;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IColorMapping;
import com.sytavia.blueline.metaDataComponents.IWFDocRefList;
import com.sytavia.blueline.metaDataComponents.IWFResultControl;
import com.sytavia.blueline.metaDataComponents.WFDocRefListVersionListDetermination;
import org.w3c.dom.Element;

/**
 * WF doc ref list of the client metadata model.
 */
public class WFDocRefList {

	public WFDocRefList(IWFDocRefList source) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public WFDocRefList(String systemID, Element element, String guid) {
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

	public String getName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public IWFResultControl[] getResultControls() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getResultType() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getTitle(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getType() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public WFDocRefListVersionListDetermination getVersionListDetermination() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isUseMimeTypeIcon() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
