/*
 * Describes full-text index data for one document within a scope. It keeps the document and scope
 * and, when a session is given, creates the Sedna full-text index provider from the document's
 * version.
 */
package com.sytavia.sedna.client.bluelineimpl.ml.provider;

import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IFulltextDataProvider;
import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.document.Document;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

public class FulltextDataProvider extends DataProvider implements IFulltextDataProvider {

    private final IDocument doc;
    private final String scope;

    public FulltextDataProvider(ISession session, IDocument document, String scope) {
        this.doc = document;
        this.scope = scope;

        // With a null session no Sedna provider is created, so getSednaObject() on this instance
        // throws, while the getters still work.
        if(session != null) {
            sednaDataProvider = ((Session)session).getSednaSession().getSearchFactory().createFtIdxDataProvider(((Document)doc).getVersion(), scope);
        }
    }

    @Override
    public String getInformationObjectID() {
        // The ID is read from the document on each call rather than stored.
        return doc.getID();
    }

    @Override
    public String getScope() {
        return scope;
    }

    @Override
    public String toString() {
        return "FulltextDataProvider{" +
                "doc=" + doc.getID() +
                ", scope='" + scope + '\'' +
                '}';
    }

}
