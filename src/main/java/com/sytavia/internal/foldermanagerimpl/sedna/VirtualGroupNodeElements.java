/*
 * Presents the element list of a virtual group node as permanently empty: read accessors log a
 * message and return null or 0, and the mutating calls and refresh throw an FMException. The one
 * method with real work, resolveInformationObjects, builds a query from the node's query
 * parameter. It then hands that query to the document server along with the node's locally added
 * objects (fetched by ID) and the IDs of its locally removed ones, for the server to resolve
 * together. That path runs only when the session reports a server version of 4.0.0 or later; older
 * servers get a warning and null.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.IQueryParameter;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.foldermanager.FMException;
import com.sytavia.foldermanager.FMLinkType;
import com.sytavia.foldermanager.FMNodeType;
import com.sytavia.foldermanager.IElement;
import com.sytavia.foldermanager.IElements;
import com.sytavia.foldermanager.IVirtualGroupNode;
import com.sytavia.sedna.client.bluelineimpl.document.query.QueryParameter;
import com.sytavia.sedna.client.bluelineimpl.system.DocumentServer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VirtualGroupNodeElements implements IElements {
	private static final Log logger = LogFactory.getLog(VirtualGroupNodeElements.class);

	private static final String ELEMENTS_EMPTY_MSG =
		"Elements of a virtual group node are always empty, " +
		"so result of method will always return null";

	private static final String ALWAYS_EMPTY_WARNING_MSG =
		"Elements of a virtual group node are always empty, " +
		"so result of method will always return 0";

	/**
	 * Set once by the constructor; the node is stored under its interface type but is cast back to
	 * VirtualGroupNode wherever the locally added or removed elements are needed.
	 */
	ISession session;
	IVirtualGroupNode virtualGroupNode;

	public VirtualGroupNodeElements(ISession session, VirtualGroupNode virtualGroupNode) {
		this.session = session;
		this.virtualGroupNode = virtualGroupNode;
	}

	/**
	 * The index is ignored, so any value, in range or not, yields null.
	 */
	public IElement getItem(int index) {
		logger.info(ELEMENTS_EMPTY_MSG);
		return null;
	}

	@Override
	public IElement getItem2(int index) {
		return this.getItem(index);
	}

	public int getCount() {
		logger.info(ALWAYS_EMPTY_WARNING_MSG);
		return 0;
	}

	@Override
	public int getCount2() {
		return this.getCount();
	}


	public IElement getItemByLink(FMLinkType linkType, String link) {
		logger.info(ELEMENTS_EMPTY_MSG);
		return null;
	}

	@Override
	public IElement getItemByLink2(FMLinkType linkType, String link) {
		return this.getItemByLink(linkType, link);
	}

	/**
	 * Version independence makes no difference for an empty list; both variants end in
	 * getItemByLink and return null.
	 */
	public IElement getItemByLinkVersionIndependent(FMLinkType linkType, String link) {
		return this.getItemByLink(linkType, link);
	}

	public IElement getItemByLinkVersionIndependent2(FMLinkType linkType, String link) {
		return this.getItemByLinkVersionIndependent(linkType, link);
	}


	@Override
	public IElement addNew(FMLinkType linkType) {
		throw new FMException(FMException.ERR_ELEMENT_OPERATION_NOT_ALLOWED_FOR_VIRTUAL_GROUP_NODES);
	}

	public void remove(int index) {
		throw new FMException(FMException.ERR_ELEMENT_OPERATION_NOT_ALLOWED_FOR_VIRTUAL_GROUP_NODES);
	}

	public void removeAll() {
		throw new FMException(FMException.ERR_ELEMENT_OPERATION_NOT_ALLOWED_FOR_VIRTUAL_GROUP_NODES);
	}

	public void changeAttributeName(FMLinkType linkType, String oldName, String newName) {
		throw new FMException(FMException.ERR_ELEMENT_OPERATION_NOT_ALLOWED_FOR_VIRTUAL_GROUP_NODES);
	}

	@Override
	public int getCountByLinkType(FMLinkType linkType) {
		logger.info(ALWAYS_EMPTY_WARNING_MSG);
		return 0;
	}

	@Override
	public IDocumentHitList resolveInformationObjects(VersionIdentifier versionIdentifier, int retentionState, boolean rootTaskOnly) {
		// A non-negative comparison result means the server is at 4.0.0 or newer, the only case in
		// which resolution is attempted.
		if (this.session.compareServerVersionTo(4, 0, 0) >= 0) {
			IQueryParameter qp = virtualGroupNode.getQueryParameter();
			// Only static nodes get their document query prepared into qp before the caller's
			// options are applied; other node types use the parameter as returned.
			if (virtualGroupNode.getType() == FMNodeType.STATIC) {
	        	virtualGroupNode.prepareDocumentQuery(qp);
	        }
			qp.setRootTaskOnly(rootTaskOnly);
			qp.setRetentionState(retentionState);
			((QueryParameter) qp).setVersionIdentifier(versionIdentifier);
			qp.setHitLimit(0);
			qp.setMaxHits(0);
			// Removed elements are reduced to the document ID string of their target, so the
			// server receives plain IDs for removals but full information objects for additions;
			// repeated IDs collapse in the set.
			Set<String> removedObjects = ((VirtualGroupNode) virtualGroupNode).resolveLocallyRemovedElements(null).stream()
				.map(e -> VirtualGroupNode.getDocIDForTargetElement(session, e).getID())
				.collect(Collectors.toSet());
			Set<IInformationObject> addedObjects = retrieveAddedObjects(retentionState);
			return ((DocumentServer) session.getDocumentServer()).resolveInformationObjects(session, qp, addedObjects, removedObjects);
		}
		logger.warn("Cannot resolve information objects for virtual group nodes for server version " + session.getDocumentServer().getServerInfo().getServerVersion());
		return null;
	}

	/**
	 * Uses each locally added element's link as its ID and fetches all of them in a single
	 * getInformationObjectsByIDs call, pinned to the exact version and filtered by the caller's
	 * retention state.
	 */
	private Set<IInformationObject> retrieveAddedObjects(int retentionState) {
		List<String> addedObjectIDs = ((VirtualGroupNode) virtualGroupNode).resolveLocallyAddedElements(null).stream()
				.map(Element::getLink)
				.collect(Collectors.toList());
        Set<IInformationObject> addedObjects = new HashSet<>();

        IDocumentHitList htl = this.session.getDocumentServer().getInformationObjectsByIDs(this.session, addedObjectIDs, VersionIdentifier.EXACT_VERSION, retentionState, false);
    	addedObjects.addAll(Arrays.asList(htl.getInformationObjects()));

        return addedObjects;
    }

	/**
	 * Refresh is rejected like the mutators, so it cannot be used to reload the list.
	 */
	public void refresh() {
		throw new FMException(FMException.ERR_ELEMENT_OPERATION_NOT_ALLOWED_FOR_VIRTUAL_GROUP_NODES);
	}
}
