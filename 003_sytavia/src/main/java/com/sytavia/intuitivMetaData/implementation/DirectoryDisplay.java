package com.sytavia.intuitivMetaData.implementation;

import com.sytavia.blueline.ISession;

/**
 * Directory display of the client metadata model.
 */
public class DirectoryDisplay {

	public DirectoryDisplay(String dataId, String namespaceId, String sednaId) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getAppMetaDataID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDisplayString(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getGlobalQuickSearchDefinitionID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getGlobalResultDlgDefinitionID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getNamespaceID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getTitle(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isAutoNumerate() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isShowElementCount() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void parseXML(String xmlStream) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
