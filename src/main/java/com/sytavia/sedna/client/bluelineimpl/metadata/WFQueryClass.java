/*
 * Wraps a WFQueryClassInternal and a session to serve a workflow query class. Identity and display
 * data pass straight to the internal object. The query dialogs it references are built only on
 * first request: retrieveDialogs resolves each reference through the session's meta data service
 * into a WFWorkflowItemQueryDlg that carries the reference's type and its optional result dialog.
 * It then publishes the finished array once in the volatile field, which the lookup and type
 * methods read.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IWFQueryClass;
import com.sytavia.blueline.metaDataComponents.IWFResultDlg;
import com.sytavia.blueline.metaDataComponents.IWFWorkflowItemQueryDlg;
import com.sytavia.intuitivMetaData.implementation.DialogReference;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WFQueryClass implements IWFQueryClass {

	private ISession session;
	private WFQueryClassInternal internalClass;
	/**
	 * Null until retrieveDialogs runs. Afterwards it holds one slot per dialog reference, in
	 * reference order, with null where the service did not find the dialog.
	 */
	private volatile IWFWorkflowItemQueryDlg[] queryDialogs;
	
	private static final Log log = LogFactory.getLog(WFQueryClass.class);
	
	public WFQueryClass(ISession session, WFQueryClassInternal internalClass) {
		this.session = session;
		this.internalClass = internalClass;
	}
	
	@Override
	public String getSecurityObjectClassName() {
		return internalClass.getSecurityObjectClassName();
	}

	@Override
	public String getSecurityObjectID() {
		return internalClass.getSecurityObjectID();
	}

	@Override
	public String getID() {
		return internalClass.getID();
	}

	@Override
	public String getName() {
		return internalClass.getName();
	}

	@Override
	public String getFullyQualifiedName() {
		return internalClass.getFullyQualifiedName(session);
	}

	@Override
	public IWFWorkflowItemQueryDlg getWFWorkflowItemQueryDlg(String type) {
		// Dialogs are loaded on first use, so later calls skip the synchronized method entirely.
		if (queryDialogs == null) {
			retrieveDialogs();
		}
		for (int i=0;i<queryDialogs.length;i++) {
			// Slots for missing dialogs are null and are skipped. With references of types "x" and
			// "y" where the "y" dialog is missing, asking for "y" returns null.
			if ((queryDialogs[i]!= null) && (queryDialogs[i].getType()!=null) && (queryDialogs[i].getType().equals(type))) {
				return queryDialogs[i];
			}
		}
		return null;
	}

	@Override
	public IWFWorkflowItemQueryDlg[] getWFWorkflowItemQueryDlgs() {
		if (queryDialogs == null) {
			retrieveDialogs();
		}
		return queryDialogs;
	}
	
	@Override
	public String getDisplayString() {
		return internalClass.getDisplayString(session);
	}

	@Override
	public String getDisplayString(ISession session) {
		return internalClass.getDisplayString(session);
	}

	private synchronized void retrieveDialogs() {
		// Checked again under the lock, so two threads that both saw null build the array only
		// once.
		if (queryDialogs == null) {
			DialogReference[] qdds = internalClass.getQueryDialogReferences();
			IWFWorkflowItemQueryDlg[] tempQueryDialogs = new WFWorkflowItemQueryDlg[qdds.length];
			for (int i=0;i<qdds.length;i++) {
				DialogReference qdd = qdds[i];
				IWFResultDlg resultDlg;
				if (qdd.getResultDialogID() != null) {
					// The session must be a Session for this cast to work, and no result dialog is
					// looked up when the reference names none.
					resultDlg = ((Session)session).getMetaDataService().getWFResultDlg(qdd.getResultDialogID());
				} else {
					resultDlg = null;
				}
				WFWorkflowItemQueryDlgInternal qdi = ((Session)session).getMetaDataService().getWFWorkflowItemQueryDlgInternal(session,qdd.getID());
				if (qdi != null) {
					tempQueryDialogs[i] = new WFWorkflowItemQueryDlg(session, qdi, qdd.getType(), resultDlg);
				} else {
					tempQueryDialogs[i] = null;
					log.warn("Dialog with ID \""+qdd.getID()+"\" in wf query class "+"\""+getID()+"\" not found. " +
							"(Type: "+qdd.getType());
				}
			}
			// Assigned only after every slot is filled, so readers of the volatile field never see
			// a partly built array.
			queryDialogs = tempQueryDialogs;
		}
	}
	
	@Override
	public String[] getWFWorkflowItemQueryDlgTypes() {
		// Once the dialogs are loaded, types come from them, so a dialog that was not found gives
		// null in its position.
		if (queryDialogs != null) {
			String[] rc = new String[queryDialogs.length];
			for (int i=0;i<queryDialogs.length;i++) {
				rc[i] = (queryDialogs[i] != null) ? queryDialogs[i].getType() : null;
			}
			return rc;
		} else {
			// generate types without instantiating the query dialogs
			DialogReference[] drs = internalClass.getQueryDialogReferences();
			String[] rc = new String[drs.length];
			for (int i=0;i<drs.length;i++) {
				rc[i] = (drs[i] != null) ? drs[i].getType() : null;
			}
			return rc;
		}
	}
	
	@Override
	public String toString() {
		return "IWFQueryClass: "+getName();
	}

}
