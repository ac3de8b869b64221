/*
 * Client-side content repository that links data stores, document types and compound entity types
 * to itself through the storage management service. Each add method and save first checks the
 * session, then requires saved ids where needed, calls the service, replaces the local dto with
 * the returned one, and re-runs initializeCollections so the collections match the new dto.
 * Service failures are wrapped in ObjectStorageFailedException.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.IncompleteDatamodelException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.CompoundEntityType;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.services.transfer.xf.types.ContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import org.apache.commons.lang3.StringUtils;

public class ContentRepositoryImpl extends AbstractContentRepositoryImpl<ContentRepositoryData> {

    private static final long serialVersionUID = -5044012099012554140L;


    ContentRepositoryImpl(SEDNASessionBean session, ContentRepositoryData contentRepositoryData) {
        super(session, contentRepositoryData);
        // Collections are set up from the dto right away, and again after each time the dto is
        // replaced.
        initializeCollections();
    }

    public void addCompoundEntityType(CompoundEntityType compoundEntityType) {
        checkSessionValidity();
        // Both sides need a sedna id before the link can be stored, so unsaved objects fail fast
        // with IncompleteDatamodelException before any service call is made.
        if (getSednaId() == null || compoundEntityType.getSednaId() == null) {
            throw new IncompleteDatamodelException(
                    ErrorMessages.getString("Model.contentRepositoryOrCompoundEntityTypeNotSaved")); //$NON-NLS-1$
        }

        try {
            // Compound entity types and document types are both linked through the same
            // information-object-type service call with the same flag; only ServiceException is
            // wrapped here, so other runtime exceptions pass through unchanged.
            dto = ((ContentRepositoryImpl) getSEDNASession().getStorageManagementService().addInformationObjectTypeToContentRepository(getSednaId(), compoundEntityType.getSednaId(), true)).getDTO();
            initializeCollections();
        } catch (ServiceException e) {
            throw new ObjectStorageFailedException(e.getMessage(), e);
        }
    }


    public void addDataStore(DataStore dataStore) {
        checkSessionValidity();
        if (getSednaId() == null || dataStore.getSednaId() == null) {
            throw new IncompleteDatamodelException(ErrorMessages.getString("Model.contentRepositoryOrDataStoreNotSaved")); //$NON-NLS-1$
        }

        try {
            dto = ((ContentRepositoryImpl) getSEDNASession().getStorageManagementService().addDataStoreToContentRepository(getSednaId(), dataStore.getSednaId())).getDTO();
            initializeCollections();
        } catch (ServiceException e) {
            throw new ObjectStorageFailedException(e.getMessage(), e);
        }
    }


    public void addDocumentType(DocumentType documentType) {
        checkSessionValidity();
        if (getSednaId() == null || documentType.getSednaId() == null) {
            throw new IncompleteDatamodelException(ErrorMessages.getString("Model.contentRepositoryOrDocumentTypeNotSaved")); //$NON-NLS-1$
        }

        try {
            dto = ((ContentRepositoryImpl) getSEDNASession().getStorageManagementService().addInformationObjectTypeToContentRepository(getSednaId(), documentType.getSednaId(), true)).getDTO();
            initializeCollections();
        } catch (ServiceException e) {
            throw new ObjectStorageFailedException(e.getMessage(), e);
        }
    }

    @Override
    public void save() {
        checkSessionValidity();

        try {
            // the standard repository is created even if it already carries its id
            if (getSednaId() == null || getDTO().getState() == TOState.CREATE && StringUtils.equals(getDTO().getId(), "00000035-0004-9000-0000-000000000001")) {
                dto = ((ContentRepositoryImpl) getSEDNASession().getStorageManagementService().createContentRepository(this)).getDTO();
            } else {
                dto = ((ContentRepositoryImpl) getSEDNASession().getStorageManagementService().updateContentRepository(this)).getDTO();
            }
            initializeCollections();
        } catch (Exception e) {
            // Unlike the add methods, save wraps every exception, including runtime ones.
            throw new ObjectStorageFailedException(e.getMessage(), e);
        }
    }

    public boolean isRepositoryForPrimaryParentObjectUpdatable() {
        // The question is answered by the storage management service for this repository's id,
        // with no local check.
        return getSEDNASession().getStorageManagementService().isRepositoryForPrimaryParentObjectUpdatable(getSednaId());
    }



}
