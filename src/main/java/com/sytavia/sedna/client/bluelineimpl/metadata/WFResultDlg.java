/*
 * Exposes a WFResultDlgInternal through the IWFResultDlg interface. The stored session is passed
 * to the title, display string and fully qualified name calls, while the other getters pass
 * straight through.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IAggregationSummary;
import com.sytavia.blueline.metaDataComponents.IColorMapping;
import com.sytavia.blueline.metaDataComponents.IWFResultControl;
import com.sytavia.blueline.metaDataComponents.IWFResultDlg;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

public class WFResultDlg implements IWFResultDlg {

	private ISession session;
	private WFResultDlgInternal internalDlg;
	
	public WFResultDlg(ISession session, WFResultDlgInternal internalDlg) {
		super();
		this.session = session;
		this.internalDlg = internalDlg;
	}
	
	@Override
	public String getTitle() {
		return internalDlg.getTitle(session);
	}

	@Override
	public String getTitle(ISession session) {
		return internalDlg.getTitle(session);
	}

	@Override
	public IWFResultControl[] getWFResultControls() {
		return internalDlg.getWFResultControls();
	}

	/**
	 * Looks the summary up by the internal dialog's ID through the session's meta data service on
	 * every call, with nothing cached. The session must be a Session for the cast to succeed.
	 */
	@Override
	public IAggregationSummary getAggregationSummary() {
		String id = internalDlg.getAggregationSummaryID();
		return ((Session)session).getMetaDataService().getWFAggregationSummary(id);
	}

	@Override
	public String getName() {
		return internalDlg.getName();
	}

	/**
	 * The no-argument form uses the session given at construction, while the overload below uses
	 * the caller's session.
	 */
	@Override
	public String getDisplayString() {
		return internalDlg.getDisplayString(session);
	}

	@Override
	public String getDisplayString(ISession session) {
		return internalDlg.getDisplayString(session);
	}

	@Override
	public String getID() {
		return internalDlg.getID();
	}

	@Override
	public String getFullyQualifiedName() {
		return internalDlg.getFullyQualifiedName(session);
	}

	@Override
	public IColorMapping[] getColorMappings() {
		return internalDlg.getColorMappings();
	}

	@Override
	public String toString() {
		return getName();
	}
	
	public int getResultType() {
		return internalDlg.getResultType();
	}

	@Override
	public int getAutoExpandGroupDepth() {
		return internalDlg.getAutoExpandGroupDepth();
	}

}
