/*
 * Client-side model of a filter rule that wraps a FilterRuleData transfer object and keeps working
 * views beside it: a map of entries keyed by attribute definition, a set of stored entries waiting
 * for deletion, and three sets of organizational element ids for search, read and write grantees.
 * initializeCollections rebuilds all of these from the transfer object, once in the constructor
 * and again after each save. Most mutators change these views or DTO fields and mark the DTO
 * dirty. prepareSave copies the views back into the DTO. save sends the rule to the security
 * service and adopts the DTO of the rule it returns.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.ClientRuntimeException;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.NotAllowedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.CsbServerVersion;
import com.sytavia.sedna.client.model.DynamicGroup;
import com.sytavia.sedna.client.model.FilterOperator;
import com.sytavia.sedna.client.model.FilterRule;
import com.sytavia.sedna.client.model.FilterRuleEntry;
import com.sytavia.sedna.client.model.FilterRuleType;
import com.sytavia.sedna.client.model.OrganizationalElement;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.services.transfer.xf.types.FilterRuleData;
import com.sytavia.sedna.services.transfer.xf.types.FilterRuleEntryData;
import com.sytavia.sedna.services.transfer.xf.types.FilterRulePermissionEntryData;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import de.sytavia.sst.shared.collections.SERCollectionUtils;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * filter rules for enabling search, read and/or write access to some data.
 *
 * A rule has a filter rule type, an expiry date, a comment and a list of {@link FilterRuleEntryData}.
 *
 * For the persistence layer it further has the information which users/groups are allowed to make search, read and write operations.
 */
public class FilterRuleImpl extends AccessControlledObjectImpl<FilterRuleData> implements FilterRule
{
	private static final long serialVersionUID = 1280126622105865279L;

	/**
	 * Grantees are kept as SEDNA ids, not objects; the read and write sets below work the same
	 * way. The setters and initializeCollections replace the set object, so a view returned
	 * earlier by a getter no longer follows it.
	 */
	private Set<String> filterSearchPermissionGrantees = new HashSet<>();
	private Set<String> filterReadPermissionGrantees = new HashSet<>();
	private Set<String> filterWritePermissionGrantees = new HashSet<>();

	/**
	 * Resolved by initializeCollections from the DTO's type id; it stays null while the DTO has no
	 * type id.
	 */
	private FilterRuleType filterRuleType;

	/**
	 * Keyed by attribute definition, so addEntry allows at most one entry per definition.
	 */
	private Map<AttributeDefinition, FilterRuleEntry> entries;

	/**
	 * Entries that already had a SEDNA id and were removed since the last load; prepareSave sends
	 * them with the delete flag so the server drops them.
	 */
	private Set<FilterRuleEntry> entriesToBeRemoved;

	/**
	 * The given type is reused only when its id equals the DTO's type id; otherwise it is looked
	 * up by id.
	 */
	protected FilterRuleImpl(SEDNASessionBean sednaSession, FilterRuleData filterRuleData, FilterRuleType filterRuleType)
	{
		super(sednaSession, filterRuleData);
		initializeCollections(filterRuleType);
	}

	@Override
	public String getFilterRuleTypeId()
	{
		return getDTO().getFilterRuleTypeId();
	}

	@Override
	public FilterRuleType getFilterRuleType()
	{
		return this.filterRuleType;
	}

	@Override
	public int getSortingNumber()
	{
		return getDTO().getSortingNumber();
	}

	@Override
	public void setSortingNumber(int number)
	{
		getDTO().setSortingNumber(number);
		setDirtyFlag(getDTO());
	}

	@Override
	public boolean isCutElement()
	{
		return getDTO().isCutElement();
	}

	public void setCutElement(boolean value)
	{
		getDTO().setCutElement(value);
		setDirtyFlag(getDTO());
	}

	@Override
	public Date getExpiryDate()
	{
		// Kept as an additional property on the DTO rather than as a dedicated field.
		return getDTO().getAdditionalPropertySingleValue("sec_filter_rule_expiry_date", Date.class);
	}

	public void setExpiryDate(Date date)
	{
		// Servers below 4.0 do not support an expiry date: null is accepted and ignored, while any
		// real date throws ClientRuntimeException naming the server version and 4.0.0.
		if (!getSEDNASession().isServerVersionGreaterOrEqual_4_0())
		{
			if (date != null)
			{
				CsbServerVersion requiredMinimumVersion = new CsbServerVersionImpl(4, 0, 0);
				throw new ClientRuntimeException(
						ErrorMessages.getMessage("Service.CSBVersionTooOld",
								getSEDNASession().getCsbServerVersion().getVersionString(), requiredMinimumVersion.getVersionString()),
						(Exception) null);
			}
			return;
		}
		// Null values are written too, so passing null clears the date.
		getDTO().setAdditionalPropertyWithNullValues("sec_filter_rule_expiry_date", date, TOState.UPDATE);
	}

	@Override
	public String getComment()
	{
		return getDTO().getAdditionalPropertySingleValue("sec_filter_rule_comment", String.class);
	}

	public void setComment(String comment)
	{
		// Same version gate as the expiry date, here requiring 4.1.0.
		if (!getSEDNASession().isServerVersionGreaterOrEqual_4_1())
		{
			if (comment != null)
			{
				CsbServerVersion requiredMinimumVersion = new CsbServerVersionImpl(4, 1, 0);
				throw new ClientRuntimeException(
						ErrorMessages.getMessage("Service.CSBVersionTooOld",
								getSEDNASession().getCsbServerVersion().getVersionString(), requiredMinimumVersion.getVersionString()),
						(Exception) null);
			}
			return;
		}
		getDTO().setAdditionalPropertyWithNullValues("sec_filter_rule_comment", comment, TOState.UPDATE);
	}

	@Override
	public Set<FilterRuleEntry> getEntries()
	{
		// Copies the values into a new set, so the returned snapshot does not change when entries
		// are later added or removed.
		Set<FilterRuleEntry> entrySet = new HashSet<>(entries.values());
		return Collections.unmodifiableSet(entrySet);
	}

	@Override
	public void addEntry(AttributeDefinition attributeDefinition, FilterOperator filterOperator, Set<String> values)
	{
		// A second entry for the same definition throws NotAllowedException instead of replacing
		// the first.
		if (entries.containsKey(attributeDefinition))
		{
			throw new NotAllowedException(
					"there does already exist an entry for attribute definition '" + attributeDefinition.getName() + "' already");
		}

		// The new entry has no SEDNA id until saved, so removing it before a save leaves nothing
		// to delete on the server.
		FilterRuleEntry entry = getSEDNASession().getSecurityFactory().createFilterRuleEntry(attributeDefinition, filterOperator, values);

		entries.put(attributeDefinition, entry);
		setDirtyFlag(getDTO());
	}

	@Override
	public boolean removeEntry(FilterRuleEntry entry)
	{
		// Looks up by attribute definition and removes only if the stored entry equals the given
		// one; a different entry for the same definition gives false.
		FilterRuleEntry removedEntry = entries.get(entry.getAttributeDefinition());

		if ((null != removedEntry) && removedEntry.equals(entry))
		{
			entries.remove(entry.getAttributeDefinition());

			// if this entry has been there before -then we have to record this fact.
			if (null != removedEntry.getSednaId())
			{
				entriesToBeRemoved.add(removedEntry);
			}
			setDirtyFlag(getDTO());
			return true;
		}
		return false;
	}

	@Override
	public Set<String> getFilterSearchPermissionGrantees()
	{
		return Collections.unmodifiableSet(filterSearchPermissionGrantees);
	}

	@Override
	public void setFilterSearchPermissionGrantees(Set<OrganizationalElement> grantees)
	{
		filterSearchPermissionGrantees = prepareSetPermissionGrantees(grantees);
	}

	/**
	 * Checks every element, then collects the ids. Null or empty input yields an empty set, which
	 * clears the grantees. If a check throws, nothing is returned, so the caller's field keeps its
	 * old grantees. The DTO is marked dirty on both successful paths.
	 */
	private Set<String> prepareSetPermissionGrantees(Set<OrganizationalElement> grantees)
	{
		if ((null == grantees) || grantees.isEmpty())
		{
			setDirtyFlag(getDTO());
			return SERCollectionUtils.newHashSet(3);
		}

		Set<String> ids = SERCollectionUtils.newHashSet(grantees.size());
		for (OrganizationalElement orgaElement : grantees)
		{
			checkPermissionConstraints(orgaElement);
			ids.add(orgaElement.getSednaId());
		}

		setDirtyFlag(getDTO());
		return ids;
	}

	/**
	 * makes sure that only "simple" organizational elements are accepted, instead of virtual ones like dynamic groups.
	 *
	 * @param organizationalElement the element which must be checked
	 */
	private void checkPermissionConstraints(OrganizationalElement organizationalElement)
	{
		if (organizationalElement instanceof DynamicGroup)
		{
			throw new NotAllowedException("dynamic groups are not allowed here");
		}

		// Only ids are stored, so an element that has not been saved cannot be granted.
		if (null == organizationalElement.getSednaId())
		{
			throw new NotAllowedException("non persistent elements are not allowed here. Save them first.");
		}
	}

	@Override
	public boolean addFilterSearchPermissionGrantee(OrganizationalElement organizationalElement)
	{
		checkPermissionConstraints(organizationalElement);

		// Set.add returns false for an id already present, so a duplicate returns false and leaves
		// the dirty flag untouched.
		if (filterSearchPermissionGrantees.add(organizationalElement.getSednaId()))
		{
			setDirtyFlag(getDTO());
			return true;
		}
		return false;
	}

	@Override
	public boolean removeFilterSearchPermissionGrantee(OrganizationalElement organizationalElement)
	{
		// Removal skips the constraint check and compares only the id.
		if (filterSearchPermissionGrantees.remove(organizationalElement.getSednaId()))
		{
			setDirtyFlag(getDTO());
			return true;
		}
		return false;
	}

	@Override
	public Set<String> getFilterReadPermissionGrantees()
	{
		return Collections.unmodifiableSet(filterReadPermissionGrantees);
	}

	@Override
	public void setFilterReadPermissionGrantees(Set<OrganizationalElement> grantees)
	{
		this.filterReadPermissionGrantees = prepareSetPermissionGrantees(grantees);
	}

	@Override
	public boolean addFilterReadPermissionGrantee(OrganizationalElement organizationalElement)
	{
		checkPermissionConstraints(organizationalElement);

		if (filterReadPermissionGrantees.add(organizationalElement.getSednaId()))
		{
			setDirtyFlag(getDTO());
			return true;
		}
		return false;
	}

	@Override
	public boolean removeFilterReadPermissionGrantee(OrganizationalElement organizationalElement)
	{
		if (filterReadPermissionGrantees.remove(organizationalElement.getSednaId()))
		{
			setDirtyFlag(getDTO());
			return true;
		}
		return false;
	}

	@Override
	public void prepareSave()
	{
		// A new set replaces the DTO entries on each call, so calling prepareSave twice does not
		// accumulate entries.
		Set<FilterRuleEntryData> dataEntries = new HashSet<>();
		getDTO().setEntries(dataEntries);

		if (null != entriesToBeRemoved)
		{
			for (FilterRuleEntry ruleEntry : entriesToBeRemoved)
			{
				// Removed stored entries travel with their delete flag set, ahead of the current
				// entries.
				setDeleteFlag((ModifiableData) ruleEntry.getDTO());
				dataEntries.add((FilterRuleEntryData) ruleEntry.getDTO());
			}
		}

		for (Map.Entry<AttributeDefinition, FilterRuleEntry> ruleEntry : entries.entrySet())
		{
			dataEntries.add((FilterRuleEntryData) ruleEntry.getValue().getDTO());
		}

		// Exactly three permission entries are always sent, one per permission id, even when a
		// grantee set is empty.
		Set<FilterRulePermissionEntryData> permissionEntryDatas = SERCollectionUtils.newHashSet(3);

		// search entry
		FilterRulePermissionEntryData searchPermissionEntryData = new FilterRulePermissionEntryData();
		// These permission ids must equal the ones initializeCollections matches when reading the
		// DTO back.
		searchPermissionEntryData.setPermissionId("00000003-0008-9000-0000-000000000112");
		// A copy is handed over, so later grantee changes do not alter the prepared DTO.
		searchPermissionEntryData.setOrganisationalElementIds(new HashSet<>(filterSearchPermissionGrantees));
		permissionEntryDatas.add(searchPermissionEntryData);

		// read entry
		FilterRulePermissionEntryData readPermissionEntryData = new FilterRulePermissionEntryData();
		readPermissionEntryData.setPermissionId("00000003-0008-9000-0000-000000000113");
		readPermissionEntryData.setOrganisationalElementIds(new HashSet<>(filterReadPermissionGrantees));
		permissionEntryDatas.add(readPermissionEntryData);

		// write entry
		FilterRulePermissionEntryData writePermissionEntryData = new FilterRulePermissionEntryData();
		writePermissionEntryData.setPermissionId("00000003-0008-9000-0000-000000000114");
		writePermissionEntryData.setOrganisationalElementIds(new HashSet<>(filterWritePermissionGrantees));
		permissionEntryDatas.add(writePermissionEntryData);

		getDTO().setPermissionAppliesToOrgaElements(permissionEntryDatas);
	}

	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException
	{
		checkSessionValidity();
		try
		{
			// No SEDNA id means the rule was never stored, so it is created; otherwise it is
			// updated. Either way the DTO is replaced by the one from the returned rule.
			if (getSednaId() == null)
			{
				dto = ((FilterRuleImpl) getSEDNASession().getSecurityService().createFilterRule(this)).getDTO();
			}
			else
			{
				// The rebuild after this call passes null, so the filter rule type is looked up
				// again by id from the new DTO.
				dto = ((FilterRuleImpl) getSEDNASession().getSecurityService().updateFilterRule(this)).getDTO();
			}
			// update for use in (client-side) session in which changes had happened:
			initializeCollections(null);
		}
		catch (Exception e)
		{
			// Every failure is wrapped here, including the LazyInitializationFailedException that
			// the rebuild can throw.
			throw new ObjectStorageFailedException(e.getMessage(), e);
		}
	}

	/**
	 * Rebuilds the entry map, the pending-removal set and the three grantee sets from the DTO.
	 * Each entry gets its attribute definition by matching the id stored in its data against the
	 * type's definitions. A ServiceException from a lookup becomes
	 * LazyInitializationFailedException.
	 */
	private void initializeCollections(FilterRuleType providedFilterRuleType)
	{
		try
		{
			// first we initialize all collections from the transfer object. This includes the entries but
			// also the permission information.
			this.entries = new HashMap<>();

			// Now we have to find the FilterRuleType:

			String typeId = getFilterRuleTypeId();

			// Without a type id the entries stay empty and filterRuleType keeps its previous
			// value.
			if (null != typeId)
			{
				if (null != providedFilterRuleType)
				{
					if (providedFilterRuleType.getSednaId().equals(typeId))
					{
						this.filterRuleType = providedFilterRuleType;
					}
					else
					{
						// With assertions enabled a mismatched provided type stops here; otherwise
						// the type is looked up by id.
						assert false;
						this.filterRuleType = getSEDNASession().getSecurityService().findFilterRuleType(typeId);
					}
				}
				else
				{
					this.filterRuleType = getSEDNASession().getSecurityService().findFilterRuleType(typeId);
				}

				// fill the entries-list with data...
				Set<FilterRuleEntryData> entriesData = getDTO().getEntries();

				Set<AttributeDefinition> attributeDefinitions = this.filterRuleType.getAttributeDefinitions();

				// An index from SEDNA id to definition, so each entry data finds its definition
				// without scanning the set.
				Map<String, AttributeDefinition> attributeDefinitionMap = SERCollectionUtils.newHashMap(attributeDefinitions.size());

				// we store the definitions now in a map for a better access.
				for (AttributeDefinition attributeDefinition : attributeDefinitions)
				{
					attributeDefinitionMap.put(attributeDefinition.getSednaId(), attributeDefinition);
				}

				if (null != entriesData)
				{
					// create the entries from the data.
					for (FilterRuleEntryData entryData : entriesData)
					{
						FilterRuleEntryImpl entryImpl = new FilterRuleEntryImpl(getSEDNASession(), entryData);

						// fill the attribute definition
						entryImpl.setAttributeDefinition(attributeDefinitionMap.get(entryData.getAttributeDefinitionId()));
						// Keyed by the resolved definition, the same key addEntry and removeEntry
						// use.
						entries.put(entryImpl.getAttributeDefinition(), entryImpl);
					}
				}
			}
			// used to be prepared for update...
			this.entriesToBeRemoved = new HashSet<>();

			/*
			 * Now we take care of the permission relevant server side data.
			 */
			this.filterSearchPermissionGrantees = new HashSet<>();
			this.filterReadPermissionGrantees = new HashSet<>();
			this.filterWritePermissionGrantees = new HashSet<>();

			// Each permission entry feeds the grantee set whose permission id it carries; entries
			// with any other id are ignored.
			if (null != getDTO().getPermissionAppliesToOrgaElements())
			{
				for (FilterRulePermissionEntryData permissionEntryData : getDTO().getPermissionAppliesToOrgaElements())
				{
					if ("00000003-0008-9000-0000-000000000112".equals(permissionEntryData.getPermissionId()))
					{
						filterSearchPermissionGrantees.addAll(permissionEntryData.getOrganisationalElementIds());
						continue;
					}
					if ("00000003-0008-9000-0000-000000000113".equals(permissionEntryData.getPermissionId()))
					{
						filterReadPermissionGrantees.addAll(permissionEntryData.getOrganisationalElementIds());
						continue;
					}
					if ("00000003-0008-9000-0000-000000000114".equals(permissionEntryData.getPermissionId()))
					{
						filterWritePermissionGrantees.addAll(permissionEntryData.getOrganisationalElementIds());
					}
				}
			}
		}
		catch (ServiceException e)
		{
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
	}

	@Override
	public Set<String> getFilterWritePermissionGrantees()
	{
		return Collections.unmodifiableSet(filterWritePermissionGrantees);
	}

	@Override
	public void setFilterWritePermissionGrantees(Set<OrganizationalElement> grantees)
	{
		this.filterWritePermissionGrantees = prepareSetPermissionGrantees(grantees);
	}

	@Override
	public boolean addFilterWritePermissionGrantee(OrganizationalElement organizationalElement)
	{
		checkPermissionConstraints(organizationalElement);
		// Same rules as addFilterSearchPermissionGrantee, applied to the write grantees.
		if (filterWritePermissionGrantees.add(organizationalElement.getSednaId()))
		{
			setDirtyFlag(getDTO());
			return true;
		}
		return false;
	}

	@Override
	public boolean removeFilterWritePermissionGrantee(OrganizationalElement organizationalElement)
	{
		// Same as removeFilterSearchPermissionGrantee, for the write grantees.
		if (filterWritePermissionGrantees.remove(organizationalElement.getSednaId()))
		{
			setDirtyFlag(getDTO());
			return true;
		}
		return false;
	}
}
