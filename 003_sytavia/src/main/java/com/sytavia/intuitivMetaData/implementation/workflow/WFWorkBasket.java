package com.sytavia.intuitivMetaData.implementation.workflow;

import com.sytavia.blueline.ISession;
import com.sytavia.intuitivMetaData.implementation.DialogReference;
import java.util.Date;

/**
 * WF work basket of the client metadata model.
 */
public class WFWorkBasket {

	public WFWorkBasket(String text, String id, String dataId, Object value, String sednaId) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getAppMetaDataID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getDisplayString(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getGuid() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getHitLimit() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getId() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getRange() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public Date getRangeFrom() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public Date getRangeTo() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getRangeUnit() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSecurityObjectClassName() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getSecurityObjectID() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public String getTitle(ISession session) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getUpdateInterval() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getUpdateRule() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getUpdateUnit() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public DialogReference[] getWFWorkBasketViewReferences() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public int getWorkingStatus() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isAutoOpen() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isEndRangeOpen() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isStartRangeOpen() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isStatusAccepted() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isStatusCompleted() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isStatusExecuted() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isStatusFinished() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isStatusNew() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isStatusReleased() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isStatusSeen() {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public boolean isStatusSuspended() {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
