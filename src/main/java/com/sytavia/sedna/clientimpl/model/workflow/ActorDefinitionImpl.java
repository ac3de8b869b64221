/*
 * Wraps an ActorDefinitionData transfer object as a client-side actor definition: getters read the
 * DTO, and most setters write it and then call setDirtyFlag. The agent definition, DMN definition
 * and fallback workbasket are loaded lazily by id from the session's services and held in
 * soft-reference caches. Those caches are cleared whenever the matching id changes or the object
 * is attached to a session. Receivers and query resolutions are set wrappers backed by the DTO.
 * Some properties live in the DTO's additional properties and can only be written when the session
 * reports a new enough server version.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.agentexecutionservice.AgentExecutionServiceException;
import com.sytavia.sedna.client.dmnservice.DMNServiceException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.model.AgentDefinition;
import com.sytavia.sedna.client.model.OrganizationalElementResolution;
import com.sytavia.sedna.client.model.ResolvableOrganizationalElement;
import com.sytavia.sedna.client.model.dmn.DMNDefinition;
import com.sytavia.sedna.client.model.workflow.ActorDefinition;
import com.sytavia.sedna.client.model.workflow.TaskQueryScope;
import com.sytavia.sedna.client.model.workflow.Workbasket;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.model.DTOMaintainingSimpleObjectSet;
import com.sytavia.sedna.clientimpl.model.IdentifiableInt;
import com.sytavia.sedna.clientimpl.model.ResolvableOrganizationalElementSet;
import com.sytavia.sedna.clientimpl.model.SednaObjectImpl;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.ActorDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;
import com.sytavia.sedna.services.transfer.xf.types.ResolvableOrganizationalElementData;

import de.sytavia.doxis4.commons.utils.CommonUtils;
import de.sytavia.sst.shared.lang.SoftReferenceCache;

import java.util.Collections;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class ActorDefinitionImpl extends SednaObjectImpl<ActorDefinitionData> implements ActorDefinition, IdentifiableInt {

	/**
	 * Receiver set backed by the DTO's orga element array. Reads go to getOrgaElements, and each
	 * write replaces the whole array and marks the DTO dirty. Its session comes from the enclosing
	 * object, so after attach it uses the new session.
	 */
	private ResolvableOrganizationalElementSet organizationalElementReceivers = new ResolvableOrganizationalElementSet() {

		@Override
		protected SEDNASessionBean getSession() {
			return ActorDefinitionImpl.this.getSEDNASession();
		}

		@Override
		protected ResolvableOrganizationalElementData[] get() {
			return dto.getOrgaElements();
		}

		@Override
		protected void set(ResolvableOrganizationalElementData[] data) {
			dto.setOrgaElements(data);
			setDirtyFlag(dto);
		}
	};
	
	/**
	 * Resolution set backed by the DTO. read converts the stored values into client
	 * OrganizationalElementResolution values, and write converts them back into the base-package
	 * type; both conversions use SEDNAUtilsImpl.safeSetValueOf.
	 */
	private DTOMaintainingSimpleObjectSet<OrganizationalElementResolution> orgaQueryResolutions = new DTOMaintainingSimpleObjectSet<OrganizationalElementResolution>() {
		
		@Override
		protected ModifiableData getDTO() {
			return dto;
		}
		
		@Override
		protected Set<OrganizationalElementResolution> read() {
			return SEDNAUtilsImpl.safeSetValueOf(OrganizationalElementResolution.class, dto.getOrgaQueryResolutions());
		}
		
		@Override
		protected void write(Set<OrganizationalElementResolution> collection) {
			dto.setOrgaQueryResolutions(SEDNAUtilsImpl.safeSetValueOf(com.sytavia.sedna.base.orga.OrganizationalElementResolution.class, collection));
		}
	};
	
	/**
	 * Loads the agent definition for the current getAgentDefinitionId on first use, rethrowing a
	 * service failure as LazyInitializationFailedException. setAgentDefinitionId and attach drop
	 * the cached value, so a changed id causes a fresh lookup.
	 */
	private SoftReferenceCache<AgentDefinition, LazyInitializationFailedException> agentDefinition = new SoftReferenceCache<AgentDefinition, LazyInitializationFailedException>() {

		@Override
		protected AgentDefinition newObject() throws LazyInitializationFailedException {
			try {
				return getSEDNASession().getAgentExecutionService().findAgentDefinition(getAgentDefinitionId());
			} catch (AgentExecutionServiceException e) {
				throw new LazyInitializationFailedException(e);
			}
		}
	};
	
	/**
	 * Uses the same lazy pattern for the DMN definition, keyed by getDMNDefinitionId and cleared
	 * by both DMN setters and by attach.
	 */
	private SoftReferenceCache<DMNDefinition, LazyInitializationFailedException> dmnDefinition = new SoftReferenceCache<DMNDefinition, LazyInitializationFailedException>() {

		@Override
		protected DMNDefinition newObject() throws LazyInitializationFailedException {
			try {
				return getSEDNASession().getDMNService().findDMNDefinitionById(getDMNDefinitionId());
			} catch (DMNServiceException e) {
				throw new LazyInitializationFailedException(e);
			}
		}
	};
	
	/**
	 * The cache is declared with RuntimeException, so the LazyInitializationFailedException thrown
	 * here must be unchecked. A null or empty fallback workbasket id yields null without calling
	 * the BPM service.
	 */
	private SoftReferenceCache<Workbasket, RuntimeException> fallbackWorkbasket = new SoftReferenceCache<Workbasket, RuntimeException>() {

		@Override
		protected Workbasket newObject() throws RuntimeException {
			String id = getFallbackWorkbasketId();
			
			try {
				return StringUtils.isEmpty(id) ? null : getSEDNASession().getBpmService()
						.findWorkbasket(id);
			} catch (BpmServiceException e) {
				throw new LazyInitializationFailedException(e);
			}
		}
	};
	
	public ActorDefinitionImpl(SEDNASessionBean session, ActorDefinitionData dto) {
		super(session, dto);
	}

	/**
	 * After the base class binds the new session, the three caches are emptied so objects fetched
	 * through the previous session are not returned. Only receiver elements that are already
	 * loaded are attached, with the same strategy and hash; unloaded ones are not materialized
	 * here.
	 */
	@Override
	public void attach(SEDNASession sednaSession, SessionCacheStrategy strategy, Set<Integer> hash) {
		super.attach(sednaSession, strategy, hash);

		agentDefinition.clear();
		dmnDefinition.clear();
		fallbackWorkbasket.clear();

		organizationalElementReceivers.forEachLoadedElement(
				e -> e.attach(sednaSession, strategy, hash));
	}
	
	@Override
	public String getSednaId() {
		return dto.getId();
	}

	/**
	 * Writes the id without calling setDirtyFlag, unlike the other setters; setSednaId does the
	 * same.
	 */
	@Override
	public void setId(String id) {
		this.dto.setId(id);
	}

	public void setSednaId(String sednaId) {
		this.dto.setId(sednaId);
	}

	@Override
	public String getTaskQuery() {
		return dto.getTaskQuery();
	}

	/**
	 * Like every plain setter here, this writes the DTO first and then flags it dirty. The flag is
	 * set even when the value is unchanged.
	 */
	@Override
	public void setTaskQuery(String taskQuery) {
		this.dto.setTaskQuery(taskQuery);
		this.setDirtyFlag(dto);
	}

	@Override
	public String getTaskQueryExtendedFrom() {
		return dto.getTaskQueryExtendedFrom();
	}

	@Override
	public void setTaskQueryExtendedFrom(String taskQueryExtendedFrom) {
		this.dto.setTaskQueryExtendedFrom(taskQueryExtendedFrom);
		this.setDirtyFlag(dto);
	}

	@Override
	public String getTaskQueryExtendedWhere() {
		return dto.getTaskQueryExtendedWhere();
	}

	@Override
	public void setTaskQueryExtendedWhere(String taskQueryExtendedWhere) {
		this.dto.setTaskQueryExtendedWhere(taskQueryExtendedWhere);
		this.setDirtyFlag(dto);
	}

	@Override
	public String getTaskQueryReceiverAttributeDefId() {
		return dto.getTaskQueryReceiverAttributeDefId();
	}

	@Override
	public void setTaskQueryReceiverAttributeDefId(String taskQueryReceiverAttributeDefId) {
		this.dto.setTaskQueryReceiverAttributeDefId(taskQueryReceiverAttributeDefId);
		this.setDirtyFlag(dto);
	}
	
	@Override
	public String getTaskQueryFunctions() {
		return this.dto.getTaskQueryFunctions();
	}
	
	@Override
	public void setTaskQueryFunctions(String taskQueryFunctions) {
		this.dto.setTaskQueryFunctions(taskQueryFunctions);
		this.setDirtyFlag(this.dto);
	}

	/**
	 * The DTO stores a base-package TaskQueryScope. CommonUtils.safeValueOf converts it to the
	 * client enum here, and the setter converts it back.
	 */
	@Override
	public TaskQueryScope getTaskQueryScope() {
		return CommonUtils.safeValueOf(TaskQueryScope.class, dto.getTaskQueryScope());
	}

	@Override
	public void setTaskQueryScope(final TaskQueryScope taskQueryScope) {
		this.dto.setTaskQueryScope(CommonUtils.safeValueOf(
				com.sytavia.sedna.base.workflow.TaskQueryScope.class, taskQueryScope));
		this.setDirtyFlag(dto);
	}

	/**
	 * Returns a read-only view of the DTO's set, or null when the DTO has none; changes go through
	 * the setter or through add and remove.
	 */
	@Override
	public Set<String> getWorkbasketIds() {
		return this.dto.getWorkbasketIds() != null ? Collections.unmodifiableSet(this.dto.getWorkbasketIds()) : null;
	}

	/**
	 * Clears and refills the DTO's own set instead of replacing it, so a null argument leaves the
	 * set empty. The dirty flag is set unconditionally.
	 */
	@Override
	public void setWorkbasketIds(Set<String> workbasketIds) {
		this.dto.getWorkbasketIds().clear();
		if (workbasketIds != null) {
			this.dto.getWorkbasketIds().addAll(workbasketIds);
		}
		this.setDirtyFlag(dto);
	}

	/**
	 * Marks the DTO dirty only when the set changed: adding an id that is already present returns
	 * false and leaves the flag as it was.
	 */
	@Override
	public boolean addWorkbasketId(String id) {
		boolean added = this.dto.getWorkbasketIds().add(id);
		if (added) {
			this.setDirtyFlag(dto);
		}
		return added;
	}

	/**
	 * Mirrors addWorkbasketId: removing an id that is not present returns false and does not flag
	 * the DTO.
	 */
	@Override
	public boolean removeWorkbasketId(String id) {
		boolean removed = this.dto.getWorkbasketIds().remove(id);
		if (removed) {
			this.setDirtyFlag(dto);
		}
		return removed;
	}

	/**
	 * The raw cast widens the element type of the receiver set to ResolvableOrganizationalElement;
	 * the returned view is read-only.
	 */
	@Override
	public Set<ResolvableOrganizationalElement> getOrganizationalElementReceivers() {
		return (Set) organizationalElementReceivers.unmodifiable();
	}

	/**
	 * Replace, add and remove all delegate to the backing set, whose array write shown above
	 * updates the DTO and flags it dirty.
	 */
	@Override
	public void setOrganizationalElementReceivers(Set<ResolvableOrganizationalElement> organizationalElementReceivers) {
		this.organizationalElementReceivers.set(organizationalElementReceivers);
	}

	@Override
	public boolean addOrganizationalElementReceiver(ResolvableOrganizationalElement organizationalElementReceiver) {
		return organizationalElementReceivers.addElement(organizationalElementReceiver);
	}

	@Override
	public boolean removeOrganizationalElementReceiver(ResolvableOrganizationalElement organizationalElementReceiver) {
		return organizationalElementReceivers.removeElement(organizationalElementReceiver);
	}

	/**
	 * Stored as the additional property 'actordef_orga_element_functions' rather than a dedicated
	 * DTO field; getOrgaQueryFunctions and getDMNFunctions follow the same scheme.
	 */
	@Override
	public String getOrgaElementFunctions() {
		return dto.getAdditionalPropertySingleValue("actordef_orga_element_functions", String.class);
	}
	
	/**
	 * Writable only on servers at version 4.2 or later. On older servers a null or empty value is
	 * ignored, nothing is written and the DTO is not flagged, while any other value throws
	 * UnsupportedOperationException naming the server version.
	 */
	@Override
	public void setOrgaElementFunctions(String orgaElementFunctions) {
		if (this.getSEDNASession().isServerVersionGreaterOrEqual_4_2()) {			
			dto.setAdditionalPropertyWithNullValues("actordef_orga_element_functions", orgaElementFunctions, null);
			setDirtyFlag(dto);
		} else {
			if (StringUtils.isNotEmpty(orgaElementFunctions)) {
				throw new UnsupportedOperationException(
						"setting the orgaElementFunctions not supported in the server-version \"" + this.getSEDNASession().getCsbServerVersion() + "\"");
			}
		}
	}	

	@Override
	public String getOrgaQuery() {
		return dto.getOrgaQuery();
	}

	@Override
	public void setOrgaQuery(String orgaQuery) {
		this.dto.setOrgaQuery(orgaQuery);
		this.setDirtyFlag(dto);
	}

	@Override
	public String getOrgaQueryExtendedFrom() {
		return dto.getOrgaQueryExtendedFrom();
	}

	@Override
	public void setOrgaQueryExtendedFrom(String orgaQueryExtendedFrom) {
		this.dto.setOrgaQueryExtendedFrom(orgaQueryExtendedFrom);
		this.setDirtyFlag(dto);
	}

	@Override
	public String getOrgaQueryExtendedWhere() {
		return dto.getOrgaQueryExtendedWhere();
	}

	@Override
	public void setOrgaQueryExtendedWhere(String orgaQueryExtendedWhere) {
		this.dto.setOrgaQueryExtendedWhere(orgaQueryExtendedWhere);
		this.setDirtyFlag(dto);
	}
	
	@Override
	public Set<OrganizationalElementResolution> getOrgaQueryResolutions() {
		return orgaQueryResolutions.get();
	}

	@Override
	public void setOrgaQueryResolutions(Set<OrganizationalElementResolution> orgaQueryResolutions) {
		this.orgaQueryResolutions.set(orgaQueryResolutions);
	}

	@Override
	public boolean addOrgaQueryResolution(OrganizationalElementResolution orgaQueryResolution) {
		return orgaQueryResolutions.add(orgaQueryResolution);
	}

	/**
	 * Unlike addOrgaQueryResolution, this flags the DTO dirty here whenever an element was
	 * actually removed.
	 */
	@Override
	public boolean removeOrgaQueryResolution(OrganizationalElementResolution orgaQueryResolution) {
		boolean removed = this.orgaQueryResolutions.remove(orgaQueryResolution);
		if (removed) {
			this.setDirtyFlag(dto);
		}
		return removed;
	}	
	
	@Override
	public String getOrgaQueryFunctions() {
		return dto.getAdditionalPropertySingleValue(
				"actordef_orga_query_functions", String.class);
	}
	
	/**
	 * Uses the same version gate as setOrgaElementFunctions: version 4.2 or later writes the
	 * value, and older servers accept only null or empty.
	 */
	@Override
	public void setOrgaQueryFunctions(String orgaQueryFunctions) {
		if (this.getSEDNASession().isServerVersionGreaterOrEqual_4_2()) {
			dto.setAdditionalPropertyWithNullValues(
					"actordef_orga_query_functions", orgaQueryFunctions, null);
			setDirtyFlag(dto);
		} else {
			if (StringUtils.isNotEmpty(orgaQueryFunctions)) {
				throw new UnsupportedOperationException(
					"setting the orgaQueryFunctions not supported in the server-version \"" + this.getSEDNASession().getCsbServerVersion() + "\"");
			}
		}
	}	
	
	@Override
	public String getAgentDefinitionId() {
		return dto.getAgentDefinitionId();
	}

	/**
	 * Clearing the cache makes the next getAgentDefinition look up the new id instead of returning
	 * the old definition.
	 */
	@Override
	public void setAgentDefinitionId(String agentDefinitionId) {
		this.dto.setAgentDefinitionId(agentDefinitionId);
		this.setDirtyFlag(dto);
		agentDefinition.clear();
	}
	
	/**
	 * A null id returns null at once, so the cache and the DMN service are used only when an id is
	 * stored.
	 */
	@Override
	public DMNDefinition getDMNDefinition() {
		return getDMNDefinitionId() == null ? null : dmnDefinition.get();
	}

	/**
	 * The id is kept as an additional property under a fixed key, which both DMN setters also use.
	 */
	@Override
	public String getDMNDefinitionId() {
		return this.dto.getAdditionalPropertySingleValue("00000029-0002-9000-0000-000000000079", String.class);
	}

	/**
	 * Takes the id from getId of the given definition, or null. Servers at version 3.4 or later
	 * store it and reset the cache. Older servers ignore a null or empty id and reject any other
	 * with UnsupportedOperationException.
	 */
	@Override
	public void setDMNDefinition(DMNDefinition dmnDefinition) {
		String dmnDefinitionId = dmnDefinition == null ? null : dmnDefinition.getId();
		if (this.getSEDNASession().isServerVersionGreaterOrEqual_3_4()) {
	        this.dto.setAdditionalPropertyWithNullValues("00000029-0002-9000-0000-000000000079", dmnDefinitionId, null);
	        this.setDirtyFlag(this.dto);
	        this.dmnDefinition.clear();
		} else {
			if (StringUtils.isNotEmpty(dmnDefinitionId)) {
				throw new UnsupportedOperationException("setting DMN`s not supported in the server-version \"" + this.getSEDNASession().getCsbServerVersion() + "\"");
			}	
		}     		
	}

	/**
	 * Same logic as setDMNDefinition, but it starts from an id instead of an object.
	 */
	@Override
	public void setDMNDefinitionId(String dmnDefinitionId) {
		if (this.getSEDNASession().isServerVersionGreaterOrEqual_3_4()) {
	        this.dto.setAdditionalPropertyWithNullValues("00000029-0002-9000-0000-000000000079", dmnDefinitionId, null);
	        this.setDirtyFlag(this.dto);
	        dmnDefinition.clear();
		} else {
			if (StringUtils.isNotEmpty(dmnDefinitionId)) {
				throw new UnsupportedOperationException("setting DMN`s not supported in the server-version \"" + this.getSEDNASession().getCsbServerVersion() + "\"");
			}	
		}     		
	}	
	
	@Override
	public String getDMNFunctions() {
		return dto.getAdditionalPropertySingleValue(
				"actordef_dmn_functions", String.class);
	}

	/**
	 * Uses the version 4.2 gate, as the other function properties do.
	 */
	@Override
	public void setDMNFunctions(String dmnFunctions) {
		if (this.getSEDNASession().isServerVersionGreaterOrEqual_4_2()) {		
			dto.setAdditionalPropertyWithNullValues(
					"actordef_dmn_functions", dmnFunctions, null);
			setDirtyFlag(dto);
		} else {
			if (StringUtils.isNotEmpty(dmnFunctions)) {
				throw new UnsupportedOperationException(
					"setting the dmnFunctions not supported in the server-version \"" + this.getSEDNASession().getCsbServerVersion() + "\"");
			}
		}
	}
	
	/**
	 * Like getDMNDefinition, a null id short-circuits to null without loading.
	 */
	@Override
	public AgentDefinition getAgentDefinition() {
		return getAgentDefinitionId() == null ? null : agentDefinition.get();
	}
	
	/**
	 * Goes through setAgentDefinitionId so the DTO is flagged and the cache is reset; the
	 * definition's getSednaId supplies the id.
	 */
	@Override
	public void setAgentDefinition(AgentDefinition agentDefinition) {
		setAgentDefinitionId(agentDefinition == null ? null : agentDefinition.getSednaId());
	}

	@Override
	public String getFallbackWorkbasketId() {
		return dto.getFallbackWorkbasketId();
	}

	/**
	 * Resets the workbasket cache so getFallbackWorkbasket reloads for the new id.
	 */
	@Override
	public void setFallbackWorkbasketId(String fallbackWorkbasketId) {
		this.dto.setFallbackWorkbasketId(fallbackWorkbasketId);
		this.setDirtyFlag(dto);
		fallbackWorkbasket.clear();
	}
	
	/**
	 * There is no null check here because the cache loader itself returns null for a null or empty
	 * id.
	 */
	@Override
	public Workbasket getFallbackWorkbasket() {
		return fallbackWorkbasket.get();
	}
	
	/**
	 * Delegates to setFallbackWorkbasketId using the workbasket's getSednaId, or null to clear it.
	 */
	@Override
	public void setFallbackWorkbasket(Workbasket fallbackWorkbasket) {
		setFallbackWorkbasketId(fallbackWorkbasket == null ? null : fallbackWorkbasket.getSednaId());
	}

}
