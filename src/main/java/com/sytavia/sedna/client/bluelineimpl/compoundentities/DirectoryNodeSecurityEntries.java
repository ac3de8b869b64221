/*
 * Fills in the directory node specific parts of the generic extended security entry list: creating
 * entries, choosing the secured object, clearing permission cache entries and mapping rights to
 * permission strings. Entry creation goes to DirectoryNodeSecurityEntry, and permission lookups go
 * to the session's rights mapper.
 */
package com.sytavia.sedna.client.bluelineimpl.compoundentities;

import com.sytavia.blueline.security.DirectoryNodeRight;
import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.blueline.security.SecurityIdentifierType;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntries;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntry;
import com.sytavia.sedna.client.bluelineimpl.security.GenericSecurityObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.Ace;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.IdentifiableObject;

import java.util.List;

public class DirectoryNodeSecurityEntries extends ExtSecurityEntries<DirectoryNodeRight> {

	private FolderNode node;
	private DirectoryNode directoryNode;
	
	public DirectoryNodeSecurityEntries(Session session, FolderNode node, DirectoryNode directoryNode) {
		// The base class receives the negation of node.isLocal(), so a local folder node passes
		// false.
		super(session, node, !node.isLocal());
		this.node = node;
		this.directoryNode = directoryNode;
	}
	
	@Override
	protected ExtSecurityEntry<DirectoryNodeRight> createSecurityEntry(Session session, Ace ace, boolean isDelegate, boolean classRight) {
		return new DirectoryNodeSecurityEntry(session, ace, isDelegate);
	}

	@Override
	protected ExtSecurityEntry<DirectoryNodeRight> createSecurityEntry(Session session, String securityIdentifierID, 
			SecurityIdentifierType securityIdentifierType, SecurityEntryType securityEntryType, List<DirectoryNodeRight> rights) {
		return new DirectoryNodeSecurityEntry(session, securityIdentifierID, securityIdentifierType, securityEntryType, rights);
	}

	@Override
	protected IdentifiableObject getSecuredObject() {
		
		// A folder node with no Sedna ID yet is replaced by the directory node's Sedna object,
		// provided the directory node exists and has an ID; otherwise the folder node itself is
		// secured.
		if (node.getSednaId() == null && directoryNode != null && directoryNode.getID() != null) {
			return directoryNode.getSednaObject();
		} else {
			return node;
		}
	}

	@Override
	protected void removeRightsFromCache(String nodeID) {
		// The cache key pairs the type name "DirectoryNodes" with the node ID.
		GenericSecurityObject gso = new GenericSecurityObject("DirectoryNodes", nodeID);
		getSession().getPermissionCache().removeFromCache(gso);
	}

	@Override
	protected String getPermission(DirectoryNodeRight right) {
		return getSession().getRightsMapper().getPermission(right);
	}

	@Override
	protected String getSecondaryPermission(DirectoryNodeRight right) {
		return getSession().getRightsMapper().getSecondaryPermission(right);
	}
	
    @Override
    public String getSecurityObjectTypeName() {
    	return "directory node";
    }
	
}
