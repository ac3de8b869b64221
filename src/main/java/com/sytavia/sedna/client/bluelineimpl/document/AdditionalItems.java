/*
 * Keeps a lazily loaded list of additional items of one attribute type, identified by
 * additionalItemID, for an information object or a task, and wraps the underlying model items in
 * typed IAdditionalItem objects. Reads go through loadAdditionalItems, which on first use fetches
 * the current version's items from the entity version or process instance, or, in read-only mode,
 * the items of a document's other versions. Adds and removes change the in-memory list and a
 * pending-removal list and set dirty flags, and save later pushes dirty items and pending removals
 * into the container object. update and reset re-read the container's items and merge them with
 * the local list, matching items by item number (never -1) or by temporary ID. convert and
 * createOrUpdateItem reuse the wrapper already in the list for a matching item, so wrappers held
 * by callers keep their identity across reloads.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.AdditionalItemSearchOperator;
import com.sytavia.blueline.AdditionalItemSearchProperty;
import com.sytavia.blueline.AdditionalItemType;
import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IAdditionalItem;
import com.sytavia.blueline.IAdditionalItemSearchCriteria;
import com.sytavia.blueline.IAdditionalItems;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDateValue;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.IQueryOptions;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IStringValue;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.resultset.IResultSet;
import com.sytavia.sedna.client.SEDNAServer;
import com.sytavia.sedna.client.bluelineimpl.bpm.Task;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.AttributedInformationObjectBase;
import com.sytavia.sedna.client.model.EntityVersion;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.workflow.ProcessElement;
import com.sytavia.sedna.client.model.workflow.ProcessInstance;
import com.sytavia.sedna.client.searchservice.SearchServiceException;
import com.sytavia.sedna.clientimpl.model.AdditionalItemContainerInt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Every element is cast to AdditionalItem throughout, so T must always be an AdditionalItem
 * subclass at runtime.
 */
public class AdditionalItems <T extends IAdditionalItem> 
implements IAdditionalItems <T>
{
	private static final Log logger = LogFactory.getLog(AdditionalItems.class);
	/**
	 * When true, the collection holds items of other document versions and is read-only: save
	 * throws, update and reset do not reload, and isDirty always returns false.
	 */
	private final boolean onlyRelatedVersionItems;
	
	/**
	 * Replaced as a whole by convert on load and update, so a view taken from getItems earlier
	 * still refers to the list that existed when it was taken.
	 */
	private List <T> additionalItemList = new ArrayList<T> ();
	/**
	 * Items removed since the last reset or clearRemovedAdditionalItems; save detaches each of
	 * them from the container, and merge drops server items that share their item number.
	 */
	private List <T> removeableItems = new ArrayList<T> ();
	private IInformationObject informationObject = null;
	private String additionalItemID = null;
	/**
	 * Set only after a successful load or by the task constructor; reset clears it, so the next
	 * read loads again.
	 */
	private boolean initialized = false;
	private ISession session = null;
	/**
	 * Set by addItem and removeItem; generatedItemsDirty is set only by addGeneratedItem, and
	 * removeGeneratedItem sets neither flag.
	 */
	private boolean dirty = false;
	private boolean generatedItemsDirty = false;
	/**
	 * Server time taken when items are loaded or updated, or the local clock if no server object
	 * is available.
	 */
	private Date lastRefreshDate = null;
	/**
	 * True only for the task constructor; it stops loadAdditionalItems and update from touching
	 * the list and skips the owner check in addItem.
	 */
	private boolean itemsBelongToTask = false;
	
	/**
	 * No loading happens here; items are fetched on the first read or change.
	 */
	public AdditionalItems (IInformationObject informationObject,
			ISession session, String additionalItemID) 
	{
		this.informationObject = informationObject;
		this.additionalItemID = additionalItemID;
		this.session = session;
		onlyRelatedVersionItems = false;
	}
	
	/**
	 * Loads eagerly from the task's process instance. itemsBelongToTask is set before
	 * addItemsOfTaskToList, so the addItem calls it makes neither trigger a load nor fail the
	 * owner check for items owned by the process instance.
	 */
	public AdditionalItems(Task task, ISession session, String additionalItemID) 
	{
		this.informationObject = task;
		this.additionalItemID = additionalItemID;
		this.session = session;
		this.itemsBelongToTask = true;
		addItemsOfTaskToList(task);
		this.initialized = true;
		// Assigned in every constructor because the field is final.
		onlyRelatedVersionItems = false;
	}

	public AdditionalItems (IInformationObject informationObject,
			ISession session, String additionalItemID, boolean onlyRelatedVersionItems) 
	{
		this.informationObject = informationObject;
		this.additionalItemID = additionalItemID;
		this.session = session;
		this.onlyRelatedVersionItems = onlyRelatedVersionItems;
		// Only the two IDs that getAdditionalItemType maps to COMMENT and RATING pass
		// isRelatedVersionsSupported; any other ID, or null, makes the constructor throw.
		if (onlyRelatedVersionItems && !isRelatedVersionsSupported(additionalItemID)) {
			throw new SEDNABlueLineException("Creating an additional item collection of related version items is not supported for additional item type with ID " 
					+ additionalItemID);
		}
	}

	private static boolean isRelatedVersionsSupported(String additionalItemID) {
		return ( additionalItemID != null
				&& (additionalItemID.equals("00000002-0002-9000-0000-000000000085")
						|| additionalItemID.equals("00000002-0002-9000-0000-000000000087"))
			);
	}

	/**
	 * Picks the process instance collection that matches additionalItemID; an ID outside the six
	 * listed cases throws instead of producing an empty list.
	 */
	private void addItemsOfTaskToList(Task task) {
		List<IAdditionalItem> additionalItemsOfProcessInstance = new ArrayList<>(0);
		switch (additionalItemID) {
		case "00000002-0002-9000-0000-000000000085":
			additionalItemsOfProcessInstance.addAll(task.getProcessInstance().getCommentItems().getItems());
			break;
		case "00000002-0002-9000-0000-000000000086":
			additionalItemsOfProcessInstance.addAll(task.getProcessInstance().getLikeItems().getItems());
			break;
		case "00000002-0002-9000-0000-000000000088":
			additionalItemsOfProcessInstance.addAll(task.getProcessInstance().getPositionItems().getItems());
			break;
		case "00000002-0002-9000-0000-000000000087":
			additionalItemsOfProcessInstance.addAll(task.getProcessInstance().getRatingItems().getItems());
			break;
		case "00000002-0002-9000-0000-000000000089":
			additionalItemsOfProcessInstance.addAll(task.getProcessInstance().getThumbnailItems().getItems());
			break;
		case "00000002-0002-9000-0000-000000000090":
			additionalItemsOfProcessInstance.addAll(task.getProcessInstance().getUserDefinedItems().getItems());
			break;
		default:
			throw new SEDNABlueLineException("Error initializing list of additional items for task. additionalItemID '"
					+ additionalItemID + "' is not valid.");
		}
		addItemsForTask(task, additionalItemsOfProcessInstance);
	}

	/**
	 * Keeps only items whose version string equals the task number; for task number 3, an item
	 * with version "3" is added and items with version "2" or a null version are skipped.
	 */
	private void addItemsForTask(Task task, List<IAdditionalItem> additionalItemsOfProcessInstance) {
		for (IAdditionalItem item : additionalItemsOfProcessInstance) {
			com.sytavia.sedna.client.model.instance.AdditionalItem sednaItem = ((AdditionalItem)item).getSEDNAObject();
			if ((sednaItem != null) && (sednaItem.getVersion() != null) && (sednaItem.getVersion().equals(String.valueOf(task.getNumber()))))
				addItem((T) item);
		}
	}

	/**
	 * Synchronized so concurrent first reads load only once. If the fetch throws, initialized
	 * stays false, so the next call tries again.
	 */
	private synchronized void loadAdditionalItems () 
	{
		if (!initialized && !itemsBelongToTask) {
			
			try{
				lastRefreshDate = retrieveServerTime();
				
				// Both branches replace additionalItemList instead of adding to it.
				if (onlyRelatedVersionItems)
					loadRelatedVersionsItems();
				else
					loadCurrentVersionItems();
				
				initialized = true;
			} catch (RuntimeException e) {
				throw new SEDNABlueLineException(e);
			}
		}
	}

	/**
	 * An EntityVersion supplies the items already filtered by ID. For any container that is
	 * neither an EntityVersion nor a ProcessElement, the list is left as it was.
	 */
	private void loadCurrentVersionItems() {
		AttributedInformationObjectBase attributedInformationObjectBase = 
				((InformationObject)informationObject).getSednaInformationObject();
		
		if (attributedInformationObjectBase instanceof EntityVersion) {
			additionalItemList = convert(((EntityVersion)attributedInformationObjectBase).getAdditionalItems(additionalItemID), false);
		}
		else if (attributedInformationObjectBase instanceof ProcessElement) {
			// archived process: merge the cached items with the ones fetched from the BPM service
			if (informationObject.isArchived()) {
				// Merged with keepChangedItems true, so cached items that are dirty replace their
				// server copies.
				List<com.sytavia.sedna.client.model.instance.AdditionalItem> cachedItems = 
						((ProcessInstance)attributedInformationObjectBase).getAdditionalItems(additionalItemID);
				List<com.sytavia.sedna.client.model.instance.AdditionalItem> serverItems = 
						((Session)session).getSednaSession().getBpmService().getAdditionalItems(
								(ProcessInstance)attributedInformationObjectBase, additionalItemID);
				additionalItemList = convert(merge(cachedItems, serverItems, true), false);
			} else
				additionalItemList = convert(
					((ProcessInstance)attributedInformationObjectBase).getAdditionalItems(), false);
		}
	}

	/**
	 * Works only for Document objects; for anything else the list stays empty and only an info
	 * line is logged.
	 */
	private void loadRelatedVersionsItems() 
	{
		if (informationObject instanceof Document) {
			
			Document currDoc = (Document) informationObject;
			List<com.sytavia.sedna.client.model.instance.AdditionalItem> sednaAddItems;
			
			try {
				sednaAddItems = retrieveVersionedInfoObjReferencesViaSearchService();
			}
			catch (BlueLineException | ServiceException ex) {
				logger.info("Could not retrieve related versioned information objects via search service, try different method (will update objects in single instance cache if enabled)");
				
				// Fallback path: the current version is excluded by comparing version numbers, and
				// each remaining hit is cast to an EntityVersion model object.
				IDocumentHitList hitList = session.getDocumentServer().searchAllVersions(currDoc, session);
				IDocument[] docVersions = hitList.getDocuments();
				
				List<EntityVersion> allOtherDocVersions = Arrays.stream(docVersions)
						.filter(e -> !e.getVersionNo().equals(currDoc.getVersionNo()))
						.map(e -> (EntityVersion) ((InformationObject)e).getSednaInformationObject())
						.collect(Collectors.toList());
				
				// With no other versions, the document service is not called at all.
				if (allOtherDocVersions.isEmpty()) {
					sednaAddItems = new ArrayList<>(0);
				} else {
					sednaAddItems = ((Session) session).getSednaSession().getDocumentService()
							.getAdditionalItems(additionalItemID, allOtherDocVersions);
				}
			}

			// On the first load the list is empty, so every wrapper is created new and marked
			// read-only by convert.
			additionalItemList = convert(sednaAddItems, true);
		}
		else
		{
			logger.info("Related version items can only be retrieved for information objects of type Document");
		}
	}

	/**
	 * Reads VERSION and INSTANCE_DATE for every row with this document's UUID and builds a
	 * versioned reference for each version other than the current one. With rows "1", "2" and "3"
	 * and current version "3", references for "1" and "2" are passed to the search service. The
	 * unversioned reference list passed with them stays empty.
	 */
	private List<com.sytavia.sedna.client.model.instance.AdditionalItem> retrieveVersionedInfoObjReferencesViaSearchService() {
		IDocumentID myDocID = new DocumentID(informationObject.getID());
		List<InformationObjectReference> iors = new ArrayList<>();
		List<VersionedInformationObjectReference> viors = new ArrayList<>();
		// crid is the internal ID of the database named in the document ID; it goes into each
		// versioned reference.
		String crid = session.getDatabaseByName(myDocID.getDatabaseName()).getInternalID();
		String uuid = myDocID.getUniqueKey();
		IQueryOptions queryOptions = session.getDocumentServer().getClassFactory().
				createQueryOptions(session, null, null, null, false);
		// quotes in the key are doubled so they cannot end the string literal
		IResultSet resultSet = session.getDocumentServer().searchAttributes(session, 
				"SELECT VERSION, INSTANCE_DATE FROM " + myDocID.getDatabaseName() + " WHERE UUID = '" + String.valueOf(uuid).replace("'", "''") + "'", 
				queryOptions);
		for (int i = 0; i < resultSet.getRowCount(); i++) {
			String versionNumber = ((IStringValue)resultSet.getValues(i, 0).get(0)).getValue();
			// The current version is skipped here, so only other versions' items come back.
			if (!versionNumber.equals(informationObject.getDocumentID().getVersionNumber())) {
				Date instanceDate = ((IDateValue)resultSet.getValues(i, 1).get(0)).getValue();
				VersionedInformationObjectReference vior = ((Session) session).getSednaSession().getDocumentFactory().
						createVersionedDocumentReference(crid, instanceDate, 0, uuid, versionNumber);
				viors.add(vior);
			}
		}
		return ((Session) session).getSednaSession().getSearchService().getAdditionalItems(
				additionalItemID, iors, viors);
	}
	
	/**
	 * Falls back to the local clock when the session has no server object.
	 */
	private Date retrieveServerTime() {
		SEDNAServer server = ((Session)session).getSednaSession().getSednaServer();
		if (server != null)
			return server.getServerTime();
		else
			return new Date();
	}

	/**
	 * Dirty items with item number -1 are added to the container and dirty items with a number are
	 * attached; clean items are not touched. save does not reset any flag or clear
	 * removeableItems; reset and clearRemovedAdditionalItems do that. It also does not trigger a
	 * load.
	 */
	public void save ()
	{
		if (onlyRelatedVersionItems)
			throw new SEDNABlueLineException("Cannot save an additional items collection with only related version items, which are always read only");
		
		try{
			AttributedInformationObjectBase attributedInformationObjectBase = 
					((InformationObject)informationObject).getSednaInformationObject();
			
			// A wrapper whose model object is missing cannot be written to, so the save stops
			// before changing anything.
			if (attributedInformationObjectBase == null)
				throw new SEDNABlueLineException("save failed - information object not found");
			
			for (T i : this.additionalItemList) 
			{
				com.sytavia.sedna.client.model.instance.AdditionalItem
				item = ((AdditionalItem)i).getSEDNAObject();
				
				if (item.isDirty() && item.getItemNum() == -1)
				{
					((AdditionalItemContainerInt)attributedInformationObjectBase).addAdditionalItem(item);
				}
				else if (item.isDirty()) 
				{
					((AdditionalItemContainerInt)attributedInformationObjectBase).attachAdditionalItem(item);
				}
			}
			
			for (T di : this.removeableItems) 
			{
				com.sytavia.sedna.client.model.instance.AdditionalItem
				item = ((AdditionalItem)di).getSEDNAObject();
				// removed items are attached first, then removed
				((AdditionalItemContainerInt)attributedInformationObjectBase).attachAdditionalItem(item);
				((AdditionalItemContainerInt)attributedInformationObjectBase).removeAdditionalItem(item);
			}
		}
		catch (RuntimeException e) 
		{
			throw new SEDNABlueLineException(e);
		}
	}	

	@Override
	public List<T> getItems() 
	{
		loadAdditionalItems ();
		// The list itself is not copied, so items added later to the same list object show up
		// through this view.
		return Collections.unmodifiableList(this.additionalItemList);
	}

	@Override
	public synchronized void addItem(T item) 
	{
		loadAdditionalItems ();
		// Throws only when the item already belongs to a different object, compared by reference;
		// an item with no owner or with this same owner is accepted.
		if(!itemsBelongToTask && null != item.getInformationObject() && this.informationObject != item.getInformationObject()) {
			throw new SEDNABlueLineException("This item is already attached to an information object");
		}
		
		((AdditionalItem)item).setInformationObject(informationObject);
		// Items added to a Document take its version number, which is what the task filter and
		// version lookups compare against.
		if (informationObject instanceof Document)
		{
			((AdditionalItem)item).sednaItem.setVersion(
					((Document)informationObject).getVersionNo()
					);
		}
		this.additionalItemList.add(item);
		dirty = true;
	}

	/**
	 * Unlike addItem, no owner check is made and no version is set, and only generatedItemsDirty
	 * is raised.
	 */
	public synchronized void addGeneratedItem(T item) {
		loadAdditionalItems();
		((AdditionalItem)item).setInformationObject(informationObject);
		// the version attribute is not set for generated items
		this.additionalItemList.add(item);
		generatedItemsDirty  = true;
	}

	@Override
	public synchronized void removeItem(T item) 
	{
		if (item == null)
			return;
		
		loadAdditionalItems ();
		additionalItemList.remove(item);
		// Queued so that save can detach the item from the container later.
		removeableItems.add(item);
		dirty = true;
	}

	/**
	 * Same as removeItem but leaves the dirty flag unchanged, so isDirty then depends only on the
	 * other flag and on per-item dirtiness.
	 */
	public synchronized void removeGeneratedItem(T item) {
		if (item == null)
			return;

		loadAdditionalItems();
		additionalItemList.remove(item);
		removeableItems.add(item);
	}

	@Override
	public int getCount () {
		return this.getCountWithNull();
	}

	/**
	 * Throws for the ID mapped to RATING, so getCount does as well.
	 */
	public Integer getCountWithNull() {
		if ("00000002-0002-9000-0000-000000000087".equalsIgnoreCase(additionalItemID)) {
			throw new SEDNABlueLineException("Method not available for IRatingItems");
		}

		// For an archived object that has not been loaded, the count is the first Integer value of
		// the attribute keyed by this item ID, or 0 if there is none, so no items are fetched.
		// Otherwise the list is loaded if needed and its size is returned.
		if (!this.initialized 
			&& informationObject.isArchived())
		{
			AttributedInformationObjectBase attributedInformationObjectBase = 
					((InformationObject)informationObject).getSednaInformationObject();
			
			if (attributedInformationObjectBase == null)
				return 0;
			
			// The count attribute uses the item type ID itself as its key; with values ["x", 5],
			// the loop returns 5.
			Attribute attribute = attributedInformationObjectBase.getAttributeByKeyID(
					this.additionalItemID);
			if (attribute != null) {
				List<Object> objValues = attribute.getValues();
				for (Object o : objValues) {
					if (o instanceof Integer) {
						return (Integer) o;
					}
				}
			}
			return 0;
		} else {
			loadAdditionalItems ();
			return this.additionalItemList.size();
		}
	}

	/**
	 * Linear scan that returns the first match or null; passing -1 returns the first item that has
	 * not been stored yet.
	 */
	@Override
	public T getItemByItemNum(long itemNum) 
	{
		loadAdditionalItems ();
		
		for (T item : getItems()) 
		{
			if (item.getItemNum() == itemNum)
				return item;
		}
		return null;
	}

	/**
	 * The hits are returned, not stored: additionalItemList does not grow. An object without an ID
	 * gets an empty list without any search.
	 */
	public List<T> getItemsBySearchProperties(List<IAdditionalItemSearchCriteria> scList) 
	{
		loadAdditionalItems ();
		
		List <com.sytavia.sedna.client.model.search.AdditionalItemSearchCriteria>
		sednaSearchCriteria = new ArrayList<com.sytavia.sedna.client.model.search.AdditionalItemSearchCriteria> ();
		
		for (IAdditionalItemSearchCriteria sc : scList) 
		{
			// Each criterion must be an AdditionalItemSearchCriteria, because its model object is
			// what the search service takes.
			sednaSearchCriteria.add(((AdditionalItemSearchCriteria)sc).getSednaObject());
		}
		
		if (informationObject.getID() != null) {

			DocumentID docID = new DocumentID(informationObject.getID());
			// A database that cannot be found is an error, not an empty result.
			IDatabase database = session.getDatabaseByName(docID.getDatabaseName());
			
			if (database == null)
				throw new SEDNABlueLineException("Database not found for information object");

			String versionNumber = null;

			// version number is only passed for documents and folders
			if (InformationObjectType.FOLDER == informationObject.getInformationObjectType()
					|| InformationObjectType.DOCUMENT == informationObject.getInformationObjectType())
				versionNumber = docID.getVersionNumber ();

			try {
				List<com.sytavia.sedna.client.model.instance.AdditionalItem> 
				sednaItems = ((Session)session).getSednaSession().getSearchService().getAdditionalItems(
						database.getDatabaseID(), docID.getUniqueKey(), versionNumber, 
						additionalItemID, sednaSearchCriteria);
				
				// A hit for an item changed here and not saved yet keeps the local data, as in
				// merge, so convert does not put the server copy into the item and lose the changes.
				if (sednaItems != null) {
					for (T item : additionalItemList) {
						com.sytavia.sedna.client.model.instance.AdditionalItem blItem = ((AdditionalItem) item).getSEDNAObject();
						if (blItem.isDirty())
							sednaItems.replaceAll(hit -> haveSameItemNum(item, hit) || haveSameTemporaryID(blItem, hit) ? blItem : hit);
					}
				}
				
				// Hits that match a listed wrapper reuse that wrapper with the hit as its new
				// model object; other hits become new writable wrappers that are not added to the
				// list.
				return convert (sednaItems, false);
				
			} catch (SearchServiceException e) {
				throw new SEDNABlueLineException(e);
			}
		}

		return Collections.emptyList();
	}
	
	/**
	 * Items with a null or different attribute definition ID are dropped, and a null input yields
	 * an empty list. readOnly applies only to wrappers created here, not to reused ones.
	 */
	public List <T> convert (List<com.sytavia.sedna.client.model.instance.AdditionalItem> sednaItems, boolean readOnly)
	{
		List <T> items = new ArrayList<T> ();

		if (sednaItems != null)
			for (com.sytavia.sedna.client.model.instance.AdditionalItem additionalItem : sednaItems) 
			{
				if (additionalItem.getAttributeDefinitionId() != null
						&& additionalItem.getAttributeDefinitionId().equals(this.additionalItemID))
					items.add((T) createOrUpdateItem(additionalItem, readOnly));
			}
		return items;
	}
	
	/**
	 * An item number of -1 means the item has not been stored yet, so two unsaved items never
	 * match; (-1, -1) gives false and (7, 7) gives true.
	 */
	private boolean haveSameItemNum(IAdditionalItem item, com.sytavia.sedna.client.model.instance.AdditionalItem sednaItem) {
		return (item.getItemNum() != -1)
				&& (sednaItem.getItemNum() != -1)
				&& (item.getItemNum() == sednaItem.getItemNum());
	}

	/**
	 * Same rule as the overload above, applied to two model items.
	 */
	private boolean haveSameItemNum(com.sytavia.sedna.client.model.instance.AdditionalItem item, com.sytavia.sedna.client.model.instance.AdditionalItem sednaItem) {
		return (item.getItemNum() != -1)
				&& (sednaItem.getItemNum() != -1)
				&& (item.getItemNum() == sednaItem.getItemNum());
	}
	
	public Date getLastRefreshDate() {
		return lastRefreshDate;
	}

	/**
	 * Matches unsaved items, which all share item number -1, by their temporary ID; a null on
	 * either side never matches.
	 */
	private boolean haveSameTemporaryID(com.sytavia.sedna.client.model.instance.AdditionalItem blItem, com.sytavia.sedna.client.model.instance.AdditionalItem sednaItem) {
		return (blItem.getTemporaryId() != null)
				&& (sednaItem.getTemporaryId() != null)
				&& (blItem.getTemporaryId().equals(sednaItem.getTemporaryId()));
	}

	/**
	 * Takes the first listed wrapper that matches by item number or temporary ID and puts the new
	 * model object into it; without a match a new wrapper is created.
	 */
	private IAdditionalItem createOrUpdateItem (com.sytavia.sedna.client.model.instance.AdditionalItem sednaItem, boolean readOnly)
	{
		IAdditionalItem replaceableItem = null;
		if (this.additionalItemList != null) {
			for (T item : this.additionalItemList) {
				com.sytavia.sedna.client.model.instance.AdditionalItem blItem = ((AdditionalItem) item).getSEDNAObject();

				if (haveSameItemNum(item, sednaItem) || haveSameTemporaryID(blItem, sednaItem)) {
					replaceableItem = item;
					break;
				}
			}
			if (replaceableItem != null) {
				((AdditionalItem) replaceableItem).setSEDNAObject(sednaItem);
				return replaceableItem;
			} else {
				replaceableItem = createNewItem(sednaItem, readOnly);
				return replaceableItem;
			}
		}

		return replaceableItem;
	}

	/**
	 * The wrapper class is chosen by the item's own attribute definition ID, with the same six IDs
	 * as getAdditionalItemType; any other ID gets a plain AdditionalItem.
	 */
	private IAdditionalItem createNewItem (com.sytavia.sedna.client.model.instance.AdditionalItem sednaItem, boolean readOnly) {
		AdditionalItem addItem;
		switch (sednaItem.getAttributeDefinitionId())
		{
		case "00000002-0002-9000-0000-000000000085":
			addItem = new CommentItem(session, sednaItem, informationObject);
			break;
		case "00000002-0002-9000-0000-000000000086":
			addItem = new LikeItem(session, sednaItem, informationObject);
			break;
		case "00000002-0002-9000-0000-000000000088":
			addItem = new PositionItem(session, sednaItem, informationObject);
			break;
		case "00000002-0002-9000-0000-000000000087":
			addItem = new RatingItem(session, sednaItem, informationObject);
			break;
		case "00000002-0002-9000-0000-000000000089":
			addItem = new ThumbnailItem(session, sednaItem, informationObject);
			break;
		case "00000002-0002-9000-0000-000000000090":
			addItem = new UserDefinedItem(session, sednaItem, informationObject);
			break;
		default:
			addItem = new AdditionalItem(session, sednaItem, informationObject);
		}
		if (readOnly)
			addItem.setReadOnly();
		return addItem;
	}

	/**
	 * Builds one criterion from the session's document server and delegates to the list variant.
	 */
	public List<T> getItemsBySearchProperties(
			AdditionalItemSearchProperty property,
			AdditionalItemSearchOperator operator,
			Object searchValue) 
	{
		IAdditionalItemSearchCriteria sc =
				session.getDocumentServer().createAdditionalItemSearchCriteria(session);
		
		sc.setAdditionalItemSearchProperty(property);
		sc.setAdditionalItemSearchOperator(operator);
		sc.setValue(searchValue);
		
		return getItemsBySearchProperties(Arrays.asList(sc));
	}

	/**
	 * The flags are checked first; otherwise the items are scanned and the loop stops at the first
	 * dirty wrapper.
	 */
	public boolean isDirty() 
	{
		boolean isDirty = false;
		
		if (!onlyRelatedVersionItems && (this.dirty || this.generatedItemsDirty)) {
			isDirty = true;
		} else if (!onlyRelatedVersionItems) {
			for (Iterator<T> iterator = this.additionalItemList.iterator(); iterator.hasNext() && !isDirty;) {
				if (((AdditionalItem)	iterator.next()).isDirty())
					isDirty = true;
			}
		} 
		
		return isDirty;
	}

	/**
	 * Clears pending removals and both flags, and marks the collection as not loaded, so the next
	 * read loads again through loadAdditionalItems.
	 */
	public void reset(boolean updateItems) {
		this.removeableItems.clear();
		initialized = false;
		dirty = false;
		generatedItemsDirty = false;
		
		if (updateItems && !onlyRelatedVersionItems)
			update(false);
	}

	public void resetGeneratedItemsDirty() {
		generatedItemsDirty = false;
	}

	public boolean isInitialized() {
		return initialized;
	}
	
	/**
	 * updates the list of AdditionalItems from the server. Attention, values which are currently in memory only are lost! 
	 * 
	 * @param keepChangedItems if true, AdditionalItems that are newly created locally, that are not stored in the database and or AdditionalItems that are dirty will be kept in memory - if false, all locally created items will be lost
	 */
	public void update(boolean keepChangedItems) {
		
		// Task and related-version collections are never updated.
		if (!itemsBelongToTask && !onlyRelatedVersionItems)
		{
			try
			{
				List<com.sytavia.sedna.client.model.instance.AdditionalItem> items = null;
				
				// Both container types return all their items unfiltered; convert keeps those of
				// this type.
				AttributedInformationObjectBase attributedInformationObjectBase = 
						((InformationObject)informationObject).getSednaInformationObject();
				
				if (attributedInformationObjectBase instanceof EntityVersion) {
					items = ((EntityVersion) attributedInformationObjectBase).getAdditionalItems();
				}
				else if (attributedInformationObjectBase instanceof ProcessElement) {
					items = ((ProcessInstance)attributedInformationObjectBase).getAdditionalItems();
				}

				// If the container is neither type, nothing changes and lastRefreshDate keeps its
				// old value.
				if (items != null) {
					// Model objects of the current wrappers, so dirty local state can survive the
					// merge.
					List<com.sytavia.sedna.client.model.instance.AdditionalItem> oldItems = 
							additionalItemList.stream().map( s -> ((AdditionalItem)s).getSEDNAObject())
							.collect(Collectors.toList());

					// convert reuses the wrappers of matching old items, so caller references stay
					// attached.
					additionalItemList = convert(merge(oldItems, items, keepChangedItems), false);
					lastRefreshDate = retrieveServerTime();
				}
				
			}
			catch (RuntimeException e) 
			{
				throw new SEDNABlueLineException (e);
			}
		}
	}

	/**
	 * With keepChangedItems false, the result is just a copy of newList. With true, new items
	 * matching a dirty old item are replaced by that old item, and items whose number matches a
	 * pending removal are dropped. Example: old {1 dirty, 2, temp "a" dirty}, new {1, 2, 3},
	 * removal of 3 gives {2, local 1, a}.
	 */
	private List<com.sytavia.sedna.client.model.instance.AdditionalItem> merge(
			List<com.sytavia.sedna.client.model.instance.AdditionalItem> oldList,
			List<com.sytavia.sedna.client.model.instance.AdditionalItem> newList, boolean keepChangedItems) 
	{
		List<com.sytavia.sedna.client.model.instance.AdditionalItem> mergedList = initializeMergedList(oldList, newList, keepChangedItems);

		if (keepChangedItems) {
			mergeOldItemsIntoMergedList(oldList, newList, keepChangedItems, mergedList);

			for (Iterator<T> iterator = removeableItems.iterator(); iterator.hasNext();) {
				T removedItem = iterator.next();
				com.sytavia.sedna.client.model.instance.AdditionalItem item = null;

				for (com.sytavia.sedna.client.model.instance.AdditionalItem mergedItem : mergedList) {
					// Removed items are matched only by item number; a removed item that was never
					// stored (-1) is ignored here.
					if ((removedItem.getItemNum() != -1) && (removedItem.getItemNum() == mergedItem.getItemNum()))
					{
						item = ((AdditionalItem)removedItem).getSEDNAObject();
						break;
					}
				}

				if ((item != null) && (removedItem.getItemNum() != -1)) {
					// Drops every entry with that number, including a dirty local copy added
					// above.
					mergedList.removeIf(addItem -> {
						if (addItem.getItemNum() == removedItem.getItemNum())
							return true;
						
						return false;
					});
				}
			}
		}
		return mergedList;
	}

	private void mergeOldItemsIntoMergedList(
			List<com.sytavia.sedna.client.model.instance.AdditionalItem> oldList,
			List<com.sytavia.sedna.client.model.instance.AdditionalItem> newList, boolean keepChangedItems,
			List<com.sytavia.sedna.client.model.instance.AdditionalItem> mergedList) {
		// Clean old items are never added back on this path, so a clean item that no longer
		// appears in newList disappears from the result.
		for (com.sytavia.sedna.client.model.instance.AdditionalItem oldItem : oldList) {
			if (oldItem.isDirty() && keepChangedItems) {
				mergedList.add(oldItem);
			} else {
				boolean found = false;
				for (com.sytavia.sedna.client.model.instance.AdditionalItem newItem : newList) {
					if (haveSameItemNum(oldItem, newItem) || haveSameTemporaryID(oldItem, newItem))
						found = true;
				}
				if (!found && (oldItem.getItemNum() != -1) && !keepChangedItems)
					mergedList.add(oldItem);
			}
		}
	}

	/**
	 * Starts from newList, minus any entry that a dirty old item will replace.
	 */
	private List<com.sytavia.sedna.client.model.instance.AdditionalItem> initializeMergedList(
			List<com.sytavia.sedna.client.model.instance.AdditionalItem> oldList,
			List<com.sytavia.sedna.client.model.instance.AdditionalItem> newList, boolean keepChangedItems) {
		List<com.sytavia.sedna.client.model.instance.AdditionalItem> mergedList;
		if (keepChangedItems) {
			List<com.sytavia.sedna.client.model.instance.AdditionalItem> dirtyOldItems = new ArrayList<>();
			for (com.sytavia.sedna.client.model.instance.AdditionalItem oldItem : oldList) {
				if (oldItem.isDirty())
					dirtyOldItems.add(oldItem);
			}
			if (dirtyOldItems.isEmpty())
				mergedList = new ArrayList<>(newList);
			else
				mergedList = createMergedListWithoutDirtyOldItems(newList, dirtyOldItems);
		} else {
			mergedList = new ArrayList<>(newList);
		}
		return mergedList;
	}

	/**
	 * Keeps each new item unless a dirty old item matches it by number or temporary ID.
	 */
	private List<com.sytavia.sedna.client.model.instance.AdditionalItem> createMergedListWithoutDirtyOldItems(
			List<com.sytavia.sedna.client.model.instance.AdditionalItem> newList, List<com.sytavia.sedna.client.model.instance.AdditionalItem> dirtyOldItems) {
		List<com.sytavia.sedna.client.model.instance.AdditionalItem> mergedList = new ArrayList<>();
		for (com.sytavia.sedna.client.model.instance.AdditionalItem newItem : newList) {
			boolean found = false;
			for (com.sytavia.sedna.client.model.instance.AdditionalItem oldItem : dirtyOldItems) {
				if (haveSameItemNum(oldItem, newItem) || haveSameTemporaryID(oldItem, newItem))
					found = true;
			}
			if (!found)
				mergedList.add(newItem);
		}
		return mergedList;
	}

	/**
	 * Any ID other than the six listed ones gives UNKNOWN instead of an exception.
	 */
	public AdditionalItemType getAdditionalItemType() 
	{
		switch (additionalItemID)
		{
			case "00000002-0002-9000-0000-000000000085":
				return AdditionalItemType.COMMENT;
			case "00000002-0002-9000-0000-000000000086":
				return AdditionalItemType.LIKE;
			case "00000002-0002-9000-0000-000000000088":
				return AdditionalItemType.POSITION_ITEM;
			case "00000002-0002-9000-0000-000000000087":
				return AdditionalItemType.RATING;
			case "00000002-0002-9000-0000-000000000089":
				return AdditionalItemType.THUMBNAIL;
			case "00000002-0002-9000-0000-000000000090":
				return AdditionalItemType.USER_DEFINED;
			default:
				return AdditionalItemType.UNKNOWN;
		}
	}

	/**
	 * Drops pending removals without writing them, for example after save has already detached
	 * them.
	 */
	public void clearRemovedAdditionalItems() {
		this.removeableItems.clear();
	}

	/**
	 * Returns the ID given at construction, which is also the key used for the count attribute.
	 */
	public String getServerAttributeID() {
		return additionalItemID;
	}

}
