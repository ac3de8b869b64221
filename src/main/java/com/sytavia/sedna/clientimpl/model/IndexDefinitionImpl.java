/*
 * Wraps an IndexDefinitionData and exposes the attribute definitions and content repositories it
 * refers to as model objects. On the first get, each collection is resolved from the DTO's id list
 * through the session's schema or storage service and then cached in a field. The setters replace
 * only that cache. prepareSave must run before storing: it copies the cached objects back into the
 * DTO's id lists and fails if any referenced object has no id yet. The unique flag goes straight
 * to the DTO and marks it dirty only on an actual change.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.IndexDefinition;
import com.sytavia.sedna.client.schemaservice.SchemaServiceException;
import com.sytavia.sedna.client.storageservice.StorageServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.IndexDefinitionData;

import de.sytavia.sst.shared.collections.SERCollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The class {@link IndexDefinitionImpl} represents an index definition
 * referencing attribute definitions and content repositories.
 */
public class IndexDefinitionImpl extends
		NameableOwnedObjectImpl<IndexDefinitionData> implements IndexDefinition {

	/**
	 * @param session
	 *            The current session
	 * @param data
	 *            The directly encapsulated {@link IndexDefinitionData}.
	 */
	protected IndexDefinitionImpl(SEDNASessionBean session,
			IndexDefinitionData data) {
		super(session, data);
	}

	/**
	 * Held only on this object; it is neither written to the DTO nor marked dirty.
	 */
	private String securityObjectTypeId;

	@Override
	public String getSecurityObjectTypeId() {
		return securityObjectTypeId;
	}

	public void setSecurityObjectTypeId(String securityObjectTypeId) {
		this.securityObjectTypeId = securityObjectTypeId;
	}
	 
	public boolean isUniqueIndex() {
		return dto.isUniqueIndex();
	}

	public void setUniqueIndex(boolean value) {
		// Comparing first keeps an unchanged value from dirtying the DTO, so setUniqueIndex(true)
		// on a DTO that is already unique changes nothing.
		if (dto.isUniqueIndex() != value) {
			dto.setUniqueIndex(value);
			setDirtyFlag(dto);
		}
	}

	/**
	 * Null means not yet resolved; once filled, later changes to the DTO's id list are not picked
	 * up by the getter.
	 */
	private List<AttributeDefinition> attributeDefinitions = null;

	public List<AttributeDefinition> getAttributeDefinitions()
			throws SchemaServiceException {
		if (attributeDefinitions == null) {
			// An empty id list caches an empty list, so later calls skip the service; otherwise
			// the lookups follow the DTO's id order.
			if (!dto.getAttributeDefinitionIds().isEmpty()) {
				attributeDefinitions = new ArrayList<AttributeDefinition>(
						dto.getAttributeDefinitionIds().size());
				for (String s : dto.getAttributeDefinitionIds()) {
					attributeDefinitions.add(getSEDNASession()
							.getSchemaService().findAttributeDefinition(s));
				}
			} else {
				attributeDefinitions = new ArrayList<AttributeDefinition>(0);
			}
		}
		return attributeDefinitions;
	}

	public void setAttributeDefinitions(
			List<AttributeDefinition> attributeDefinitions) {
		// Null becomes an empty list, so a later prepareSave writes an empty id list to the DTO;
		// neither setter marks the DTO dirty.
		if (attributeDefinitions == null) {
			this.attributeDefinitions = new ArrayList<AttributeDefinition>(0);
		} else {
			this.attributeDefinitions = attributeDefinitions;
		}
	}

	private Set<ContentRepository> contentRepositories = null;

	public Set<ContentRepository> getContentRepositories()
			throws StorageServiceException {
		if (null == contentRepositories) {
			if (!dto.getContentRepositoryIds().isEmpty()) {
				contentRepositories = SERCollectionUtils.newHashSet(dto
						.getContentRepositoryIds().size());
				for (String s : dto.getContentRepositoryIds()) {
					contentRepositories.add(getSEDNASession()
							.getStorageService().findContentRepository(s));
				}
			} else {
				contentRepositories = new HashSet<ContentRepository>(0);
			}
		}
		return contentRepositories;
	}

	public void setContentRepositories(Set<ContentRepository> contentRepositories) {
		if (null == contentRepositories) {
			this.contentRepositories = SERCollectionUtils
					.newHashSet(0);
		} else {
			this.contentRepositories = contentRepositories;
		}
	}

	public boolean isInternal() {
		return dto.isInternal();
	}

	@Override
	public String getOwnerId() {
		return dto.getOwnerId();
	}

	@Override
	public void prepareSave() throws ObjectStorageFailedException {
		// Convert set of content repositories to id's
		if (null != contentRepositories) {
			// Runs only once the cache has been filled by the getter or the setter; otherwise the
			// DTO's repository ids are left as they are.
			Set<String> contRepIds = SERCollectionUtils.newHashSet(
					contentRepositories.size());

			for (ContentRepository cr : contentRepositories) {
				// The first repository without an id aborts the save before the DTO is touched;
				// because repositories are checked first, the attribute definition ids are then
				// not converted either.
				if (null == cr.getId()) {
					throw new ObjectStorageFailedException(
							"one (or more) of the referenced content repositories is not persistent so far.",
							null);
				}
				contRepIds.add(cr.getId());
			}
			dto.setContentRepositoryIds(contRepIds);
		}

		// Convert list of attribute definitions to id's
		if (null != attributeDefinitions) {
			List<String> attDefIds = new ArrayList<String>(attributeDefinitions
					.size());

			for (AttributeDefinition attributeDefinition : attributeDefinitions) {
				if (null == attributeDefinition.getId()) {
					throw new ObjectStorageFailedException(
							"one (or more) of the referenced attribute definitions is not persistent so far.",
							null);
				}
				attDefIds.add(attributeDefinition.getId());
			}
			dto.setAttributeDefinitionIds(attDefIds);
		}
	}

}
