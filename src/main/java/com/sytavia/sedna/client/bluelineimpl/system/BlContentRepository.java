/*
 * Adapts either an internal ContentRepository or an ExternalContentRepository to
 * IContentRepository, using the session inherited from BluelineObject for lookups that reach the
 * server. Several getters test the concrete type of the wrapped repository first. They return a
 * neutral value (0, null or an empty list) when it is not a ContentRepository. Partitions are
 * fetched one by one from the storage service, and the privileged-delete mode depends on the
 * server version reported by the session. Checked service exceptions are rethrown as
 * SEDNABlueLineException.
 */
package com.sytavia.sedna.client.bluelineimpl.system;

import com.sytavia.blueline.AuditTrailDeletionMode;
import com.sytavia.blueline.IContentRepository;
import com.sytavia.blueline.IPartition;
import com.sytavia.blueline.PrivilegedDeleteMode;
import com.sytavia.blueline.metaDataComponents.INamespace;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.Namespace;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.BaseContentRepository;
import com.sytavia.sedna.client.model.BaseInformationObjectType;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.RetentionMode;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.federation.ExternalContentRepository;
import com.sytavia.sedna.client.model.workflow.WorkflowRuntimeRepository;
import com.sytavia.sedna.client.storageservice.StorageServiceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Representation of
 * either an internal content repository
 * or an external content repository
 *
 */
public class BlContentRepository extends BluelineObject implements IContentRepository, ISednaObjectWrapper {

    /**
     * May hold either subtype, so code that needs repository-specific data checks with instanceof
     * before casting.
     */
    private BaseContentRepository<? extends BaseInformationObjectType> contentRepository;

    public BlContentRepository(BaseContentRepository<? extends BaseInformationObjectType> cr, Session session) {

        super(session);
        contentRepository = cr;
    }

    @Override
    public String getFullyQualifiedName() {
        try {
            return contentRepository.getFullyQualifiedName();
        } catch (InvalidSessionException e) {
            throw new SEDNABlueLineException(e);
        }
    }

    /**
     * It is called HistoricName, but simply delivers the label.
     */
    public String getHistoricName() {
    	return contentRepository.getLabel();
    }

    @Override
    public String getId() {
        return contentRepository.getSednaId();
    }

    @Override
    public String getName() {
        return contentRepository.getName();
    }

    @Override
    public String getShortName() {
        return contentRepository.getShortName();
    }

    public INamespace getNamespace() {
        // A new Namespace wrapper is built on each call.
        return new Namespace(session, contentRepository.getNamespace());
    }

    /**
     * Returns 1 for optional, 2 for strong and 3 for indefinite retention control; any other mode,
     * or an external repository, yields 0.
     */
    public int getRetentionMode() {
        int resultMode = 0;

        if (contentRepository instanceof ContentRepository) {
            RetentionMode rm = ((ContentRepository) contentRepository).getRetentionMode();
            switch (rm) {
            case OPTIONAL_RETENTION_CONTROL:
                resultMode = 1;
                break;
            case STRONG_RETENTION_CONTROL:
                resultMode = 2;
                break;
            case INDEFINITE_RETENTION:
                resultMode = 3;
                break;
            default:
                resultMode = 0;
                break;
            }
        }

        return resultMode;
    }

	public List<IPartition> getPartitions() {
		// hasPartitions is true only for a ContentRepository, which the cast below relies on.
		if (hasPartitions()) {
			try {
				List<IPartition> partitions = new ArrayList<>();
				
				ContentRepository cr = (ContentRepository) contentRepository;
				List<String> ids = cr.getPartitionIds();
	        	for (String id : ids) {
	        		// One storage-service lookup per partition id; ids for which the service
	        		// returns null are left out, so the list can be shorter than getPartitionIds.
	        		com.sytavia.sedna.client.model.Partition sednaPartition = session.getSednaSession().getStorageService().findPartition(id);
	        		
	        		if (sednaPartition != null) {
	        			partitions.add(new Partition(sednaPartition));
	        		}
	        	}
	        	
	        	return partitions;
			} catch (StorageServiceException e) {
				throw new SEDNABlueLineException(e);
			}
		}
        // Returned for repositories without partitions; the list from Collections.emptyList cannot
        // be modified.
        return Collections.emptyList();
	}

    /**
     * True only for a ContentRepository that is not a WorkflowRuntimeRepository, is not internal,
     * and whose id is neither of the two fixed ids listed below.
     */
    private boolean hasPartitions() {
        boolean isRegularContentRep = contentRepository instanceof ContentRepository
            && !(contentRepository instanceof WorkflowRuntimeRepository);
        // The id is read only for regular repositories; for others it stays null, and the && chain
        // stops before the cast anyway.
        String sednaID = null;
        if (isRegularContentRep) {
          sednaID = contentRepository.getSednaId();
        }
        return isRegularContentRep && !((ContentRepository)contentRepository).isInternal()
            && !"00000018-0004-9000-0000-000000000100".equals(sednaID)
            && !"00000018-0004-9000-0000-000000000101".equals(sednaID);
    }

    public PrivilegedDeleteMode getPrivilegedDeleteMode() {
        PrivilegedDeleteMode mode = null;

        if (contentRepository instanceof ContentRepository) {
        	ContentRepository cr = (ContentRepository) contentRepository;        	
        	
            try {
			    // Servers older than 4.0.0 yield DISALLOWED whatever the repository setting is.
			    if (session.compareServerVersionTo(4, 0, 0) < 0) {
			        mode = PrivilegedDeleteMode.DISALLOWED;
			    } else {
                    // A null setting, or a value other than the three handled, leaves mode null.
                    if (cr.getPrivilegedDeleteMode() != null) {
                        if (cr.getPrivilegedDeleteMode().equals(
                                com.sytavia.sedna.client.model.PrivilegedDeleteMode.DISALLOW_PRIVILEGED_DELETE)) {
                            mode = PrivilegedDeleteMode.DISALLOWED;
                        } else if (cr.getPrivilegedDeleteMode().equals(
                                com.sytavia.sedna.client.model.PrivilegedDeleteMode.ALLOW_PRIVILEGED_DELETE)) {
                            mode = PrivilegedDeleteMode.ALLOWED;
                        } else if (cr.getPrivilegedDeleteMode().equals(
                                com.sytavia.sedna.client.model.PrivilegedDeleteMode.DEACTIVATE_PRIVILEGED_DELETE)) {
                            mode = PrivilegedDeleteMode.DEACTIVATED;
                        }
                    }
			    }
            } catch (ServiceException e) {
                throw new SEDNABlueLineException("Service Exception while reading privileged delete mode of content repository", e);
            }
        }
        return mode;
    }

    @Override
    public BaseContentRepository<? extends BaseInformationObjectType> getSednaObject() {
        return contentRepository;
    }

    public ContentRepository getSednaContentRepository() {
        // Returns null for external repositories instead of throwing ClassCastException.
        return (contentRepository instanceof ContentRepository) ? (ContentRepository) contentRepository : null;
    }
    
    /**
     * Sedna Content Repository as external content repository
     */
    public ExternalContentRepository getSednaExternalContentRepository() {
        return (contentRepository instanceof ExternalContentRepository) ? (ExternalContentRepository) contentRepository : null;
    }

    @Override
    public Class<? extends SednaObject> getSednaType() {
    	
    	// Any wrapped object that is not external reports ContentRepository.class, including other
    	// BaseContentRepository subtypes.
    	if (isExternal()) {
            return ExternalContentRepository.class;
        } else {
            return ContentRepository.class;
        }
    }
    
	public AuditTrailDeletionMode getAuditTrailDeletionMode() {
    	AuditTrailDeletionMode auditTrailDeletionMode = null;

	    if (contentRepository instanceof ContentRepository) {
	        ContentRepository cr = (ContentRepository) contentRepository;
	        // A repository with no audit deletion status defaults to AFTER_ARCHIVING; external
	        // repositories and unrecognised statuses yield null.
	        if (cr.getAuditDeletionStatus() == null) {
	        	auditTrailDeletionMode = AuditTrailDeletionMode.AFTER_ARCHIVING;
	        } else {
	        	switch(cr.getAuditDeletionStatus()) {
	        	case AFTER_ARCHIVING:
	        		auditTrailDeletionMode = AuditTrailDeletionMode.AFTER_ARCHIVING;
	        		break;
				case AFTER_ARCHIVING_PERMANENT:
					auditTrailDeletionMode = AuditTrailDeletionMode.AFTER_ARCHIVING_PERMANENT;
					break;
				case WITHOUT_ARCHIVING:
					auditTrailDeletionMode = AuditTrailDeletionMode.WITHOUT_ARCHIVING;
					break;
				default:
					auditTrailDeletionMode = null;
					break;
	        	}
	        }
	    }
        return auditTrailDeletionMode;
    }
    
    @Override
    public boolean isExternal() {
    	if (contentRepository instanceof ExternalContentRepository) {
    		return true;
    	}
    	return false;
    }
}
