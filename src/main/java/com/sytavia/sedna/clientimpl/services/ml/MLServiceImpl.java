/*
 * Client-side machine learning service that forwards each call to a remote web service proxy and
 * converts the replies, passing the base service's session identifier with each call. The two
 * status queries first require a server of at least version 4.01, then turn the raw reply into a
 * string through the ML converter. Model execution instead picks a proxy method by the kind of
 * data provider and converts the provider with the document converter. Both converters are
 * injected through setters. Exceptions raised inside each proxy call's try block are logged and
 * rethrown through logAndCreateServiceException.
 */
package com.sytavia.sedna.clientimpl.services.ml;

import com.sytavia.sedna.client.mlservice.MLService;
import com.sytavia.sedna.client.mlservice.MLServiceException;
import com.sytavia.sedna.client.model.BlobDataProvider;
import com.sytavia.sedna.client.model.DataProvider;
import com.sytavia.sedna.client.model.DocumentProvider;
import com.sytavia.sedna.client.model.FtIdxDataProvider;
import com.sytavia.sedna.client.model.FulltextServer;
import com.sytavia.sedna.client.searchservice.SearchServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.converter.DocumentConverter;
import com.sytavia.sedna.clientimpl.model.converter.MLConverter;
import com.sytavia.sedna.clientimpl.services.SEDNAService;
import com.sytavia.sedna.services.transfer.xf.types.BlobDataProviderData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentProviderData;
import com.sytavia.sedna.services.transfer.xf.types.FtIdxDataProviderData;
import com.sytavia.sedna.services.transfer.xf.ws.MLServiceWS;

import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation of {@link MLService}.
 */
public class MLServiceImpl extends SEDNAService<MLServiceException> implements MLService {

    private static final Log log = LogFactory.getLog(MLServiceImpl.class);

    private MLConverter mlConverter;

    private DocumentConverter documentConverter;

    /**
     * Proxy built once per instance by the base class's newWebService when the object is
     * constructed; every remote call of this class goes through it.
     */
    private final MLServiceWS mlServiceWS = newWebService(MLServiceWS.class);

    public MLServiceImpl() {
        super(MLServiceException.class);
    }

    @Override
    public void setSession(final SEDNASessionBean session) {
        super.setSession(session);
        mlConverter.setSession(session);
    }

    /**
     * Set conversion helper, injected by bean definition.
     * 
     * @param mlConverter
     *            converter instance
     */
    public void setMlConverter(final MLConverter mlConverter) {
        this.mlConverter = mlConverter;
    }

    /**
     * Set conversion helper, injected by bean definition.
     * 
     * @param documentConverter
     *            converter instance
     */
    public void setDocumentConverter(final DocumentConverter documentConverter) {
        this.documentConverter = documentConverter;
    }

    /**
     * Any argument that is not a Boolean, null included, yields false; a Boolean is unboxed
     * unchanged.
     */
    protected boolean convertBoolean(final Object obj) {
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        return false;
    }


    @Override
    public String getMLStatus(final boolean throwException) throws MLServiceException {
        // Called outside the try block, so the exception for a too-old server reaches the caller
        // directly and is not passed through logAndCreateServiceException.
        requireServerMinimum4_01();
        try {
            final Object result = mlServiceWS.getMLStatus(getSessionIdOrXML(), throwException);
            return mlConverter.convertString(result);
        } catch (final Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    public String getMLEngineStatus(final FulltextServer fulltextServer, final boolean throwException) throws MLServiceException {
        requireServerMinimum4_01();
        try {
            // fulltextServer must not be null: a null server fails here with NullPointerException,
            // which the catch handles like any other error.
            final Object result = mlServiceWS.getMLEngineStatus(getSessionIdOrXML(), fulltextServer.getSednaId(), throwException);
            return mlConverter.convertString(result);
        } catch (final Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    protected Log getLogger() {
        return log;
    }

    @Override
    protected MLServiceException newServiceException(final String message, final Throwable cause) {
        return new MLServiceException(message, cause);
    }

    @Override
    public String executeModel(final String modelDefinitionId, final DataProvider dataProvider, final String parameterJson)
            throws SearchServiceException {

        try {
            // The checks run in this order, so a provider implementing several of these interfaces
            // takes the first matching branch. The converter's result is cast to the transfer type
            // that matches the branch. Unlike the status queries, this method does no server
            // version check.
            if (dataProvider instanceof BlobDataProvider) {
                return mlServiceWS.executeModelForBlob(getSessionIdOrXML(), modelDefinitionId, (BlobDataProviderData) documentConverter.convert(dataProvider),
                        parameterJson);
            }
            if (dataProvider instanceof FtIdxDataProvider) {
                return mlServiceWS.executeModelForFtIdx(getSessionIdOrXML(), modelDefinitionId, (FtIdxDataProviderData) documentConverter.convert(dataProvider),
                        parameterJson);
            }
            if (dataProvider instanceof DocumentProvider) {
                return mlServiceWS.executeModelForDocument(getSessionIdOrXML(), modelDefinitionId, (DocumentProviderData) documentConverter.convert(dataProvider),
                        parameterJson);
            }

            // Reached for a null provider or any other provider type. It is thrown inside the try
            // block, so it is handed to logAndCreateServiceException like any other error.
            throw new IllegalArgumentException("Unsupported data provider: " + ClassUtils.getName(dataProvider));

        } catch (final Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

}
