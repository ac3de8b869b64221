package com.sytavia.intuitivMetaData.implementation.workflow;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IComponent;
import com.sytavia.intuitivMetaData.implementation.IInternalIntuitivMetaData;
import java.util.Date;
import org.w3c.dom.Element;

/**
 * WF workflow item view dlg of the client metadata model.
 */
public class WFWorkflowItemViewDlg {

	public WFWorkflowItemViewDlg(String id, Element element, String dataId, IInternalIntuitivMetaData metaDataSource, String serverKey, Date modificationDate, String sednaId) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getAppMetaDataID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public IComponent getComponent(String guid) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public IComponent[] getComponents() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDisplayString(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getGuid() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public Date getModificationDate() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getTitle() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getTitle(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
