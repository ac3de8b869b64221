/*
 * Client-side view of one version of a compound structure definition, backed by a
 * CompoundStructureDefinitionVersionData dto. It converts folder nodes between client objects and
 * node data arrays and maps release status between the client and base enums. It also reads two
 * values that are stored only as additional properties. The result-list-id setters and
 * setReleaseStatus change the dto and mark it dirty only when the value actually differs; the
 * remaining setters write straight through to the dto.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.CompoundStructureDefinitionVersion;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.ReleaseStatus;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.CompoundStructureDefinitionVersionData;
import com.sytavia.sedna.services.transfer.xf.types.FolderNodeData;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class CompoundStructureDefinitionVersionImpl extends IdentifiableObjectImpl<CompoundStructureDefinitionVersionData>
        implements CompoundStructureDefinitionVersion {

    private static final long serialVersionUID = -5069314498715299104L;

    CompoundStructureDefinitionVersionImpl(SEDNASessionBean session, CompoundStructureDefinitionVersionData data) {
        super(session, data);
    }

    @Override
    public FolderNode[] getFolderNodes() {
        FolderNodeData[] nodeDataArray = dto.getFolderNodes();
        // A missing array is reported as empty, so callers can iterate without a null check.
        if (nodeDataArray == null) {
            return new FolderNode[0];
        }
        // Builds one new FolderNodeImpl per data element, in the same order as the dto's array.
        final FolderNodeImpl[] folderNodes = new FolderNodeImpl[nodeDataArray.length];
        for (int i = 0; i < nodeDataArray.length; i++) {
            folderNodes[i] = new FolderNodeImpl(getSEDNASession(), nodeDataArray[i]);
        }
        return folderNodes;
    }

    @Override
    public void setFolderNodes(FolderNode[] folderNodes) {
        FolderNodeData[] nodeDataArray;
        // Null is stored as null, not as an empty array; getFolderNodes later reports it as empty
        // anyway. Every non-null element must return FolderNodeData from getDTO, or the cast
        // fails.
        if (folderNodes == null) {
            nodeDataArray = null;
        } else {
            nodeDataArray = new FolderNodeData[folderNodes.length];
            for (int i = 0; i < folderNodes.length; i++) {
                nodeDataArray[i] = (FolderNodeData) folderNodes[i].getDTO();
            }
        }
        dto.setFolderNodes(nodeDataArray);
    }

    @Override
    public boolean areFolderNodesInitialized() {
        return dto.isFolderNodesInitialized();
    }

    @Override
    public void setFolderNodesInitialized(boolean initialized) {
        dto.setFolderNodesInitialized(initialized);
    }

    @Override
    public String getRootFolderNodeReferenceId() {
        return dto.getRootFolderNodeReferenceId();
    }

    public void setRootFolderNodeReferenceId(String id) {
        dto.setRootFolderNodeReferenceId(id);
    }

    @Override
    public Date getRootFolderNodeInstanceDate() {
        return dto.getRootFolderNodeInstanceDate();
    }

    public void setRootFolderNodeInstanceDate(Date date) {
        dto.setRootFolderNodeInstanceDate(date);
    }

    public String getDefaultDMSResultListDefinitionId() {
        return dto.getDefaultDMSResultListDefinitionId();
    }

    public void setDefaultDMSResultListDefinitionId(String id) {
        // StringUtils.equals is null-safe, so going from null to null, or from one id to an equal
        // id, is no change and leaves the dirty flag alone.
        if (!StringUtils.equals(id, getDefaultDMSResultListDefinitionId())) {
            dto.setDefaultDMSResultListDefinitionId(id);
            setDirtyFlag((ModifiableData) dto);
        }
    }

    public String getDefaultWFResultListDefinitionId() {
        return dto.getDefaultWFResultListDefinitionId();
    }

    public void setDefaultWFResultListDefinitionId(String id) {
        if (!StringUtils.equals(id, getDefaultWFResultListDefinitionId())) {
            dto.setDefaultWFResultListDefinitionId(id);
            setDirtyFlag((ModifiableData) dto);
        }
    }

    public String getCustomResultListDefinitionId() {
        return dto.getCustomResultListDefinitionId();
    }

    public void setCustomResultListDefinitionId(String id) {
        if (!StringUtils.equals(id, getCustomResultListDefinitionId())) {
            dto.setCustomResultListDefinitionId(id);
            setDirtyFlag((ModifiableData) dto);
        }
    }

    @Override
    public String getVersionNumber() {
        return dto.getVersionNumber();
    }

    public void setVersionNumber(String versionNumber) {
        dto.setVersionNumber(versionNumber);
    }

    public Date getValidFrom() {
        return dto.getValidFrom();
    }

    public void setValidFrom(Date validFrom) {
        dto.setValidFrom(validFrom);
    }

    public Date getValidTo() {
        return dto.getValidTo();
    }

    public void setValidTo(Date validTo) {
        dto.setValidTo(validTo);
    }

    public ReleaseStatus getReleaseStatus() {
        return CommonUtils.safeValueOf(ReleaseStatus.class, dto.getReleaseStatus());
    }

    @Override
    public void setReleaseStatus(ReleaseStatus releaseStatus) {
        // The comparison is made on the client enum returned by getReleaseStatus, so only a
        // different constant writes the converted base enum and marks the dto dirty.
        if (releaseStatus != getReleaseStatus()) {
            dto.setReleaseStatus(
                    CommonUtils.safeValueOf(com.sytavia.sedna.base.version.ReleaseStatus.class, releaseStatus));
            setDirtyFlag((ModifiableData) dto);
        }
    }
    
    public CompoundSchemaMetaType getCompoundSchemaMetaType() {
    	// The meta type is read from the additional property keyed "compound_schema_meta_type" as
    	// the transfer enum, then mapped to the client enum by safeValueOf.
    	return CommonUtils.safeValueOf(CompoundSchemaMetaType.class,
        		(Enum<?>) dto.getAdditionalPropertySingleValue(
        			"compound_schema_meta_type", 
        			com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType.class));
    }

	public Date getCompleteStructureModificationDate() {
    	// Unlike the other additional-property reads, this value is decoded with the dto's
    	// old-style sedna timestamp accessor and returned as a Date.
    	return dto.getAdditionalPropertyOldSednaTimestamp("00000018-0002-9000-0000-000000000043");
	}
}
