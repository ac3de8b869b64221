/*
 * Presents a workflow process definition through IInternalWFProcess. Scalar properties come
 * straight from a WFProcessWrapper, while its process-instance views, document reference lists and
 * item view dialogs are built on first use. Each of the three arrays starts null. A getter that
 * sees null calls a synchronized init method, which checks again under the lock. It then resolves
 * each referenced ID through the session's metadata service, wraps the result with the reference's
 * type and publishes the finished array through a volatile field. Typed lookups return the first
 * entry whose type equals the requested one.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.metaDataComponents.IWFDocRefList;
import com.sytavia.blueline.metaDataComponents.IWFPIView;
import com.sytavia.blueline.metaDataComponents.IWFWorkflowItemViewDlg;
import com.sytavia.intuitivMetaData.implementation.DialogReference;
import com.sytavia.intuitivMetaData.implementation.workflow.WFPIView;
import com.sytavia.intuitivMetaData.implementation.workflow.WFWorkflowItemViewDlg;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

import de.serac.bluelineimpl.interfaces.metaDataComponents.IInternalWFProcess;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WFProcessCSB implements IInternalWFProcess {

    private WFProcessWrapper internalObject;
    private ISession session;
    /**
     * Null until first requested. Volatile, so a thread that reads the assigned array also sees
     * its filled contents.
     */
    private volatile IWFPIView[] piViews;
    private volatile IWFDocRefList[] docRefLists;
    private volatile IWFWorkflowItemViewDlg[] dialogs;

    protected WFProcessCSB(ISession session, WFProcessWrapper internalObj) {
        this.session = session;
        this.internalObject = internalObj;
    }

    public String getSecurityObjectClassName() {
        return internalObject.getSecurityObjectClassName();
    }

    public String getSecurityObjectID() {
        return internalObject.getSecurityObjectID();
    }

    public String getId() {
        return internalObject.getId();
    }

    /**
     * The getters test for null without the lock so that later calls avoid synchronizing. This
     * second test under the lock stops two racing first callers from both building the array.
     * References the service cannot resolve (null) are dropped, so three references with one
     * unknown ID yield a two-element array.
     */
    private synchronized void initPIViews() {
        if (piViews == null) {
            List<IWFPIView> dlgs = new ArrayList<>();
            DialogReference[] ids = internalObject.getWFPIViewIDs();
            for (DialogReference dr : ids) {
                WFPIView drl = ((Session) session).getMetaDataService().getWFPIView(dr.getID());
                if (drl != null) {
                    WFPIViewCSB l = new WFPIViewCSB(session, drl, dr.getType());
                    dlgs.add(l);
                }
            }
            // With no resolved views the array stays zero-length, so the getters return an empty
            // array, never null.
            IWFPIView[] tempArray = new IWFPIView[dlgs.size()];
            if (!dlgs.isEmpty()) {
                tempArray = dlgs.toArray(tempArray);
            }
            // Assigned only once filled, so no reader sees a partly built array.
            piViews = tempArray;
        }
    }

    public IWFPIView[] getWFPIViews() {
        if (piViews == null) {
            initPIViews();
        }
        return piViews;
    }

    /**
     * Scans in reference order and returns the first view whose type equals the argument, or null
     * if none does. Views with a null type are skipped, and a null argument matches nothing
     * because String.equals(null) is false.
     */
    public IWFPIView getWFPIView(String type) {
        if (piViews == null) {
            initPIViews();
        }
        for (IWFPIView view : piViews) {
            if (view.getType() != null && view.getType().equals(type)) {
                return view;
            }
        }
        return null;
    }

    public IWFPIView getWFPIView() {
        // The no-argument form looks up the view typed "default".
        return getWFPIView("default");
    }

    /**
     * Same double-checked build as initPIViews, resolving IDs to WFDocRefListWrapper objects;
     * unresolved references are left out.
     */
    private synchronized void initDocRefLists() {
        if (docRefLists == null) {
            List<IWFDocRefList> dlgs = new ArrayList<>();
            DialogReference[] ids = internalObject.getWFDocRefListIDs();
            for (DialogReference dr : ids) {
                WFDocRefListWrapper drl = ((Session) session).getMetaDataService().getWFDocRefList(dr.getID());
                if (drl != null) {
                    WFDocRefListCSB l = new WFDocRefListCSB(session, drl, dr.getType());
                    dlgs.add(l);
                }
            }
            IWFDocRefList[] tempArray = new IWFDocRefList[dlgs.size()];
            if (!dlgs.isEmpty()) {
                tempArray = dlgs.toArray(tempArray);
            }
            docRefLists = tempArray;
        }
    }

    public IWFDocRefList[] getWFDocRefList() {
        if (docRefLists == null) {
            initDocRefLists();
        }
        return docRefLists;
    }

    public IWFDocRefList getWFDocRefList(String type) {
        if (docRefLists == null) {
            initDocRefLists();
        }
        // First match in reference order wins; null types never match.
        for (IWFDocRefList drl : docRefLists) {
            if (drl.getType() != null && drl.getType().equals(type)) {
                return drl;
            }
        }
        return null;
    }

    /**
     * Same double-checked build as the other init methods. Each resolved dialog is also given this
     * process object.
     */
    private synchronized void initDialogs() {
        if (dialogs == null) {
            List<IWFWorkflowItemViewDlg> dlgs = new ArrayList<>();
            DialogReference[] ids = internalObject.getWFWorkflowItemViewDlgIDs();
            for (DialogReference dr : ids) {
                WFWorkflowItemViewDlg drl
                        = ((Session) session).getMetaDataService().getWFWorkflowItemViewDlg(dr.getID());
                if (drl != null) {
                    WFWorkflowItemViewDlgCSB dialog = new WFWorkflowItemViewDlgCSB(session, drl, dr.getType(), this);
                    dlgs.add(dialog);
                }
            }
            IWFWorkflowItemViewDlg[] tempArray = new IWFWorkflowItemViewDlg[dlgs.size()];
            if (!dlgs.isEmpty()) {
                tempArray = dlgs.toArray(tempArray);
            }
            dialogs = tempArray;
        }
    }

    public IWFWorkflowItemViewDlg getWFWorkflowItemViewDlg(String type) {
        if (dialogs == null) {
            initDialogs();
        }
        for (int i = 0; i < dialogs.length; i++) {
            // Entries with a null type are skipped, so a null or unmatched type returns null.
            if (dialogs[i] != null && dialogs[i].getType() != null && dialogs[i].getType().equals(type)) {
                return dialogs[i];
            }
        }
        return null;
    }

    public IWFWorkflowItemViewDlg[] getWFWorkflowItemViewDlgs() {
        if (dialogs == null) {
            initDialogs();
        }
        return dialogs;
    }

    public String getDisplayNameRule() {
        return internalObject.getDisplayNameRule(session);
    }

    public String getDisplayTypeRule() {
        return internalObject.getDisplayTypeRule(session);
    }

    public String getDisplayString() {
        return internalObject.getDisplayString(session);
    }

    public String getDisplayNameRule(ISession session) {
        return internalObject.getDisplayNameRule(session);
    }

    public String getDisplayTypeRule(ISession session) {
        return internalObject.getDisplayTypeRule(session);
    }

    public String getDisplayString(ISession session) {
        return internalObject.getDisplayString(session);
    }

    public boolean isUseDocumentLastVersion() {
        return internalObject.isUseDocumentLastVersion();
    }

    public boolean isUseDocumentSpecifiedVersion() {
        return internalObject.isUseDocumentSpecifiedVersion();
    }

    public String getFullyQualifiedName() {
        return internalObject.getFullyQualifiedName(session);
    }

    public boolean isMultipleReceiversAllowed() {
        return internalObject.isMultipleReceiversAllowed();
    }

    public VersionIdentifier getDocumentUsage() {
        return internalObject.getDocumentUsage();
    }

    /**
     * Writes go to the wrapper, so later getDisplayNameRule calls return the new rule.
     */
    protected void setDisplayNameRule(String rule) {
        internalObject.setDisplayNameRule(rule);
    }

    protected void setDisplayTypeRule(String rule) {
        internalObject.setDisplayTypeRule(rule);
    }

    /**
     * Does not trigger initDialogs. Once dialogs are built, the types come from them, which leaves
     * out references the service could not resolve. Before that, the types come from the raw
     * references, unresolved ones included. So with three references and one unknown ID, this
     * returns three types before the first dialog lookup and two after it.
     */
    public String[] getWFWorkflowItemViewDlgTypes() {
        if (dialogs != null) {
            String[] rc = new String[dialogs.length];
            for (int i = 0; i < dialogs.length; i++) {
                rc[i] = (dialogs[i] != null ? dialogs[i].getType() : null);
            }
            return rc;
        } else {
            DialogReference[] drs = internalObject.getWFWorkflowItemViewDlgIDs();
            String[] rc = new String[drs.length];
            for (int i = 0; i < drs.length; i++) {
                rc[i] = (drs[i] != null ? drs[i].getType() : null);
            }
            return rc;
        }
    }

    public Date getModificationDate() {
        return internalObject.getModificationDate();
    }
}
