/*
 * Client-side model of a compound structure definition that wraps a
 * CompoundStructureDefinitionData dto and converts between client enums and transfer enums.
 * Versions are kept in the dto as data objects, and each read wraps them in fresh version objects.
 * Some setters mark the dto dirty through setDirtyFlag, and save sends the whole object to the
 * relationship management service, then replaces the local dto with the one the service returns.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.CompoundStructureDefinition;
import com.sytavia.sedna.client.model.CompoundStructureDefinitionVersion;
import com.sytavia.sedna.client.model.PropagationRule;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.CompoundStructureDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundStructureDefinitionVersionData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.HashSet;
import java.util.Set;

public class CompoundStructureDefinitionImpl extends NameableAccessControlledObjectImpl<CompoundStructureDefinitionData> implements CompoundStructureDefinition {

    private static final long serialVersionUID = 4282706137479073952L;


    public CompoundStructureDefinitionImpl(SEDNASessionBean session, CompoundStructureDefinitionData dto) {
        super(session, dto);
    }

    @Override
    public CompoundSchemaMetaType getCompoundSchemaMetaType() {
        // Converts the transfer enum held in the dto to the client enum through
        // CommonUtils.safeValueOf; the setter below does the reverse mapping.
        return CommonUtils.safeValueOf(CompoundSchemaMetaType.class, dto.getCompoundSchemaMetaType());
    }

    public void setCompoundSchemaMetaType(CompoundSchemaMetaType metaType) {
        dto.setCompoundSchemaMetaType(CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType.class, metaType));
    }

    public PropagationRule getPropagationRule() {
        return CommonUtils.safeValueOf(PropagationRule.class, dto.getPropagationRule());
    }

    public void setPropagationRule(PropagationRule propagationRule) {
        // Enum constants are compared by identity, so setting the rule it already has leaves the
        // dto untouched and not marked dirty.
        if (propagationRule != getPropagationRule()) {
            dto.setPropagationRule(CommonUtils.safeValueOf(com.sytavia.sedna.base.relationship.PropagationRule.class, propagationRule));
            setDirtyFlag(dto);
        }
    }

    @Override
    public String getLabel() {
        return dto.getLabel();
    }

    @Override
    public void setLabel(String label) {
        dto.setLabel(label);
        // Unlike setPropagationRule, this marks the dto dirty even when the label is unchanged.
        setDirtyFlag(dto);
    }

    @Override
    public Set<CompoundStructureDefinitionVersion> getVersions() {
        // Each call builds new wrapper objects around the dto's version data, so two calls return
        // different but equivalent sets.
        final Set<CompoundStructureDefinitionVersion> compoundStructDefVersions = new HashSet<>();
        Set<CompoundStructureDefinitionVersionData> versionDataSet = dto.getVersions();
        for (CompoundStructureDefinitionVersionData versionData : versionDataSet) {
            CompoundStructureDefinitionVersionImpl compoundStructDefVersion = new CompoundStructureDefinitionVersionImpl(getSEDNASession(), versionData);
            compoundStructDefVersions.add(compoundStructDefVersion);
        }
        return compoundStructDefVersions;
    }

    @Override
    public void setVersions(Set<CompoundStructureDefinitionVersion> versions) {
        Set<CompoundStructureDefinitionVersionData> versionDataSet = new HashSet<>();
        // Each version is reduced to its dto by a cast, so every element must be backed by
        // CompoundStructureDefinitionVersionData; the dto's version set is then replaced as a
        // whole, not merged.
        for (CompoundStructureDefinitionVersion compoundStructureDefVersion : versions) {
            versionDataSet.add(((CompoundStructureDefinitionVersionData) compoundStructureDefVersion.getDTO()));
        }

        dto.setVersions(versionDataSet);
    }

    @Override
    public CompoundStructureDefinitionVersion getFirstVersion() {
        // Returns the first element from the iterator of a freshly built wrapper set. With no
        // versions, next() throws NoSuchElementException; with more than one, which version comes
        // first depends on HashSet iteration order.
        return getVersions().iterator().next();
    }

    public void setFirstVersion(CompoundStructureDefinitionVersion version) {
        // Replaces every existing version with this single one, so afterwards getFirstVersion
        // returns a wrapper around it.
        Set<CompoundStructureDefinitionVersion> versions = new HashSet<>();
        versions.add(version);
        setVersions(versions);
    }


    @Override
    public void save() throws ObjectStorageFailedException, InvalidSessionException {
        checkSessionValidity();

        try {
            // A missing sedna id means the definition was never stored, so it is created;
            // otherwise it is updated. In both cases the returned object's dto replaces the local
            // one, which picks up what the server assigned, and any failure is rethrown as
            // ObjectStorageFailedException.
            if (getSednaId() == null) {
                dto = ((CompoundStructureDefinitionImpl) getSEDNASession().getRelationshipManagementService().createCompoundStructureDefinition(this, null)).getDTO();
            } else {
                dto = ((CompoundStructureDefinitionImpl) getSEDNASession().getRelationshipManagementService().updateCompoundStructureDefinition(this)).getDTO();
            }
        } catch (Exception e) {
            throw new ObjectStorageFailedException(e.getMessage(), e);
        }
    }

}
