/*
 * Holds one attribute id from a result column and resolves it to a descriptor on demand, the same
 * way ResultSetColumn does: the document server first, then the internal lookup of the Session
 * class.
 */
package com.sytavia.sedna.client.bluelineimpl.document.query;

import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.resultset.IResultSetColumnMetaData;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

/**
 * Sedna implementation of a column's meta data.
 */
public class ResultSetColumnMetaData implements IResultSetColumnMetaData {

    private ISession session;
    private String id;
    
    protected ResultSetColumnMetaData(ISession session, String id) {
        this.session = session;
        this.id = id;
    }

    /** @see com.sytavia.blueline.resultset.IResultSetColumnMetaData#getColumnID() */
    public String getColumnID() {
        return this.id;
    }

    /** @see com.sytavia.blueline.resultset.IResultSetColumnMetaData#getDescriptor() */
    public IDescriptor getDescriptor() {
        IDescriptor descriptor = null;
        // A null id gives a null descriptor without any lookup; otherwise each call repeats the
        // lookup, as nothing is cached.
        if (this.id != null) {
            descriptor = this.session.getDocumentServer().getDescriptor(this.id, this.session);
            if (descriptor == null) {
                descriptor = ((Session) this.session).getInternalDescriptorForAttributeDefinitionID(this.id);
            }
        }
        return descriptor;
    }

}
