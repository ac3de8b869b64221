package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.ISession;
import com.sytavia.foldermanager.FMLinkType;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.factory.RelationshipFactory;
import com.sytavia.sedna.client.model.NonSchemaMetaType;
import com.sytavia.sedna.client.model.RelationshipCounter2;
import com.sytavia.sedna.client.model.TargetReferenceType;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class provides the related information for the {@code FolderNode} linking information
 * for a given {@code Node} for the related {@code FolderVersion}.<br>
 */
public class FolderNodeLinkCounter {

	private static final Log log = LogFactory.getLog(FolderNodeLinkCounter.class);
	private final ISession session;
	private final FolderVersion folderVersion;
	/**
	 * Folder-wide count per link type. It is kept equal to the sum of the per-node values by
	 * applying differences, not by recomputing it.
	 */
	private Map<FMLinkType, Integer> totalLinkCounts = new HashMap<>(10);
	/**
	 * Keyed by node ID. A key mapped to null marks a node whose counts were reset and not yet
	 * fetched again.
	 */
	private Map<String, Map<FMLinkType, Integer>> nodeLinkCounts = new HashMap<>(10);
	private boolean areAllCountsInitialized;
	/**
	 * Used when subtracting a node from the totals and when zeroing totals for an empty result.
	 * storeCounterValueForNode only ever produces DOCUMENT, PROCESS, URL, MIGRA_DOC, MIGRA_REC or
	 * NONE.
	 */
	private final FMLinkType[] allLinkTypes = new FMLinkType[] {FMLinkType.PROCESS, FMLinkType.TASK, FMLinkType.DOCUMENT,
			FMLinkType.VERSION, FMLinkType.FOLDER, FMLinkType.URL, FMLinkType.FORM, FMLinkType.NONE, FMLinkType.MIGRA_DOC, FMLinkType.MIGRA_REC};
	/**
	 * Nodes that must be fetched again on their next read, even after full initialization. Each ID
	 * is listed at most once.
	 */
	private List<String> resettedNodes = new ArrayList<>();

	/**
	 * Constructor
	 * 
	 * @param session
	 * @param folderVersion
	 */
	public FolderNodeLinkCounter(final ISession session, final FolderVersion folderVersion) {
		this.session = session;
		this.folderVersion = folderVersion;
		reset();
	}

	/**
	 * Reset all initialized or calculated counts.<br>
	 */
	public void reset() {
		totalLinkCounts = new HashMap<>(10);
		nodeLinkCounts = new HashMap<>(10);
		areAllCountsInitialized = false;
	}

	/**
	 * Reset the initialized or calculated counts only for one specific node ID.<br>
	 * 
	 * @param nodeID ID of the node to reset counters for.<br>
	 */
	public void resetNodeCounts(final String nodeID) {
		if (nodeID != null) {
			// Subtract before dropping the node's map. Otherwise its counts would stay in the
			// totals and be added a second time on refresh.
			decreaseNodeCountsFromTotals(nodeID);

			// Null rather than removal. HashMap.computeIfAbsent treats a null value as absent, so
			// the next store creates a fresh map.
			nodeLinkCounts.put(nodeID, null);
			if (!this.resettedNodes.contains(nodeID)) {
				this.resettedNodes.add(nodeID);
			}
		}
	}

	/**
	 * Decrease the total count for each link type by the counts for the current node ID.<br>
	 * 
	 * @param nodeID the ID of the current node to change total counter values for.<br>
	 */
	private void decreaseNodeCountsFromTotals(final String nodeID) {
		if (nodeID != null && nodeLinkCounts.get(nodeID) != null) {
			for (FMLinkType currLinkType : allLinkTypes) {
				int nodeCount = nodeLinkCounts.get(nodeID).get(currLinkType) == null
						? 0
						: nodeLinkCounts.get(nodeID).get(currLinkType);
				// A total that was never set stays unset rather than going below zero.
				totalLinkCounts.computeIfPresent(currLinkType, (k, v) -> v - nodeCount);
			}
		}
	}

	/**
	 * Initialize the links counters from Sedna for the complete folder version using its reference.<br>
	 * This includes the initialization of the total link counts and link counts for every sub node.<br>
	 */
	public void initAllCounts() {
		try {
			if (folderVersion.getId() != null) {
				VersionedInformationObjectReference compoundEntityReference = getVersionedInformationObjectReference();
				// Requires the Sedna Session implementation. Any other ISession fails this cast,
				// and the catch below only logs it.
				Set<RelationshipCounter2> counters = ((Session) session).getSednaSession().getRelationshipService()
						.countRelationshipsPerFolderNodeAndTargetType(compoundEntityReference);

				for (RelationshipCounter2 counter : counters) {
					storeCounterValueForNode(counter);
				}

				// With no counters, no total would get set, so every type is set to 0 explicitly.
				if (counters.isEmpty()) {
					for (FMLinkType currLinkType : allLinkTypes) {
						totalLinkCounts.put(currLinkType, 0);
					}
				}
			}

			// Also reached when the folder version has no ID, which leaves every count at 0. If an
			// exception occurs, the flag stays false and the next read retries the fetch.
			this.areAllCountsInitialized = true;
			this.resettedNodes.clear();

		} catch (Exception e) {
			log.error("Error reading element count", e);
		}
	}

	/**
	 * Refresh and fill link counts for given node ID.<br>
	 * 
	 * @param nodeID Node ID to refresh counts for.<br>
	 */
	public void refreshCountForNode(final String nodeID) {
		try {
			if (folderVersion.getId() != null && nodeID != null) {
				VersionedInformationObjectReference compoundEntityReference =
						getVersionedInformationObjectReference();
				Set<RelationshipCounter2> counters = ((Session) session).getSednaSession()
						.getRelationshipService()
						.countRelationshipsPerFolderNodeAndTargetType(compoundEntityReference);
				// The service counts the whole folder version. Every counter found for this node
				// is applied.
				boolean hasCounterForNode = false;
				for (RelationshipCounter2 counter : counters) {
					if (counter.getUuid().equals(nodeID)) {
						storeCounterValueForNode(counter);
						hasCounterForNode = true;
					}
				}
				if (!hasCounterForNode) {
					// No links for this node: an empty map makes its counts read 0. Totals stay as
					// they are, because resetNodeCounts already subtracted the old values.
					this.nodeLinkCounts.put(nodeID, new HashMap<>(4));
				}

				// Skipped when an exception occurs, so the node stays marked and the next read
				// fetches it again.
				if (this.resettedNodes.contains(nodeID)) {
					this.resettedNodes.remove(nodeID);
				}
			}
		} catch (Exception e) {
			log.error("Error reading element count", e);
		}

	}

	public boolean areAllCountsInitialized() {
		return this.areAllCountsInitialized;
	}

	/**
	 * Get the related link count value for the given node (ID) and the related link type.<br>
	 * 
	 * @param nodeID Node ID to get count for.<br>
	 * @param linkType Link type to get count for.<br>
	 * @return the related link count value.<br>
	 */
	public int getCountByNodeIDAndLinkType(final String nodeID, final FMLinkType linkType) {
		if (!this.areAllCountsInitialized) {
			initAllCounts();
		}

		Integer value;
		// A null node ID asks for the folder-wide total.
		if (nodeID == null) {
			value = totalLinkCounts.get(linkType);
		} else {
			if (!isCountForNodeInitialized(nodeID)) {
				refreshCountForNode(nodeID);
			}

			value = (this.nodeLinkCounts != null) && (this.nodeLinkCounts.get(nodeID) != null)
					&& (this.nodeLinkCounts.get(nodeID).get(linkType) != null)
							? this.nodeLinkCounts.get(nodeID).get(linkType)
							: 0;
		}

		return value != null ? value.intValue() : 0;
	}

	/**
	 * Check if the link counts are initialized for the related node.<br>
	 * 
	 * @param nodeID ID of the node to check link counts for.<br>
	 * @return true if link counts for related node are initialized; otherwise false.<br>
	 */
	private boolean isCountForNodeInitialized(final String nodeID) {
		// After full initialization, a node missing from the server result counts as initialized
		// and reads 0 without another fetch.
		return this.areAllCountsInitialized && !this.resettedNodes.contains(nodeID);
	}

	/**
	 * Store the current used counter values for a given node and link type for further usage.<br>
	 * 
	 * @param counter counter object to store for current node and link type.<br>
	 */
	private void storeCounterValueForNode(RelationshipCounter2 counter) {
		final FMLinkType linkType;
		// Checked first, so an internal target is a DOCUMENT link whatever its meta type. Meta
		// types not matched below fall to NONE.
		if (TargetReferenceType.INTERNAL.equals(counter.getTargetReferenceType())) {
			linkType = FMLinkType.DOCUMENT;
		} else if (NonSchemaMetaType.DOXIS_PI.equals(counter.getNonSchemaMetaType())) {
			linkType = FMLinkType.PROCESS;
		} else if (NonSchemaMetaType.URL.equals(counter.getNonSchemaMetaType())) {
			linkType = FMLinkType.URL;
		} else if (NonSchemaMetaType.MIGRA_DOC.equals(counter.getNonSchemaMetaType())) {
			linkType = FMLinkType.MIGRA_DOC;
		} else if (NonSchemaMetaType.MIGRA_REC.equals(counter.getNonSchemaMetaType())) {
			linkType = FMLinkType.MIGRA_REC;
		} else {
			linkType = FMLinkType.NONE;
		}

		final int newCountForCurrNodeAndLinkType = counter.getNrOfRelationships();
		final String currNodeId = counter.getUuid();
		Map<FMLinkType, Integer> counterMapForCurrNodeAndLinkType = nodeLinkCounts.computeIfAbsent(currNodeId,
				k -> new HashMap<>(4));
		final int currValueForNodeAndLinkType = counterMapForCurrNodeAndLinkType.get(linkType) == null
				? 0
				: counterMapForCurrNodeAndLinkType.get(linkType);
		// Replaces rather than adds, so a second counter for the same node and link type
		// overwrites the first.
		counterMapForCurrNodeAndLinkType.put(linkType, newCountForCurrNodeAndLinkType);
		this.nodeLinkCounts.put(currNodeId, counterMapForCurrNodeAndLinkType);

		Integer count = totalLinkCounts.get(linkType);
		if (count == null) {
			count = 0;
		}

		// Only the difference is applied, so storing a node again does not double count. For
		// example, total 7, old node value 3 and new value 5 give 7 + 5 - 3 = 9.
		int newTotalCountForLinkType = count + newCountForCurrNodeAndLinkType - currValueForNodeAndLinkType;
		totalLinkCounts.put(linkType, newTotalCountForLinkType);
	}

	/**
	 * @return the related Sedna {@code VersionedInformationObjectReference} object for the current {@code folderVersion}
	 *         entry.<br>
	 */
	private VersionedInformationObjectReference getVersionedInformationObjectReference() {
		// The folder version ID is parsed into database, document ID, version number and date. An
		// unknown database passes a null repository ID.
		DocumentID did = new DocumentID(folderVersion.getId());
		IDatabase db = this.session.getDatabaseByName(did.getDatabaseName());
		String crid = db != null ? db.getInternalID() : null;
		String uuid = did.getDocumentId();
		String versionNr = did.getVersionNumber();
		Date docInstanceDate = did.getDocumentDate();
		RelationshipFactory relationshipFactory = ((Session) this.session).getSednaSession()
				.getRelationshipFactory();

		VersionedInformationObjectReference compoundEntityReference = relationshipFactory
				.createVersionedReference(crid, uuid, versionNr, docInstanceDate);
		return compoundEntityReference;
	}

}
