/*
 * Wraps a compound entity version DTO, and most accessors pass straight through to the DTO's
 * fields. Folder nodes are converted between wrapper and data arrays on each call, so the returned
 * array is a fresh copy of wrappers. The three result list definition setters mark the object
 * dirty only when the id actually changes. getInformationObjectType looks the type up through the
 * relationship service each time it is called. save cannot store a version on its own: after the
 * session check it always throws.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.CompoundEntityType;
import com.sytavia.sedna.client.model.CompoundEntityVersionBase;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.RelatedObjectAttributes;
import com.sytavia.sedna.client.model.TOState;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityVersionData;
import com.sytavia.sedna.services.transfer.xf.types.FolderNodeData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CompoundEntityVersionBaseImpl extends EntityVersionImpl< CompoundEntityVersionData> implements CompoundEntityVersionBase 
{

	private static final long serialVersionUID = 8699762400227264414L;
	
	public CompoundEntityVersionBaseImpl( SEDNASessionBean session, CompoundEntityVersionData data, final List< RelatedObjectAttributes> relatedObjectAttributes) {
		
		super( session, data, relatedObjectAttributes);
	}

    @Override
    public void setInstanceDate(Date date) {
        dto.setInstanceDate(date);
    }

    /**
     * There is no caching, so each call goes to the service. A null type id returns null without a
     * lookup. LazyInitializationFailedException is thrown without being declared, so it must be
     * unchecked.
     */
    @Override
    public CompoundEntityType getInformationObjectType() throws InvalidSessionException {
    	CompoundEntityType compoundEntityType = null;
    	checkSessionValidity();
    	try {
    		if(this.getInformationObjectTypeId() != null)
    			compoundEntityType = getSEDNASession().getRelationshipService().findCompoundEntityType(getInformationObjectTypeId());
    		return compoundEntityType;
    	} catch ( ServiceException e) {
    		throw new LazyInitializationFailedException( e.getMessage(), e);
    	}
    }

    public Date getCompleteStructureModificationDate() {
        return dto.getCompleteStructureModificationDate();
    }

    public void setCompleteStructureModificationDate(Date date) {
        dto.setCompleteStructureModificationDate(date);
    }

	public TOState getState() {
		// Converts between two TOState enums of the same name, one from the service transfer
		// package and one from the client model, through CommonUtils.safeValueOf. The setter below
		// converts in the other direction.
		return CommonUtils.safeValueOf( com.sytavia.sedna.client.model.TOState.class, dto.getState());
	}

	public void setState( TOState state) {
		dto.setState(
				CommonUtils.safeValueOf( com.sytavia.sedna.services.transfer.xf.types.TOState.class, state));
	}

	public String getCompoundStructureDefinitionId() {
		return dto.getCompoundStructureDefinitionId();
	}

	public void setCompoundStructureDefinitionId(String id) {
		dto.setCompoundStructureDefinitionId(id);
	}
	
	public String getCompoundStructureDefinitionVersionNumber() {
		return dto.getCompoundStructureDefinitionVersionNumber();
	}
	
	public void setCompoundStructureDefinitionVersionNumber(String versionNumber) {
		dto.setCompoundStructureDefinitionVersionNumber(versionNumber);
	}
	
    /**
     * A missing array yields an empty array rather than null. New wrappers are created on every
     * call, so editing the returned array does not change dto until setFolderNodes is called.
     */
    public FolderNode[] getFolderNodes() {
        FolderNodeData[] nodeDataArray = dto.getFolderNodes();
        if(nodeDataArray == null) {
        	return new FolderNodeImpl[0];
        }
        FolderNodeImpl[] folderNodes = new FolderNodeImpl[nodeDataArray.length];
        for( int i = 0; i < nodeDataArray.length; i++) {
            folderNodes[i] = new FolderNodeImpl( getSEDNASession(), nodeDataArray[i]);
        }
        return folderNodes;
    }

    public void setFolderNodes(FolderNode[] folderNodes) {
        // A null array fails here. Each element's DTO must be a FolderNodeData for the cast.
        FolderNodeData[] nodeDataArray = new FolderNodeData[folderNodes.length];
        for( int i = 0; i < folderNodes.length; i++) {
            nodeDataArray[ i] = ( FolderNodeData) folderNodes[i].getDTO();
        }
        dto.setFolderNodes( nodeDataArray);
    }

    public boolean areFolderNodesInitialized() {
        return dto.isFolderNodesInitialized();
    }

    public void setFolderNodesInitialized(boolean initialized) {
        dto.setFolderNodesInitialized(initialized);
    }

    public Date getRootFolderNodeInstanceDate() {
        return dto.getRootFolderNodeInstanceDate();
    }

    public String getRootFolderNodeReferenceId() {
        return dto.getRootFolderNodeReferenceId();
    }

    public void setRootFolderNodeInstanceDate(Date date) {
        dto.setRootFolderNodeInstanceDate(date);
    }

    public String getDefaultDMSResultListDefinitionId() {
        return dto.getDefaultDMSResultListDefinitionId();
    }

	/**
	 * Sets default DMS result list definition. The object is only marked
	 * dirty when the id actually changes.
	 * 
	 * @param id
	 *            - the id to set.
	 */
    public void setDefaultDMSResultListDefinitionId(String id) {
		// StringUtils.equals is null-safe. Setting null over null, or "a" over "a", leaves the DTO
		// untouched and not dirty, while "a" over null writes and marks it dirty.
		if (!StringUtils.equals(id, getDefaultDMSResultListDefinitionId())) {
			dto.setDefaultDMSResultListDefinitionId(id);
			setDirtyFlag(dto);
		}
	}

	public String getDefaultWFResultListDefinitionId() {
		return dto.getDefaultWFResultListDefinitionId();
	}

	/**
	 * Sets default WF result list definition. The object is only marked
	 * dirty when the id actually changes.
	 * 
	 * @param id
	 *            - the id to set.
	 */
	public void setDefaultWFResultListDefinitionId(String id) {
		// Same change check as the DMS setter: null equals null, so no write happens.
		if (!StringUtils.equals(id, getDefaultWFResultListDefinitionId())) {
			dto.setDefaultWFResultListDefinitionId(id);
			setDirtyFlag(dto);
		}
	}

	public String getCustomResultListDefinitionId() {
		return dto.getCustomResultListDefinitionId();
	}

	/**
	 * Sets custom result list definition. The object is only marked
	 * dirty when the id actually changes.
	 * 
	 * @param id
	 *            - the id to set.
	 */
	public void setCustomResultListDefinitionId(String id) {
		// Same change check; only a real change sets the dirty flag.
		if (!StringUtils.equals(id, getCustomResultListDefinitionId())) {
			dto.setCustomResultListDefinitionId(id);
			setDirtyFlag(dto);
		}
	}
	
	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException {
		checkSessionValidity();
		// Always throws, with no message or cause, once the session is valid.
		throw new ObjectStorageFailedException( null, null);
	}
	
	public String getAutomaticallyCreatedRelationshipId() {
		// Read-only here: a single String additional property with no setter in this class.
		return dto.getAdditionalPropertySingleValue(
				"automaticallyCreatedRelationshipId", String.class);

	}
	
}
