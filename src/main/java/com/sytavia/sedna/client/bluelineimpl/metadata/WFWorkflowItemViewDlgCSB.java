/*
 * Adapts a WFWorkflowItemViewDlg to the IInternalWFWorkflowItemViewDlg interface and adds the
 * session, type string and workflow process that the wrapped dialog does not carry. Component,
 * name, title, GUID and date lookups go straight to the wrapped dialog. getType and getProcess
 * return the values given at construction.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IComponent;
import com.sytavia.blueline.metaDataComponents.IWFProcess;
import com.sytavia.intuitivMetaData.implementation.workflow.WFWorkflowItemViewDlg;

import de.serac.bluelineimpl.interfaces.metaDataComponents.IInternalWFWorkflowItemViewDlg;

import java.util.Date;

public class WFWorkflowItemViewDlgCSB implements IInternalWFWorkflowItemViewDlg {

	private ISession session;
	private WFWorkflowItemViewDlg internalDlg;
	private String type;
	private IWFProcess wfProcess;
	
	/**
	 * No argument is checked; a null internalDlg makes each delegating getter throw
	 * NullPointerException.
	 */
	public WFWorkflowItemViewDlgCSB(ISession session, WFWorkflowItemViewDlg internalDlg, String type, IWFProcess wfProcess) {
		this.session = session;
		this.internalDlg = internalDlg;
		this.type = type;
		this.wfProcess = wfProcess;
	}
	
	@Override
	public String getType() {
		return type;
	}

	@Override
	public IComponent getComponent(String guid) {
		return internalDlg.getComponent(guid);
	}

	@Override
	public IComponent[] getComponents() {
		return internalDlg.getComponents();
	}

	/**
	 * Uses the session captured at construction, whereas the overload below uses whatever session
	 * the caller passes.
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
	public String getTitle() {
		return internalDlg.getTitle();
	}

	@Override
	public String getName() {
		return internalDlg.getName();
	}

	@Override
	public String getGuid() {
		return internalDlg.getGuid();
	}

	@Override
	public IWFProcess getProcess() {
		return wfProcess;
	}

	@Override
	public String getTitle(ISession session) {
		return internalDlg.getTitle(session);
	}

	@Override
	public Date getModificationDate() {
		return internalDlg.getModificationDate();
	}

}
