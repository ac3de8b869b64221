/*
 * Keeps a container's additional items grouped by attribute definition id, one lazily filled Store
 * per id, and exposes them as one concatenated list. A call to get() loads everything once and
 * flips the shared initialized flag, which also stops stores created later from loading on their
 * own. The update and refresh methods merge loaded or persisted items into the existing stores:
 * each local item is matched by correlation id, then by positive item number, and unmatched
 * incoming items are appended and sorted by creation date. Subclasses supply the full load, the
 * version number and the exception wrapping.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AdditionalItemContainer;
import com.sytavia.sedna.client.model.instance.AdditionalItem;
import com.sytavia.sedna.client.model.search.AdditionalItemSearchCriteria;
import com.sytavia.sedna.client.model.search.AdditionalItemSearchOperator;
import com.sytavia.sedna.client.model.search.AdditionalItemSearchProperty;
import com.sytavia.sedna.client.searchservice.SearchServiceException;
import com.sytavia.sedna.clientimpl.model.instance.AdditionalItemImpl;
import com.sytavia.sedna.services.transfer.xf.types.AdditionalItemData;

import de.sytavia.sst.shared.collections.CompoundIterable;
import de.sytavia.sst.shared.lang.Consumer1;
import de.sytavia.sst.shared.lang.LangUtils;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public abstract class AdditionalItems<E extends ServiceException, C extends AdditionalItemContainer<E>> {

	private final C container;

	/**
	 * Set once all items are known locally, by get(), initialize or detachAll, or passed in by the
	 * constructor; while it is true, Store.initializeCollection does not call load.
	 */
	private boolean initialized;

	class Store extends TOStateMaintainingSednaObjectList<AdditionalItem, AdditionalItemData, E> {
		final String attributeDefinitionId;

		public Store(String attributeDefinitionId) {
			super(false, true);
			this.attributeDefinitionId = attributeDefinitionId;
		}

		@Override
		protected void initializeCollection() throws E {
			// Only while the whole set is not yet loaded does a store fetch its own attribute's
			// items; load with a null date delegates to the subclass's single-argument load.
			if (!AdditionalItems.this.initialized) {
				detachAll();

				Iterable<AdditionalItem> items = AdditionalItems.this.load(attributeDefinitionId, null);
				if (items != null)
					for (AdditionalItem item : items)
						addInitial(item);
			}
		}

		@Override
		protected boolean equals(AdditionalItem i1, AdditionalItem i2) {
			// Two distinct items whose item numbers are both negative match only when their DTO
			// correlation ids are equal. A negative number never matches a non-negative one, so 5
			// and -1 differ. Otherwise the numbers are compared, so 5 and 5 match.
			if (i1 == i2)
				return true;
			long n1 = i1.getItemNum();
			long n2 = i2.getItemNum();
			if (n1 < 0) {
				if (n2 < 0)
					return StringUtils.equals(((AdditionalItemData) i1.getDTO()).getCorrelationId(),
							((AdditionalItemData) i2.getDTO()).getCorrelationId());
				return false;
			}
			if (n2 < 0)
				return false;

			return n1 == n2;
		}
	}

	/**
	 * Stores are created on demand by store(), so a key exists for every attribute id ever asked
	 * about, even with no items.
	 */
	private final Map<String, Store> byAttributeId = new HashMap<>();

	/**
	 * A live view that concatenates the stores' lists in HashMap iteration order. With store sizes
	 * 2 and 3, get(3) skips the first store (index becomes 1) and returns the second store's item
	 * 1. An index past the end returns null instead of throwing.
	 */
	private AbstractList<AdditionalItem> listView = new AbstractList<>() {

		@Override
		public AdditionalItem get(int index) {
			for (Store o : byAttributeId.values()) {
				List<AdditionalItem> items = null;
				try {
					items = o.unmodifiable();
				} catch (Exception e) {
					// Checked exceptions from a store are rethrown unchecked because List.get
					// cannot declare them.
					LangUtils.throwRuntimeException(e);
				}
				int n = items.size();
				if (index < n)
					return items.get(index);
				index -= n;
			}
			return null;
		}

		@Override
		public int size() {
			return byAttributeId.values().stream().mapToInt(o -> {
				try {
					return o.unmodifiable().size();
				} catch (Exception e) {
					LangUtils.throwRuntimeException(e);
					// Java cannot tell that the call above does not return, so this throw ends the
					// lambda's path without a return value.
					throw new AssertionError(e);
				}
			}).sum();
		}
	};

	/**
	 * Initial items are spread into stores by their own attribute id. The initialized argument
	 * decides whether a later get() still loads from the service.
	 */
	public AdditionalItems(C container, Iterable<AdditionalItem> initialAdditionalItems, boolean initialized) {
		this.container = container;
		this.initialized = initialized;
		if (initialAdditionalItems == null)
			return;

		for (AdditionalItem i : initialAdditionalItems)
			store(i.getAttributeDefinitionId()).addInitial(i);
	}

	public <EX extends Exception> void forEachLoadedElement(Consumer1<AdditionalItem, EX> op) throws EX {
		for (Store store : byAttributeId.values())
			store.forEachLoadedElement(op);
	}

	/**
	 * A null date means a full load through the subclass. Otherwise a single MODIFICATION_DATE >=
	 * date criterion is sent to the search service for this container's repository, id and
	 * version. A SearchServiceException is turned into E by wrap. A null attribute id is passed
	 * through unchanged, as refreshAll does.
	 */
	protected Collection<AdditionalItem> load(String attributeDefinitionId, Date minimumModificationDate) throws E {
		if (minimumModificationDate == null)
			return load(attributeDefinitionId);

		final List<AdditionalItemSearchCriteria> searchCriteriaList = new ArrayList<>(2);
		SEDNASession session = container.getSEDNASession();
		final AdditionalItemSearchCriteria searchCriteria = session.getSearchFactory().createAdditionalItemSearchCriteria(
				AdditionalItemSearchProperty.MODIFICATION_DATE, AdditionalItemSearchOperator.GTE,
				minimumModificationDate);
		searchCriteriaList.add(searchCriteria);
		try {
			return session.getSearchService().getAdditionalItems(container.getContentRepositoryId(), container.getId(),
					getVersionNumber(), attributeDefinitionId, searchCriteriaList);
		} catch (SearchServiceException e) {
			throw wrap(e);
		}
	}

	protected abstract Collection<AdditionalItem> load(String attributeDefinitionId) throws E;

	protected abstract String getVersionNumber();

	protected abstract E wrap(Exception e);

	/**
	 * add and attach call this before storing, so every new item carries the container's Sedna id
	 * as its instance UUID.
	 */
	protected void setContainerProperties(AdditionalItem item) {
		item.setInstanceUUID(container.getSednaId());
	}

	private Store store(String id) {
		return byAttributeId.computeIfAbsent(id, attributeId -> new Store(attributeId));
	}

	public boolean add(AdditionalItem item) throws E {
		setContainerProperties(item);
		return store(item.getAttributeDefinitionId()).addElement(item);
	}

	public boolean remove(AdditionalItem item) throws E {
		return store(item.getAttributeDefinitionId()).removeElement(item);
	}

	/**
	 * The ids present before loading are copied first. Checking byAttributeId directly would fail,
	 * because store(id) adds the key on the first loaded item and the remaining items of that id
	 * would then be skipped. Stores that already existed keep their contents untouched.
	 */
	public List<AdditionalItem> get() throws E {
		if (!initialized) {
			Set<String> initializedStores = new HashSet<>(byAttributeId.keySet());
			for (AdditionalItem i : load(null, null)) {
				String id = i.getAttributeDefinitionId();
				if (!initializedStores.contains(id))
					store(id).addInitial(i);
			}
			initialized = true;
		}
		return listView;
	}

	public List<AdditionalItem> get(String attributeDefinitionId) throws E {
		return store(attributeDefinitionId).unmodifiable();
	}

	public boolean isInitialized() {
		return initialized;
	}

	public boolean isInitialized(String attributeDefinitionId) {
		Store store = byAttributeId.get(attributeDefinitionId);
		// Unlike get(String), this does not create a store for an unknown id and returns false
		// instead.
		return store != null && store.isInitialized();
	}

	/**
	 * Replaces all stores with the given items. detachAll marks the set initialized, so neither
	 * get() nor a store reloads afterwards.
	 */
	public void initialize(List<AdditionalItem> additionalItems) {
		detachAll();
		if (additionalItems != null)
			for (AdditionalItem i : additionalItems)
				store(i.getAttributeDefinitionId()).addInitial(i);
	}

	public void detachAll() {
		byAttributeId.clear();
		initialized = true;
	}

	public AdditionalItem detach(AdditionalItem additionalItem) throws E {
		return store(additionalItem.getAttributeDefinitionId()).detach(additionalItem);
	}

	public AdditionalItem attach(AdditionalItem additionalItem) throws E {
		setContainerProperties(additionalItem);
		return store(additionalItem.getAttributeDefinitionId()).attach(additionalItem);
	}

	public void collectDTOs(Collection<AdditionalItemData> target) {
		for (Store store : byAttributeId.values())
			for (AdditionalItem i : store.getAllElements())
				target.add((AdditionalItemData) i.getDTO());
	}

	/**
	 * Without a refresh the source DTO always replaces the target's. During a refresh a dirty
	 * target keeps its local state. The correlation id on the handed-over DTO is cleared, so later
	 * merges match this item only by item number.
	 */
	static void setDTO(AdditionalItem source, AdditionalItem target, boolean isRefresh) {
		AdditionalItemData dto = (AdditionalItemData) source.getDTO();
		if (!isRefresh || !target.isDirty()) {
			dto.setCorrelationId(null);
			((AdditionalItemImpl) target).setDTO(dto);
		}
	}

	/**
	 * Merges the other instance's items across all attributes as a plain update, not a refresh, so
	 * unmatched local items are dropped only when dirty.
	 */
	public void update(AdditionalItems<E, C> items) throws E {
		List<AdditionalItem> updatedItems = new ArrayList<>(100);
		for (Store store : items.byAttributeId.values())
			store.getAllElements().forEach(updatedItems::add);
		update(updatedItems, null, false, false);
	}

	public void refresh(Set<String> attributeDefinitionIds, Date minimumModificationDate) throws E {
		for (String attributeDefinitionId : attributeDefinitionIds)
			refresh(attributeDefinitionId, minimumModificationDate);
	}

	public void refresh(String attributeDefinitionId, Date minimumModificationDate) throws E {
		// Only an undated load is a full refresh. A date-limited load returns only recently
		// modified items, so an item missing from it is not evidence of deletion.
		update(load(attributeDefinitionId, minimumModificationDate), attributeDefinitionId, true,
				minimumModificationDate == null);
	}

	public void refreshAll() throws E {
		// A null attribute id loads every attribute, and update then walks every existing store.
		refresh((String) null, null);
	}

	private void update(Collection<AdditionalItem> updatedAdditionalItems, String attributeDefinitionId,
			boolean isRefresh, boolean isFullRefresh) throws E {

		// Incoming items are indexed by a non-empty correlation id first, otherwise by a positive
		// item number. An item with neither is never matched or added.
		int initialMapCapacity = updatedAdditionalItems.size() * 2;
		Map<String, AdditionalItem> byCorrelationId = new HashMap<>(initialMapCapacity);
		Map<Long, AdditionalItem> byId = new HashMap<>(initialMapCapacity);
		for (AdditionalItem i : updatedAdditionalItems) {
			String correlationId = ((AdditionalItemData) i.getDTO()).getCorrelationId();
			if (StringUtils.isNotEmpty(correlationId))
				byCorrelationId.put(correlationId, i);
			else if (i.getItemNum() > 0)
				byId.put(i.getItemNum(), i);
		}

		if (StringUtils.isNotBlank(attributeDefinitionId)) {
			Store store = store(attributeDefinitionId);
			updateStore(store, byCorrelationId, byId, isRefresh, isFullRefresh);
		} else {
			for (Store store : byAttributeId.values())
				updateStore(store, byCorrelationId, byId, isRefresh, isFullRefresh);
		}

		// Entries still left matched no local item. They are added to the store of their own
		// attribute id, which may be new, and each touched store is re-sorted by creation date.
		if (!byCorrelationId.isEmpty() || !byId.isEmpty()) {
			Set<String> sortingRequired = new HashSet<>();
			for (AdditionalItem i : new CompoundIterable<>(byCorrelationId.values(), byId.values())) {
				String id = i.getAttributeDefinitionId();
				sortingRequired.add(id);
				store(id).addInitial(i);
			}
			for (String id : sortingRequired)
				store(id).modifiable()
						.sort(Comparator.comparing(AdditionalItem::getCreationDate));
		}
	}

	private void updateStore(Store store, Map<String, AdditionalItem> byCorrelationId, Map<Long, AdditionalItem> byId,
			boolean isRefresh, boolean isFullRefresh) throws E {
		// Matched map entries are removed as they are used, so only new items remain for the
		// caller. An unmatched local item is removed on a full refresh or when dirty. For example,
		// in a full refresh a local item numbered 7 that is absent from the loaded set is dropped.
		for (Iterator<AdditionalItem> i = store.modifiable().iterator(); i.hasNext();) {
			AdditionalItem item = i.next();
			String correlationId = ((AdditionalItemData) item.getDTO()).getCorrelationId();
			if (StringUtils.isNotEmpty(correlationId)) {
				AdditionalItem persistedItem = byCorrelationId.remove(correlationId);
				if (persistedItem != null) {
					setDTO(persistedItem, item, isRefresh);
					continue;
				}
			}
			long id = item.getItemNum();
			if (id > 0) {
				AdditionalItem persistedItem = byId.remove(id);
				if (persistedItem != null) {
					setDTO(persistedItem, item, isRefresh);
					continue;
				}
			}
			if (isFullRefresh || item.isDirty())
				i.remove();
		}
	}
}
