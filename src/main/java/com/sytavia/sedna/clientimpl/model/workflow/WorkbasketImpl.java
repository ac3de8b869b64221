/*
 * Client-side workbasket backed by a WorkbasketData DTO. Each setter writes to the DTO and then
 * raises its dirty flag. Most fields map to plain DTO properties; name, absence data,
 * action-on-assign execution, filter-rule and auto-access settings and the Teams settings are
 * stored as additional properties keyed by fixed ids. A workbasket has exactly one version, held
 * both as a single field and as a one-element set. The set of organizational elements that can
 * access it is a DTOMaintainingSet kept in sync with a DTO array. Teams settings pass a
 * server-version check before they are written.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.ClientRuntimeException;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.ApplicationMetaData;
import com.sytavia.sedna.client.model.CompoundEntityVersionBase;
import com.sytavia.sedna.client.model.OrganizationalElement;
import com.sytavia.sedna.client.model.OrganizationalElementReference;
import com.sytavia.sedna.client.model.workflow.Receivers;
import com.sytavia.sedna.client.model.workflow.Workbasket;
import com.sytavia.sedna.client.model.workflow.WorkbasketAccessibleBy;
import com.sytavia.sedna.client.model.workflow.WorkbasketActionOnAssign;
import com.sytavia.sedna.client.model.workflow.WorkbasketActionOnAssignExecution;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.clientimpl.model.CompoundEntityBaseImpl;
import com.sytavia.sedna.clientimpl.model.CompoundEntityVersionBaseImpl;
import com.sytavia.sedna.clientimpl.model.DTOMaintainingSet;
import com.sytavia.sedna.clientimpl.model.IdentifiableInt;
import com.sytavia.sedna.clientimpl.model.OrganizationalElementReferenceImpl;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityVersionData;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.OrganizationalElementReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.ReceiversData;
import com.sytavia.sedna.services.transfer.xf.types.WorkbasketData;

import de.sytavia.doxis4.commons.utils.CommonUtils;
import de.sytavia.sst.shared.collections.SERCollectionUtils;

import java.util.Date;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;

public abstract class WorkbasketImpl extends CompoundEntityBaseImpl<WorkbasketData, CompoundEntityVersionBase> implements Workbasket
{

	private static final long serialVersionUID = 1528149048926370989L;

	/**
	 * The single version. setVersion always updates it together with versions, so the two never
	 * disagree.
	 */
	private CompoundEntityVersionBase version;
	private Set<CompoundEntityVersionBase> versions;
	/**
	 * Lazily built wrapper around the DTO's receivers, cached here; it stays null while the DTO
	 * has none.
	 */
	private Receivers actionOnAssignReceivers;

	/**
	 * Set view over the DTO's access array. Reads use get(), every write replaces the whole array
	 * through set() and marks the workbasket dirty, and newInstance wraps each element DTO in a
	 * reference bound to this workbasket's session.
	 */
	private final DTOMaintainingSet<OrganizationalElementReference, OrganizationalElementReferenceData> accessibleByOrganizationalElements = new DTOMaintainingSet<OrganizationalElementReference, OrganizationalElementReferenceData>(false)
	{
		@Override
		protected OrganizationalElementReferenceData[] get()
		{
			return WorkbasketImpl.this.dto.getAccessibleByOrganizationalElements();
		}

		@Override
		protected OrganizationalElementReferenceData[] newArray(int length)
		{
			return new OrganizationalElementReferenceData[length];
		}

		@Override
		protected void set(OrganizationalElementReferenceData[] dtos)
		{
			WorkbasketImpl.this.dto.setAccessibleByOrganizationalElements(dtos);
			setDirtyFlag((ModifiableData) WorkbasketImpl.this.dto);
		}

		@Override
		protected OrganizationalElementReference newInstance(OrganizationalElementReferenceData elementData)
		{
			return new OrganizationalElementReferenceImpl<>(WorkbasketImpl.this.getSEDNASession(), elementData);
		}
	};

	public WorkbasketImpl(SEDNASessionBean session, WorkbasketData dto)
	{
		super(session, dto);

		CompoundEntityVersionData[] versions = dto.getVersions();

		// The DTO must carry exactly one version: an empty array or one of length two both throw,
		// and only versions[0] is wrapped.
		if (versions.length == 0)
			throw new IllegalArgumentException("no version-object at the Workbasket-DTO");
		if (versions.length > 1)
			throw new IllegalArgumentException("more than one version-object at the Workbasket-DTO");

		setVersion(new CompoundEntityVersionBaseImpl(session, versions[0], null));
	}

	@Override
	public void attach(SEDNASession sednaSession, SessionCacheStrategy strategy, Set<Integer> hash)
	{
		super.attach(sednaSession, strategy, hash);
		// The receivers and version are attached only if they exist. The receivers may still be
		// null if getActionOnAssignReceivers was never called.
		if (actionOnAssignReceivers != null)
			actionOnAssignReceivers.attach(sednaSession, strategy, hash);
		if (version != null)
			version.attach(sednaSession, strategy, hash);

		accessibleByOrganizationalElements.forEachLoadedElement(e -> e.attach(sednaSession, strategy, hash));
	}

	@Override
	public void setId(String sednaId)
	{
		// The id is also copied onto the version, which must implement IdentifiableInt for the
		// cast to succeed.
		super.setId(sednaId);
		((IdentifiableInt) getFirstVersion()).setId(sednaId);
	}

	@Override
	public long getNumericId()
	{
		return dto.getNumericId();
	}

	private void setVersion(CompoundEntityVersionBase version)
	{
		this.version = version;
		// Builds the one-element unmodifiable set returned by getVersions, so callers cannot add a
		// second version through it.
		this.versions = SERCollectionUtils.inlineUnmodifiableSet(new CompoundEntityVersionBase[]{version});
	}

	@Override
	public Set<CompoundEntityVersionBase> getVersions()
	{
		return versions;
	}

	@Override
	public void setVersions(Set<CompoundEntityVersionBase> versions)
	{
		// Mirrors the constructor rule: null, empty, and two or more elements all throw, and only
		// a set of exactly one element is accepted.
		if (CollectionUtils.isEmpty(versions))
			throw new IllegalArgumentException("at least one version-object expected");
		if (versions.size() > 1)
			throw new IllegalArgumentException("at most one version-object expected");

		setVersion(versions.iterator().next());
	}

	@Override
	public CompoundEntityVersionBase getFirstVersion()
	{
		return version;
	}

	@Override
	public void setFirstVersion(CompoundEntityVersionBase version)
	{
		setVersion(version);
	}

	@Override
	public OrganizationalElementReference getAssociatedOrganizationalElement()
	{
		OrganizationalElementReferenceData d = dto.getAssociatedOrganizationalElement();
		// Returns a new wrapper on every call, not a cached one; null when the DTO has no
		// associated element.
		return (d == null) ? null : new OrganizationalElementReferenceImpl<>(getSEDNASession(), d);
	}

	@Override
	public void setAssociatedOrganizationalElement(OrganizationalElementReference associatedOrganizationalElement)
	{
		// Stores the reference's own DTO, so the reference must be a DTO-backed implementation;
		// null clears the association.
		dto.setAssociatedOrganizationalElement(associatedOrganizationalElement == null ? null : (OrganizationalElementReferenceData)associatedOrganizationalElement.getDTO());
		setDirtyFlag(dto);
	}

	@Override
	public void setAssociatedOrganizationalElement(OrganizationalElement associatedOrganizationalElement)
	{
		// Both convenience overloads end in the reference setter: element to id, then id to a
		// reference from the session's orga factory. A null at any step clears the association.
		setAssociatedOrganizationalElementId(associatedOrganizationalElement == null ? null : associatedOrganizationalElement.getSednaId());
	}

	@Override
	public void setAssociatedOrganizationalElementId(String associatedOrganizationalElementId)
	{
		setAssociatedOrganizationalElement(associatedOrganizationalElementId == null ? null : getSEDNASession().getOrgaFactory().createOrganizationalElementReference(associatedOrganizationalElementId));
	}

	@Override
	public boolean isActive()
	{
		return dto.isActive();
	}

	@Override
	public void setActive(boolean active)
	{
		dto.setActive(active);
		setDirtyFlag(dto);
	}

	@Override
	public String getName()
	{
		// The name lives in an additional property rather than a dedicated DTO field.
		return dto.getAdditionalPropertySingleValue("00000029-0002-9000-0000-000000000070", String.class);
	}

	@Override
	public void setName(String name)
	{
		dto.setAdditionalPropertyWithNullValues("00000029-0002-9000-0000-000000000070", name, null);
		setDirtyFlag(dto);
	}

	@Override
	public WorkbasketActionOnAssign getActionOnAssign()
	{
		// CommonUtils.safeValueOf converts between the transfer enum and the client enum in both
		// directions here and in the setter.
		return CommonUtils.safeValueOf(WorkbasketActionOnAssign.class, dto.getActionOnAssign());
	}

	@Override
	public void setActionOnAssign(WorkbasketActionOnAssign actionOnAssign)
	{
		dto.setActionOnAssign(CommonUtils.safeValueOf(com.sytavia.sedna.base.workflow.WorkbasketActionOnAssign.class, actionOnAssign));
		setDirtyFlag(dto);
	}

	@Override
	public WorkbasketActionOnAssignExecution getActionOnAssignExecution()
	{
		// Read back as the base-package enum type, then mapped onto the client enum.
		return CommonUtils.safeValueOf(WorkbasketActionOnAssignExecution.class, (Enum) dto.getAdditionalPropertySingleValue("00000029-0002-9000-0000-00000000005f", com.sytavia.sedna.base.workflow.WorkbasketActionOnAssignExecution.class));
	}

	@Override
	public void setActionOnAssignExecution(WorkbasketActionOnAssignExecution actionOnAssignExecution)
	{
		dto.setAdditionalPropertyWithNullValues("00000029-0002-9000-0000-00000000005f", CommonUtils.safeValueOf(com.sytavia.sedna.base.workflow.WorkbasketActionOnAssignExecution.class, actionOnAssignExecution), null);
		setDirtyFlag(dto);
	}

	@Override
	public Receivers getActionOnAssignReceivers()
	{
		// Built on first access and cached. If the DTO has no receivers, null is returned and the
		// check runs again on the next call.
		if (actionOnAssignReceivers == null)
		{
			ReceiversData d = dto.getActionOnAssignReceivers();
			actionOnAssignReceivers = (d == null) ? null : new ReceiversImpl(getSEDNASession(), d);
		}
		return actionOnAssignReceivers;
	}

	@Override
	public void setActionOnAssignReceivers(Receivers actionOnAssignReceivers)
	{
		// Keeps the cached wrapper and the DTO pointing at the same receivers, so a later getter
		// returns this exact object.
		this.actionOnAssignReceivers = actionOnAssignReceivers;
		if (actionOnAssignReceivers == null)
			dto.setActionOnAssignReceivers(null);
		else
			dto.setActionOnAssignReceivers((ReceiversData)actionOnAssignReceivers.getDTO());
		setDirtyFlag(dto);
	}

	@Override
	public boolean isVisible()
	{
		return dto.isVisible();
	}

	@Override
	public void setVisible(boolean visible)
	{
		dto.setVisible(visible);
		setDirtyFlag(dto);
	}

	@Override
	public String getApplicationMetaDataId()
	{
		return dto.getApplicationMetaDataReference();
	}

	@Override
	public ApplicationMetaData getApplicationMetaData() throws InvalidSessionException
	{
		String id = getApplicationMetaDataId();
		// A missing reference returns null without checking the session or calling the service.
		if (id == null)
			return null;

		checkSessionValidity();
		try
		{
			return getSEDNASession().getApplicationMetadataService().findApplicationMetaData(id);
		} catch (ServiceException x)
		{
			// Service failures come out as LazyInitializationFailedException, keeping only
			// InvalidSessionException as a checked exception.
			throw new LazyInitializationFailedException(x.getMessage(), x);
		}
	}

	@Override
	public void setApplicationMetaDataId(String applicationMetaDataReference)
	{
		dto.setApplicationMetaDataReference(applicationMetaDataReference);
		setDirtyFlag(dto);
	}

	@Override
	public void setApplicationMetaData(ApplicationMetaData applicationMetaData)
	{
		setApplicationMetaDataId(applicationMetaData == null ? null : applicationMetaData.getSednaId());
	}

	@Override
	public String getNotifyEMail()
	{
		return dto.getNotifyEMail();
	}

	@Override
	public void setNotifyEMail(String notifyEMail)
	{
		dto.setNotifyEMail(notifyEMail);
		setDirtyFlag(dto);
	}

	@Override
	public Set<OrganizationalElementReference> getAccessibleByOrganizationalElements()
	{
		// Unmodifiable view; changes go through the add, remove and set methods, which update the
		// DTO array and the dirty flag.
		return accessibleByOrganizationalElements.unmodifiable();
	}

	@Override
	public void setAccessibleByOrganizationalElements(Set<OrganizationalElementReference> orgaElementReferences)
	{
		accessibleByOrganizationalElements.set(orgaElementReferences);
	}

	@Override
	public boolean addAccessibleByOrganizationalElement(String orgaElementId)
	{
		// The id, element and reference overloads all reduce to a reference added to the
		// DTO-backed set; the boolean is the set's add result.
		return accessibleByOrganizationalElements.addElement(getSEDNASession().getOrgaFactory().createOrganizationalElementReference(orgaElementId));
	}

	@Override
	public boolean addAccessibleByOrganizationalElement(OrganizationalElementReference orgaElementReference)
	{
		return accessibleByOrganizationalElements.addElement(orgaElementReference);
	}

	@Override
	public boolean addAccessibleByOrganizationalElement(OrganizationalElement orgaElement)
	{
		return accessibleByOrganizationalElements.addElement(getSEDNASession().getOrgaFactory().createOrganizationalElementReference(orgaElement));
	}

	@Override
	public boolean removeAccessibleByOrganizationalElement(OrganizationalElementReference orgaElementReference)
	{
		return accessibleByOrganizationalElements.removeElement(orgaElementReference);
	}

	@Override
	public boolean removeAccessibleByOrganizationalElement(OrganizationalElement orgaElement)
	{
		// Removal builds a fresh reference from the element, so it can only match an existing
		// entry through the reference's equality.
		return accessibleByOrganizationalElements.removeElement(getSEDNASession().getOrgaFactory().createOrganizationalElementReference(orgaElement));
	}

	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException
	{
		// Calling save on this object always throws UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}

	@Override
	public Date getAbsenceSince()
	{
		// Absence dates are stored as additional properties in the old timestamp form and are read
		// back as Date.
		return dto.getAdditionalPropertyOldSednaTimestamp("00000029-0002-9000-0000-00000000005c");
	}

	@Override
	public Date getAbsenceUntil()
	{
		return dto.getAdditionalPropertyOldSednaTimestamp("00000029-0002-9000-0000-00000000005d");
	}

	@Override
	public String getAbsenceInfo()
	{
		return dto.getAdditionalPropertySingleValue("00000029-0002-9000-0000-00000000005e", String.class);
	}

	@Override
	public void setAbsenceSince(Date absenceSince)
	{
		dto.setAdditionalPropertyOldSednaTimestampWithNullValue("00000029-0002-9000-0000-00000000005c", absenceSince, null);
		setDirtyFlag(dto);
	}

	@Override
	public void setAbsenceUntil(Date absenceUntil)
	{
		dto.setAdditionalPropertyOldSednaTimestampWithNullValue("00000029-0002-9000-0000-00000000005d", absenceUntil, null);
		setDirtyFlag(dto);
	}

	@Override
	public void setAbsenceInfo(String absenceInfo)
	{
		dto.setAdditionalPropertyWithNullValues("00000029-0002-9000-0000-00000000005e", absenceInfo, null);
		setDirtyFlag(dto);
	}

	@Override
	public boolean getUseFilterRulesInQuery()
	{
		// Falls back to false when the property is absent.
		return dto.getAdditionalPropertySingleValue("00000029-0002-9000-0000-00000000007a", Boolean.class, Boolean.valueOf(false));
	}

	@Override
	public void setUseFilterRulesInQuery(boolean useFilterRulesInQuery)
	{
		dto.setAdditionalPropertyWithNullValues("00000029-0002-9000-0000-00000000007a", useFilterRulesInQuery, null);
		setDirtyFlag(dto);
	}

	@Override
	public WorkbasketAccessibleBy getAutoAccessibleBy()
	{
		// A missing property reads as NONE, so a workbasket that never set this value reports NONE
		// instead of null.
		if (dto.hasAdditionalProperty("00000029-0002-9000-0000-00000000007b"))
			return CommonUtils.safeValueOf(WorkbasketAccessibleBy.class, (Enum) dto.getAdditionalPropertySingleValue("00000029-0002-9000-0000-00000000007b", com.sytavia.sedna.base.orga.WorkbasketAccessibleBy.class, null));

		return WorkbasketAccessibleBy.NONE;
	}

	@Override
	public void setAutoAccessibleBy(WorkbasketAccessibleBy accessibleBy)
	{
		dto.setAdditionalPropertyWithNullValues("00000029-0002-9000-0000-00000000007b", CommonUtils.safeValueOf(com.sytavia.sedna.base.orga.WorkbasketAccessibleBy.class, accessibleBy), null);
		setDirtyFlag(dto);
	}

	@Override
	public String getMSTeamsTeam()
	{
		return dto.getAdditionalPropertySingleValue("00000004-0002-9000-0000-00000000015A", String.class);
	}

	// servers before 4.2 only accept a null value; anything else is rejected
	private boolean transferableToCSBv42(Object value)
	{
		SEDNASessionBean session = getSEDNASession();
		// Servers at 4.2 or later take any value.
		if (session.isServerVersionGreaterOrEqual_4_2())
			return true;
		if (value == null)
			return false;
		throw new ClientRuntimeException(ErrorMessages.getMessage("Service.CSBVersionTooOld", session.getCsbServerVersion().getVersionString(), "v04.02P0"));
	}

	@Override
	public void setMSTeamsTeam(String team)
	{
		// On an older server, null skips the write and leaves the DTO and dirty flag untouched,
		// while a team name throws ClientRuntimeException. On 4.2 or later the value is always
		// written.
		if (transferableToCSBv42(team))
		{
			dto.setAdditionalPropertyWithNullValues("00000004-0002-9000-0000-00000000015A", team, null);
			setDirtyFlag(dto);
		}
	}

	@Override
	public String getMSTeamsChannel()
	{
		return dto.getAdditionalPropertySingleValue("00000004-0002-9000-0000-00000000015B", String.class);
	}

	@Override
	public void setMSTeamsChannel(String channel)
	{
		// Same rule as setMSTeamsTeam: write on 4.2 or later, silent no-op for null on older
		// servers, exception for any other value there.
		if (transferableToCSBv42(channel))
		{
			dto.setAdditionalPropertyWithNullValues("00000004-0002-9000-0000-00000000015B", channel, null);
			setDirtyFlag(dto);
		}
	}

}
