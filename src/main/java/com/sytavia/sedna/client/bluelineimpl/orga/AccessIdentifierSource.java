package com.sytavia.sedna.client.bluelineimpl.orga;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IOrgaElement;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IUser;
import com.sytavia.blueline.IValue;
import com.sytavia.blueline.IValueDescriptor;
import com.sytavia.blueline.security.IAccessIdentifierSource;
import com.sytavia.blueline.security.IExtSecurityEntry;
import com.sytavia.blueline.security.IExtSecurityObject;
import com.sytavia.blueline.security.ISecurityManager;
import com.sytavia.blueline.security.ISecurityObject;
import com.sytavia.blueline.security.OrgaElementRight;
import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.sedna.client.bluelineimpl.document.ValueDescriptor;
import com.sytavia.sedna.client.bluelineimpl.exception.BluelineAdapterException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.AttributeDefinitionFilter;
import com.sytavia.sedna.client.bluelineimpl.metadata.Descriptor;
import com.sytavia.sedna.client.bluelineimpl.metadata.VisibleAttributeDefinitionFilter;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AttributeDefinitionReference;
import com.sytavia.sedna.client.model.OrganizationalElement;
import com.sytavia.sedna.client.orgaservice.OrgaServiceException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract base class for all organisational elements, that provide a new access identifier.
 */
public abstract class AccessIdentifierSource extends AbstractOrgaElement implements IAccessIdentifierSource {
	private static final Log log = LogFactory.getLog (AccessIdentifierSource.class);

	/* SEDNA orga element */
	protected OrganizationalElement orgaElement;

	/* blueline access identifier */
	private AccessIdentifier accessIdentifier;

	/* cached parent groups and blueline descriptors */
	private Group[] parentGroups;
	private volatile ArrayList<ValueDescriptor> descriptors = null;
	/**
	 * Static, so all instances share one filter. getPossibleDescriptorIDs uses the same filter
	 * class, so both list the same descriptors.
	 */
	private static AttributeDefinitionFilter descriptorFilter = new VisibleAttributeDefinitionFilter ();
	/**
	 * Attributes of descriptors that were stored before and then removed. They are deleted from
	 * the orga element and cleared in synchronizeAttributes().
	 */
	private final ArrayList<Attribute> removedDescriptors = new ArrayList<Attribute> ();

	/* indicates, if this object may be altered */
	private boolean modifiable = false;

	/**
	 * Creates a new instance of this class with the specified orgaelement.
	 * 
	 * @param session The blueline session.
	 * @param orgaElement The wrapped SEDNA organisational element.
	 * @param modifiable true, if this object may me altered.
	 */
	protected AccessIdentifierSource (Session session, OrganizationalElement orgaElement, boolean modifiable) {

		super (session);
		this.orgaElement = orgaElement;
		this.modifiable = modifiable;
	}

	/**
	 * Creates a new instance of this class, that is modifiable.
	 * Don't forget to initialize this object via a call of
	 * setOrgaElement ()!
	 * 
	 * @param session The blueline session.
	 */
	protected AccessIdentifierSource (Session session) {

		super (session);
		this.modifiable = true;
	}

	/**
	 * Initializes this object with the specified orgaelement.
	 * 
	 * @param orgaElement The orgaelement to set.
	 */
	protected void setOrgaElement (OrganizationalElement orgaElement) {

		// This may run only once. A second call throws, even with the same element. Descriptors
		// are loaded right away from the new element.
		if (this.orgaElement != null) {

			throw new SEDNABlueLineException ("Overwriting orgaElement is not allowed!");
		}

		this.orgaElement = orgaElement;
		initDescriptors ();
	}

	/**
	 * Returns a modifyable copy of this object.
	 * 
	 * @return The modifyable copy of this object.
	 */
	public abstract AccessIdentifierSource getModifiableCopy (ISession session);
	
	@Override
	public AccessIdentifier getAccessIdentifier () {

		// Created on first use and reused afterwards, so callers get the same instance each time.
		if (this.accessIdentifier == null) {

			this.accessIdentifier = new AccessIdentifier (this.session, this.orgaElement);
		}

		return this.accessIdentifier;
	}

	/**
	 * Checks if this object is read-only. If so, a BlueLineException will be thrown.
	 */
	protected void checkReadOnly () {

		if (!this.modifiable) {

			// Relies on the subclass implementing IOrgaElement for the type name in the message.
			throw new SEDNABlueLineException (((IOrgaElement) this).getOrgaElementType() + " object '" + this.orgaElement.getName() + "' is read only.");
		}
	}

	/**
	 * Returns a list of all parent groups and units of this organisational element,
	 * including the transitive parents.
	 * 
	 * @return List of all parents of this organisational element.
	 */
	public Group[] getParentGroupsAndUnits () {

		return getParentGroupsAndUnits(true);
	}
		
	/**
	 * Returns a list of parent groups and units of this organisational element.
	 * The result including transitive parents is cached after the first call.
	 * 
	 * @param fetchTransitiveParents true, if the parents of the parents should be included.
	 * @return List of parents of this organisational element.
	 */
	public Group[] getParentGroupsAndUnits (boolean fetchTransitiveParents) {
		
		// Only the result including transitive parents is cached. Direct-only requests are
		// computed on each call.
		if (!fetchTransitiveParents || this.parentGroups == null)
		{
			HashSet<String> knownIds = new HashSet<String> ();
			ArrayList<Group> groups = new ArrayList<Group> ();
						
			/* try to get parentgroups */
			getParentGroupsAndUnits (this.orgaElement, groups, knownIds, fetchTransitiveParents);
			Group[] result = groups.toArray (new Group[groups.size()]);
			if (!fetchTransitiveParents) {

				return result;
			}
			this.parentGroups = result;
		}
		
		return this.parentGroups;
	}

	/**
	 * Fills the specified list with all parents of the specified
	 * organisational element, including the transitive parents.
	 *
	 * @param orgaElement The organisational element to process.
	 * @param groups The list of parents.
	 * @param knownIds a set containing all known identifiers of all parent groups.
	 */
	private void getParentGroupsAndUnits (OrganizationalElement orgaElement, ArrayList<Group> groups, HashSet<String> knownIds) {
		
		getParentGroupsAndUnits(orgaElement, groups, knownIds, true);
	}

	
	/**
	 * Fills the specified list with the direct parents of the specified 
	 * organisational element. If recursive processing is enabled, each parent
	 * in the group hierarchy will be added to the list.
	 *
	 * @param orgaElement The organisational element to process.
	 * @param groups The list of parents.
	 * @param knownIds a set containing all known identifiers of all parent groups.
	 * @param fetchTransitiveParents true, if the parents of the parents should be added.
	 */
	private void getParentGroupsAndUnits (OrganizationalElement orgaElement, ArrayList<Group> groups, HashSet<String>knownIds, boolean fetchTransitiveParents) {

		/* analyze all direct parents of the specified organisational element */
		for (String sednaId : orgaElement.getMemberOfGroups ()) {

			// Duplicates are detected by the external unit id, not the raw SEDNA id. The id is
			// marked known before the cache lookup, so a group that is not in the cache is not
			// looked up again. This set also stops the recursion from looping on cyclic
			// memberships.
			String id = Unit.getExternalUnitId(sednaId);
			
			if (!knownIds.contains(id)) {

				knownIds.add(id);
				
				Group group = this.session.getOrgaCache ().getGroup (sednaId);
				
				if (group != null) {

					groups.add (group);
	
					//skip transitive parents, if requested by callee
					if (fetchTransitiveParents)
						/* analyze all parents of a direct parent */
						getParentGroupsAndUnits (group.getSednaObject (), groups, knownIds);					
				}
			}
		}
	}
	
	@Override
	public AccessIdentifierSource[] getAccessIdentifierParents () {
		
		try {

			return getParentGroupsAndUnits ();

		} catch (BlueLineException ex) {

			// Rethrown as BluelineAdapterException to fit the interface method's signature.
			throw new BluelineAdapterException (ex);
		}
	}

	@Override
	public String getSystemID () {

		return this.session.getSystem ().getId ();
	}

	/**
	 * Initializes this object with its descriptors.
	 * 
	 * @return An empty string.
	 */
	private synchronized String initDescriptorsSync () {
		
		String fulltext = "";
		// Re-checked under the lock, because initDescriptors() tests the field without it and two
		// threads may both get here.
		if (this.descriptors == null) {
			
			ArrayList<ValueDescriptor> localDescriptors = new ArrayList<ValueDescriptor> ();

			/* read out all descriptors */
			List<Attribute> attributes = this.orgaElement.getAttributes ();
			if (attributes != null) {

				/* build wrapper objects for all descriptors */
				addValueDescriptors (localDescriptors, attributes);
			}

			// The list is assigned only after it is fully built, so no caller sees a partly filled
			// list.
			this.descriptors = localDescriptors;
		}
		return fulltext;
	}

	/**
	 * Adds single value descriptors from the attributes list.
	 * 
	 * @param localDescriptors the value descriptors.
	 * @param attributes the attributes to add.
	 */
	private void addValueDescriptors (ArrayList<ValueDescriptor> localDescriptors, List<Attribute> attributes) {

		/* process all attributes */
		for (Attribute attribute : attributes) {

			/* get descriptor */
			String externalId = CsbBluelineUtils.getExternalId ("10000002", attribute.getAttributeDefinitionId ());
			Descriptor desc = this.session.getMetaDataService ().getDescriptor (externalId, attribute.getAttributeDefinitionId ());

			// Attributes with no known descriptor, or hidden by the filter, are skipped without
			// notice.
			if (desc == null || !descriptorFilter.accept (desc.getSednaObject ())) {

				continue;
			}

			/* build descriptor object */
			ValueDescriptor valueDescriptor = new ValueDescriptor (null, desc, attribute);
			// A read-only source only hands out read-only descriptors.
			if (!this.modifiable) {

				valueDescriptor.setReadOnly ();
			}

			localDescriptors.add (valueDescriptor);
		}
	}

	/**
	 * Initializes this object with its descriptors. If this object was initialized
	 * before this method returns without action.
	 * 
	 * @return An empty string.
	 */
	private String initDescriptors () {
		
		
		if (this.descriptors == null) {
			return initDescriptorsSync ();
		}		
		return "";
	}
	
	/* (non-Javadoc)
	 * @see com.sytavia.blueline.IAccessIdentifierSource#getDescriptor(com.sytavia.blueline.IDescriptor)
	 */
	public IValueDescriptor getDescriptor (IDescriptor desc) {

		if (desc == null) {
			
			throw new SEDNABlueLineException ("Invalid parameter: IDescriptor desc is null");
		}

		initDescriptors ();

		/* search descriptor */
		if (!desc.isInternal ()) {
			
			for (ValueDescriptor valueDescriptor: this.descriptors) {

				if (valueDescriptor.getDescriptor().getId().equals (desc.getId ())) {
					
					return valueDescriptor;
				}
			}
		}

		return null;
	}

	/* (non-Javadoc)
	 * @see com.sytavia.blueline.IAccessIdentifierSource#getDescriptorList()
	 */
	public IValueDescriptor[] getDescriptorList () {

		initDescriptors ();
		
		// Returns a new array, but the descriptor objects in it are the cached ones.
		return this.descriptors.toArray (new ValueDescriptor[this.descriptors.size ()]);
	}
	
	/**
	 * Returns, if this object is modifiable.
	 * 
	 * @return true, if this object is modifiable.
	 */
	protected boolean isModifiable () {
		
		return this.modifiable;
	}

	protected void resetModifiable () {
		
		this.modifiable = false;
		// Also loads the descriptors if they were not loaded yet, so every descriptor ends up
		// read-only.
		for (IValueDescriptor vd : getDescriptorList()) {
			((ValueDescriptor)vd).setReadOnly();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.sytavia.blueline.IAccessIdentifierSource#addDescriptor(com.sytavia.blueline.IValueDescriptor)
	 */
	public void addDescriptor (IValueDescriptor desc) {
		
		if (desc.isInternal ()) {
			
			throw new SEDNABlueLineException ("Internal descriptors can't be added.");
		}

		initDescriptors ();		
		
		IValueDescriptor vd = getDescriptor (desc);
		if (vd == null) {
			
			// Only ValueDescriptor implementations can be stored. Any other IValueDescriptor
			// throws ClassCastException here.
			this.descriptors.add ((ValueDescriptor)desc);
		}
		else {
			/* a descriptor with the same ID already exists: add the new values */
			IValue[] newValues = desc.getValues ();
			IValue[] oldValues = vd.getValues ();
			// Old values come first, then new ones, and duplicates are kept. Example: old [a, b]
			// plus new [b, c] gives [a, b, b, c].
			IValue[] values = new IValue [oldValues.length + newValues.length];
			int i;
			
			for (i = 0; i < oldValues.length; i++) {
				
				values[i] = oldValues[i];
			}
			
			for (int j = 0; j < newValues.length; j++, i++) {
				
				values[i] = newValues[j];
			}
			
			vd.setValues (values);
		}
	}

	/* (non-Javadoc)
	 * @see com.sytavia.blueline.IAccessIdentifierSource#getPossibleDescriptorIDs()
	 */
	public String[] getPossibleDescriptorIDs () {
		try {
			
			/** The result list. */
			ArrayList<String> ids = new ArrayList<String> ();

			for (AttributeDefinitionReference adr: this.orgaElement.getInformationObjectType ().getAttributeDefinitionReferences ()) {

				AttributeDefinition ad = adr.getAttributeDefinition ();

				// Same filter class as descriptorFilter, so these ids match the descriptors in
				// getDescriptorList().
				VisibleAttributeDefinitionFilter vadf = new VisibleAttributeDefinitionFilter ();
				if (vadf.accept (ad)) {

					String id = ad.getSednaId ();

					id = CsbBluelineUtils.getExternalId("10000002", id);

					ids.add (id);
				}
			}
			
			String[] descriptorIds = new String[ids.size()];
			ids.toArray (descriptorIds);
			return descriptorIds;

		} catch (InvalidSessionException e) {

			// Rethrown unchecked, because the interface method declares no checked exception.
			throw new SEDNABlueLineException (e);
		}
	}

	/* (non-Javadoc)
	 * @see com.sytavia.blueline.IAccessIdentifierSource#removeDescriptor(com.sytavia.blueline.IDescriptor)
	 */
	public IValueDescriptor removeDescriptor (IDescriptor desc) {
		
		if (desc.isInternal ()) {
			
			throw new SEDNABlueLineException ("Internal descriptors can't be removed.");
		}

		initDescriptors ();
		
		ValueDescriptor valueDescriptor = (ValueDescriptor) getDescriptor (desc);
		if (valueDescriptor != null) {

			/* checks, if the attribute was newly created */ 
			if (!valueDescriptor.isNew ()) {

				this.removedDescriptors.add (valueDescriptor.getAttribute(this.session));
			}
			
			this.descriptors.remove (valueDescriptor);
		}
		
		return valueDescriptor;
	}
	
	/**
	 * Synchronizes the modified descriptors to the Attributes
	 * in the orgaElement.
	 */
	protected void synchronizeAttributes() {
		/* remove all attributes, which have been removed */
		for (Attribute attr: this.removedDescriptors) {
						
			log.debug("Remove descriptor with ID " + attr.getAttributeDefinitionId());
			
			// Deletion only happens if the element still has an attribute with this definition id.
			// The remembered attribute object is the one passed to removeAttribute.
			Attribute attribute = this.orgaElement.getAttributeByKeyID(attr.getAttributeDefinitionId());
			if (attribute != null) {

				this.orgaElement.removeAttribute (attr);
			}
		}

		// Cleared so a later synchronization does not try to delete the same attributes again.
		this.removedDescriptors.clear ();
		// If the descriptors were never loaded, nothing was changed through them and nothing is
		// written back.
		if (this.descriptors != null) {

			String keyId;
			for (ValueDescriptor descriptor: this.descriptors) {

				/* update existing or add new attribute */
				keyId = descriptor.getAttributeDefinition ().getSednaId ();
				Attribute att = this.orgaElement.getAttributeByKeyID (keyId);
				// Removals run before this loop. So a descriptor that was removed and then added
				// again with the same definition id lands in the add branch below.
				if (att != null) {

					descriptor.synchronize (this.session);

					if (att.isDirty ()) {
						
						log.debug("Change values for descriptor " +	att.getAttributeDefinitionId());
					}
				}
				else {

						log.debug("Add descriptor with ID " + descriptor.getAttribute(this.session).getAttributeDefinitionId());
					
					this.orgaElement.addAttribute (descriptor.getAttribute (this.session));
				}
			}
		}
	}

	/**
	 * Copy array of ids to set and filter internal ids.
	 * 
	 * @param ids Array of ids to copy.
	 * @param set Set to use as copy target.
	 */
	private void copyIDsToSet (String[] ids, HashSet<String> set) {

		for (String id: ids) {

			// Null ids, blank ids and one fixed internal id are never reported as added or
			// removed.
			if (id != null &&
				id.trim ().length () > 0 &&
				!"00000004-0006-9000-0000-000000000001".equals (id))
			{
				set.add (id); 
			}
		}
	}
	
	/**
	 * Checks the specified organisational element id arrays for added or removed ids.
	 * Ids only contained in newIds will be added to the added list, ids only
	 * contained in oldIds will be added to the deleted list.
	 * 
	 * @param oldIds The old organisational element id array.
	 * @param newIds The new organisational element id array.
	 * @param rolesToAdd This list will be filled with added user and group ids.
	 * @param rolesToDelete This list will be filled with removed user and group ids.
	 */
	protected void checkAssignmentModifications (String[] oldIds, String[] newIds, List<String> rolesToAdd, List<String> rolesToDelete) {

		/* check for added or removed groups and users */
		if (newIds != null && oldIds != null) {

			// Sets remove duplicates, and the output order follows HashSet iteration, so it is
			// unspecified. Example: old [a, b], new [b, c] gives rolesToAdd [c] and rolesToDelete
			// [a]. If either array is null, neither list changes.
			HashSet<String> oldSet = new HashSet<String> ();
			copyIDsToSet (oldIds, oldSet);
			HashSet<String> newSet = new HashSet<String> ();
			copyIDsToSet (newIds, newSet);
			
			/* fill list of new ids. */
			for (String id: newSet) {
					
				if (!oldSet.contains (id)) {
					
					rolesToAdd.add (id);
				}
			}

			/* fill list of to be removed ids. */
			for (String id: oldSet) {
				
				if (!newSet.contains (id)) {
					
					rolesToDelete.add (id);
				}
			}
		}
	}

	/**
	 * Adds the specified list of organisational elements to the
	 * group with the specified id.
	 * 
	 * @param groupid The group id.
	 * @param orgaElements The list of orgaelements to add.
	 * @throws OrgaServiceException
	 */
	protected void addOrgaElementsToGroup (String groupid, List<OrganizationalElement> orgaElements) throws OrgaServiceException {

		this.session.getSednaSession ().getOrgaManagementService ().addOrgaElementsToGroup (groupid, orgaElements);
	}

	/**
	 * Removes the specified list of organisational elements from the
	 * group with the specified id.
	 * 
	 * @param groupid The group id.
	 * @param orgaElements The list of orgaelements to remove.
	 * @throws OrgaServiceException
	 */
	protected void removeOrgaElementsFromGroup (String groupid, List<OrganizationalElement> orgaElements) throws OrgaServiceException {
		
		this.session.getSednaSession ().getOrgaManagementService ().removeOrgaElementsFromGroup (groupid, orgaElements);
	}

	/**
	 * Adds the specified list of users to the
	 * role with the specified id.
	 * 
	 * @param roleid The role id.
	 * @param users The list of users to add.
	 * @throws OrgaServiceException
	 */
	protected void addUsersToRole (String roleid, List<com.sytavia.sedna.client.model.User> users) throws OrgaServiceException {
		
		this.session.getSednaSession ().getOrgaManagementService ().addUsersToRole (roleid, users);
	}

	/**
	 * Removes the specified list of users from the
	 * role with the specified id.
	 * 
	 * @param roleid The role id.
	 * @param users The list of users to remove.
	 * @throws OrgaServiceException
	 */
	protected void removeUsersFromRole (String roleid, List<com.sytavia.sedna.client.model.User> users) throws OrgaServiceException {
		
		this.session.getSednaSession ().getOrgaManagementService ().removeUsersFromRole (roleid, users);
	}

	@Override
	public Date getModificationDate () {

		return this.orgaElement.getModificationDate ();
	}

	@Override
	public Date getCreationDate() {

		return this.orgaElement.getCreationDate ();
	}

	/**
	 * Checks if a parent or ancestor of the current instance has the given right.
	 * The search stops as soon as an ancestor denies the right for the current session.
	 * <br>
	 * Returns a Map containing the entry "hasRight", indicating whether the right
	 * was found, and the entry "isDenied", indicating if any parent / grand-parent
	 * has a deny right for the right in question.
	 */
	 Map<String, Boolean> checkParentHierarchyForRight (OrgaElementRight right) {
		
		/* (1) Iterate over every parent of this instance and check whether
		 * one of its ancestors has the given right. */

		ISecurityManager securityManager = session.getDocumentServer().getSecurityManager();
		boolean hasRight = false;
		boolean someParentHasDenyRight = false;
		
		List<IOrgaElement> thisParentElements = getParentElementsInternal();
		// pop() takes from the head and addAll() appends at the tail, so ancestors are visited
		// level by level. There is no visited set, so an ancestor reached by two paths is checked
		// once per path.
		Deque<IOrgaElement> allAssociatedElementsStack = new ArrayDeque<>(thisParentElements); 
		
		// Finding the right does not end the loop. Only a DENY ends it, and a DENY found later
		// sets hasRight back to false.
		while (!allAssociatedElementsStack.isEmpty() && !someParentHasDenyRight) {
			IOrgaElement currElement = allAssociatedElementsStack.pop();
			if (currElement.hasInstanceRights() 
				&& securityManager.hasRight(session, currElement, right.getClientValue())) {
				
				hasRight = true;
			} else {
				/* Instance does not have the requested rightacl entry */
				if (currElement instanceof AccessIdentifierSource
					&& ((AccessIdentifierSource) currElement).isRightDeniedForCurrentSession(right)) {
					hasRight = false;
					someParentHasDenyRight = true;
				} else {
					// Expects each parent that lacks the right to be an AccessIdentifierSource, or
					// this cast throws. Ancestors of an element that grants the right are not
					// visited.
					allAssociatedElementsStack.addAll(((AccessIdentifierSource)currElement).getParentElementsInternal());
				}
			}
		}
	
		Map<String, Boolean> mapToReturn = new HashMap<>(2);
		mapToReturn.put("hasRight", hasRight);
		mapToReturn.put("isDenied", someParentHasDenyRight);
		return mapToReturn;
	}

	/**
	 * Checks if this instance has a DENY entry for the current user's SIDs.
	 */
	boolean isRightDeniedForCurrentSession(OrgaElementRight right) {

		IExtSecurityObject<OrgaElementRight> thisExtSecObject;
		
		try {
			
			// Generic type arguments are not checked at runtime. The cast only fails if this
			// object is not an IExtSecurityObject at all.
			thisExtSecObject = (IExtSecurityObject<OrgaElementRight>) this;

		} catch (ClassCastException e) {

			throw new SEDNABlueLineException(
					"Cannot check if right is denied because this instance ('"
							+ this.toString() + "') is not an instance of IExtSecurityObject.", e);
		}

		// Holds the current user's id plus its parent elements' ids. The +1 leaves room for the
		// user's own id.
		List<String> idsOfInstanceAndParents = new ArrayList<>(this.session.getUser().getParentElementsInternal().size() + 1);
		idsOfInstanceAndParents.add(this.session.getUser().getSecurityObjectID());
		idsOfInstanceAndParents.addAll(this.session.getUser().getParentElementsInternal().stream()
				.map(ISecurityObject::getSecurityObjectID).collect(Collectors.toList()));

		Iterator<IExtSecurityEntry<OrgaElementRight>> entryIterator = thisExtSecObject.getSecurityEntries().iterator();
		boolean rightDeniedForSecIdentifier = false;

		while (entryIterator.hasNext() && !rightDeniedForSecIdentifier) {

			IExtSecurityEntry<OrgaElementRight> currRightEntry = entryIterator.next();

			// Only DENY entries for those ids count here. ALLOW entries are ignored, and the
			// search stops at the first matching right.
			if (currRightEntry.getSecurityEntryType().equals(SecurityEntryType.DENY)		
				&& idsOfInstanceAndParents.contains(currRightEntry.getSecurityIdentifierID())) {
					
				/* There is a deny entry for the current user or any of
				 * its groups / units / roles. Now lets check for the
				 * requested right. */ 
				OrgaElementRight[] orgaRights = currRightEntry.getRightMask();
				for (int i = 0; i < orgaRights.length && !rightDeniedForSecIdentifier; i++) {
					if (orgaRights[i] == right) {
						rightDeniedForSecIdentifier = true;
					}
				}
			}
		}
		
		return rightDeniedForSecIdentifier;
	}

	
	/**
	 * Returns the ID of the owner of the organisational element.
	 * This ID is already processed with {@link User#getExternalUserId(String)}.
	 * 
	 * @return the ID of the owner of the organisational element.
	 */
	@Override
	public String getOwnerID () {

		// Null while no orga element has been set yet.
		return this.orgaElement != null ? User.getExternalUserId (this.orgaElement.getOwnerId ()) : null;
	}

	/**
	 * Returns the owner of the organisational element.
	 * 
	 * @return the owner of the organisational element.
	 */
	@Override
	public IUser getOwner () {

		String ownerID = getOwnerID ();
		// The document server is only asked when an owner id exists. Otherwise the result is null.
		return ownerID != null ? this.session.getDocumentServer ().getUser (this.session, ownerID) : null;
	}
	
	/**
	 * Returns the all known parent organisational elements of this instance.
	 * 
	 * @return Parent elements.
	 */
	public List<IOrgaElement> getParentElementsInternal() {

		return getParentElements();
	}

	@Override
	public abstract List<IOrgaElement> getParentElements();

}
