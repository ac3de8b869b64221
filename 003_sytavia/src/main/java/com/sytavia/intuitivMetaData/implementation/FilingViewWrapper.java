package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.blueline.metaDataComponents.IColor;
import com.sytavia.blueline.metaDataComponents.IComponent;
import com.sytavia.blueline.metaDataComponents.RequiredControlHighlightMode;
import com.sytavia.intuitivMetaData.interfaces.IIntuitivMetaData;
import org.w3c.dom.Element;

/**
 * Filing view wrapper of the client metadata model.
 */
public class FilingViewWrapper {

	public FilingViewWrapper(Element elem, String maskID, IArchiveClass archiveClass, String serverKey, IIntuitivMetaData metaData) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public IColor getBackgroundColor() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public IColor getBackgroundColorForRequiredControls() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public IComponent[] getComponents() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDatabaseID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDisplayString(ISession session, boolean flag) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public IComponent[] getExternalComponents() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public IColor getHighlightColorForRequiredControls() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public RequiredControlHighlightMode getHighlightModeForRequiredControls() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getLabel() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getTitle(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isBackgroundColorUsedByRequiredControls() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isOverrideBackgroundColor() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
