/*
 * Presents a WFWorkflowItemQueryDlgInternal as an IWFWorkflowItemQueryDlg. It adds a type and a
 * result dialog, which WFQueryClass takes from the dialog reference when it builds its query
 * dialogs. Components, dates, range and limit settings pass straight to the internal dialog.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IComponent;
import com.sytavia.blueline.metaDataComponents.IWFResultDlg;
import com.sytavia.blueline.metaDataComponents.IWFWorkflowItemQueryDlg;

import java.util.Date;

public class WFWorkflowItemQueryDlg implements IWFWorkflowItemQueryDlg {

	private ISession session;
	private WFWorkflowItemQueryDlgInternal internalDlg;
	/**
	 * Set from the referencing DialogReference, so the same internal dialog can appear under
	 * different types.
	 */
	private String type;
	/**
	 * Null when the referencing entry named no result dialog.
	 */
	private IWFResultDlg resultDlg;
	
	public WFWorkflowItemQueryDlg(ISession session, WFWorkflowItemQueryDlgInternal internalDlg, String type, IWFResultDlg resultDlg) {
		this.session = session;
		this.internalDlg = internalDlg;
		this.type = type;
		this.resultDlg = resultDlg;
	}
	
	public String getGUID() {
		return internalDlg.getGUID();
	}

	@Override
	public String getType() {
		return this.type;
	}

	/**
	 * Returns the stored result dialog as given, and nothing is looked up here.
	 */
	@Override
	public IWFResultDlg getResultDefinitionDlg() {
		return this.resultDlg;
	}

	/**
	 * Leaves the component lookup by GUID to the internal dialog.
	 */
	@Override
	public IComponent getComponent(String guid) {
		return internalDlg.getComponent(guid);
	}

	@Override
	public IComponent[] getComponents() {
		return internalDlg.getComponents();
	}

	@Override
	public Date getEndDate() {
		return internalDlg.getEndDate();
	}

	@Override
	public int getHitLimit() {
		return internalDlg.getHitLimit();
	}

	@Override
	public int getRange() {
		return internalDlg.getRange();
	}

	@Override
	public int getRangeUnit() {
		return internalDlg.getRangeUnit();
	}

	@Override
	public Date getStartDate() {
		return internalDlg.getStartDate();
	}

	@Override
	public boolean isPartialMatching() {
		return internalDlg.isPartialMatching();
	}

	@Override
	public Date getQueryFrom() {
		return internalDlg.getQueryFrom();
	}

	@Override
	public Date getQueryTo() {
		return internalDlg.getQueryTo();
	}

	@Override
	public int getArrangement() {
		return internalDlg.getArrangement();
	}

	/**
	 * Uses the session from construction, while the overload below uses the caller's session.
	 */
	@Override
	public String getDisplayString() {
		return internalDlg.getDisplayString(session);
	}

	@Override
	public String getDisplayString(ISession session) {
		return internalDlg.getDisplayString(session);
	}

	/**
	 * Unlike the display string, the title is taken without any session.
	 */
	@Override
	public String getTitle() {
		return internalDlg.getTitle();
	}

	@Override
	public String getName() {
		return internalDlg.getName();
	}

	@Override
	public boolean isStartRangeOpen() {
		return internalDlg.isStartRangeOpen();
	}

	@Override
	public boolean isEndRangeOpen() {
		return internalDlg.isEndRangeOpen();
	}

}
