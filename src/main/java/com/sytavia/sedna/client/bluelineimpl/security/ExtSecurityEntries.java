/*
 * Loads the access control list of a server-side object into a map of extended security entries
 * keyed by entry key, lets callers edit that map, and writes the changes back as an ACL update.
 * The constructor fetches the ACL, plus a class-level ACL for process, document and compound
 * entity types, and turns each ACE into an entry through the subclass factory.
 * setSecurityIdentifier and setOwnerChangeDeniedForSA mark the instance dirty. save rebuilds ACEs
 * from the map, diffs them against the loaded ACL and sends the result, then evicts cached rights.
 * Subclasses supply entry creation, permission-id mapping and cache eviction.
 */
package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.IRole;
import com.sytavia.blueline.IUnit;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.security.IExtSecurityEntries;
import com.sytavia.blueline.security.IExtSecurityEntry;
import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.blueline.security.SecurityIdentifierType;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.orga.Role;
import com.sytavia.sedna.client.bluelineimpl.orga.Unit;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.Ace;
import com.sytavia.sedna.client.model.Acl;
import com.sytavia.sedna.client.model.AuthorizationVariant;
import com.sytavia.sedna.client.model.CompoundEntityType;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.client.model.InformationObjectBase;
import com.sytavia.sedna.client.model.workflow.ProcessType;
import com.sytavia.sedna.client.securityservice.SecurityServiceException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class ExtSecurityEntries<T> implements IExtSecurityEntries<T>
{
	private Session session;
	/**
	 * ACL of the secured object, or of its instances for type objects; stays null when no Sedna id
	 * was available, and save then creates an empty one.
	 */
	private Acl acl;
	/**
	 * Set only for process, document and compound entity types; it is read but never written back
	 * by save.
	 */
	private Acl classAcl = null;
	/**
	 * One entry per entry key; ACEs that share a key are merged into a single entry.
	 */
	private HashMap<String, IExtSecurityEntry<T>> securedObjectRights;
	private boolean dirty = false;
	private boolean readOnly;
	/**
	 * Set while loading when the object ACL holds the specific DENY ACE tested in convertAces;
	 * save re-adds that ACE whenever this is true.
	 */
	private boolean ownerChangeDeniedForSA;
	protected com.sytavia.sedna.client.model.IdentifiableObject securedObject;

	private static final Log log = LogFactory.getLog(ExtSecurityEntries.class);

	/**
	 * A null secured object or a null Sedna id leaves the map empty and acl null; service failures
	 * are wrapped in SEDNABlueLineException.
	 */
	public ExtSecurityEntries(Session session, com.sytavia.sedna.client.model.IdentifiableObject securedObject, boolean readOnly)
	{
		this.session = session;
		this.securedObject = securedObject;
		this.readOnly = readOnly;


		try
		{
			String nodeID = null;
			if (this.securedObject != null)
				nodeID = this.securedObject.getSednaId();

			securedObjectRights = new HashMap<String, IExtSecurityEntry<T>>();

			if (nodeID != null)
			{
				// Information objects are looked up together with their content repository id;
				// every other lookup passes null for it.
				if (securedObject instanceof InformationObjectBase)
					acl = this.session.getSednaSession().getSecurityService().findAcl(nodeID, ((InformationObjectBase)securedObject).getContentRepositoryId());
				else
				{
					try {
						// For type objects the editable ACL is the one governing their instances,
						// while the ACL of the type node itself is loaded separately as class
						// rights.
						if (securedObject instanceof ProcessType)
						{
							ProcessType processType = (ProcessType)securedObject;
							acl = processType.getInstancesSecurityObjectType().getAcl();
							classAcl = session.getSednaSession().getSecurityService()
									.findAcl(processType.getSednaId(), null);
						}
						else if (securedObject instanceof DocumentType)
						{
							DocumentType documentType = (DocumentType)securedObject;
							acl = documentType.getInstancesSecurityObjectType().getAcl();
							classAcl = session.getSednaSession().getSecurityService()
									.findAcl(documentType.getSednaId(), null);
						}
						else if (securedObject instanceof CompoundEntityType)
						{
							CompoundEntityType compoundEntityType = (CompoundEntityType)securedObject;
							acl = compoundEntityType.getInstancesSecurityObjectType().getAcl();
							classAcl = session.getSednaSession().getSecurityService()
									.findAcl(compoundEntityType.getSednaId(), null);
						}
						else
							acl = this.session.getSednaSession().getSecurityService().findAcl(nodeID, null);
					} catch (InvalidSessionException e) {
						throw new SEDNABlueLineException(e);
					}
				}
				
				if(acl == null)
					throw new SEDNABlueLineException("Server did not return security information");
				
				// The object ACL is converted before the class ACL, so on a key collision the
				// class ACE only adds its first right to the object's entry.
				convertAces(acl.getAces(), false, true);
				if(classAcl != null)
					convertAces(classAcl.getAces(), true, false);
			}
		}
		catch (SecurityServiceException e)
		{
			throw new SEDNABlueLineException(e);
		}
	}
	
	protected Session getSession()
	{
		return session;
	}

	/**
	 * Converts plain ACEs and then the matching delegate ACEs into entries. classRightsList
	 * selects whether delegate ACEs come from classAcl or acl and is passed on to the factory;
	 * isDelegate only gates detection of the owner-change denial.
	 */
	protected void convertAces(List<Ace> aces, boolean classRightsList, boolean isDelegate)
	{
		if(aces == null)
			return;
		
		ExtSecurityEntry<T> se2;
		ExtSecurityEntry<T> se;
		
		for (Ace ace : aces)
		{
			se = createSecurityEntry(session, ace, false, classRightsList);
			
			se2 = (ExtSecurityEntry<T>) securedObjectRights.get(se.getKey());
			// Entries with an empty right mask are never stored. If the key already exists only
			// the first right of the new mask is merged, e.g. two ACEs with key K and rights A
			// then B give one entry with A plus B.
			if (se.getRightMask().length > 0 && se2 == null)
			{
				securedObjectRights.put(se.getKey(), se);
			}
			else if (se.getRightMask().length > 0)
			{
				se2.addRight(se.getRightMask()[0]);
			}
			
			// This check runs even for ACEs whose entry was not stored.
			if(isDelegate && AuthorizationVariant.DENY.equals(ace.getAuthorizationVariant()) &&
			   "00000003-0008-9000-0000-000000000001".equals(ace.getPermissionId()) && //<-- Belegungsberechtigung ändern
			   "00000004-0007-9000-0000-000000000002".equals(ace.getOrganizationalElementId()))  //<-- SA
				ownerChangeDeniedForSA = true;
		}
		
		List<Ace> list;
		// classAcl is dereferenced here, so a call with classRightsList true requires it to be
		// non-null, as the constructor ensures.
		if(classRightsList)
			list = classAcl.getDelegateAces();
		else
			list = acl.getDelegateAces();
		
		if(list != null)
		{
			for (Ace ace : list)
			{
				se = createSecurityEntry(session, ace, true, classRightsList);
				
				se2 = (ExtSecurityEntry<T>) securedObjectRights.get(se.getKey());
				if (se.getRightMask().length > 0 && se2 == null)
					securedObjectRights.put(se.getKey(), se);
				else if (se.getRightMask().length > 0)
					se2.addRight(se.getRightMask()[0]);
			}
		}
	}
	/**
	 * Factory for an entry built from a loaded ACE; getKey of the result decides which entries
	 * merge.
	 */
	protected abstract ExtSecurityEntry<T> createSecurityEntry(Session session, Ace ace, boolean delegate, boolean classRightsList);

	@Override
	public Iterator<IExtSecurityEntry<T>> iterator()
	{
		// Iterates a snapshot, so later changes to the map do not affect an iterator already
		// handed out.
		return new HashSet<IExtSecurityEntry<T>>(securedObjectRights.values()).iterator();
	}
	
	/**
	 * Throws when read-only. A null or empty rights array becomes an empty list, and an entry with
	 * no rights is still stored.
	 */
	@Override
	public void setSecurityIdentifier(SecurityEntryType securityEntryType,
			String securityIdentifierID, SecurityIdentifierType securityIdentifierType,
			T... rights)
	{
		if (readOnly)
		{
			throw new SEDNABlueLineException("Changing a " + getSecurityObjectTypeName() + " is not allowed");	
		}
		List<T> rightsList;
		if (rights != null && rights.length>0)
		{
			rightsList = Arrays.asList(rights);
		}
		else
		{
			rightsList = new ArrayList<T>();
		}
		
		ExtSecurityEntry<T> se = createSecurityEntry(session, securityIdentifierID, securityIdentifierType, securityEntryType, rightsList);
		ExtSecurityEntry<T> se2 = (ExtSecurityEntry<T>) securedObjectRights.get(se.getKey()); 
		
		// A new key adds the entry. For an existing key the rights are replaced and dirty is set
		// when the two getRights results differ by reference.
		if (se2 == null)
		{
			securedObjectRights.put(se.getKey(), se);
			dirty = true;
		}
		else if (se.getRights() != se2.getRights())
		{
			se2.setRights(se.getRights());
			dirty = true;
		}
	}
	
	public String getSecurityObjectTypeName()
	{
		return "global node";
	}
	
	/**
	 * Factory for an entry built from caller input rather than from an ACE.
	 */
	protected abstract ExtSecurityEntry<T> createSecurityEntry(Session session,
			String securityIdentifierID,
			SecurityIdentifierType securityIdentifierType,
			SecurityEntryType securityEntryType, List<T> rights);
	
	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
	
	/**
	 * Identity used to diff ACLs; e.g. a DENY ACE for element E and permission P gives "DENY#E#P".
	 */
	private String getAceIdentifier(Ace ace)
	{
		return ace.getAuthorizationVariant() + "#" + ace.getOrganizationalElementId() + "#" + ace.getPermissionId();
	}
	/**
	 * ACEs with the same identifier collapse, with the last one kept.
	 */
	private HashMap<String,Ace> createAceMap(List<Ace> aces)
	{
		HashMap<String,Ace> map = new HashMap<String,Ace>();
		for (Ace ace : aces)
		{
			map.put(getAceIdentifier(ace), ace);
		}
		return map;
	}
	
	protected abstract com.sytavia.sedna.client.model.IdentifiableObject getSecuredObject();
	
	/**
	 * Does nothing unless dirty. Only the ACE difference between the loaded ACL and the rebuilt
	 * one is applied, so unchanged ACEs stay untouched on the server; dirty is cleared only after
	 * updateAcl succeeds.
	 */
	public void save()
	{
		if(!dirty)
			return;
		
		try
		{
			HashMap<String,Ace> existingAces;
			HashMap<String,Ace> existingDelegateAces;

			if(acl != null)
			{
				existingAces = createAceMap(acl.getAces());
				existingDelegateAces = createAceMap(acl.getDelegateAces());
			}
			else
			{
				existingAces = new HashMap<String,Ace>();
				existingDelegateAces = new HashMap<String,Ace>();
			}
			
			//Create new security from internal representation
			Acl newAcl = session.getSednaSession().getSecurityFactory().createEmptyAcl(securedObject);
			
			AuthorizationVariant av;
			boolean isDelegate;
			// Builds the wanted ACEs in a scratch ACL so they can be compared against the existing
			// ones by identifier.
			for (IExtSecurityEntry<T> rights : securedObjectRights.values())
			{
				// GROUP and UNIT identifiers get the subgroup-membership variant for ALLOW,
				// DELEGATE and DENY; DENY_SA_DELEGATE always uses plain DENY on the delegate list.
				switch (rights.getSecurityEntryType())
				{
					case ALLOW:
						av = AuthorizationVariant.GRANT;
						if (SecurityIdentifierType.GROUP == rights.getSecurityIdentifierType() || SecurityIdentifierType.UNIT == rights.getSecurityIdentifierType())
						{
							av = AuthorizationVariant.GRANT_WITH_SUBGROUP_MEMBERSHIP;
						}
						isDelegate = false;
						break;
					case DELEGATE:
						av = AuthorizationVariant.GRANT;
						if (SecurityIdentifierType.GROUP == rights.getSecurityIdentifierType() || SecurityIdentifierType.UNIT == rights.getSecurityIdentifierType())
						{
							av = AuthorizationVariant.GRANT_WITH_SUBGROUP_MEMBERSHIP;
						}
						isDelegate = true;
						break;
					case DENY:
						av = AuthorizationVariant.DENY;
						if (SecurityIdentifierType.GROUP == rights.getSecurityIdentifierType() || SecurityIdentifierType.UNIT == rights.getSecurityIdentifierType())
						{
							av = AuthorizationVariant.DENY_WITH_SUBGROUP_MEMBERSHIP;
						}
						isDelegate = false;
						break;
					case DENY_SA_DELEGATE:
						av = AuthorizationVariant.DENY;
						isDelegate = true;
						break;
					// Entry types not handled above produce no ACEs.
					default:
						continue;
				}
				
				// OWNER and EVERYONE are mapped to fixed organizational element ids, whatever
				// identifier the entry carries.
				String securityIdentifierID=rights.getSecurityIdentifierID();
				if (SecurityIdentifierType.OWNER.equals(rights.getSecurityIdentifierType()))
				{
					securityIdentifierID = "00000004-0018-9000-0000-000000000001";
				}
				else if (SecurityIdentifierType.EVERYONE.equals(rights.getSecurityIdentifierType()))
				{
					securityIdentifierID = "00000004-0006-9000-0000-000000000001";
				}
				else if (securityIdentifierID!=null && securityIdentifierID.length()==4)
				{
					// Identifiers exactly four characters long are resolved through the document
					// server to internal ids; if the lookup returns null the short id is kept
					// unchanged.
					switch (rights.getSecurityIdentifierType()) {
					case UNIT:
						IUnit unit = session.getDocumentServer().getUnit(session, rights.getSecurityIdentifierID());
						if (unit != null)
						{
							securityIdentifierID=((Unit)unit).getInternalId();
						}
						break;
					case ROLE:
						IRole role = session.getDocumentServer().getRole(session, rights.getSecurityIdentifierID());
						if (role != null)
						{
							securityIdentifierID=((Role)role).getInternalId();
						}
						break;
					case PERSON:
						IUser user = session.getDocumentServer().getUser(session, rights.getSecurityIdentifierID());
						if (user != null)
						{
							securityIdentifierID=((User)user).getInternalId();
						}
						break;
					default:
						securityIdentifierID=rights.getSecurityIdentifierID();
						break;
					}

				}
				
				// Each right can yield up to two ACEs, a primary and a secondary permission; a
				// missing primary mapping is only logged and the secondary is still tried.
				for (T neededRight : rights.getRightMask())
				{
					String permissionId = getPermission(neededRight);
					if (permissionId!=null)
					{
						if(isDelegate)
							newAcl.addDelegateAce(av, securityIdentifierID, permissionId);
						else
							newAcl.addAce(av, securityIdentifierID, permissionId);
					}
					else
					{
						log.warn("No mapped permission found for " + neededRight);
					}
					
					// The secondary ACE is added even when the primary mapping was missing.
					permissionId = getSecondaryPermission(neededRight);
					if(permissionId != null)
					{
						if(isDelegate)
							newAcl.addDelegateAce(av, securityIdentifierID, permissionId);
						else
							newAcl.addAce(av, securityIdentifierID, permissionId);
					}
				}
			}
			// Built after the loop so each identifier appears once, even if several rights map to
			// the same permission.
			HashMap<String,Ace> newAces = createAceMap(newAcl.getAces());
			HashMap<String,Ace> newDelegateAces = createAceMap(newAcl.getDelegateAces());
			
				
			// Fallback for objects loaded without an id; it uses getSecuredObject, whereas the
			// scratch ACL uses the field directly.
			if(acl == null)
				acl = session.getSednaSession().getSecurityFactory().createEmptyAcl(getSecuredObject());
			
			//Add new ACEs to acl
			Map.Entry<String, Ace> entry;
			// ACEs are added before old ones are removed; both passes compare map keys only.
			for(Iterator<Map.Entry<String, Ace>> it = newAces.entrySet().iterator(); it.hasNext(); )
			{
				entry = it.next();
				if(!existingAces.containsKey(entry.getKey()))
				{
					Ace ace = entry.getValue();
					acl.addAce(ace.getAuthorizationVariant(), ace.getOrganizationalElementId(), ace.getPermissionId());
					log.info("Add ACE: " + ace.getAuthorizationVariant() + " / " + ace.getOrganizationalElementId() + " / " + ace.getPermissionId() );
				}
			}
			for(Iterator<Map.Entry<String, Ace>> it = newDelegateAces.entrySet().iterator(); it.hasNext(); )
			{
				entry = it.next();
				if(!existingDelegateAces.containsKey(entry.getKey()))
				{
					Ace ace = entry.getValue();
					acl.addDelegateAce(ace.getAuthorizationVariant(), ace.getOrganizationalElementId(), ace.getPermissionId());
					log.debug("Add Delegate ACE: " + ace.getAuthorizationVariant() + " / " + ace.getOrganizationalElementId() + " / " + ace.getPermissionId() );
				}
			}
			
			//Remove old ACEs from acl
			Ace ace;
			// Removes any loaded ACE no longer produced by the entries, including ACEs that had
			// been merged away or skipped during loading.
			for(Iterator<Map.Entry<String, Ace>> it = existingAces.entrySet().iterator(); it.hasNext(); )
			{
				entry = it.next();
				ace = entry.getValue();
				if(!newAces.containsKey(entry.getKey()))
				{
					log.debug("Remove ACE: " + ace.getAuthorizationVariant() + " / " + ace.getOrganizationalElementId() + " / " + ace.getPermissionId() );
					acl.removeAce(ace);
				}
			}
			for(Iterator<Map.Entry<String, Ace>> it = existingDelegateAces.entrySet().iterator(); it.hasNext(); )
			{
				entry = it.next();
				ace = entry.getValue();
				if(!newDelegateAces.containsKey(entry.getKey()))
				{
					log.debug("Remove Delegate ACE: " + ace.getAuthorizationVariant() + " / " + ace.getOrganizationalElementId() + " / " + ace.getPermissionId() );
					acl.removeDelegateAce(ace);
				}
			}

			//Keep the owner change denial for SA
			if (isOwnerChangeDeniedForSA())
			{
				// Added after the removal pass so this denial is present even when the diff
				// removed it.
				acl.addAce(AuthorizationVariant.DENY, "00000004-0007-9000-0000-000000000002","00000003-0008-9000-0000-000000000001");
				log.info("Add ACE: " + AuthorizationVariant.DENY + " / " + "00000004-0007-9000-0000-000000000002" + " / " + "00000003-0008-9000-0000-000000000001");
			}

			// The ACL returned by the server replaces the local one, so a later save diffs against
			// the stored state.
			acl = session.getSednaSession().getSecurityService().updateAcl(acl);
			dirty = false;
			// Cached rights are evicted by the id the server reports, not by the secured object's
			// id.
			String id = acl.getAccessControlledObjectId();
			removeRightsFromCache(id);
		}
		catch (SecurityServiceException e)
		{
			throw new SEDNABlueLineException(e);
		}
	}
	
	/**
	 * Subclasses map a right to permission ids; a null result means no ACE is produced for that
	 * mapping.
	 */
	protected abstract void removeRightsFromCache(String objectId);
	protected abstract String getPermission(T neededRight);
	protected abstract String getSecondaryPermission(T neededRight);

	public boolean isOwnerChangeDeniedForSA()
	{
		return ownerChangeDeniedForSA;
	}

	/**
	 * Marks the instance dirty only when the value actually changes.
	 */
	public void setOwnerChangeDeniedForSA(boolean ownerChangeDeniedForSA)
	{
		if(ownerChangeDeniedForSA != this.ownerChangeDeniedForSA)
			dirty = true;
		
		this.ownerChangeDeniedForSA = ownerChangeDeniedForSA;
	}

	/**
	 * Replaces the secured object unconditionally; acl and the entry map stay as loaded.
	 */
	public void setSecuredObject(com.sytavia.sedna.client.model.IdentifiableObject securedObject)
	{
		this.securedObject = securedObject;
	}

	//Replaces the secured object only if none with an id is set yet
	public void updateSecuredObject(com.sytavia.sedna.client.model.IdentifiableObject securedObject) {
		// A null argument never replaces the current object.
		if ((this.securedObject == null || this.securedObject.getId() == null) && securedObject != null) {
			this.securedObject = securedObject;
		}
	}
}
