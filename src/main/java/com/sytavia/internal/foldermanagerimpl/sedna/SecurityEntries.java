/*
 * Keeps the access entries of one folder node and converts between the node's bit-mask rights and
 * the security service's ACL, which holds one ACE per permission id. The entries load lazily from
 * the server ACL on first use, and the ACEs of each organizational element and variant are ORed
 * into one mask per entry. setSecurityEntry and setObjectRightProperty edit this list in memory,
 * and removed entries are set aside. save then deletes the ACEs of removed entries, lets each
 * remaining entry write itself into the ACL and saves it. backup copies the list before the first
 * edit, rollback restores that copy, and reset clears the change flags.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.blueline.IRole;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUnit;
import com.sytavia.blueline.IUser;
import com.sytavia.foldermanager.FMException;
import com.sytavia.foldermanager.security.FMEntryType;
import com.sytavia.foldermanager.security.FMRightProperty;
import com.sytavia.foldermanager.security.IRight;
import com.sytavia.foldermanager.security.IRights;
import com.sytavia.foldermanager.security.ISecurityEntries;
import com.sytavia.foldermanager.security.ISecurityEntry;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.Ace;
import com.sytavia.sedna.client.model.Acl;
import com.sytavia.sedna.client.model.AuthorizationVariant;
import com.sytavia.sedna.client.securityservice.SecurityServiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SecurityEntries implements ISecurityEntries {

	private static final Log LOG = LogFactory.getLog(SecurityEntries.class);

	/**
	 * Links each single right bit to a permission id used in ACEs; it is searched by value when
	 * loading and by key when saving, and it also holds bits 64 and 2048, which the Rights list
	 * does not.
	 */
	private static final Map<Long, String> PERMISSION_MAPPING = new HashMap<Long, String>() {{
		put(256l, "00000003-0008-9000-0000-000000000003");
		put(4l, "00000003-0008-9000-0000-000000000004");
		put(2l, "00000003-0008-9000-0000-000000000005");
		put(1l, "00000018-0008-9000-0000-000000000005");
		put(8l, "00000018-0008-9000-0000-000000000007");
		put(16l, "00000018-0008-9000-0000-000000000008");
		put(32l, "00000018-0008-9000-0000-000000000009");
		put(64l, "00000003-0008-9000-0000-000000000037");
		put(128l, "00000003-0008-9000-0000-000000000006");
		put(1024l, "00000018-0008-9000-0000-000000000012");
		put(2048l, "00000003-0008-9000-0000-000000000001");
	}};

	/**
	 * Entries that setSecurityEntry dropped with a zero mask; save looks up their ACEs to delete,
	 * and only reset empties this list.
	 */
	private ArrayList<SecurityEntry> removedSecurityEntries = new ArrayList<SecurityEntry>();
	/**
	 * Null means not loaded yet; initSecurityEntries fills it on first access.
	 */
	private ArrayList<SecurityEntry> securityEntries = null;
	/**
	 * Set by every backup call and reported by isChanged when no entry reports a change itself.
	 */
	private boolean changed = false;
	private ISession session = null;
	/**
	 * Set by any edit to the list; while it is true, backup keeps its first copy instead of
	 * copying the list again.
	 */
	private boolean dirty = false;

	private Node node = null;
	/**
	 * Stays null until it is loaded from the server, or until save creates an empty ACL for a node
	 * that has none.
	 */
	private Acl acl = null;

	/**
	 * A second SecurityEntries used only to hold a copy of the entry list for rollback.
	 */
	private SecurityEntries backup = null;

	public SecurityEntries(ISession session, Node node) {
		this.session = session;
		this.node = node;
	}

	/**
	 * @param isRootNode If this flag is set, the entries start with a single default ALLOW entry.
	 */
	public SecurityEntries(ISession session, Node node, boolean isRootNode) {
		this(session, node);

		if (isRootNode) {
			securityEntries = new ArrayList<SecurityEntry>();
			// 4095 sets every bit from 1 to 2048, so this default entry grants every right in
			// PERMISSION_MAPPING.
			SecurityEntry securityEntry = new SecurityEntry(this, "00000004-0006-9000-0000-000000000001", null, FMEntryType.ALLOW, 4095);
			securityEntries.add(securityEntry);
			// The entry itself is not flagged as changed, but dirty makes isDirty report the new
			// list.
			securityEntry.resetChanged();
			dirty = true;
		}
	}

	/**
	 * Loads once. A new node has no ACL on the server yet, so its list starts empty without a
	 * lookup. A failed lookup leaves the entries unloaded and is rethrown wrapped in FMException,
	 * so a later call tries again.
	 */
	private void initSecurityEntries() {
		if (securityEntries == null) {
			securityEntries = new ArrayList<SecurityEntry>();
			try {
				// The ACL lookup uses the node's ID and its content repository id.
				acl = node.isNew() ? null : ((Session) session).getSednaSession().getSecurityService().findAcl(node.getID(), node.getContentRepositoryId());
				if (acl != null) {
					// For example, two GRANT ACEs for the same element whose permission ids map to
					// 1 and 8 become one ALLOW entry with mask 9.
					HashMap<String, HashMap<AuthorizationVariant, Long>> userPermissionMapping = buildPermissionValueMap(acl.getAces());
                  	HashMap<String, HashMap<AuthorizationVariant, Long>> userDelegateMapping = buildPermissionValueMap(acl.getDelegateAces());

					// An element with both GRANT and DENY ACEs yields two entries; variants other
					// than GRANT and DENY yield none, and loaded entries have no ident type.
					for (String user : userPermissionMapping.keySet()) {
						HashMap<AuthorizationVariant, Long> permissionMapping = userPermissionMapping.get(user);

						for (AuthorizationVariant authVariant : permissionMapping.keySet()) {
							if (AuthorizationVariant.GRANT == authVariant) {
								Long permissionValue = permissionMapping.get(authVariant);
								securityEntries.add(new SecurityEntry(this, user, null, FMEntryType.ALLOW, permissionValue));
							}

							if (AuthorizationVariant.DENY == authVariant) {
								Long permissionValue = permissionMapping.get(authVariant);
								securityEntries.add(new SecurityEntry(this, user, null, FMEntryType.DENY, permissionValue));
							}
						}
					}

					// Only GRANT delegate ACEs are turned into DELEGATE entries; other variants in
					// the delegate list are left out.
					for (String user : userDelegateMapping.keySet()) {
						HashMap<AuthorizationVariant, Long> permissionMapping = userDelegateMapping.get(user);

						for (AuthorizationVariant authVariant : permissionMapping.keySet()) {
							if (AuthorizationVariant.GRANT == authVariant) {
								Long permissionValue = permissionMapping.get(authVariant);
								securityEntries.add(new SecurityEntry(this, user, null, FMEntryType.DELEGATE, permissionValue));
							}
						}
					}
				}
			} catch (SecurityServiceException sse) {
				LOG.error("Failed to initialize security entries: " + sse);
				securityEntries = null;
				throw new FMException(sse);
			}
		}
	}
  
	/**
	 * Groups ACEs by organizational element id and then by variant, ORing each ACE's single bit
	 * into that pair's mask; an ACE whose permission id is not mapped adds 0 but still creates its
	 * key.
	 */
	private HashMap<String, HashMap<AuthorizationVariant, Long>> buildPermissionValueMap(List<Ace> aces) {
		HashMap<String, HashMap<AuthorizationVariant, Long>> userPermissionMapping = new HashMap<String, HashMap<AuthorizationVariant, Long>>();

		for (Ace ace: aces) {
			long maskForSingleRight = getRightForPermissionId(ace.getPermissionId());
			AuthorizationVariant authVariant = ace.getAuthorizationVariant();

			if (userPermissionMapping.get(ace.getOrganizationalElementId()) == null) {
				userPermissionMapping.put(ace.getOrganizationalElementId(), new HashMap<AuthorizationVariant, Long>() {{
					put(authVariant, maskForSingleRight);
				}});
			} else {
				HashMap<AuthorizationVariant, Long> permissionMapping = userPermissionMapping.get(ace.getOrganizationalElementId());
				if (permissionMapping.get(authVariant) == null) {
					permissionMapping.put(authVariant, maskForSingleRight);
					userPermissionMapping.put(ace.getOrganizationalElementId(), permissionMapping);
				} else {
					Long permissionValue = permissionMapping.get(authVariant);
					long newValue = permissionValue | maskForSingleRight;
					permissionMapping.put(authVariant, newValue);
					userPermissionMapping.put(ace.getOrganizationalElementId(), permissionMapping);
				}
			}
		}
		return userPermissionMapping;
	}
  
	/**
	 * Returns the shared static map itself, not a copy.
	 */
	public Map<Long, String> getPermissionMapping() {
		return PERMISSION_MAPPING;
	}

	/**
	 * Clears only the change tracking; the loaded entries and the backup copy stay as they are.
	 */
	public void reset() {
		removedSecurityEntries.clear();
		changed = false;
		dirty = false;
	}

	/**
	 * Triggers the lazy load first; an index out of range fails in the list lookup.
	 */
	public ISecurityEntry getItem(int index) {
		initSecurityEntries();
		return securityEntries.get(index);
	}

	public int getCount() {
		initSecurityEntries();
		return securityEntries.size();
	}

	public void setSecurityEntry(long rightMask, FMEntryType entryType, String identGuid, String identType) {
		initSecurityEntries();
		// The snapshot is taken before the local check below, so a call rejected there has still
		// set changed.
		backup();

		if (!node.isLocal()) {
			throw new FMException(FMException.ERR_ACCESS_DENIED);
		}

		// Person, Unit and Role ids are turned into internal ids; any other type, or a lookup
		// returning null, keeps the id as given.
		String internalId = resolveAccessIdentifier(identGuid,identType);

		// find resolves the id again, which leaves an already internal id unchanged when no lookup
		// matches it.
		SecurityEntry securityEntry = (SecurityEntry) find(entryType, internalId, identType);

		// The edit right (4) also implies right 64.
		if ((rightMask & 4L) > 0)
			rightMask |= 0x40L;

		// With no matching entry, a new one is added even when the mask is 0; a 0 mask on an
		// existing entry moves it to the removed list for save.
		if (securityEntry == null) {
			securityEntries.add(new SecurityEntry(this, internalId, identType, entryType, rightMask));
		} else {
			if (rightMask == 0) {
				securityEntries.remove(securityEntry);
				removedSecurityEntries.add(securityEntry);
			} else {
				securityEntry.setLocalRightMask(rightMask);
			}
		}

		dirty = true;
	}

	/**
	 * A null id returns null without loading; otherwise the first entry with the same type and
	 * resolved internal id is returned, and the stored ident type is not compared.
	 */
	public ISecurityEntry find(FMEntryType entryType, String identGuid, String identType) {
		if (identGuid == null) {
			return null;
		}

		initSecurityEntries();
		for (SecurityEntry securityEntry : securityEntries) {
			if (securityEntry.getEntryType().equals(entryType)
				&& resolveAccessIdentifier(identGuid, identType).equals(securityEntry.getOrganizationalId())) {

				return securityEntry;
			}
		}
		return null;
	}

	/**
	 * The type is compared case-insensitively; a null type falls through and returns the id
	 * unchanged.
	 */
	private String resolveAccessIdentifier(String id, String type) {
		if ("Person" .equalsIgnoreCase(type)) {
			IUser usr = session.getDocumentServer().getUser(session, id);
			if (usr != null)
				return usr.getInternalId();
		} else if ("Unit" .equalsIgnoreCase(type)) {
			IUnit unit = session.getDocumentServer().getUnit(session, id);
			if (unit != null)
				return unit.getInternalId();
		} else if ("Role"  .equalsIgnoreCase(type)) {
			IRole role = session.getDocumentServer().getRole(session, id);
			if (role != null)
				return role.getInternalId();
		}
		return id;
	}

	/**
	 * Searches the map values linearly; an unknown permission id gives 0, so that ACE adds no
	 * bits.
	 */
	public static long getRightForPermissionId(String permissionId) {
		for (Iterator<Map.Entry<Long, String>> iterator = PERMISSION_MAPPING.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry<Long, String> entry = iterator.next();
			if (entry.getValue().equals(permissionId))
				return entry.getKey().longValue();
		}
		return 0;
	}

	/**
	 * For example, mask 5 gives the ids for 1 and 4, in HashMap order; set bits with no entry in
	 * the map, such as 512, are dropped.
	 */
	public static String[] getPermissionIdForRight(long mask) {
		ArrayList<String> rightList = new ArrayList<String>();

		for (Iterator<Map.Entry<Long, String>> iterator = PERMISSION_MAPPING.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry<Long, String> entry = iterator.next();
			if ((mask & entry.getKey().longValue()) > 0)
				rightList.add(entry.getValue());
		}

		return rightList.toArray(new String[] {});
	}

	/**
	 * An unloaded list counts as clean whatever the flag says; otherwise any new or dirty entry
	 * makes the whole set dirty.
	 */
	public boolean isDirty() {
		if (securityEntries == null)
			return false;

		for (SecurityEntry securityEntry : securityEntries) {
			if (securityEntry.isNew() || securityEntry.isDirty())
				return true;
		}

		return dirty;
	}
  
	/**
	 * ALLOW and DELEGATE match GRANT or GRANT_WITH_SUBGROUP_MEMBERSHIP, and DENY matches both deny
	 * variants; both null counts as equal, and exactly one null does not.
	 */
	public boolean areSecurityEntryTypesEqual(AuthorizationVariant authorizationVariant, FMEntryType entryType) {
		if (authorizationVariant == null && entryType == null)
			return true;
		else if (authorizationVariant != null && entryType != null) {
			return  ((FMEntryType.ALLOW.equals(entryType) || FMEntryType.DELEGATE.equals(entryType)) && (AuthorizationVariant.GRANT.equals(authorizationVariant) || AuthorizationVariant.GRANT_WITH_SUBGROUP_MEMBERSHIP.equals(authorizationVariant))) || (FMEntryType.DENY.equals(entryType)&& (AuthorizationVariant.DENY.equals(authorizationVariant) || AuthorizationVariant.DENY_WITH_SUBGROUP_MEMBERSHIP.equals(authorizationVariant)));
		}
        
		return false;
	}
  
	public void save() {
		if (acl == null) {
			acl = ((Session) this.session).getSednaSession().getSecurityFactory().createEmptyAcl(node.getSednaObject());
		}

		// Delegate entries are searched in the delegate ACE list and all others in the normal
		// list; for each permission id, only the first ACE that matches permission, variant and
		// element is taken.
		for (SecurityEntry removedSecurityEntry : removedSecurityEntries) {
			String[] removedRights = getPermissionIdForRight(removedSecurityEntry.getRightMask());
			ArrayList<Ace> removedAces = new ArrayList<Ace>();
			for (String removedRight : removedRights) {
				List<Ace> aceList = FMEntryType.DELEGATE.equals(removedSecurityEntry.getEntryType()) ? acl.getDelegateAces() : acl.getAces();
				for (Ace ace : aceList) {
					if (ace.getPermissionId().equals(removedRight) 
						&& areSecurityEntryTypesEqual(ace.getAuthorizationVariant(), removedSecurityEntry.getEntryType()) 
						&& ace.getOrganizationalElementId().equals(removedSecurityEntry.getOrganizationalId())) {
						removedAces.add(ace);
						break;
					}
				}
			}
			// The ACEs are collected first and removed afterwards, so the list being scanned is
			// not changed during the scan.
			for (Ace ace :removedAces) {
				if (FMEntryType.DELEGATE.equals(removedSecurityEntry.getEntryType())) {
						acl.removeDelegateAce(ace);
				} else {
					acl.removeAce(ace);
				}
			}
		}

		// The remaining entries, including any with unchanged masks, each write their own state
		// into the ACL before it is saved once.
		for (int i = 0; i < securityEntries.size(); ++i) {
			SecurityEntry securityEntry = securityEntries.get(i);
			securityEntry.save(acl); 
		}

		// Any failure while saving the ACL reaches the caller wrapped in FMException.
		try {
			acl.save();
		} catch (Exception e) {
			throw new FMException(e);
		}
	}

	/**
	 * Asks each loaded entry first and falls back to the flag that backup sets.
	 */
	public boolean isChanged() {
		if (securityEntries != null) {
			for (int i = 0; i < securityEntries.size(); ++i) {
				if (securityEntries.get(i).isChanged()) {
					return true;
				}
			}
		}

		return changed;
	}

	/**
	 * Does nothing unless isDirty reports a change; each entry first undoes its own edits, and
	 * then the list is replaced by a copy of the backed-up list, so added entries disappear and
	 * removed ones return.
	 */
	public void rollback() {
		if (isDirty() == false)
			return;

		if (backup != null && securityEntries != null) {
			for (int i = 0; i < securityEntries.size(); ++i) {
				securityEntries.get(i).rollback();
			}
			securityEntries = new ArrayList<SecurityEntry>(backup.securityEntries);
		}
	}

	public void backup() {
		changed = true;

		// Once dirty, the first snapshot is kept, so rollback returns to the state before the
		// first edit since the last reset.
		if (dirty) return;

		if (backup == null) {
			backup = new SecurityEntries(session, node);
		}

		// Backup a copy of the container so later adds/removes
		// do not change the backed-up list.

		if (securityEntries != null) {
			backup.securityEntries = new ArrayList<SecurityEntry>(securityEntries);
		} else {
			backup.securityEntries = new ArrayList<SecurityEntry>();
		}
	}

	/**
	 * Finds the entry for the fixed administrator id (the last match wins) and fills the given
	 * list with at most one ObjectRightProperty; the list is emptied first and stays empty when no
	 * such entry exists.
	 */
	public void getObjectRightProperties(List<ObjectRightProperty> objectRightProperties) {
		IRights rights = node.getFolder().getSecurityObjectClasses().getItemByName("FolderNodes").getRights();
		SecurityEntry securityEntry = null;
		SecurityEntry adminSecurityEntry = null;

		if (securityEntries == null) {
			this.initSecurityEntries();
		}

		for (int i = 0; i < securityEntries.size(); ++i) {
			securityEntry = securityEntries.get(i);
                  
			if (securityEntry.getOrganizationalId().equals("00000004-0007-9000-0000-000000000002")) {
				adminSecurityEntry = securityEntry;
			}
		}

		objectRightProperties.clear();

		if (adminSecurityEntry != null) {
			long rightId = 0;
			long denyOwner = 0;
			long denyDelegate = 0;
			long rightMask = 0;

			// Bit 0x800 missing from the administrator mask adds the change-owner deny flag.
			if ((adminSecurityEntry.getRightMask() & 0x800L) == 0) {
				denyOwner = FMRightProperty.DENY_SA_CHANGEOWNER.ord();
			}

			// Traverse through rights object until all rights are checked.
			for (int i = 0; i < rights.getCount(); ++i) {
				IRight right = rights.getItem(i);
				rightId = right.getBitField();

				// Each FolderNodes right missing from the mask adds its bit, and the first one
				// also adds the delegate deny flag; for example, with 0x800 and right 2 missing,
				// the result is DENY_SA_CHANGEOWNER.ord() | DENY_SA_DELEGATE.ord() | 2.
				if ((adminSecurityEntry.getRightMask() & rightId) == 0) {
					if (denyDelegate == 0)
						denyDelegate = FMRightProperty.DENY_SA_DELEGATE.ord();

					denyDelegate |= rightId;
				}
			}

			rightMask = denyOwner | denyDelegate;
			if (rightMask != 0) {
				objectRightProperties.add(new ObjectRightProperty(rightMask));
			}
		}
	}

	/**
	 * Makes sure the administrator entry exists and always sets its 0x800 bit; the argument only
	 * decides its entry type.
	 */
	public void setObjectRightProperty(long right) {
		SecurityEntry securityEntry = null;
		SecurityEntry adminSecurityEntry = null;

		initSecurityEntries();

		for (int i = 0; i < securityEntries.size(); ++i) {
			securityEntry = securityEntries.get(i);

			if (securityEntry.getOrganizationalId().equals("00000004-0007-9000-0000-000000000002")) {
				adminSecurityEntry = securityEntry;
			}
		}

		// A missing administrator entry is created as a Role DELEGATE entry with mask 0, and the
		// list is marked dirty.
		if (adminSecurityEntry == null) {
			adminSecurityEntry = new SecurityEntry(this, "00000004-0007-9000-0000-000000000002", "Role", FMEntryType.DELEGATE, 0);
			securityEntries.add(adminSecurityEntry);
			dirty = true;
		}

		// Without 0x800 in the argument the entry becomes DENY, with it the entry becomes
		// DELEGATE; the other bits of the argument are not used.
		if ((right & 0x800L) == 0) {
			long newRightMask = adminSecurityEntry.getRightMask() | 0x800L;
			adminSecurityEntry.setLocalRightMask(newRightMask);
			adminSecurityEntry.setLocalEntryType(FMEntryType.DENY);
		} else {
			long newRightMask = adminSecurityEntry.getRightMask() | 0x800L;
			adminSecurityEntry.setLocalRightMask(newRightMask);
			adminSecurityEntry.setLocalEntryType(FMEntryType.DELEGATE);
		}
	}
}
