package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.IInformationObjectLinks;
import com.sytavia.blueline.ILink;
import com.sytavia.blueline.IQueryParameter;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.bpm.IProcessInstance;
import com.sytavia.blueline.bpm.State;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.document.SimpleRelationship;
import com.sytavia.sedna.client.bluelineimpl.document.query.QueryParameter;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.DocumentServer;
import com.sytavia.sedna.client.bluelineimpl.system.StatefulBluelineObject;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.RelationshipTargetElement;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.TargetReferenceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.annotation.concurrent.NotThreadSafe;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds the information object links of one process instance together with removed relationships
 * that are still waiting to be synchronized. The states ADDED, MODIFIED and REMOVED decide what
 * synchronizeLinksWithProcessInstance sends. Only some methods are synchronized.
 */
@NotThreadSafe
public class InformationObjectLinks extends StatefulBluelineObject implements IInformationObjectLinks {

	/** serialVersionUID */
	private static final long serialVersionUID = 463949502904580507L;

	/** log */
	private final static Log LOG = LogFactory.getLog(InformationObjectLinks.class);

	/** The list of links */
	private ArrayList<ILink> links = new ArrayList<ILink>();

	/** A list of removed links from the map */
	private ArrayList<StatefulRelationship> removedLinks = new ArrayList<StatefulRelationship>();

	/** The corresponding process instance of {@link #links} */
	private ProcessInstance processInstance;

	/** The main info object id */
	private String mainDocID = null;

	/** Internal flag, if the main doc id was init before */
	private boolean mainDocIDInitialized = false;

	/** Is this map initialized? */
	private boolean initialized;
	
	/** Is this collection dirty? */
	private boolean dirty = false;

	/**
	 * Creates the links collection and reads the information object links
	 * from the process instance, if its relationships are already loaded.
	 * 
	 * @param processInstance
	 *            The corresponding process instance of the links
	 */
	public InformationObjectLinks(ProcessInstance processInstance) {
		this(processInstance, true);
	}

	/**
	 * Creates the links collection and, if requested, reads the information
	 * object links from the process instance, if its relationships are
	 * already loaded.
	 * 
	 * @param processInstance
	 *            The corresponding process instance of the links
	 * @param initRelationships
	 *            Defines if relationships should be initialized or not.
	 */
	public InformationObjectLinks(ProcessInstance processInstance, boolean initRelationships) {
		super(processInstance.getSession());
		this.processInstance = processInstance;
		// Relationships that are not loaded yet are read later by init. A failure here is only
		// logged and leaves the collection uninitialized, so init tries again.
		if (processInstance.getSednaProcessInstance().getRelationshipsInitialized() && initRelationships) {
			try {
				initRelationships(processInstance.getSednaProcessInstance().getRelationships());
			} catch (BlueLineException e) {
				LOG.error("Initializing relationships from process instance failed", e);
			}
		}
	}

	/**
	 * Creates a new information object link, adds it to the collection and sets
	 * the state of the {@link ILink} to {@link State#ADDED}.
	 */
	public ILink addInformationObject(String id) {
		return addInformationObject(id, null);
	}

	/**
	 * Creates a new information object link, adds it to the collection and sets
	 * the state of the {@link ILink} to {@link State#ADDED}.
	 */
	public ILink addInformationObject(String id, IProcessInstance source) {
		checkParameterNotNull(id, "id");
		checkSednaObjectNotNull("addInformationObject", processInstance, "processInstance");
		IDocumentID documentID = new DocumentID(id);

		// Legacy ids are rejected before init, so a rejected call never loads the links.
		if (((DocumentID) documentID).isLegacyId()) {
			throw new SEDNABlueLineException("Historic ITA IDs are not allowed in addInformationObject");
		}

		init();

		DocumentServer documentServer = session.getDocumentServer();
		InformationObjectType informationObjectTypeFromDocumentID = documentServer.getInformationObjectTypeFromDocumentID(documentID);
		// For a document id without a version number, the id of the current version is used
		// instead, so the link always points at an exact version.
		if (InformationObjectType.DOCUMENT == informationObjectTypeFromDocumentID) {
			String versionString = ((DocumentID) documentID).getVersionNumber();
			if (versionString == null || versionString.trim().isEmpty()) {
				IDocument documentCurrentVersion = documentServer.getDocumentCurrentVersion(session, id);
				documentID = documentCurrentVersion.getDocumentID();
				LOG.debug("replacing id: <" + id + ">, version: <" + versionString + "> with current version: <" + documentID.getID() + ">");
				id = documentID.getID();
			}
		}
		ILink newLink;
		if (processInstance.getDocumentID().getUniqueKey() != null) {
			newLink = documentServer.createLink(session, processInstance.getID(), id);
		} else {
			// Links can also be added while the source is still unsaved
			newLink = documentServer.createLink(session, null, null, null, null, id, true, false, null);
		}
		((SimpleRelationship) newLink).setState(State.ADDED);

		// Assign the relationship definition used for process instance links
		Relationship sednaRelationship = ((SimpleRelationship) newLink).getRelationship();
		// This definition id must equal the one set in removeInformationObject, so that removed
		// relationships match added ones.
		sednaRelationship.setRelationshipDefinitionId("00000018-0014-9000-0000-000000000006");

		// Use the process instance as source if the link has none
		if (newLink.getSourceInformationObject() == null) {
			((SimpleRelationship) newLink).setSourceInformationObject(processInstance);
		}
		((SimpleRelationship) newLink).reinitDefaultTag();
		// The old source is recorded only for a source with an id. An unknown repository name
		// throws before the link is added to the collection.
		if (source != null && source.getID() != null) {
			DocumentID docid = new DocumentID(source.getID());
			IDatabase database = session.getDatabaseByName(docid.getDatabaseName());
			if (database == null) {
				throw new SEDNABlueLineException("Invalid source directory node provided. ContentRepository with name "
						+ "\"" + docid.getDatabaseName() + "\"" + " does not exist.");
			}
			sednaRelationship.setOldSourceContentRepositoryId(database.getInternalID());
			sednaRelationship.setOldSourceId(docid.getDocumentId());

		}
		links.add(newLink);
		setDirty(true);
		return newLink;
	}

	/**
	 * @return An unmodifiable view of the links in the collection
	 */
	@Override
	public List<ILink> getLinks() {
		init();
		return Collections.unmodifiableList(this.links);
	}

	/**
	 * @return The object id of the main object or null if there is no such
	 */
	public String getMainDocID() {
		// The result is cached, including null, until refresh is called. Links are matched by
		// unique key, so any version of the main object matches.
		if (!mainDocIDInitialized) {
			com.sytavia.sedna.client.model.workflow.ProcessInstance sPi = processInstance.getSednaProcessInstance();
			if (sPi != null) {
				String sednaMainObjectId = sPi.getMainObjectId();
				if (sednaMainObjectId != null) {
					ILink mainObjectLink = null;
					for (ILink l : getLinks()) {
						DocumentID documentID = new DocumentID(l.getTargetDocumentId());
						String uuid = documentID.getUniqueKey();
						if (sednaMainObjectId.equals(uuid)) {
							mainObjectLink = l;
							break;
						}
					}

					if (mainObjectLink != null) {
						mainDocID = mainObjectLink.getTargetDocumentId();
					} else {
						LOG.error("Couldn't find relationship for main object ID \"" + sednaMainObjectId + "\"");
						mainDocID = null;
					}
				} else {
					mainDocID = null;
				}
			} else {
				mainDocID = null;
			}
			mainDocIDInitialized = true;
		}
		return mainDocID;
	}

	/**
	 * Did some links in this collection change?
	 * 
	 * @return true, if at least one link or the collection itself is dirty.
	 *         False otherwise.
	 */
	public boolean isDirty() {
		// Links that were changed themselves make the collection dirty even if the collection flag
		// is false.
		for (ILink link : links) {
			if (link instanceof SimpleRelationship) {
				if (((SimpleRelationship) link).isDirty())
					return true;
			}
		}
		return dirty;
	}
	
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * Is this information objects link map initialized
	 * 
	 * @return true if the map is init or false otherwise
	 */
	@Override
	public boolean isInitialized() {
		return this.initialized;
	}

	public void prepareQueryParameter(IQueryParameter queryParameter) {
		checkSednaObjectNotNull("prepareQueryParameter", this.processInstance, "processInstance");
		((QueryParameter) queryParameter).initProcessInstanceInformation(this.processInstance);
	}

	/**
	 * Resets the information objects links collection, so it is reloaded on
	 * the next access
	 */
	@Override
	public synchronized void refresh() {
		// Unsaved additions, removals and main object changes are discarded. The next access
		// reloads everything from the process instance.
		initialized = false;
		mainDocIDInitialized = false;
		links.clear();
		removedLinks.clear();
		setDirty(false);
	}

	/**
	 * Removes one information object from the collection. This method does not
	 * refresh the collection by its own. It only removes the object from the
	 * collection.
	 * 
	 * @param id
	 *            The id of an information object that has to be removed from
	 *            the collection
	 * @return
	 * 		   The number of objectIds that have been actually removed from the collection
	 */
	public synchronized int removeInformationObject(String id, boolean ignoreVersion) {
		LOG.debug("Remove links to " + id + " from information objects collection");
		checkParameterNotNull(id, "id");
		DocumentID docid = new DocumentID(id);
		if (docid.isLegacyId()) {
			throw new SEDNABlueLineException("Historic ITA IDs are not allowed in addInformationObject");
		}
		init();

		// Matches are collected first and removed afterwards, so the list is not changed while it
		// is being iterated.
		ArrayList<ILink> toRemove = new ArrayList<ILink>();
		for (ILink link : links) {
			boolean remove = false;
			if (ignoreVersion) {
				DocumentID targetID = new DocumentID(link.getTargetDocumentId());
				// With ignoreVersion, all versions of the object are removed, because only the
				// unique key is compared. Otherwise the full target id must match exactly.
				if (docid.getUniqueKey().equals(targetID.getUniqueKey())) {
					remove = true;
				}
			} else if (id.equals(link.getTargetDocumentId())) {
				remove = true;
			}

			if (remove) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("Remove link " + link.getSourceDocumentId() + " -> " + link.getTargetDocumentId());
				}
				toRemove.add(link);
			} else {
				LOG.debug("Do not remove link " + link.getSourceDocumentId() + " -> " + link.getTargetDocumentId());
			}
		}

		int count = 0;
		for (ILink linkToRemove : toRemove) {
			if (links.remove(linkToRemove)) {

				// If the removed link was the main object, the main object is cleared, and the
				// next synchronization removes it from the process instance.
				if ((getMainDocID() != null) && getMainDocID().equals(linkToRemove.getTargetDocumentId())) {
					setMainDocID(null);
				}

				Relationship removedSednaRelationship = ((SimpleRelationship) linkToRemove).getRelationship();
				// The definition id is set before the lookup in removedLinks, so the stored entry
				// carries the same id that addInformationObject assigns.
				removedSednaRelationship.setRelationshipDefinitionId("00000018-0014-9000-0000-000000000006");
				boolean found = false;
				Iterator<StatefulRelationship> iterator = removedLinks.iterator();
				while (iterator.hasNext()) {
					StatefulRelationship statefulRelationship = iterator.next();
					Relationship modifiedSednaRelationship = statefulRelationship.getSednaRelationship();
					// Only one pending removal is kept per relationship. A matching entry in state
					// ADDED is dropped instead of being marked, and an entry already in state
					// REMOVED is left as it is.
					if (modifiedSednaRelationship.equals(removedSednaRelationship)) {
						found = true;
						if (State.ADDED.equals(statefulRelationship.getState())) {
							iterator.remove();
						} else if (!State.REMOVED.equals(statefulRelationship.getState())) {
							statefulRelationship.setState(State.REMOVED);
						}
					}
				}

				if (!found && !State.ADDED.equals(linkToRemove.getState())) {
					// Remember the removed relationship for the synchronization
					// with the process instance
					StatefulRelationship statefulRelationship = new StatefulRelationship(removedSednaRelationship, State.REMOVED);

					removedLinks.add(statefulRelationship);
				}

				count++;
			} else {
				LOG.debug("Removing link " + linkToRemove.getSourceDocumentId() + " -> " + linkToRemove.getTargetDocumentId() + " has failed.");
			}
		}

		// A call that removes nothing leaves the collection flag as it is. isDirty still reports
		// links that are dirty themselves.
		if (count > 0) {
			setDirty(true);
		}
		return count;
	}

	@Override
	public IDocumentHitList resolveInformationObjects(VersionIdentifier versionIdentifier, int retentionState, boolean rootTaskOnly) {
		DocumentServer documentServer = getServer();
		// In case of an archived process instance, the query service is used
		// to retrieve the information objects
		if (processInstance != null && processInstance.isArchived()) {
			IQueryParameter qp = documentServer.getClassFactory().getQueryParameterInstance(session, new String[] { "DOCS" }, (Date) null, (Date) null);
			prepareQueryParameter(qp);
			qp.setRootTaskOnly(rootTaskOnly);
			qp.setRetentionState(retentionState);
			((QueryParameter) qp).setVersionIdentifier(versionIdentifier);
			qp.setHitLimit(0);
			qp.setMaxHits(0);
			HashSet<String> removedObjects = new HashSet<String>();
			for (StatefulRelationship relationship : removedLinks) {
				ILink link = null;
				try {
					// A removed relationship that cannot be wrapped is left out, so its target can
					// still appear in the result.
					link = new SimpleRelationship(session, relationship.getSednaRelationship(), false);
				} catch (RuntimeException e) {
					// relationships that cannot be wrapped are skipped
				}
				if (link != null) {
					String id = link.getTargetDocumentId();
					if (id != null) {
						removedObjects.add(id);
					}
				}
			}
			Set<IInformationObject> addedObjects = new HashSet<IInformationObject>();
			try {
				ArrayList<String> addedObjectIDs = new ArrayList<String>();
				for (ILink link : links) {
					if (State.ADDED.equals(link.getState())) {
						addedObjectIDs.add(link.getTargetDocumentId());
					}
				}
				// Added objects are resolved at their exact version without the rootTaskOnly
				// filter. A failure is logged and thrown, not left out of the result.
				IDocumentHitList htl = documentServer.getInformationObjectsByIDs(session, addedObjectIDs, VersionIdentifier.EXACT_VERSION, retentionState, false);
				addedObjects.addAll(Arrays.asList(htl.getInformationObjects()));
			} catch (RuntimeException e) {
				LOG.error("Error resolving new information objects", e);
				throw new SEDNABlueLineException(e);
			}
			return documentServer.resolveInformationObjects(session, qp, addedObjects, removedObjects);
		} else {
			init();

			// Otherwise the objects are retrieved by the IDs of the link targets
			List<String> ids = new ArrayList<String>(getLinks().size());
			for (ILink link : getLinks()) {
				if (link != null) {
					ids.add(link.getTargetDocumentId());
				}
			}
			return documentServer.getInformationObjectsByIDs(getSession(), ids, VersionIdentifier.EXACT_VERSION, retentionState, rootTaskOnly);
		}
	}

	/**
	 * Sets the main object for the process instance. The {@link ILink} of the
	 * passed information object id will be returned.
	 * 
	 * @param mainDocID
	 *            The id of an information object, that will be set as the main
	 *            object for the process instance
	 * @return The {@link ILink} of the passed information object id
	 */
	public ILink setMainDocID(String mainDocID) {
		ILink mainDocLink = null;
		// A null or blank id clears the main object but still marks the collection dirty.
		if (mainDocID == null || mainDocID.trim().isEmpty()) {
			this.mainDocID = null;
		} else {
			DocumentID documentID = new DocumentID(mainDocID);
			if (documentID.isLegacyId()) {
				throw new SEDNABlueLineException("Legacy ITA document IDs are not allowed in IProcessInstance.setMainInformationObjectID");
			}
			// An existing link with the same unique key is reused even if its version differs. The
			// main id then takes the link's target id, not the id passed in.
			mainDocLink = findLinkForDocID(documentID);
			if (mainDocLink == null) {
				mainDocLink = this.addInformationObject(mainDocID);
			}
			this.mainDocID = mainDocLink.getTargetDocumentId();
		}
		this.mainDocIDInitialized = true;
		setDirty(true);
		return mainDocLink;
	}

	/**
	 * @return The size of this collection
	 */
	public int size() {
		// This does not call init, so it returns 0 until the links are loaded.
		return this.links.size();
	}

	/**
	 * Looks for a target ID in this collection that has the same unique key as
	 * the ID of the given object.
	 * 
	 * @param docID
	 *            The ID of the document to search for
	 * @return The {@link ILink} from {@link #links} corresponding to the object
	 *         ID.
	 */
	ILink findLinkForDocID(IDocumentID docID) {
		String uuid = docID.getUniqueKey();
		for (ILink link : getLinks()) {
			DocumentID linkDocumentID = new DocumentID(link.getTargetDocumentId());
			String linkUniqueId = linkDocumentID.getUniqueKey();
			if (linkUniqueId.equals(uuid)) {
				return link;
			}
		}
		return null;
	}

	/**
	 * Synchronizes the links in this map with the parent process instance. This
	 * does not synchronize the whole process instance, only the links and the
	 * main object are updated. This method is package-private to avoid a
	 * wrong usage from outside.
	 */
	void synchronizeLinksWithProcessInstance() {
		com.sytavia.sedna.client.model.workflow.ProcessInstance sednaPi = processInstance.getSednaProcessInstance();
		Set<String> modifiedDocumentUUIDs = new HashSet<String>();

		// Every relationship is detached first, so only the removed and changed links listed below
		// are attached again. A removed relationship is attached just before removeRelationship is
		// called on it, because the detach step left the instance with none.
		sednaPi.detachAllRelationships();

		if (removedLinks != null) {
			for (StatefulRelationship removedLink : removedLinks) {
				// removeInformationObject puts only REMOVED entries into removedLinks, because
				// ADDED entries are dropped there.
				if (State.ADDED.equals(removedLink.getState())) {
					assert false : "state = ADDED should not occure in links";
				} else if (State.REMOVED.equals(removedLink.getState())) {
					checkTemporaryId(removedLink);
					addToModifiedDocuments(modifiedDocumentUUIDs, removedLink);
					sednaPi.attachRelationship(removedLink.getSednaRelationship());
					sednaPi.removeRelationship(removedLink.getSednaRelationship());
				} else if (State.MODIFIED.equals(removedLink.getState())) {
					assert false : "state = MODIFIED should not occure in links";
				}
			}
		}

		if (links != null) {
			for (ILink link : links) {
				if (State.ADDED.equals(link.getState())) {
					checkTemporaryId(link);
					addToModifiedDocuments(modifiedDocumentUUIDs, link.getTargetDocumentId());
					sednaPi.addRelationship(((SimpleRelationship) link).getRelationship());
				} else if (State.REMOVED.equals(link.getState())) {
					assert false : "state = REMOVED should not occure in links";
				} else if (State.MODIFIED.equals(link.getState())) {
					checkTemporaryId(link);
					addToModifiedDocuments(modifiedDocumentUUIDs, link.getTargetDocumentId());
					sednaPi.attachRelationship(((SimpleRelationship) link).getRelationship());
				}
			}
		}

		// set main document id
		if (mainDocIDInitialized) {
			if (mainDocID != null) {
				DocumentID docID = new DocumentID(mainDocID);
				String docUuid = docID.getUniqueKey();

				if (sednaPi.getMainObjectId() == null || !sednaPi.getMainObjectId().equals(docUuid)) {
					modifiedDocumentUUIDs.add(docUuid);
					sednaPi.setMainObjectId(docUuid);
				}
			} else if (sednaPi.getMainObjectId() != null) {
				modifiedDocumentUUIDs.add(sednaPi.getMainObjectId());
				sednaPi.setMainObjectId(null);
			}
		}
		removeRightsCacheForModifiedDocuments(modifiedDocumentUUIDs);
	}

	private void removeRightsCacheForModifiedDocuments(Set<String> modifiedDocumentUUIDs) {
		// The permission cache is cleared only on servers of version 3.4.0 or later.
		if (session.compareServerVersionTo(3, 4, 0) >= 0) {
			for (String id : modifiedDocumentUUIDs) {
				session.getPermissionCache().removeDocumentFromCache(id);
			}
		}
	}

	private void addToModifiedDocuments(Set<String> modifiedDocumentUUIDs, String targetDocumentId) {
		if (targetDocumentId != null) {
			DocumentID docid = new DocumentID(targetDocumentId);
			// Only targets with type identifier "D" are collected. Links to other object types
			// never clear cached permissions.
			if ("D".equals(docid.getInformationObjectTypeIdentifier())) {
				modifiedDocumentUUIDs.add(docid.getUniqueKey());
			}
		}
	}

	private void addToModifiedDocuments(Set<String> modifiedDocumentUUIDs, StatefulRelationship removedLink) {
		if (removedLink != null && removedLink.getSednaRelationship() != null) {
			if (TargetReferenceType.INTERNAL.equals(removedLink.getSednaRelationship().getTargetReferenceType())
				&& (removedLink.getSednaRelationship().getTargetElement() != null)) {
				RelationshipTargetElement targetElement = removedLink.getSednaRelationship().getTargetElement();
				if (SchemaMetaType.DOCUMENT.equals(targetElement.getSchemaMetaType())) {
					modifiedDocumentUUIDs.add(targetElement.getSchemaObjectReference().getInformationObjectId());
				}
			}
		}
	}

	/**
	 * Synchronizes the links from a {@link ProcessInstance} with the links from
	 * this map. This one does not send any request to the server. Instead it is
	 * presumed that the given process instance is fetched from the server. This
	 * method is package-private to avoid a wrong usage from outside. It
	 * corresponds to {@link #synchronizeLinksWithProcessInstance()}.
	 * 
	 * @param sednaPi
	 *            The process instance from which the links have to be
	 *            synchronized
	 */
	void synchronizeProcessInstanceLinks(com.sytavia.sedna.client.model.workflow.ProcessInstance sednaPi) {
		boolean refreshLinks = false;
		if (sednaPi != null && sednaPi.getRelationshipsInitialized() && sednaPi.getRelationships() != null) {
			for (Relationship relationship : sednaPi.getRelationships()) {
				for (ILink link : links) {
					Relationship linkRelationship = ((SimpleRelationship) link).getRelationship();
					// Relationships are paired by temporary id, which checkTemporaryId gives to
					// every sent relationship during synchronizeLinksWithProcessInstance. A link
					// whose relationship had no temporary id keeps its local relationship object.
					if (relationship.getTemporaryId() != null && relationship.getTemporaryId().equals(linkRelationship.getTemporaryId())) {
						((SimpleRelationship) link).setRelationship(relationship);
						LOG.trace("Replaced relationship in Link to " + link.getTargetDocumentId());
						break;
					}
				}
			}
		} else {
			// If the relationships are not loaded, only a changed count forces a reload. With an
			// equal count, the local links are kept and marked as synchronized.
			if (sednaPi != null && sednaPi.getRelationshipCount() != links.size()) {
				refreshLinks = true;
			}
		}
		if (refreshLinks) {
			refresh();
		} else {
			// Clearing each link's state stops the next synchronizeLinksWithProcessInstance from
			// sending the same additions again.
			for (ILink link : links) {
				((SimpleRelationship) link).setState(null);
			}
			removedLinks.clear();
			setDirty(false);
		}
	}

	private void checkTemporaryId(StatefulRelationship statefulRelationship) {
		checkTemporaryId(statefulRelationship.getSednaRelationship());
	}

	private void checkTemporaryId(ILink link) {
		if (link instanceof SimpleRelationship) {
			checkTemporaryId(((SimpleRelationship) link).getRelationship());
		}
	}

	private void checkTemporaryId(Relationship relationship) {
		if (relationship != null && relationship.getTemporaryId() == null) {
			relationship.setTemporaryId(SednaUtil.generateTemporaryId());
		}
	}

	// *******************
	// ** Helper Methods *
	// *******************

	/**
	 * Initializes the information objects links collection. Does nothing if the
	 * collection is already initialized.
	 */
	private void init() {
		if (!this.isInitialized()) {
			initSync();
		}
	}

	/**
	 * Initializes the information objects links collection from a list of Sedna
	 * relationships.
	 * 
	 * @param relationships
	 *            The list of Sedna relationships to init the information
	 *            objects collection with
	 */
	private void initRelationships(Collection<Relationship> relationships) {
		// Pending removals and the dirty flag are discarded, so any unsaved change is lost when
		// the links are reloaded.
		links.clear();
		removedLinks.clear();
		setDirty(false);

		for (Relationship r : relationships) {
			SimpleRelationship link = new SimpleRelationship(session, r, false);
			links.add(link);
		}
		initialized = true;
	}

	/**
	 * Synchronized version of {@link #init()}
	 */
	private synchronized void initSync() {
		// The flag is checked again under the lock, because init checks it without holding the
		// lock.
		if (!isInitialized() && processInstance != null) {
			try {
				initRelationships(processInstance.getSednaProcessInstance().getRelationships());
			} catch (BlueLineException e) {
				// BlueLineExceptions pass through unchanged, and other runtime failures are
				// wrapped.
				throw e;
			} catch (RuntimeException e) {
				throw new SEDNABlueLineException(e);
			}
		}
	}
}
