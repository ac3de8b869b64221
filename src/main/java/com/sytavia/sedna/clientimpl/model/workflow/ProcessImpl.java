/*
 * Represents a workflow process on the client as a wrapper around a process DTO, which the base
 * class holds as dto. The abstract class adds lazily loaded additional items to the attribute
 * support it inherits. Subclasses supply loadAdditionalItems, which the embedded AdditionalItems
 * list calls when it needs items from the server. Process type and security object type are looked
 * up through the session's services on request. Before saving, prepareSave copies every collected
 * additional-item DTO back into the process DTO, so the items travel to the server with the
 * process.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AdditionalItemContainer;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.SecurityObjectType;
import com.sytavia.sedna.client.model.instance.AdditionalItem;
import com.sytavia.sedna.client.model.workflow.ProcessType;
import com.sytavia.sedna.client.model.workflow.Task;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.model.AdditionalItemContainerInt;
import com.sytavia.sedna.clientimpl.model.AdditionalItems;
import com.sytavia.sedna.clientimpl.model.AttributedInformationObjectBaseImpl;
import com.sytavia.sedna.clientimpl.model.converter.Converter;
import com.sytavia.sedna.clientimpl.model.instance.AdditionalItemImpl;
import com.sytavia.sedna.services.transfer.xf.types.AdditionalItemData;
import com.sytavia.sedna.services.transfer.xf.types.ProcessData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import de.sytavia.sst.shared.collections.SERCollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * T is the task type the Process interface exposes, and D is the process DTO type kept as dto by
 * the base class. Item operations report BpmServiceException.
 */
public abstract class ProcessImpl<T extends Task, D extends ProcessData>
		extends
			AttributedInformationObjectBaseImpl<D> implements com.sytavia.sedna.client.model.workflow.Process<T>,
				AdditionalItemContainerInt<BpmServiceException> {
	private static final long serialVersionUID = -4081455382956140223L;

	/**
	 * Holds the process's additional items, seeded from the DTO and loaded per attribute
	 * definition id on demand. All public item methods below delegate to it.
	 */
	private AdditionalItems<BpmServiceException, AdditionalItemContainer<BpmServiceException>> additionalItems;

	/**
	 * Last security object type fetched by getSecurityObjectType. It stays null until a lookup
	 * succeeds with both ids present.
	 */
	private SecurityObjectType securityObjectType = null;

	public ProcessImpl(SEDNASessionBean sednaSession, D data) {
		super(sednaSession, data, null);
		// Items already in the DTO are wrapped as AdditionalItemImpl bound to this session. The
		// third argument passes whether the DTO is in CREATE state.
		additionalItems = new AdditionalItems<BpmServiceException, AdditionalItemContainer<BpmServiceException>>(this,
				Converter.asList(data.getAdditionalItems(), dto -> new AdditionalItemImpl(getSEDNASession(), dto)),
				data.getState() == TOState.CREATE) {
			@Override
			protected Collection<AdditionalItem> load(String attributeDefinitionId) throws BpmServiceException {
				return loadAdditionalItems(attributeDefinitionId);
			}

			@Override
			protected String getVersionNumber() {
				return null;
			}

			@Override
			protected BpmServiceException wrap(Exception e) {
				return new BpmServiceException(e.toString(), e);
			}
		};
	}

	@Override
	public void attach(SEDNASession session, SessionCacheStrategy cacheStrategy, Set<Integer> alreadySeen) {
		// The base class is re-bound first. The cached security type and the loaded items are then
		// bound to the same session and cache strategy, sharing alreadySeen.
		super.attach(session, cacheStrategy, alreadySeen);
		if (securityObjectType != null)
			securityObjectType.attach(session, cacheStrategy, alreadySeen);
		// Only items already loaded are visited, so attaching does not fetch anything from the
		// server.
		additionalItems.forEachLoadedElement(e -> e.attach(session, cacheStrategy, alreadySeen));
	}

	@Override
	public void attach(Attribute attribute) {
		super.attach(attribute);
	}

	@Override
	public void detach(Attribute attribute) {
		super.detach(attribute);
	}

	@Override
	public void detachAllAttributes() {
		super.detachAllAttributes();
	}

	@Override
	public ProcessType getInformationObjectType() throws InvalidSessionException {
		return getProcessType();
	}

	public ProcessType getProcessType() throws InvalidSessionException {
		// The process type is resolved anew from the BPM service on each call, with no local
		// cache. A checked ServiceException is rethrown as the unchecked
		// LazyInitializationFailedException.
		checkSessionValidity();
		try {
			return getSEDNASession().getBpmService().findProcessType(getInformationObjectTypeId());
		} catch (ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
	}

	@Override
	public SecurityObjectType getSecurityObjectType() throws InvalidSessionException {
		checkSessionValidity();
		try {
			// The service is queried only when both ids are set, and each such call overwrites the
			// stored value. For an unsaved process without a Sedna id, the previous value,
			// initially null, is returned.
			if (getSednaId() != null && getContentRepositoryId() != null) {
				securityObjectType = getSEDNASession().getSecurityService().isRegisteredWithType(getSednaId(),
						getContentRepositoryId());
			}
		} catch (ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
		return securityObjectType;
	}

	/**
	 * Fetches the additional items for one attribute definition id. The item list calls it through
	 * its load hook.
	 */
	protected abstract List<AdditionalItem> loadAdditionalItems(String attributeDefinitionId)
			throws BpmServiceException;

	@Override
	public Date getInstanceDate() {
		return dto.getInstanceDate();
	}

	public long getNumericId() {
		return dto.getNumericId();
	}

	/**
	 * The item list tracks the addition, so the next prepareSave includes it.
	 */
	public void addAdditionalItem(AdditionalItem value) throws BpmServiceException {
		additionalItems.add(value);
	}

	/** Returns the list of all additional items in this process. Using this method causes all additional items to be pre-loaded if not done yet. */
	@Override
	public List<AdditionalItem> getAdditionalItems() throws BpmServiceException {
		return additionalItems.get();
	}

	/** Returns the list of all additional items with this attribute definition id in this process. Using this method causes all additional items with this attribute definition id to be pre-loaded if not done yet. */
	public List<AdditionalItem> getAdditionalItems(String attributeDefinitionId) throws BpmServiceException {
		return additionalItems.get(attributeDefinitionId);
	}

	/** Returns whether the additional items have been loaded from the contained DTO or implicitly initialized. */
	@Override
	public boolean isAdditionalItemsInitialized() {
		return additionalItems.isInitialized();
	}

	public boolean isAdditionalItemsInitialized(String attributeDefinitionId) {
		return additionalItems.isInitialized(attributeDefinitionId);
	}

	public void removeAdditionalItem(AdditionalItem value) throws BpmServiceException {
		additionalItems.remove(value);
	}

	public void refreshAdditionalItems(Set<String> attributeDefinitionIds, Date minimumModificationDate)
			throws BpmServiceException {
		additionalItems.refresh(attributeDefinitionIds, minimumModificationDate);
	}

	public void refreshAdditionalItems(String attributeDefinitionId, Date minimumModificationDate)
			throws BpmServiceException {
		additionalItems.refresh(attributeDefinitionId, minimumModificationDate);
	}

	public void refreshAllAdditionalItems() throws BpmServiceException {
		additionalItems.refreshAll();
	}

	@Override
	public boolean hasAdditionalRights() {
		return dto.isAdditionalRights();
	}

	public void setAdditionalRights(boolean hasAdditionalRights) {
		dto.setAdditionalRights(hasAdditionalRights);
		// Flags the DTO as changed so that the new rights flag is saved.
		setDirtyFlag(dto);
	}

	public Date getCreationDate() {
		return dto.getCreationDate();
	}

	@Override
	public void prepareSave() throws ObjectStorageFailedException {
		// The base class prepares its state first; the item DTOs are then written into the process
		// DTO.
		super.prepareSave();
		List<AdditionalItemData> dtos = new ArrayList<AdditionalItemData>();
		// Gathers the DTO of each item the list holds into dtos, which is then stored in the
		// process DTO as an array.
		additionalItems.collectDTOs(dtos);
		dto.setAdditionalItems(SERCollectionUtils.toArray(dtos, AdditionalItemData.class));
	}

	/** Attaches a detached additional item to this container. */
	public AdditionalItem attachAdditionalItem(AdditionalItem additionalItem) throws BpmServiceException {
		return additionalItems.attach(additionalItem);
	}

	/** Detaches an additional item from this container. */
	public AdditionalItem detachAdditionalItem(AdditionalItem additionalItem) throws BpmServiceException {
		return additionalItems.detach(additionalItem);
	}

	/** Detaches all additional items from this container. */
	public void detachAllAdditionalItems() {
		additionalItems.detachAll();
	}

	@Override
	public String toString() {
		// A missing DTO prints as "<empty>" instead of failing.
		if (dto == null) {
			return "<empty>";
		}
		return dto.toString();
	}
}
