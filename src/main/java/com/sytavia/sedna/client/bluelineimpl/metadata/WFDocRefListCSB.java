/*
 * Exposes a workflow document reference list through IWFDocRefList by handing each call to a
 * WFDocRefListWrapper. It keeps the session and a type string given at construction. Methods
 * without a session argument pass the stored session to the wrapper, while the overloads that take
 * a session use the argument instead. The type is held here rather than read from the wrapper, so
 * one wrapper can be presented under whatever type the creating caller assigns.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IColorMapping;
import com.sytavia.blueline.metaDataComponents.IWFDocRefList;
import com.sytavia.blueline.metaDataComponents.IWFResultControl;
import com.sytavia.blueline.metaDataComponents.WFDocRefListVersionListDetermination;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNAMetaDataException;

public class WFDocRefListCSB implements IWFDocRefList {

    private WFDocRefListWrapper internalObject;

    private ISession session;

    private String type;

    /**
     * Protected, so instances come from this package, as WFProcessCSB builds them. A null session
     * or wrapper is rejected with SEDNAMetaDataException, but a null type is accepted; such a list
     * is then never matched by WFProcessCSB's type lookups, which skip null types.
     */
    protected WFDocRefListCSB(ISession session, WFDocRefListWrapper internalObj, String type) {
        if (session == null) {
            throw new SEDNAMetaDataException("Inavlid parameter: session is null");
        }
        if (internalObj == null) {
            throw new SEDNAMetaDataException("Inavlid parameter: internalObj is null");
        }
        this.session = session;
        internalObject = internalObj;
        this.type = type;
    }

    public IWFResultControl[] getResultControls() {
        return internalObject.getResultControls();
    }

    public String getType() {
        return type;
    }

    public boolean isUseMimeTypeIcon() {
        return internalObject.isUseMimeTypeIcon();
    }

    public String getName() {
        return internalObject.getName();
    }

    /**
     * Qualifying the name needs the session's metadata service, so the stored session is handed to
     * the wrapper.
     */
    public String getFullyQualifiedName() {
        return internalObject.getFullyQualifiedName(session);
    }

    public IColorMapping[] getColorMappings() {
        return internalObject.getColorMappings();
    }

    public String getDisplayString() {
        return internalObject.getDisplayString(session);
    }

    public String getTitle() {
        return internalObject.getTitle(session);
    }

    /**
     * Lets a caller resolve the text against a session other than the one stored at construction.
     */
    public String getDisplayString(ISession session) {
        return internalObject.getDisplayString(session);
    }

    public String getTitle(ISession session) {
        return internalObject.getTitle(session);
    }

    public int getResultType() {
        return internalObject.getResultType();
    }

    public int getAutoExpandGroupDepth() {
        return internalObject.getAutoExpandGroupDepth();
    }

    public WFDocRefListVersionListDetermination getVersionListDetermination() {
        return internalObject.getVersionListDetermination();
    }

}
