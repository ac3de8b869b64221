/*
 * Wraps a stored filter rule model object behind the IFilterRule interface and keeps its entries
 * as FilterRuleEntry wrappers, which init() builds lazily. Simple getters read the model directly.
 * Entry and grantee mutators require an instance from getModifiableCopy, which refetches the rule
 * with the cache off and sets the modifiable flag. commit() reconciles the wrapper entry set with
 * the model's entries, saves, resets the metadata caches, reattaches saved model entries to their
 * wrappers, and finally clears modifiable and dirty.
 */
package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IOrgaElement;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.security.IFilterOperator;
import com.sytavia.blueline.security.IFilterRule;
import com.sytavia.blueline.security.IFilterRuleEntry;
import com.sytavia.blueline.security.IFilterRuleType;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.InternalDescriptor;
import com.sytavia.sedna.client.bluelineimpl.orga.Group;
import com.sytavia.sedna.client.bluelineimpl.orga.Role;
import com.sytavia.sedna.client.bluelineimpl.orga.User;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.FilterOperator;
import com.sytavia.sedna.client.model.OrganizationalElement;
import com.sytavia.sedna.client.orgaservice.OrgaServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class FilterRule implements IFilterRule {

	private static final String ORGA_ELEMENT_HAS_UNKNOWN_TYPE = "orgaElement has unknown type ";
	private static final String THIS_OBJECT_ISNT_MODIFIABLE_CREATE_A_MODIFIABLE_COPY_FIRST = "This object isn't modifiable. Create a modifiable copy first.";
	/**
	 * Model object behind this wrapper; getters delegate to it and commit() saves it.
	 */
	private com.sytavia.sedna.client.model.FilterRule sednaFilterRule = null;
	/**
	 * Stays null until init() or setFilterRuleEntrySet runs; afterwards it is the working set,
	 * including new entries without an ID, that commit() reconciles against the model.
	 */
	private Set<IFilterRuleEntry> filterRuleEntrySet = null;
	private IFilterRuleType filterRuleType = null;
	/**
	 * False for instances built by the constructor; only getModifiableCopy or markAsModifiable set
	 * it, and a successful commit() clears it again.
	 */
	private boolean modifiable = false;
	private ISession session = null;
	/**
	 * Tracks changes made on this object only; isDirty additionally asks each loaded entry.
	 */
	private boolean dirty = false;

	/**
	 * The session must be a Session because later methods cast it to reach the orga cache, schema
	 * and metadata services. The filter rule type is not checked and may be null. Entries are not
	 * loaded here.
	 */
	public FilterRule(IFilterRuleType filterRuleType, com.sytavia.sedna.client.model.FilterRule filterRule, ISession session) {
		if( session == null || (session instanceof Session) == false ) {
			throw new SEDNABlueLineException("Invalid session in constructor of IFilterRule");
		}
		if( filterRule == null ) {
			throw new SEDNABlueLineException("Invalid filter rule in constructor of IFilterRule");
		}
		this.filterRuleType = filterRuleType;
		this.sednaFilterRule = filterRule;
		this.session = session;
	}

	/**
	 * Builds the wrapper set once from the model's entries. Later calls do nothing, so entries
	 * added or removed through this object survive until commit().
	 */
	public void init() {
		if( filterRuleEntrySet == null ) {
			filterRuleEntrySet = new HashSet<IFilterRuleEntry>();
			for( com.sytavia.sedna.client.model.FilterRuleEntry ruleEntry : sednaFilterRule.getEntries() ) {
				filterRuleEntrySet.add(new FilterRuleEntry(ruleEntry,session));
			}
		}
	}
	
	@Override
	public String getID() {
		return sednaFilterRule.getSednaId();
	}

	@Override
	public IFilterRuleType getFilterRuleType() {
		return filterRuleType;
	}

	public int getSortingNumber() {
		return sednaFilterRule.getSortingNumber();
	}

	public boolean isCutElement() {
		return sednaFilterRule.isCutElement();
	}

	/**
	 * Returns a fresh array in HashSet iteration order, which is unrelated to the rule's sorting
	 * number.
	 */
	public IFilterRuleEntry[] getFilterRuleEntries() {
		init();
		return filterRuleEntrySet.toArray(new IFilterRuleEntry[filterRuleEntrySet.size()]);
	}

	/**
	 * The modifiable check runs before the null check on values; descriptor and operator are
	 * passed on unchecked. The new wrapper has no model object and no ID, which is what makes
	 * commit() add it.
	 */
	public IFilterRuleEntry addRuleEntry(IDescriptor descriptor,IFilterOperator operator,Set<String> values) {
		if( modifiable == false ) {
			throw new SEDNABlueLineException(THIS_OBJECT_ISNT_MODIFIABLE_CREATE_A_MODIFIABLE_COPY_FIRST);
		}
		if( values == null ) {
			throw new SEDNABlueLineException("'null' is not an acceptable value for a FilterRuleEntry value"); 
		}
		init();
		IFilterRuleEntry entry = new FilterRuleEntry( descriptor, operator, values);
		filterRuleEntrySet.add(entry);
		dirty = true;
		return entry;
	}

	@Override
	public boolean isDirty() {
		// If the entries were never loaded, only this object's own flag can make it dirty.
		if( dirty ) return true;
		
		if( filterRuleEntrySet != null ) {
			for( IFilterRuleEntry filterRuleEntry : filterRuleEntrySet ) {
				// The cast means every entry in the set must be a FilterRuleEntry, including sets
				// supplied through setFilterRuleEntrySet.
				if( ((FilterRuleEntry)filterRuleEntry).isDirty() ) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Maps each interface operator to the model operator of the same name. A constant not listed
	 * here reaches the default branch and throws, and a null argument fails in the switch itself.
	 */
	public static FilterOperator parseFilterOperator(IFilterOperator filterOperator) {
		switch(filterOperator) {
			case ALL:
				return FilterOperator.ALL;
			case BETWEEN:
				return FilterOperator.BETWEEN;
			case EQUAL:
				return FilterOperator.EQUAL;
			case GREATER:
				return FilterOperator.GREATER;
			case GREATER_OR_EQUAL:
				return FilterOperator.GREATER_OR_EQUAL;
			case ILIKE:
				return FilterOperator.ILIKE;
			case IN:
				return FilterOperator.IN;
			case IS_NOT_NULL:
				return FilterOperator.IS_NOT_NULL;
			case IS_NULL:
				return FilterOperator.IS_NULL;
			case LIKE:
				return FilterOperator.LIKE;
			case NOT_EQUAL:
				return FilterOperator.NOT_EQUAL;
			case NOT_IN:
				return FilterOperator.NOT_IN;
			case SMALLER:
				return FilterOperator.SMALLER;
			case SMALLER_OR_EQUAL:
				return FilterOperator.SMALLER_OR_EQUAL;
			case FUNCTION:
				return FilterOperator.FUNCTION;
			default:
				throw new SEDNABlueLineException("FilterOperator not defined");
		}
	}

	public void commit() {
		try {
			// When the entries were never loaded, the model's entries are left untouched and only
			// the save and cache steps below run.
			if( filterRuleEntrySet != null ) {
				// Remove old entries
				Iterator<com.sytavia.sedna.client.model.FilterRuleEntry> sednaFilterRuleEntryIterator = sednaFilterRule.getEntries().iterator();
				while( sednaFilterRuleEntryIterator.hasNext() ) {
					com.sytavia.sedna.client.model.FilterRuleEntry sednaFilterRuleEntry = sednaFilterRuleEntryIterator.next();
					boolean found = false;
					Iterator<IFilterRuleEntry> bluelineFilterRuleEntry = filterRuleEntrySet.iterator();
					while( bluelineFilterRuleEntry.hasNext() ) {
						IFilterRuleEntry entry = bluelineFilterRuleEntry.next();
						if( ((FilterRuleEntry)entry).getSednaObject() != null ) {
							if( ((FilterRuleEntry)entry).getSednaObject().equals(sednaFilterRuleEntry) ) {
								found = true;
							}
						}
					}
					if( found == false ) {
						sednaFilterRule.removeEntry(sednaFilterRuleEntry);
					}
				}
				
				// Add new entries
				Iterator<IFilterRuleEntry> bluelineFilterRuleEntry = filterRuleEntrySet.iterator();
				while( bluelineFilterRuleEntry.hasNext() ) {
					IFilterRuleEntry entry = bluelineFilterRuleEntry.next();
					// Add phase: only wrappers without an ID, that is entries added since loading,
					// are written to the model.
					if( entry.getID() == null ) {
						String attrDefID = entry.getDescriptorID();
						// Descriptor IDs shorter than five characters are resolved through the
						// document server to the descriptor's internal ID. Longer IDs are passed
						// on as given to the attribute definition lookup below.
						if( attrDefID != null && attrDefID.length() < 5 ) {
							IDescriptor desc = session.getDocumentServer().getDescriptor(attrDefID, session);
							if( desc != null ) {
								attrDefID = desc.getInternalId();
							}
						}
						// Fallback for entries with no descriptor ID: if the entry has an internal
						// descriptor ID, its descriptor is cast to InternalDescriptor to get the
						// defining attribute definition ID.
						if( attrDefID == null ) {
							String id = entry.getInternalDescriptorID();
							if( id != null ) {
								attrDefID = ((InternalDescriptor)entry.getDescriptor()).getDefiningAttributeDefinitionID();
							}
						}
						if( attrDefID == null ) {
							throw new SEDNABlueLineException("No descriptor definition found for ID \""+entry.getDescriptorID()+"\"");
						}
						// An unknown attribute definition ends the commit with an exception.
						// Entries already added to the model stay there, and the catch below wraps
						// the exception again.
						AttributeDefinition attributeDefinition = ((Session)session).getSednaSession().getSchemaService().findAttributeDefinition(attrDefID);
						if( attributeDefinition != null ) {
							sednaFilterRule.addEntry(
									attributeDefinition,
									parseFilterOperator(entry.getOperator()),
									entry.getValues());
						} else {
							throw new SEDNABlueLineException("No descriptor definition found for ID \""+entry.getDescriptorID()+"\"");
						}
					}
				}
			}
			// Saving comes first, so the filter rule cache is reset only after storage holds the
			// new state.
			sednaFilterRule.save();
			((Session)session).getMetaDataService().resetFilterRulesCache();
			
			// Reattach phase: each wrapper whose attribute definition ID matches a saved model
			// entry gets that entry as its model object and becomes clean. If two model entries
			// share an attribute definition, the wrapper ends up holding the one iterated last.
			Set<com.sytavia.sedna.client.model.FilterRuleEntry> filterRuleEntry = sednaFilterRule.getEntries();
			Iterator<com.sytavia.sedna.client.model.FilterRuleEntry> iterator = filterRuleEntry.iterator();
			while( iterator.hasNext() ) {
				com.sytavia.sedna.client.model.FilterRuleEntry sednaFilterRuleEntry = iterator.next();
				if( filterRuleEntrySet != null ) {
					Iterator<IFilterRuleEntry> filterRuleEntryIterator = filterRuleEntrySet.iterator();
					while( filterRuleEntryIterator.hasNext() ) {
						FilterRuleEntry blFilterRuleEntry = (FilterRuleEntry)filterRuleEntryIterator.next();
						if( sednaFilterRuleEntry.getAttributeDefinition() != null && sednaFilterRuleEntry.getAttributeDefinition().getSednaId().equals(blFilterRuleEntry.getAttributeDefinitionID()) ) {
							blFilterRuleEntry.setSednaObject(sednaFilterRuleEntry);
							blFilterRuleEntry.setDirty(false);
						}
					}				
				}
			}
			((Session)session).getMetaDataService().reinitFilterRuleTypes();
			// A committed object is read-only again; further edits need a new modifiable copy.
			modifiable = false;
			dirty = false;
		} catch( Exception ex ) {
			throw new SEDNABlueLineException(ex);
		}
	}

	public Date getModificationDate() {
		return sednaFilterRule.getModificationDate();
	}

	public String getOwnerID() {
		// The stored owner ID is converted to its external user form before it is returned.
		return User.getExternalUserId(sednaFilterRule.getOwnerId());
	}

	/**
	 * Only User, Role and Group are supported. Any other type, and null, reaches the else branch
	 * and throws.
	 */
	private OrganizationalElement getSednaOrgaElement(IOrgaElement orgaElement) {
		OrganizationalElement orgaElementSedna = null;
		if( orgaElement instanceof User ) {
			orgaElementSedna = ((User) orgaElement).getSednaObject();
		} else if( orgaElement instanceof Role) {
			orgaElementSedna = ((Role) orgaElement).getSednaObject();
		} else if( orgaElement instanceof Group ) {
			orgaElementSedna = ((Group) orgaElement).getSednaObject();
		} else {
			throw new SEDNABlueLineException(ORGA_ELEMENT_HAS_UNKNOWN_TYPE+orgaElement);
		}
		return orgaElementSedna;
	}

	/**
	 * The grantee is added to the model right away, but it reaches storage only through commit().
	 */
	public void addReadPermittedOrgaElement(IOrgaElement orgaElement) {
		if( modifiable == false ) {
			throw new SEDNABlueLineException(THIS_OBJECT_ISNT_MODIFIABLE_CREATE_A_MODIFIABLE_COPY_FIRST);
		}
		
		sednaFilterRule.addFilterReadPermissionGrantee(getSednaOrgaElement(orgaElement));
		dirty = true;
	}

	public void addSearchPermittedOrgaElement(IOrgaElement orgaElement) {
		if( modifiable == false ) {
			throw new SEDNABlueLineException(THIS_OBJECT_ISNT_MODIFIABLE_CREATE_A_MODIFIABLE_COPY_FIRST);
		}
		
		sednaFilterRule.addFilterSearchPermissionGrantee(getSednaOrgaElement(orgaElement));
		dirty = true;	}

	public void addWritePermittedOrgaElement(IOrgaElement orgaElement) {
		if( modifiable == false ) {
			throw new SEDNABlueLineException(THIS_OBJECT_ISNT_MODIFIABLE_CREATE_A_MODIFIABLE_COPY_FIRST);
		}
		
		sednaFilterRule.addFilterWritePermissionGrantee(getSednaOrgaElement(orgaElement));
		dirty = true;	
	}

	/**
	 * IDs that the orga cache cannot resolve are dropped without notice, so the array can be
	 * shorter than the stored grantee set.
	 */
	public IOrgaElement[] getReadPermittedOrgaElements() {
		Set<String> readPermissionGranteesSet = sednaFilterRule.getFilterReadPermissionGrantees();
		Set<IOrgaElement> orgaElementSet = new HashSet<>();
		for( String orgaElementID : readPermissionGranteesSet ) {
			IOrgaElement orgaElement = ((Session)session).getOrgaCache().getOrgaElement(orgaElementID);
			if( orgaElement != null ) {
				orgaElementSet.add(orgaElement);
			}
		}
		return orgaElementSet.toArray(new IOrgaElement[orgaElementSet.size()]);
	}

	public IOrgaElement[] getSearchPermittedOrgaElements() {
		Set<String> searchPermissionGranteesSet = sednaFilterRule.getFilterSearchPermissionGrantees();
		Set<IOrgaElement> orgaElementSet = new HashSet<>();
		for( String orgaElementID : searchPermissionGranteesSet ) {
			IOrgaElement orgaElement = ((Session)session).getOrgaCache().getOrgaElement(orgaElementID);
			if( orgaElement != null ) {
				orgaElementSet.add(orgaElement);
			}
		}
		return orgaElementSet.toArray(new IOrgaElement[orgaElementSet.size()]);	
	}

	public IOrgaElement[] getWritePermittedOrgaElements() {
		Set<String> writePermissionGranteesSet = sednaFilterRule.getFilterWritePermissionGrantees();
		Set<IOrgaElement> orgaElementSet = new HashSet<>();
		for( String orgaElementID : writePermissionGranteesSet ) {
			IOrgaElement orgaElement = ((Session)session).getOrgaCache().getOrgaElement(orgaElementID);
			if( orgaElement != null ) {
				orgaElementSet.add(orgaElement);
			}
		}
		return orgaElementSet.toArray(new IOrgaElement[orgaElementSet.size()]);	
	}

	/**
	 * The element is found again by ID through the orga service rather than by type, so any
	 * IOrgaElement works. If no element is found, nothing is removed, yet the rule is still marked
	 * dirty.
	 */
	public void removeReadPermittedOrgaElement(IOrgaElement orgaElement) {
		if( modifiable == false ) {
			throw new SEDNABlueLineException(THIS_OBJECT_ISNT_MODIFIABLE_CREATE_A_MODIFIABLE_COPY_FIRST);
		}
		try {
			OrganizationalElement organizationalElement = ((Session)session).getSednaSession().getOrgaService().findOrganizationalElement(orgaElement.getID());
			if( organizationalElement != null ) {
				sednaFilterRule.removeFilterReadPermissionGrantee(organizationalElement);
			}
		} catch (OrgaServiceException e) {
			throw new SEDNABlueLineException(e);
		}
		dirty = true;
	}

	public void removeSearchPermittedOrgaElement(IOrgaElement orgaElement) {
		if( modifiable  == false ) {
			throw new SEDNABlueLineException(THIS_OBJECT_ISNT_MODIFIABLE_CREATE_A_MODIFIABLE_COPY_FIRST);
		}
		try {
			OrganizationalElement organizationalElement = ((Session)session).getSednaSession().getOrgaService().findOrganizationalElement(orgaElement.getID());
			if( organizationalElement != null ) {
				sednaFilterRule.removeFilterSearchPermissionGrantee(organizationalElement);
			}
		} catch (OrgaServiceException e) {
			throw new SEDNABlueLineException(e);
		}
		dirty = true;
	}

	public void removeWritePermittedOrgaElement(IOrgaElement orgaElement) {
		if( modifiable  == false ) {
			throw new SEDNABlueLineException(THIS_OBJECT_ISNT_MODIFIABLE_CREATE_A_MODIFIABLE_COPY_FIRST);
		}
		try {
			OrganizationalElement organizationalElement = ((Session)session).getSednaSession().getOrgaService().findOrganizationalElement(orgaElement.getID());
			if( organizationalElement != null ) {
				sednaFilterRule.removeFilterWritePermissionGrantee(organizationalElement);
			}
		} catch (OrgaServiceException e) {
			throw new SEDNABlueLineException(e);
		}
		dirty = true;
	}

	/**
	 * Removes the entry only from the wrapper set; the model entry disappears in the remove phase
	 * of commit(). Removing an entry that is not in the set still marks the rule dirty.
	 */
	public void removeRuleEntry(IFilterRuleEntry entry) {
		if( modifiable  == false ) {
			throw new SEDNABlueLineException(THIS_OBJECT_ISNT_MODIFIABLE_CREATE_A_MODIFIABLE_COPY_FIRST);
		}
		init();
		filterRuleEntrySet.remove(entry);
		dirty = true;
	}

	/**
	 * Builds an independent modifiable instance from a freshly fetched model object, leaving this
	 * instance unchanged. Its entries load lazily from the fresh model.
	 */
	public IFilterRule getModifiableCopy(final ISession session) {
		if( session == null || (session instanceof Session) == false ) {
			throw new SEDNABlueLineException("Invalid parameter session: "+session);
		}
		
		com.sytavia.sedna.client.model.FilterRule filterRule = null;
		
		try {
			final String id = getID();
			final SEDNASession sednaSession = ((Session)session).getSednaSession();
			// The cache is bypassed so that the copy reflects the stored rule rather than a cached
			// one.
			filterRule = ((SEDNASessionBean)sednaSession).executeWithCacheModeOff(() -> {
				return sednaSession.getSecurityService().findFilterRule(id);
			});
			if( filterRule == null ) {
				// This exception is caught just below and wrapped a second time.
				throw new SEDNABlueLineException("The filter rule was already deleted");
			}
		} catch( Exception ex ) {
			throw new SEDNABlueLineException(ex);			
		}
		// The filter rule type is resolved through the given session's service, using the ID of
		// the refetched model's type.
		IFilterRuleType frt = session.getFilterRuleService().getFilterRuleType(filterRule.getFilterRuleType().getSednaId());
		FilterRule fr = new FilterRule(frt,filterRule,session);
		fr.modifiable = true;
		
		return fr;
	}

	public boolean isModifiable() {
		return modifiable;
	}

	public void setDirty(boolean flag) {
		dirty = flag;
	}
	
	/**
	 * Replaces the working set directly and bypasses init(), so commit() reconciles the model
	 * against this set.
	 */
	public void setFilterRuleEntrySet(Set<IFilterRuleEntry> filterRuleEntrySet) {
		this.filterRuleEntrySet = filterRuleEntrySet;
	}
	
	public com.sytavia.sedna.client.model.FilterRule getSednaObject() {
		return sednaFilterRule;
	}

	/**
	 * Allows mutation without refetching, unlike getModifiableCopy.
	 */
	protected void markAsModifiable() {
		modifiable = true;
	}

	/**
	 * Writes straight to the model and marks the rule dirty; the change is stored only by
	 * commit().
	 */
	public void setSortingNumber(int sortingNumber) {
		sednaFilterRule.setSortingNumber(sortingNumber);
		setDirty(true);
	}

	public void setCutElement(boolean cutElement) {
		sednaFilterRule.setCutElement(cutElement);
		setDirty(true);		
	}

	/**
	 * Linear scan that loads the entries first. Entries not yet committed have a null ID, so they
	 * never match.
	 */
	public IFilterRuleEntry getFilterRuleEntryByID(String id) {
		IFilterRuleEntry[] filterRuleEntries = getFilterRuleEntries();
		for( IFilterRuleEntry filterRuleEntry : filterRuleEntries ) {
			if( filterRuleEntry.getID() != null && filterRuleEntry.getID().equals(id) ) {
				return filterRuleEntry;
			}
		}
		return null;
	}

	public void setExpiryDate(Date expiryDate) {
		sednaFilterRule.setExpiryDate(expiryDate);
		setDirty(true);
	}

	public Date getExpiryDate() {
		return sednaFilterRule.getExpiryDate();
	}

	public String getComment() {
		return sednaFilterRule.getComment();
	}

	public void setComment(String comment) {
		sednaFilterRule.setComment(comment);
		setDirty(true);
	}

	/**
	 * Replaces the whole read grantee set; a null set yields an empty grantee set.
	 */
	public void setReadPermittedOrgaElements(Set<IOrgaElement> set) {
		sednaFilterRule.setFilterReadPermissionGrantees(getSednaOrgaElementSet(set));
		dirty = true;
	}

	/**
	 * Converts each element through getSednaOrgaElement, so a single element of unsupported type
	 * aborts the whole conversion before the model is changed.
	 */
	private Set<OrganizationalElement> getSednaOrgaElementSet(Set<IOrgaElement> set) {
		Set<OrganizationalElement> sednaElements = new HashSet<>();
		if( set == null ) return sednaElements;
		Iterator<IOrgaElement> bluelineElements = set.iterator();
		while( bluelineElements.hasNext() ) {
			IOrgaElement oe = bluelineElements.next();
			sednaElements.add(getSednaOrgaElement(oe));
		}
		return sednaElements;
	}

	/**
	 * Same replace-and-mark-dirty pattern as for read grantees, applied to write grantees.
	 */
	public void setWritePermittedOrgaElements(Set<IOrgaElement> set) {
		sednaFilterRule.setFilterWritePermissionGrantees(getSednaOrgaElementSet(set));
		dirty = true;
	}

	public void setSearchPermittedOrgaElements(Set<IOrgaElement> set) {
		sednaFilterRule.setFilterSearchPermissionGrantees(getSednaOrgaElementSet(set));
		dirty = true;
	}

}
