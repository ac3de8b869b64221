/*
 * Supplies folder-instance security entries to the generic ExtSecurityEntries base. Both factory
 * methods build FolderInstanceSecurityEntry objects, one from an ACE and one from an explicit
 * identifier and rights. Permission lookups go through the session's folder instance right mapper.
 * setSecurityIdentifier() rejects class-level rights before it delegates to the base, and cache
 * eviction drops the permission cache entry for the given id.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.security.RecordInstanceRight;
import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.blueline.security.SecurityIdentifierType;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntries;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntry;
import com.sytavia.sedna.client.bluelineimpl.security.GenericSecurityObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.Ace;
import com.sytavia.sedna.client.model.IdentifiableObject;

import java.util.List;

public class FolderInstanceSecurityEntries extends ExtSecurityEntries<RecordInstanceRight> {

	public FolderInstanceSecurityEntries(Session session, IdentifiableObject securedObject, boolean readOnly) {
		super(session, securedObject, readOnly);
	}

	@Override
	protected ExtSecurityEntry<RecordInstanceRight> createSecurityEntry(Session session, Ace ace, boolean isDelegate,
			boolean classRight) {
		return new FolderInstanceSecurityEntry(session, ace, isDelegate, classRight);
	}

	@Override
	protected ExtSecurityEntry<RecordInstanceRight> createSecurityEntry(Session session, String securityIdentifierID,
			SecurityIdentifierType securityIdentifierType, SecurityEntryType securityEntryType,
			List<RecordInstanceRight> rights) {
		return new FolderInstanceSecurityEntry(session, securityIdentifierID, securityIdentifierType,
				securityEntryType, rights);
	}

	@Override
	protected IdentifiableObject getSecuredObject() {
		return securedObject;
	}

	@Override
	public void setSecurityIdentifier(SecurityEntryType securityEntryType, String securityIdentifierID,
			SecurityIdentifierType securityIdentifierType, RecordInstanceRight... rights) {
		// EDIT, DELETE, CREATE_FOLDER or IGNORE_PARENT_RIGHTS anywhere in the array aborts the
		// whole call with SEDNABlueLineException before anything is set. A null array goes
		// straight to the base.
		if (rights != null) {
			for (RecordInstanceRight right : rights) {
				if (RecordInstanceRight.EDIT.equals(right) || RecordInstanceRight.DELETE.equals(right)
						|| RecordInstanceRight.CREATE_FOLDER.equals(right)
						|| RecordInstanceRight.IGNORE_PARENT_RIGHTS.equals(right)) {
					throw new SEDNABlueLineException("Unable to set class rights");
				}
			}
		}
		super.setSecurityIdentifier(securityEntryType, securityIdentifierID, securityIdentifierType, rights);

	}

	@Override
	protected void removeRightsFromCache(String id) {
		// The cache key pairs a fixed type name with the id, so only that object's cached rights
		// are evicted.
		GenericSecurityObject gso = new GenericSecurityObject("ArchiveFolderClasses", id);
		getSession().getPermissionCache().removeFromCache(gso);
	}

	@Override
	protected String getPermission(RecordInstanceRight right) {
		// The primary permission string for a right comes from the session mapper, which
		// getSecondaryPermission() also uses.
		return getSession().getFolderInstanceRightMapper().getPermission(right);
	}

	@Override
	protected String getSecondaryPermission(RecordInstanceRight right) {
		return getSession().getFolderInstanceRightMapper().getSecondaryPermission(right);
	}

    @Override
    public String getSecurityObjectTypeName() {
        // Fixed type name the base reports for these entries.
        return "record";
    }    
}
