/*
 * Client-side management of machine learning model definitions that calls a remote management web
 * service proxy with the session identifier and maps transfer objects to client model types
 * through the injected ML converter. Only the status query requires a server of at least version
 * 4.01; the definition queries call the proxy straight away. setMlConverter must run before
 * setSession, because setSession forwards the session to the converter. Exceptions raised inside
 * each proxy call's try block are logged and rethrown through logAndCreateServiceException.
 */
package com.sytavia.sedna.clientimpl.services.ml;

import com.sytavia.sedna.client.mlservice.MLServiceException;
import com.sytavia.sedna.client.mlservice.MLServiceManagement;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.ml.MLModelDefinitionDigest;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.LastDeletionDateContainerImpl;
import com.sytavia.sedna.clientimpl.model.converter.ListConverter;
import com.sytavia.sedna.clientimpl.model.converter.MLConverter;
import com.sytavia.sedna.clientimpl.services.SEDNAService;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionMLModelDefinitionDigestData;
import com.sytavia.sedna.services.transfer.xf.types.ml.MLModelDefinitionDigestData;
import com.sytavia.sedna.services.transfer.xf.ws.MLServiceManagementWS;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The <code>MLServiceManagementImpl</code> is the implementation of the <code>MLServiceManagement</code>
 * interface.
 */
public class MLServiceManagementImpl extends SEDNAService<MLServiceException> implements MLServiceManagement {

    private static final Log log = LogFactory.getLog(MLServiceManagementImpl.class);

    private MLConverter mlConverter;

    /**
     * Proxy created by the base class's newWebService when the instance is built; all management
     * calls below use it.
     */
    private MLServiceManagementWS mlServiceManagementWS = newWebService(MLServiceManagementWS.class);

    /**
     * Instantiates a new machine learning management service.
     */
    public MLServiceManagementImpl() {
        super(MLServiceException.class);
    }

    @Override
    public void setSession(SEDNASessionBean session) {
        // Throws NullPointerException if no converter has been injected yet, after the base
        // session is already set.
        super.setSession(session);
        mlConverter.setSession(session);
    }

    /**
     * Returns conversion helper instance, injected by bean definition.
     * 
     * @return The converter
     */
    public MLConverter getMlConverter() {
        return this.mlConverter;
    }

    /**
     * Set conversion helper, injected by bean definition.
     *
     * @param mlConverter
     *            converter instance
     */
    public void setMlConverter(MLConverter mlConverter) {
        this.mlConverter = mlConverter;
    }


    @Override
    public String getManagementStatus(boolean throwException) throws MLServiceException {
        // The version check sits outside the try block, so its exception is not logged or
        // rewrapped here.
        requireServerMinimum4_01();

        try {
            Object obj = mlServiceManagementWS.getManagementStatus(getSessionIdOrXML(), throwException);
            // The getter returns the same injected field that the other methods read directly.
            return getMlConverter().convertString(obj);
        } catch (Exception e) {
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
    public Set<MLModelDefinitionDigest> getModelDefinitions() throws MLServiceException {
        try {
            // The ML converter turns the whole set of digest transfer objects into client digests
            // in one call.
            return mlConverter.convertModelDefinitionDigests(mlServiceManagementWS.getModelDefinitions(getSessionIdOrXML()));
        } catch (final Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    public Set<String> findAllModelDefinitionIds() throws MLServiceException {
        try {
            // The identifiers are returned exactly as the proxy delivers them, with no conversion
            // step.
            return mlServiceManagementWS.findAllModelDefinitionIds(getSessionIdOrXML());
        } catch (final Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

    @Override
    public LastDeletionDateContainer<MLModelDefinitionDigest> findNewerModelDefinitions(final Date modifiedSince) {
        try {
            // A single reply carries both the changed digests and the last deletion date, so one
            // remote call serves both parts of the result.
            final LastDeletionMLModelDefinitionDigestData data = mlServiceManagementWS.findNewerModelDefinitions(getSessionIdOrXML(), modifiedSince);
            // Anonymous ListConverter bound to the current session; for each transfer object, its
            // newObject delegates to the ML converter's single-digest conversion.
            final List<MLModelDefinitionDigest> mlModelDefinitions = new ListConverter<MLModelDefinitionDigest, MLModelDefinitionDigestData>(getSession()) {
                @Override
                protected MLModelDefinitionDigest newObject(final MLModelDefinitionDigestData dto) {
                    return mlConverter.convertModelDefinitionDigest(dto);
                }
            }.convert(data.getData());

            // The last deletion date is copied unchanged from the reply and stored beside the
            // converted list.
            return new LastDeletionDateContainerImpl<MLModelDefinitionDigest>(mlModelDefinitions, data.getLastDeletionDate());
        } catch (final Exception e) {
            throw logAndCreateServiceException(e);
        }
    }

}
