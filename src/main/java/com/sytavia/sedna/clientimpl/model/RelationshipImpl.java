/*
 * Wraps a RelationshipData transfer object and exposes it through the client Relationship
 * interface by reading and writing the inherited dto field directly. The element and subnode
 * getters build a new wrapper around the current data on each call. Most setters compare the new
 * value with the current one, and only when they differ do they write it and call
 * setDirtyFlag(dto). moveRelationshipTo builds on cloneRelationship: a REMOVE-state copy goes into
 * the old folder, and the original, set to ADD, goes into the new one. equals identifies a
 * relationship by its SEDNA id and falls back to the temporary id when there is none.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.internal.RelationshipInt;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.RelationshipElement;
import com.sytavia.sedna.client.model.RelationshipTargetElement;
import com.sytavia.sedna.client.model.Subnode;
import com.sytavia.sedna.client.model.TOState;
import com.sytavia.sedna.client.model.TargetReferenceType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipElementData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipTargetElementData;
import com.sytavia.sedna.services.transfer.xf.types.SubnodeData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class RelationshipImpl extends IdentifiableObjectImpl<RelationshipData> implements RelationshipInt
{
	private static final long serialVersionUID = 14507475307605635L;

	public RelationshipImpl(SEDNASessionBean ssb, RelationshipData relationshipData)
	{
		super(ssb, relationshipData);
	}

	@Override
	public RelationshipElement getSourceElement()
	{
		// A new RelationshipElementImpl is built on every call, even when the DTO's source element
		// is null, so this never returns null and repeated calls give distinct wrappers around the
		// same data.
		return new RelationshipElementImpl<>(getSEDNASession(), dto.getSourceElement());
	}

	@Override
	public void setSourceElement(RelationshipElement sourceElement)
	{
		// Whether anything changed is decided by the element wrappers' equals; when they compare
		// equal, the DTO is left alone and setDirtyFlag is not called.
		if (!Objects.equals(sourceElement, getSourceElement()))
		{
			dto.setSourceElement((RelationshipElementData) sourceElement.getDTO());
			setDirtyFlag(dto);
		}
	}

	@Override
	public RelationshipTargetElement getTargetElement()
	{
		// Like getSourceElement, this always returns a fresh wrapper and never null.
		return new RelationshipTargetElementImpl(getSEDNASession(), dto.getTargetElement());
	}

	@Override
	public void setTargetElement(RelationshipTargetElement targetElement)
	{
		if (!Objects.equals(targetElement, getTargetElement()))
		{
			// A null target clears the DTO's target element; otherwise the data object returned by
			// the wrapper's getDTO is stored.
			dto.setTargetElement(targetElement == null ? null : (RelationshipTargetElementData) targetElement.getDTO());
			setDirtyFlag(dto);
		}
	}

	@Override
	public TargetReferenceType getTargetReferenceType()
	{
		// The DTO holds the base relationship enum, and CommonUtils.safeValueOf converts it to the
		// client TargetReferenceType; the setter converts in the opposite direction.
		return CommonUtils.safeValueOf(TargetReferenceType.class, dto.getTargetReferenceType());
	}

	@Override
	public void setTargetReferenceType(TargetReferenceType targetReferenceType)
	{
		if (!Objects.equals(targetReferenceType, getTargetReferenceType()))
		{
			dto.setTargetReferenceType(CommonUtils.safeValueOf(com.sytavia.sedna.base.relationship.TargetReferenceType.class, targetReferenceType));
			setDirtyFlag(dto);
		}
	}

	@Override
	public Subnode getSourceSubnode()
	{
		// Unlike the element getters, a missing subnode yields null rather than a wrapper around
		// null, so the setter's Objects.equals treats null over null as no change.
		if (dto.getSourceSubnode() != null) {
			return new SubnodeImpl(getSEDNASession(), dto.getSourceSubnode());
		}
		return null;
	}

	@Override
	public void setSourceSubnode(Subnode sourceSubnode)
	{
		if (!Objects.equals(sourceSubnode, getSourceSubnode()))
		{
			dto.setSourceSubnode(sourceSubnode == null ? null : (SubnodeData) sourceSubnode.getDTO());
			setDirtyFlag(dto);
		}
	}

	@Override
	public Subnode getTargetSubnode()
	{
		if (dto.getTargetSubnode() != null) {
			return new SubnodeImpl(getSEDNASession(), dto.getTargetSubnode());
		}
		return null;
	}

	@Override
	public void setTargetSubnode(Subnode targetSubnode)
	{
		if (!Objects.equals(targetSubnode, getTargetSubnode()))
		{
			dto.setTargetSubnode(targetSubnode == null ? null : (SubnodeData) targetSubnode.getDTO());
			setDirtyFlag(dto);
		}
	}

	@Override
	public Date getCreationDate()
	{
		return dto.getCreationDate();
	}

	@Override
	public void setCreationDate(Date creationDate)
	{
		// No comparison is made and setDirtyFlag is not reached, so setting only the creation date
		// leaves the flag call out.
		dto.setCreationDate(creationDate);
	}

	@Override
	public String getCreatedBy()
	{
		return dto.getCreatedBy();
	}

	@Override
	public void setCreatedBy(String createdBy)
	{
		if (!StringUtils.equals(createdBy, getCreatedBy()))
		{
			dto.setCreatedBy(createdBy);
			setDirtyFlag(dto);
		}
	}

	@Override
	public Date getLogicalDeletionDate()
	{
		return dto.getLogicalDeletedAt();
	}

	@Override
	public void setLogicalDeletionDate(Date logicalDeletionDate)
	{
		// A null-safe inequality test: it passes when the new date is non-null and differs from
		// the current one, or when it is null and a date is currently set; null over null changes
		// nothing.
		if(logicalDeletionDate != null && !logicalDeletionDate.equals(getLogicalDeletionDate())
				|| logicalDeletionDate == null && getLogicalDeletionDate() != null)
		{
			dto.setLogicalDeletedAt(logicalDeletionDate);
			setDirtyFlag(dto);
		}
	}

	@Override
	public String getLogicalDeletedBy()
	{
		return dto.getLogicalDeletedBy();
	}

	@Override
	public void setLogicalDeletedBy(String deletedBy)
	{
		if (!StringUtils.equals(deletedBy, getLogicalDeletedBy()))
		{
			dto.setLogicalDeletedBy(deletedBy);
			setDirtyFlag(dto);
		}
	}

	@Override
	public boolean isUnidirectional()
	{
		return dto.isUnidirectional();
	}

	@Override
	public void setUnidirectional(boolean isUnidirectional)
	{
		if (isUnidirectional != isUnidirectional())
		{
			dto.setUnidirectional(isUnidirectional);
			setDirtyFlag(dto);
		}
	}

	@Override
	public String getRelationshipDefinitionId()
	{
		return dto.getRelationshipDefinitionId();
	}

	@Override
	public void setRelationshipDefinitionId(String definitionId)
	{
		if (!StringUtils.equals(definitionId, getRelationshipDefinitionId()))
		{
			dto.setRelationshipDefinitionId(definitionId);
			setDirtyFlag(dto);
		}
	}

	@Override
	public String getLabel()
	{
		return dto.getLabel();
	}

	@Override
	public void setLabel(String label)
	{
		if (!StringUtils.equals(label, getLabel()))
		{
			dto.setLabel(label);
			setDirtyFlag(dto);
		}
	}

	@Override
	public String getTag()
	{
		return dto.getTag();
	}

	@Override
	public void setTag(String tag)
	{
		if (!StringUtils.equals(tag, getTag()))
		{
			dto.setTag(tag);
			setDirtyFlag(dto);
		}
	}

	@Override
	public String[] getCustomProperties()
	{
		return dto.getCustomProperties();
	}

	@Override
	public void setCustomProperties(String[] customProperties)
	{
		// Arrays.equals compares element by element and treats two null arrays as equal, so
		// setting a new array {"a","b"} over an existing {"a","b"} is not a change.
		if (!Arrays.equals(customProperties, getCustomProperties()))
		{
			dto.setCustomProperties(customProperties);
			setDirtyFlag(dto);
		}
	}

	@Override
	public String getTemporaryId()
	{
		return dto.getTemporaryId();
	}

	@Override
	public void setTemporaryId(String temporaryId)
	{
		// Written without a comparison or setDirtyFlag call, as in setCreationDate and setState.
		dto.setTemporaryId(temporaryId);
	}

	@Override
	public TOState getState()
	{
		return CommonUtils.safeValueOf(TOState.class, dto.getState());
	}

	@Override
	public void setState(TOState state)
	{
		// Converts the client TOState to the transfer-layer TOState; no setDirtyFlag call follows.
		dto.setState(CommonUtils.safeValueOf(com.sytavia.sedna.services.transfer.xf.types.TOState.class, state));
	}

	@Override
	public void delete()
	{
		// Only the DTO's state is set to DELETE; setDirtyFlag is not called here.
		getDTO().setState(com.sytavia.sedna.services.transfer.xf.types.TOState.DELETE);
	}

	@Override
	public Relationship cloneRelationship() throws NoPermissionException, CloneNotSupportedException
	{
		// The factory supplies a new relationship whose DTO is then replaced by a clone of this
		// one's; the cast throws ClassCastException unless the factory returns a RelationshipImpl,
		// and CloneNotSupportedException from the DTO clone propagates.
		Relationship relationshipClone = getSEDNASession().getRelationshipFactory().createRelationship();
		((RelationshipImpl) relationshipClone).setDTO(getDTO().clone());
		return relationshipClone;
	}

	@Override
	public Relationship moveRelationshipTo(FolderNode oldParent, FolderNode newParent) throws NoPermissionException, CloneNotSupportedException
	{
		// Both states are set before either folder's list is rebuilt, so the copy carries REMOVE
		// into the old folder and this object carries ADD into the new one.
		Relationship relationshipToRemove = cloneRelationship(); /* The list of relationships of the old parent is marked as modified, but, even though the */
		/* relationship gets moved, this relationship still has the old parent id! */
		((RelationshipData) relationshipToRemove.getDTO()).setState(com.sytavia.sedna.services.transfer.xf.types.TOState.REMOVE);
		getDTO().setState(com.sytavia.sedna.services.transfer.xf.types.TOState.ADD);

		/*
		 * Removing relation from old parent: Cloning and changing the state for the remove operation.
		 */
		Set<Relationship> relationshipsOldParent = new HashSet<>();
		// When the old parent's array is null or empty it is skipped, and the set ends up holding
		// only the REMOVE copy.
		if (ArrayUtils.isNotEmpty(oldParent.getRelationships()))
		{
			relationshipsOldParent.addAll(Arrays.asList(oldParent.getRelationships()));
			// this is taken out before the copy is added: if the copy compares equal to this (same
			// SEDNA or temporary id), HashSet.add would otherwise keep this in the set and drop
			// the copy.
			relationshipsOldParent.remove(this);
		}
		relationshipsOldParent.add(relationshipToRemove);
		// The old parent's array is replaced as a whole; because it comes from a HashSet, the
		// earlier order of its relationships is not kept.
		oldParent.setRelationships(relationshipsOldParent.toArray(new Relationship[relationshipsOldParent.size()]));

		/*
		 * Adding relation to new parent: Using the original relationship with the original ID and changing its state to ADD.
		 */
		Set<Relationship> relationshipsNewParent = newParent.getRelationships() == null ? new HashSet<Relationship>() : new HashSet<Relationship>(
				Arrays.asList(newParent.getRelationships()));
		// this, now in ADD state, joins the new parent's relationships; a null array there starts
		// from an empty set.
		relationshipsNewParent.add(this);
		newParent.setRelationships(relationshipsNewParent.toArray(new Relationship[relationshipsNewParent.size()]));

		// The REMOVE-state copy is returned, while this object is the one placed in newParent.
		return relationshipToRemove;
	}

	@Override
	public String getSourceSubNodeFolderName()
	{
		// Below server 3.0 this returns null without reading the DTO; from 3.0 on, it reads the
		// folder name as a String from the additional property under the fixed key shown.
		return getSEDNASession().isServerVersionGreaterOrEqual_3_0() ? dto.getAdditionalPropertySingleValue("00000018-0002-9000-0000-000000000001",
				String.class) : null;
	}

	@Override
	public boolean isAutoCreated()
	{
		// Below server 3.4 this returns false; otherwise it reads the flag from the additional
		// property and passes false as the fallback.
		return getSEDNASession().isServerVersionGreaterOrEqual_3_4() ? dto.getAdditionalPropertyBoolean("rela_is_auto_created", false) : false;
	}

	@Override
	public boolean isNewCreated()
	{
		// Follows the same 3.4 gate and false fallback as isAutoCreated.
		return getSEDNASession().isServerVersionGreaterOrEqual_3_4() ? dto.getAdditionalPropertyBoolean("rela_is_new_created", false) : false;
	}

	@Override
	public void setOldSourceId(String oldSourceId)
	{
		// Below server 4.0.1 the value is dropped without notice; the two other old-source setters
		// use the same gate.
		if (getSEDNASession().isServerVersionGreaterOrEqual_4_0_1())
		{
			setAdditionalProperty("old_source_id", oldSourceId);
		}
	}

	@Override
	public void setOldSourceSubnodeId(String oldSourceSubnodeId)
	{
		if (getSEDNASession().isServerVersionGreaterOrEqual_4_0_1())
		{
			setAdditionalProperty("old_sourcesubnode_id", oldSourceSubnodeId);
		}
	}

	@Override
	public void setOldSourceContentRepositoryId(String oldSourceContentRepositoryId)
	{
		if (getSEDNASession().isServerVersionGreaterOrEqual_4_0_1())
		{
			setAdditionalProperty("old_source_contentrepository_id", oldSourceContentRepositoryId);
		}
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		// instanceof also admits subclasses of RelationshipImpl.
		if (!(obj instanceof RelationshipImpl))
		{
			return false;
		}
		RelationshipImpl other = (RelationshipImpl) obj;
		// Relationships without a SEDNA id are compared by their temporary id
		if (this.getSednaId() == null)
		{
			// An unsaved relationship never equals a saved one.
			if (other.getSednaId() != null)
			{
				return false;
			}
			// Without a temporary id, an unsaved relationship equals only itself, which the
			// identity check above already covers.
			if (this.getTemporaryId() == null)
			{
				return false;
			}
			// For example, two unsaved relationships that both have temporary id "t1" are equal,
			// but one with "t1" and one with no temporary id are not.
			return this.getTemporaryId().equals(other.getTemporaryId());
		}
		// If other has no SEDNA id, equals(null) yields false, so a saved relationship never
		// equals an unsaved one in this direction either.
		return this.getSednaId().equals(other.getSednaId());
	}
}
