/*
 * Exposes a library WFPIView through IWFPIView by handing each call to it, and keeps the session
 * and a type string given at construction. Methods without a session argument resolve title and
 * display text against the stored session. The overloads that take a session use the argument
 * instead. The type comes from the caller rather than from the view itself.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IWFPIView;
import com.sytavia.blueline.metaDataComponents.IWFPIViewItem;
import com.sytavia.intuitivMetaData.implementation.workflow.WFPIView;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;

public class WFPIViewCSB implements IWFPIView {

    private ISession session = null;

    private WFPIView internalObject = null;

    private String type;

    /**
     * Protected, so instances come from this package. A null session or view is rejected with
     * SEDNAMetaDataException; a null type is accepted, and WFProcessCSB's lookups by type then
     * never return this view.
     */
    protected WFPIViewCSB(ISession session, WFPIView internalObj, String type) {
        if (session == null) {
            throw new SEDNAMetaDataException("Inavlid parameter: session is null");
        }
        if (internalObj == null) {
            throw new SEDNAMetaDataException("Inavlid parameter: internalObj is null");
        }
        this.session = session;
        this.internalObject = internalObj;
        this.type = type;
    }

    public String getGuid() {
        return internalObject.getGuid();
    }

    public String getName() {
        return internalObject.getName();
    }

    public String getTitle() {
        return internalObject.getTitle(session);
    }

    /**
     * Lets a caller resolve the title against a session other than the stored one.
     */
    public String getTitle(ISession session) {
        return internalObject.getTitle(session);
    }

    public int getDefaultItem() {
        return internalObject.getDefaultItem();
    }

    public int getShow() {
        return internalObject.getShow();
    }

    public String getType() {
        return this.type;
    }

    public IWFPIViewItem[] getPIViewItems() {
        return internalObject.getPIViewItems();
    }

    public String getDisplayString() {
        return internalObject.getDisplayString(session);
    }

    public String getDisplayString(ISession session) {
        return internalObject.getDisplayString(session);
    }
}
