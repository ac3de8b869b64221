/*
 * Presents a library WFWorkBasket as an IWFWorkBasketDefinition. Status flags, range, update and
 * limit settings pass straight to it, and title and display string receive the stored session. The
 * basket's views are resolved only on first request: initWBViews turns each view reference into a
 * WFWorkBasketViewCSB through the session's meta data service, tagged with the reference's type.
 * It publishes the array once in a volatile field that getWFWorkBasketView and
 * getWFWorkBasketViews read.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IWFWorkBasketDefinition;
import com.sytavia.blueline.metaDataComponents.IWFWorkBasketView;
import com.sytavia.intuitivMetaData.implementation.DialogReference;
import com.sytavia.intuitivMetaData.implementation.workflow.WFWorkBasket;
import com.sytavia.intuitivMetaData.implementation.workflow.WFWorkBasketView;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WFWorkBasketDefinition implements IWFWorkBasketDefinition {

	private ISession session;
	private WFWorkBasket internalObject;
	/**
	 * Null until initWBViews runs. It then holds only the views that were found, in reference
	 * order, so it can be shorter than the reference list or empty.
	 */
	private volatile IWFWorkBasketView[] wbViews;
	
	protected WFWorkBasketDefinition(ISession session, WFWorkBasket internalObj) {
		this.session = session;
		this.internalObject = internalObj;
	}
	
	@Override
	public String getSecurityObjectClassName() {
		return internalObject.getSecurityObjectClassName();
	}

	@Override
	public String getSecurityObjectID() {
		return internalObject.getSecurityObjectID();
	}

	@Override
	public boolean isStatusAccepted() {
		return internalObject.isStatusAccepted();
	}

	@Override
	public boolean isStatusCompleted() {
		return internalObject.isStatusCompleted();
	}

	@Override
	public boolean isStatusFinished() {
		return internalObject.isStatusFinished();
	}
	
	@Override
	public boolean isStatusNew() {
		return internalObject.isStatusNew();
	}

	@Override
	public boolean isStatusReleased() {
		return internalObject.isStatusReleased();
	}

	@Override
	public boolean isStatusSeen() {
		return internalObject.isStatusSeen();
	}

	@Override
	public boolean isStatusSuspended() {
		return internalObject.isStatusSuspended();
	}

	@Override
	public boolean isStatusExecuted() {
		return internalObject.isStatusExecuted();
	}

	@Override
	public IWFWorkBasketView getWFWorkBasketView(String type) {
		// Views are built on the first request, and later calls read the published array without
		// locking.
		if (wbViews == null) {
			initWBViews();
		}
		// Returns the first view whose type equals the requested one, or null when none matches.
		// With views typed "a" and "b", asking for "c" returns null.
		for (int i=0;i<wbViews.length;i++) {
			if (wbViews[i].getType().equals(type)) {
				return wbViews[i];
			}
		}
		return null;
	}

	private synchronized void initWBViews() {
		// Re-checked under the lock so that concurrent first callers build the views only once.
		if (wbViews == null) {
			List<WFWorkBasketViewCSB> wbViewsV = new ArrayList<WFWorkBasketViewCSB>();
			for (DialogReference dr : internalObject.getWFWorkBasketViewReferences()) {
				WFWorkBasketView wbvi = ((Session)session).getMetaDataService().getWFWorkBasketViewInternal(dr.getID());
				// A reference whose view the service cannot find is dropped rather than kept as a
				// null slot.
				if (wbvi != null) {
					WFWorkBasketViewCSB wbv = new WFWorkBasketViewCSB(this.session, wbvi, dr.getType());
					wbViewsV.add(wbv);
				}
			}
			// Sized to the views actually found, so with three references and one unknown view the
			// array has length two.
			WFWorkBasketViewCSB[] wbvs = new WFWorkBasketViewCSB[wbViewsV.size()];
			if (!wbViewsV.isEmpty()) {
				wbViewsV.toArray(wbvs);
			}
			// Published only after being filled, so readers never see a partial array.
			this.wbViews = wbvs;
		}
	}
	
	@Override
	public IWFWorkBasketView[] getWFWorkBasketViews() {
		if (wbViews == null) {
			initWBViews();
		}
		return wbViews;
	}

	@Override
	public boolean isAutoOpen() {
		return internalObject.isAutoOpen();
	}

	@Override
	public String getGuid() {
		return internalObject.getGuid();
	}

	@Override
	public String getId() {
		return internalObject.getId();
	}

	@Override
	public int getHitLimit() {
		return internalObject.getHitLimit();
	}

	@Override
	public String getName() {
		return internalObject.getName();
	}

	@Override
	public int getRange() {
		return internalObject.getRange();
	}

	@Override
	public int getRangeUnit() {
		return internalObject.getRangeUnit();
	}

	@Override
	public String getTitle() {
		return internalObject.getTitle(session);
	}

	@Override
	public String getTitle(ISession session) {
		return internalObject.getTitle(session);
	}
	
	@Override
	public int getUpdateInterval() {
		return internalObject.getUpdateInterval();
	}

	@Override
	public int getUpdateRule() {
		return internalObject.getUpdateRule();
	}

	@Override
	public int getUpdateUnit() {
		return internalObject.getUpdateUnit();
	}

	@Override
	public int getWorkingStatus() {
		return internalObject.getWorkingStatus();
	}

	@Override
	public Date getRangeFrom() {
		return internalObject.getRangeFrom();
	}

	@Override
	public Date getRangeTo() {
		return internalObject.getRangeTo();
	}

	@Override
	public String getDisplayString() {
		return internalObject.getDisplayString(session);
	}

	@Override
	public String getDisplayString(ISession session) {
		return internalObject.getDisplayString(session);
	}

	@Override
	public boolean isStartRangeOpen() {
		return internalObject.isStartRangeOpen();
	}

	@Override
	public boolean isEndRangeOpen() {
		return internalObject.isEndRangeOpen();
	}

	
}
