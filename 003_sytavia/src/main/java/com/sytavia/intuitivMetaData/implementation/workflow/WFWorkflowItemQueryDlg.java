package com.sytavia.intuitivMetaData.implementation.workflow;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IComponent;
import com.sytavia.intuitivMetaData.implementation.IInternalIntuitivMetaData;
import java.util.Date;

/**
 * WF workflow item query dlg of the client metadata model.
 */
public class WFWorkflowItemQueryDlg {

	public WFWorkflowItemQueryDlg(String xml, String systemID, String guid, IInternalIntuitivMetaData metaData, String securityObjectID) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getArrangement() {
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

	public Date getEndDate() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getGUID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getHitLimit() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public Date getQueryFrom() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public Date getQueryTo() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getRange() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getRangeUnit() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSecurityObjectID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public Date getStartDate() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getTitle() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isEndRangeOpen() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isPartialMatching() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isStartRangeOpen() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
