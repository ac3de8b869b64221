/*
 * Caches links that point at a fixed set of information objects, taken from a hit list or an
 * information-object collection, and hands out per-object slices of that cache. Each cache entry
 * is keyed by an optional ambient source object plus a link type, and it is filled once by a
 * relationship-service query that uses all those objects as targets. Later lookups only filter the
 * cached list by target document key. The information objects behind every cached link are
 * resolved in one batch through the document server. That batch is skipped when no entry was added
 * since the last run and the last run's parameters cover the new request.
 */
package com.sytavia.sedna.client.bluelineimpl.document.query;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.IInformationObjects;
import com.sytavia.blueline.ILink;
import com.sytavia.blueline.IReferencingLinksManager;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.LinkType;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.DocumentServer;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.ModifiableRelaSearchBySourceTerms;
import com.sytavia.sedna.client.model.ModifiableRelaSearchByTargetsTerms;
import com.sytavia.sedna.client.model.ModifiableRelaSearchTerms;
import com.sytavia.sedna.client.model.Relationship;
import com.sytavia.sedna.client.model.RelationshipType;
import com.sytavia.sedna.client.model.VersionSearchFilter;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ReferencingLinksManager implements IReferencingLinksManager {
	private Session session;
	private IDocumentHitList hitList;
	private IInformationObjects informationObjects;
	/**
	 * Maps keys from getKeyFromAmbientObject to the links found for that ambient object and link
	 * type; a stored list is reused for every later lookup with the same key, and
	 * removeInformationObject trims links from it in place.
	 */
	private HashMap<String, List<ILink>> referencingLinks = new HashMap<String, List<ILink>>();
	/**
	 * Fair lock guarding map access and the resolution flag; it is separate from the monitor taken
	 * by the synchronized getReferencingLinksSync.
	 */
	private Lock mapLock = new ReentrantLock(true);
	private static final Log	LOG = LogFactory.getLog(ReferencingLinksManager.class);
	/**
	 * Starts true so that the first resolution always runs, whatever the last-used fields hold.
	 */
	private boolean resolveInformationObjectsNecessary = true;
	/**
	 * Parameters of the last resolution that completed; areParametersEqual compares new requests
	 * against these.
	 */
	private VersionIdentifier lastUsedVersionIdentifier;
	private int lastUsedRetentionState;
	Boolean lastUsedRootTaskOnly;
	boolean lastUsedResolveSources;
	boolean lastUsedResolveTargets;


	/**
	 * Parameters stored by setInformationObjectResolutionParameters and reused by
	 * resolveInformationObjects(boolean); until set they are null, zero and false.
	 */
	private VersionIdentifier requestedVersionIdentifier;
	private int requestedRetentionState;
	Boolean requestedRootTaskOnly;
	boolean requestedResolveSources;
	boolean requestedResolveTargets;

	/**
	 * The session must be the Session implementation or the cast fails; the hit list supplies the
	 * target objects.
	 */
	public ReferencingLinksManager(ISession session, IDocumentHitList hitList) {
		this.session = (Session) session;
		this.hitList = hitList;
	}
	
	/**
	 * Targets come from this collection instead, which removeInformationObject also edits.
	 */
	public ReferencingLinksManager(ISession session, IInformationObjects informationObjects) {
		this.session = (Session) session;
		this.informationObjects = informationObjects;
	}

	/**
	 * Both branches use the stored requested parameters and let the skip check apply; the quiet
	 * branch logs a BlueLineException instead of throwing it, so link lookups are not interrupted
	 * by a failed resolution.
	 */
	public void resolveInformationObjects(boolean quietly) {
		if (quietly) {
			try {
				resolveInformationObjects(requestedVersionIdentifier, requestedRetentionState, requestedRootTaskOnly, requestedResolveSources, requestedResolveTargets,  true);
			} catch (BlueLineException e) {
				LOG.error("Problem resolving information objects", e);
			}
		} else {
			resolveInformationObjects(requestedVersionIdentifier, requestedRetentionState, requestedRootTaskOnly, requestedResolveSources, requestedResolveTargets,  true);
		}
	}

	/**
	 * Removes the object from the target collection and drops every cached link whose target ID
	 * equals the object's ID, across all keys.
	 */
	public void removeInformationObject(IInformationObject sourceInformationObject) {
		if (informationObjects != null) {
			informationObjects.removeInformationObject(sourceInformationObject);
		}
		if (referencingLinks != null) {
			for (List<ILink> linkLists : referencingLinks.values()) {
				// Matches are collected first and removed after the loop, because removing from a
				// list while iterating it fails on a fail-fast iterator.
				List<ILink> removables = new ArrayList<>();
				for (ILink link : linkLists) {
					if (link.getTargetDocumentId() != null && link.getTargetDocumentId().equals(sourceInformationObject.getID())) {
						removables.add(link);
					}
				}
				removables.stream().forEach(l -> linkLists.remove(l));
			}
		}
	}

	
	/**
	 * Skips only when the check is requested, no entry was cached since the last run, and the
	 * previous parameters cover these. Otherwise it gathers the links of all entries into one set,
	 * so a link shared by several keys is sent once.
	 */
	public void resolveInformationObjects(VersionIdentifier versionIdentifier, int retentionState, Boolean rootTaskOnly, boolean resolveSources, boolean resolveTargets,  boolean checkIfCallIsNecessary) {
		if (checkIfCallIsNecessary && !resolveInformationObjectsNecessary && areParametersEqual(versionIdentifier, retentionState, rootTaskOnly, resolveSources, resolveTargets)) {
			return;
		}

		Set<ILink> links = new HashSet<>();
		mapLock.lock();
		try {
			for (List<ILink> list : referencingLinks.values()) {
				links.addAll(list);
			}
			// This flag goes back to true when getReferencingLinksSync caches a new list or the
			// resolution below fails.
			resolveInformationObjectsNecessary = false;
		} finally {
			mapLock.unlock();
		}
		// With no cached links the server is not called, but the parameters still count as used,
		// so an identical later request is skipped.
		if (!links.isEmpty()) {
			LOG.debug("Try to resolve " + links.size() + " information objects.");
			try {
			    session.getDocumentServer().resolveInformationObjects(session, links, versionIdentifier, retentionState, rootTaskOnly, resolveSources, resolveTargets);
			} catch (RuntimeException e) {
				resolveInformationObjectsNecessary = true;
				// The last-used parameters keep their old values because the assignments below are
				// not reached.
				throw e;
			}
		}
		lastUsedResolveSources = resolveSources;
		lastUsedResolveTargets = resolveTargets;
		lastUsedRootTaskOnly = rootTaskOnly;
		lastUsedVersionIdentifier = versionIdentifier;
		lastUsedRetentionState = retentionState;
	}

	/**
	 * A request is covered when it asks for sources or targets only if the last run did, and
	 * retention state, version and root-task setting match exactly. Example: a last run with
	 * sources true and targets false covers a request with both false, but not one with targets
	 * true. A null version counts as UNKNOWN_VERSION, and a null rootTaskOnly matches only null.
	 */
	private boolean areParametersEqual(VersionIdentifier versionIdentifier, int retentionState, Boolean rootTaskOnly, boolean resolveSources, boolean resolveTargets) {
		if (resolveSources && ! lastUsedResolveSources) {
			return false;
		}
		if (resolveTargets && ! lastUsedResolveTargets) {
			return false;
		}
		if (retentionState !=  lastUsedRetentionState) {
			return false;
		}
		VersionIdentifier idf1;
		if (versionIdentifier == null) {
			idf1 = VersionIdentifier.UNKNOWN_VERSION;
		} else {
			idf1 = versionIdentifier;
		}
		VersionIdentifier idf2;
		if (lastUsedVersionIdentifier == null) {
			idf2 = VersionIdentifier.UNKNOWN_VERSION;
		} else {
			idf2 = lastUsedVersionIdentifier;
		}
		
		if (! idf1.equals(idf2)) {
			return false;
		}
		
		if (rootTaskOnly == null && lastUsedRootTaskOnly != null) {
			return false;
		}
		if (rootTaskOnly != null && lastUsedRootTaskOnly == null) {
			return false;
		}
		if (rootTaskOnly != null && lastUsedRootTaskOnly != null && rootTaskOnly.booleanValue() != lastUsedRootTaskOnly.booleanValue()) {
			return false;
		}
		return true;
	}

	/**
	 * The hit list takes precedence when both are set; with neither, there are no targets.
	 */
	private List<IInformationObject> getInformationObjects() {
		if (hitList != null) {
			return Arrays.asList(hitList.getInformationObjects());
		} else if (informationObjects != null) {
			return informationObjects.getInformationObjects();
		} else {
			return Collections.emptyList();
		}
	}

	/**
	 * Only LINK, NODE and PROCESS_INSTANCE are translated; null and any other value leave the
	 * search terms' relationship type unset.
	 */
	private void setRelationshipType(ModifiableRelaSearchTerms searchTerms, LinkType linkType) {
		if (linkType != null) {
			switch (linkType) {
			case LINK:
				searchTerms.setRelationshipType(RelationshipType.LINK);
				break;
			case NODE:
				searchTerms.setRelationshipType(RelationshipType.FOLDER_NODE);
				break;
			case PROCESS_INSTANCE:
				searchTerms.setRelationshipType(RelationshipType.PROCESS);
				break;
			default:
			}
		}
	}

	/**
	 * This is synchronized and checks the key again because another thread may have filled the
	 * entry after the first check in getLinksFromAmbientInformationObject. Without the
	 * check, the same relationship query would run twice.
	 */
	private synchronized List<ILink> getReferencingLinksSync(IInformationObject ambientObject, LinkType linkType) {
		String key = getKeyFromAmbientObject(ambientObject, linkType);

		
		if (referencingLinks.get(key) == null) {
			Set<VersionedInformationObjectReference> targetReferences = new HashSet<>();
			// Never assigned, so both relationship queries receive null here.
			Set<String> contentRepositories = null;
			DocumentServer documentServer = session.getDocumentServer();
			// Every target object becomes one reference, so a single query covers the whole set.
			for (IInformationObject io : getInformationObjects()) {
				targetReferences.add(documentServer.createReferenceForInformationObject(session, io.getID(), false));
			}
			try {
				List<IInformationObject> informationObjectList;
				Set<Relationship> relationships;
				// Without an ambient object the search is by targets alone; with one, it is
				// restricted to that object as the source.
				if (ambientObject == null) {
					informationObjectList = getInformationObjects();
					ModifiableRelaSearchByTargetsTerms searchTerms = session.getSednaSession().getRelationshipFactory().createRelaSearchByTargetsTerms();
					searchTerms.setAppendSourceSubNodeFolderName(true);
					searchTerms.setTargetVersionFilter(VersionSearchFilter.VERSION_IGNORE);
					setRelationshipType(searchTerms, linkType);
					relationships = session.getSednaSession().getRelationshipService().findRelationshipsByTargets(targetReferences, contentRepositories, searchTerms);
				} else {
					informationObjectList = new ArrayList<>();
					informationObjectList.addAll(getInformationObjects());
					ModifiableRelaSearchBySourceTerms searchTerms = session.getSednaSession().getRelationshipFactory().createRelaSearchBySourceTerms();
					searchTerms.setAppendSourceSubNodeFolderName(true);
					searchTerms.setTargetVersionFilter(VersionSearchFilter.VERSION_IGNORE);
					searchTerms.setSourceVersionFilter(VersionSearchFilter.VERSION_IGNORE);
					setRelationshipType(searchTerms, linkType);
					VersionedInformationObjectReference sourceRef = documentServer.createReferenceForInformationObject(session, ambientObject.getID(), false);
					relationships = session.getSednaSession().getRelationshipService().findRelationshipsBySourceAndTargets(sourceRef, contentRepositories, targetReferences, searchTerms);
					// The conversion also receives the ambient object, not only the targets.
					informationObjectList.add(ambientObject);
				}
				mapLock.lock();
				try {
					// A new entry leaves its links unresolved, so the flag is raised for the next
					// resolveInformationObjects call.
					referencingLinks.put(key, DocumentServer.convertRelationshipsToLinks(session, relationships, false, null, informationObjectList));
					resolveInformationObjectsNecessary = true;
				} finally {
					mapLock.unlock();
				}
			} catch (RelationshipServiceException e) {
				// Relationship service failures reach callers wrapped as SEDNABlueLineException.
				throw new SEDNABlueLineException(e); 
			}
		}
		return referencingLinks.get(key);
	}

	/**
	 * {@inheritDoc}
	 */
	public List<ILink> getLinks(IInformationObject informationObject, LinkType linkType, boolean resolveInformationObjects) {
		return getLinksFromAmbientInformationObject(informationObject, linkType, resolveInformationObjects, null);
	}

	/**
	 * Example: no ambient object and LINK give "null_LINK"; an ambient object gives its ID text
	 * followed by "_LINK".
	 */
	private String getKeyFromAmbientObject(IInformationObject ambientObject, LinkType linkType) {
		String key;
		if (ambientObject == null) {
			key = "null_" + linkType;
		} else {
			key = ambientObject.getID() + "_" + linkType;
		}
		return key;
	}

	/**
	 * {@inheritDoc}
	 */
	public List<ILink> getLinksFromAmbientInformationObject(IInformationObject informationObject, LinkType plinkType, boolean resolveInformationObjects, IInformationObject ambientObject) {
		// A null object yields a new empty list, without loading or resolving anything.
		if (informationObject == null) {
			return new ArrayList<>();
		}
		LinkType linkType;
		// A null link type is normalized to UNKNOWN, so it shares a cache key with UNKNOWN
		// requests.
		if (plinkType == null) {
			linkType = LinkType.UNKNOWN;
		} else {
			linkType = plinkType;
		}
		
		String key = getKeyFromAmbientObject(ambientObject, linkType);

		List<ILink> cachedLinks;
		mapLock.lock();
		try {
			cachedLinks = referencingLinks.get(key);
		} finally {
			mapLock.unlock();
		}
		// On a miss, the synchronized loader checks again and fills the entry.
		if (cachedLinks == null) {
			cachedLinks = getReferencingLinksSync(ambientObject, linkType);
		}
		
		// A fresh list is returned, so callers can change it without touching the cache.
		ArrayList<ILink> links = new ArrayList<>();
		if (cachedLinks != null) {
			IDocumentID ioID = informationObject.getDocumentID();
			for (ILink link : cachedLinks) {
				if (link.getTargetDocumentId() != null) {
					DocumentID targetID = new DocumentID(link.getTargetDocumentId());
					// Links are matched by comparing the unique keys of the two document IDs.
					if (ioID.getUniqueKey().equals(targetID.getUniqueKey())) {
						links.add(link);
					}
				}
			}
		}
		// Resolution runs quietly after filtering and covers every cached entry, not only the
		// links returned here.
		if (resolveInformationObjects) {
			this.resolveInformationObjects(true);
		}
		return links;
	}


	/**
	 * Stores the parameters for later quiet resolutions and resolves at once with exceptions
	 * propagating; the call is still skipped when nothing was cached since a run whose parameters
	 * cover these.
	 */
	public void setInformationObjectResolutionParameters(VersionIdentifier versionIdentifier, int retentionState, Boolean rootTaskOnly, boolean resolveSources, boolean resolveTargets) {
		requestedVersionIdentifier = versionIdentifier;
		requestedRetentionState = retentionState;
		requestedRootTaskOnly = rootTaskOnly;
		requestedResolveSources = resolveSources;
		requestedResolveTargets = resolveTargets;
		
		resolveInformationObjects(false);
		
	}
}
