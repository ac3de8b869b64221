/*
 * Captures a document's database ID, Sedna version UUID and instance date together with a
 * caller-given reference, and creates the matching Sedna document provider from the document's
 * version. All values are read once in the constructor, so the getters report what was read at
 * that moment.
 */
package com.sytavia.sedna.client.bluelineimpl.ml.provider;

import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentProvider;
import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.bluelineimpl.document.Document;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;

import java.util.Date;

public class DocumentProvider extends DataProvider implements IDocumentProvider {

    private String databaseId;
    private String sednaVUUID;
    private Date instanceDate;
    private String reference;

    public DocumentProvider(ISession session, IDocument doc, String reference) {
        // Only doc and reference are checked here. The session is not checked, so a null or
        // foreign ISession fails at the cast further down.
        SednaUtil.checkParameterNotNull(doc, "doc");
        SednaUtil.checkParameterNotNull(reference, "reference");

        databaseId = doc.getDatabaseID();
        // doc must be the Document implementation, because the version UUID and the version used
        // below come from that class and not from IDocument.
        sednaVUUID = ((Document) doc).getSednaVUUID();
        instanceDate = doc.getDocumentID().getDocumentDate();
        this.reference = reference;

        // The provider is built from the document's version plus the reference, and the Session
        // cast requires the concrete Session class.
        this.sednaDataProvider = ((Session)session).getSednaSession().getSearchFactory().createDocumentProvider(((Document)doc).getVersion(), reference);
    }


    @Override
    public String getDatabaseID() {
        return databaseId;
    }

    @Override
    public String getSednaVUUID() {
        return sednaVUUID;
    }

    @Override
    public Date getInstanceDate() {
        return instanceDate;
    }

    @Override
    public String getReference() {
        return reference;
    }

    @Override
    public String toString() {
        return "DocumentProvider{" +
                "databaseId='" + databaseId + '\'' +
                ", sednaVUUID='" + sednaVUUID + '\'' +
                ", instanceDate=" + instanceDate +
                ", reference='" + reference + '\'' +
                '}';
    }

}
