/*
 * Reads and writes the XML definition of a stored string matrix kept as application metadata.
 * retrieveDocument loads the metadata unless the context asks for cached metadata, then parses its
 * XML into the inherited document. storeDocument serializes that document and saves it; for a
 * matrix without an ID it also checks for duplicate names, sets access rights, writes its new ID
 * into the XML and registers the matrix with the metadata service. create returns a fresh instance
 * that holds only the ID.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata.stringmatrix;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.intuitivMetaData.implementation.stringmatrix.BluelineMetaDataContext;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.iecm.MetaDataTypeDef;
import com.sytavia.sedna.client.bluelineimpl.metadata.MetaDataCollection;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.DOMUtil;
import com.sytavia.sedna.client.model.Acl;
import com.sytavia.sedna.client.model.ApplicationMetaData;
import com.sytavia.sedna.client.model.AuthorizationVariant;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;

import de.sytavia.doxis4.commons.clients.gvl.GlobalValueListException;
import de.sytavia.doxis4.commons.clients.gvl.common.DataAccess;
import de.sytavia.doxis4.commons.clients.gvl.xml.AbstractXMLDataAccess;
import de.serac.bluelineimpl.config.BLConfig;
import de.sst.tools.BluelineUtils;

import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.InputSource;

public class XMLDataAccessImpl extends AbstractXMLDataAccess<BluelineMetaDataContext> {

    /**
     * Set by the first constructor or by retieveMetaData; storeDocument and getNameSpaceId
     * dereference it, so an instance built from an ID alone needs retrieveDocument with cached
     * metadata off first.
     */
    private ApplicationMetaData appMetaData;
    /**
     * Preferred key for loading; null for metadata that has never been saved, and updated in
     * storeDocument once save assigns an ID.
     */
    private String              appMetaDataId;

    private final static Log LOG = LogFactory.getLog(XMLDataAccessImpl.class);

    public XMLDataAccessImpl(ApplicationMetaData appMetaData) {
        this.appMetaData = appMetaData;
        appMetaDataId = appMetaData.getId();
    }

    public XMLDataAccessImpl(String appMetaDataId) {
        this.appMetaDataId = appMetaDataId;
    }

    @Override
    public void storeDocument(BluelineMetaDataContext context) {
        // rule: if appMetaData.getId() is not filled, the GUID placeholder is replaced by the new id after saving
        String xmlDataString = null;
        byte[] xmlData;
        Session session = (Session) context.getSession();
        try {
            // Serializes the DOM in the inherited document field into a string with the shared
            // transformer, then encodes it as UTF-8 bytes.
            DOMSource domSource = new DOMSource(document);
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            Transformer transformer = BluelineUtils.createTransformerFactory();
            transformer.transform(domSource, result);

            // A null ID marks a matrix that is not yet stored; only then is the XML kept as a
            // string, and a non-null xmlDataString later selects the first-save path.
            if ( appMetaData.getId() == null) {
                xmlDataString = writer.getBuffer().toString();
                xmlData = xmlDataString.getBytes(StandardCharsets.UTF_8);
            } else {
                xmlData = writer.getBuffer().toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (TransformerException e) {
            throw new SEDNABlueLineException(e);
        }

        // Records whether this method opened the transaction, so that only a transaction it began
        // is committed or rolled back here.
        boolean transactionStarted = false;
        try {
            appMetaData.setXMLData(xmlData);

            if (xmlDataString == null) {
                appMetaData.save();
            } else {
                // rule: check existing string matrix
                if (BLConfig.getArchiv(session.getServerKey()).isCheckDoubleStringMatrix()) {
                    // Runs before any save or transaction, so a name clash throws before anything
                    // is written.
                    checkDoubleStringMatrix(session);
                }

                // rule: start transaction
                if (!session.getDocumentServer().isTransactionStarted(session)) {
                    // Opened only if the session has none yet; the first save, the ACL changes and
                    // the second save then commit or roll back together.
                    session.getDocumentServer().beginTransaction(session);
                    transactionStarted = true;
                }
                appMetaData.save();
                // The first save is expected to assign the ID; when it is still null, the ACL
                // setup, the placeholder replacement and the second save are all skipped.
                if (appMetaData.getId() != null) {
                    appMetaDataId = appMetaData.getId();
                    // Looks up the ACL of the new metadata object, grants entries to fixed
                    // principal IDs and to the current user, and saves it before the XML is
                    // patched.
                    Acl acl = session.getSednaSession().getSecurityService().findAcl(appMetaData.getId(), "00000013-0004-9000-0000-000000000001");
                    acl.addAce(AuthorizationVariant.GRANT, "00000004-0007-9000-0000-000000000002", "00000003-0008-9000-0000-000000000006");
                    acl.addAce(AuthorizationVariant.GRANT, "00000004-0007-9000-0000-000000000002", "00000003-0008-9000-0000-000000000005");
                    acl.addAce(AuthorizationVariant.GRANT, "00000004-0007-9000-0000-000000000002", "00000003-0008-9000-0000-000000000004");
                    acl.addAce(AuthorizationVariant.GRANT, session.getUser().getInternalId(),       "00000003-0008-9000-0000-000000000006");
                    acl.addAce(AuthorizationVariant.GRANT, session.getUser().getInternalId(),       "00000003-0008-9000-0000-000000000004");
                    acl.save();
                    // The serialized XML still carries the placeholder GUID attribute; it is
                    // swapped for the new ID and the bytes are saved a second time, so the stored
                    // definition names its own ID.
                    xmlDataString = xmlDataString.replace(" GUID=\"*83f4b055-051f-4748-b4fa-006d30c1f46d\"", " GUID=\"" + appMetaData.getId() + "\"");
                    appMetaData.setXMLData(xmlDataString.getBytes(StandardCharsets.UTF_8));
                    appMetaData.save();
                }
            }
            // Commit follows all saves; resetting the flag keeps the catch block from rolling back
            // a committed transaction if the refresh or registration below fails.
            if (transactionStarted) {
                session.getDocumentServer().commitTransaction(session);
                transactionStarted = false;
            }

            // Only a string-matrix container that is already initialized is refreshed with this
            // matrix.
            final MetaDataCollection mdc = session.getDocumentServer().getMetaDataCollection(session, false);
            if (mdc != null && mdc.getStringMatrixContainer().isInitialized()) {
                mdc.getStringMatrixContainer().refreshWorker(session, Arrays.asList(appMetaData));
            }

            if (xmlDataString != null) {
                session.getMetaDataService().addStringMatrix(appMetaData.getId());
            }
        } catch (RuntimeException e) {
            // Rolls back only a transaction this method began; BlueLineException instances are
            // rethrown as they are, and other runtime exceptions are wrapped in
            // SEDNABlueLineException.
            if (transactionStarted) {
                session.getDocumentServer().rollbackTransaction(session);
            }
            if(e instanceof BlueLineException)
                throw e;
            throw new SEDNABlueLineException(e);
        }
    }

    /**
     * Throws if another string matrix with the same name exists in the namespace of appMetaData,
     * or in the default namespace when appMetaData has none. The lookup runs with cache mode off;
     * if it fails, the error is only logged and the check passes.
     */
    private void checkDoubleStringMatrix(Session session) {
        String applicationID = "{3FF75AD1-60DE-11d6-82FC-0050046B79CC}";
        String dataID = null;
        String name = appMetaData.getName();
        String informationObjectTypeID = session.getMetaDataService().getMetadataTypeId(MetaDataTypeDef.STRINGMATRIX);

        List<ApplicationMetaData> apmds = null;
        try {
            apmds = (List) ((SEDNASessionBean) session.getSednaSession()).executeWithCacheModeOff(()
                    -> session.getSednaSession().getApplicationMetadataService().findApplicationMetaData(applicationID, dataID, informationObjectTypeID, name));
        } catch (Exception e) {
            LOG.error("Retrieving existing string matrices failed", e);
        }
        if (apmds != null) {
            for (ApplicationMetaData apmd : apmds) {
                // A candidate whose namespace ID is null never matches, since equals is called on
                // the resolved ID.
                String namespaceID = appMetaData.getNamespaceId()!=null ? appMetaData.getNamespaceId() : session.getDocumentServer().getDefaultNamespace(session).getID();
                if (namespaceID.equals(apmd.getNamespaceId())) {
                    throw new SEDNABlueLineException("StringMatrix with name \"" + appMetaData.getName() + "\" already exists.");
                }
            }
        }
    }

    @Override
    public void retrieveDocument(BluelineMetaDataContext context) {
        try {
            // With cached metadata, the appMetaData already held is parsed again instead of being
            // reloaded.
            if (!context.isUseCachedMetaData()) {
                appMetaData = retieveMetaData(context);
            }
            // Any failure, including a SEDNABlueLineException from a failed metadata lookup,
            // surfaces as GlobalValueListException.
            document = DOMUtil.getDocumentBuilder().parse(new InputSource(new StringReader(CsbBluelineUtils.getXMLStreamFromMetaData(appMetaData))));
        } catch (Exception e) {
            throw new GlobalValueListException(e);
        }
    }

    public String getNameSpaceId() {
        return appMetaData.getNamespaceId();
    }

    @Override
    public DataAccess create(BluelineMetaDataContext context) {
        // The new instance keeps only the ID, so it loads its metadata in its own retrieveDocument
        // call.
        return new XMLDataAccessImpl(appMetaDataId);
    }

    /**
     * With an ID, exactly one match must exist, and none or several throw. Without an ID, the
     * context object is returned if it is ApplicationMetaData; otherwise the result is null.
     */
    private ApplicationMetaData retieveMetaData(BluelineMetaDataContext context) {
        Session session = (Session) context.getSession();
        // rule: use Id as preferred way to retrieve MetaData
        if (appMetaDataId != null) {
            List<ApplicationMetaData> metaData = session.getMetaDataService().getMetaData(MetaDataTypeDef.STRINGMATRIX, appMetaDataId, null, false, null);
            if (metaData != null && !metaData.isEmpty()) {
                if (metaData.size() > 1) {
                    throw new SEDNABlueLineException("Internal error: Found " + metaData.size() + " string matrices with ID \"" + appMetaDataId + "\"");
                }
                return metaData.get(0);
            } else {
                throw new SEDNABlueLineException("Internal error: Found no string matrix with ID \"" + appMetaDataId + "\"");
            }
        } else {
            Object object = context.getObject();
            if (object instanceof ApplicationMetaData) {
                return (ApplicationMetaData) object;
            }
        }
        return null;
    }
}
