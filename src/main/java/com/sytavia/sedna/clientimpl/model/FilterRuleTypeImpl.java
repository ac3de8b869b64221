/*
 * Client-side model of a filter rule type wrapping a FilterRuleTypeData. The DTO holds attribute
 * definitions and content repositories only as id sets. initializeCollections resolves those ids
 * into object sets through the schema service and the content repository lookup, in the
 * constructor and again after each save. Setters change the object sets and mark the DTO dirty.
 * prepareSave turns them back into id sets and rejects objects that have not been stored. The
 * security object type is loaded lazily by id, and application metadata is kept Base64-encoded in
 * an additional property.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.ClientRuntimeException;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.FilterRuleType;
import com.sytavia.sedna.client.model.SecurityObjectType;
import com.sytavia.sedna.client.schemaservice.SchemaService;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;
import com.sytavia.sedna.services.transfer.xf.types.FilterRuleTypeData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import de.sytavia.sst.shared.collections.SERCollectionUtils;

import java.nio.charset.Charset;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A filter rule type has a list of attribute definitions (can be empty) and a list of content repositories.
 */
public class FilterRuleTypeImpl extends NameableAccessControlledObjectImpl<FilterRuleTypeData> implements FilterRuleType
{
	private static final long serialVersionUID = 3127863874368724047L;

	/**
	 * creation of a FilterRuleType
	 *
	 * @param sednaSession reference to the session
	 * @param filterRuleTypeData the associated transfer-object
	 */
	FilterRuleTypeImpl(SEDNASessionBean sednaSession, FilterRuleTypeData filterRuleTypeData)
	{
		super(sednaSession, filterRuleTypeData);

		initializeCollections();
	}

	@Override
	public void prepareSave() throws ObjectStorageFailedException
	{
		// Id sets are rebuilt only for DTOs in UPDATE or CREATE state; in any other state the DTO
		// keeps the id sets it was loaded with.
		if ((TOState.UPDATE == dto.getState()) || (TOState.CREATE == dto.getState()))
		{
			Set<String> attributeDefinitionIds = SERCollectionUtils.newHashSet(this.attributeDefinitions.size());
			for (AttributeDefinition attributeDefinition : this.attributeDefinitions)
			{
				// Only stored objects have ids, so a single unsaved definition aborts the
				// preparation with ObjectStorageFailedException.
				if (null == attributeDefinition.getSednaId())
				{
					throw new ObjectStorageFailedException("one (or more) of the referenced attribute definitions is not persistent so far.", null);
				}
				attributeDefinitionIds.add(attributeDefinition.getSednaId());
			}
			dto.setAttributeDefinitionIds(attributeDefinitionIds);

			Set<String> contentRepositoryIds = new HashSet<String>();
			for (ContentRepository contentRepository : this.applyingContentRepositories)
			{
				if (null == contentRepository.getSednaId())
				{
					throw new ObjectStorageFailedException("one (or more) of the referenced content repositories is not persistent so far.",
							null);
				}
				contentRepositoryIds.add(contentRepository.getSednaId());
			}
			dto.setAppliesToContentRepositoryIds(contentRepositoryIds);
		}

		// a loaded security object type for filter rules must already be persistent.
		if (null != this.securityObjectTypeForFilterRules)
		{
			// Checked only once the type has been loaded through its getter; nothing about it is
			// written to the DTO here.
			if (null == this.securityObjectTypeForFilterRules.getSednaId())
			{
				throw new ObjectStorageFailedException("the security object type for filter rules is not persistent so far.", null);
			}
		}
	}

	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException
	{
		checkSessionValidity();
		try
		{
			// No SEDNA id means the type is created, otherwise updated; the DTO of the returned
			// type replaces this one.
			if (this.getSednaId() == null)
			{
				this.dto = ((FilterRuleTypeImpl) getSEDNASession().getSecurityManagementService().createFilterRuleType(this)).getDTO();
			}
			else
			{
				this.dto = ((FilterRuleTypeImpl) getSEDNASession().getSecurityManagementService().updateFilterRuleType(this)).getDTO();
			}
			// Resolves the returned DTO's ids again so the object sets match what was stored; a
			// ClientRuntimeException from this step is wrapped like any other failure.
			initializeCollections();
		}
		catch (Exception e)
		{
			throw new ObjectStorageFailedException(e.getMessage(), e);
		}
	}

	/**
	 * Clears and refills both object sets from the DTO's id sets; a null id set leaves its
	 * collection empty. A ServiceException from a lookup becomes ClientRuntimeException and can
	 * leave the sets partly filled.
	 */
	private void initializeCollections()
	{
		try
		{
			SchemaService schemaService = getSEDNASession().getSchemaService();

			this.attributeDefinitions.clear();
			if (null != dto.getAttributeDefinitionIds())
			{
				for (String attributeDefinitionId : dto.getAttributeDefinitionIds())
				{
					this.attributeDefinitions.add(schemaService.findAttributeDefinition(attributeDefinitionId));
				}
			}

			this.applyingContentRepositories.clear();
			if (null != dto.getAppliesToContentRepositoryIds())
			{
				for (String contentRepositoryId : dto.getAppliesToContentRepositoryIds())
				{
					this.applyingContentRepositories
							.add(SEDNAUtilsImpl.findContentRepository(getSEDNASession(), contentRepositoryId));
				}
			}
		}
		catch (ServiceException e)
		{
			throw new ClientRuntimeException("initialising the collections of the filter rule type failed", e);
		}
	}

	/**
	 * Final and only changed in place, so the unmodifiable view from getAttributeDefinitions
	 * follows later changes.
	 */
	private final Set<AttributeDefinition> attributeDefinitions = new HashSet<AttributeDefinition>();

	@Override
	public Set<AttributeDefinition> getAttributeDefinitions()
	{
		return Collections.unmodifiableSet(this.attributeDefinitions);
	}

	@Override
	public void setAttributeDefinitions(Set<AttributeDefinition> attributeDefinitions)
	{
		// Null just clears the set; the DTO is marked dirty in both cases.
		if (null == attributeDefinitions)
		{
			this.attributeDefinitions.clear();
		}
		else
		{
			this.attributeDefinitions.clear();
			this.attributeDefinitions.addAll(attributeDefinitions);
		}
		setDirtyFlag(this.dto);
	}

	private final Set<ContentRepository> applyingContentRepositories = new HashSet<ContentRepository>();

	/**
	 * Stays null until the getter finds the type for the DTO's id.
	 */
	private SecurityObjectType securityObjectTypeForFilterRules;

	@Override
	public Set<ContentRepository> getApplyingContentRepositories()
	{
		return Collections.unmodifiableSet(this.applyingContentRepositories);
	}

	@Override
	public void setApplyingContentRepositories(Set<ContentRepository> applyingContentRepositories)
	{
		this.applyingContentRepositories.clear();
		if (applyingContentRepositories != null)
		{
			this.applyingContentRepositories.addAll(applyingContentRepositories);
		}
		setDirtyFlag(this.dto);
	}

	@Override
	public void addApplyingContentRepository(ContentRepository contentRepository)
	{
		// Marks dirty only when the set actually changes, so adding a repository that is already
		// present does nothing.
		if (applyingContentRepositories.add(contentRepository))
		{
			setDirtyFlag(this.dto);
		}
	}

	@Override
	public void removeApplyingContentRepository(ContentRepository contentRepository)
	{
		if (applyingContentRepositories.remove(contentRepository))
		{
			setDirtyFlag(this.dto);
		}
	}

	@Override
	public void addAllApplyingContentRepositories(Collection<ContentRepository> contentRepositories)
	{
		if (null != contentRepositories)
		{
			// A null collection is ignored; the DTO is marked dirty only if at least one
			// repository was new.
			if (applyingContentRepositories.addAll(contentRepositories))
			{
				setDirtyFlag(this.dto);
			}
		}
	}

	@Override
	public void removeAllApplyingContentRepositories(Collection<ContentRepository> contentRepositories)
	{
		if (null != contentRepositories)
		{
			if (applyingContentRepositories.removeAll(contentRepositories))
			{
				setDirtyFlag(this.dto);
			}
		}
	}

	@Override
	public SecurityObjectType getSecurityObjectTypeForFilterRules() throws InvalidSessionException
	{
		if (getSEDNASession() == null)
		{
			throw new LazyInitializationFailedException(ErrorMessages.getString("Model.sessionNotSet"));
		}
		try
		{
			// Looked up only while still unset; a null id, or a lookup returning null, leaves the
			// field null so the next call tries again.
			if ((null == this.securityObjectTypeForFilterRules) && (null != getSecurityObjectTypeIdForFilterRules()))
			{
				this.securityObjectTypeForFilterRules = getSEDNASession().getSecurityService()
						.findSecurityObjectType(getSecurityObjectTypeIdForFilterRules());
			}
			return this.securityObjectTypeForFilterRules;
		}
		catch (ServiceException e)
		{
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
	}

	@Override
	public String getSecurityObjectTypeIdForFilterRules()
	{
		return dto.getSecurityObjectTypeIdForFilterRules();
	}

	@Override
	public String getApplicationMetadata()
	{
		// The metadata is stored as Base64 of its UTF-8 bytes; decoding reverses that, e.g. the
		// stored text "PGE+" gives "<a>".
		String encodedAppMd = dto.getAdditionalPropertySingleValue("filter_rule_type_appmd", String.class);
		if (null != encodedAppMd)
		{
			byte[] decoded = Base64.getDecoder().decode(encodedAppMd.getBytes(Charset.forName("UTF-8")));
			return new String(decoded, Charset.forName("UTF-8"));
		}

		return null;
	}

	@Override
	public void setApplicationMetadata(String xml)
	{
		if (null != xml)
		{
			// Encodes the UTF-8 bytes of the text; null instead writes a null property with UPDATE
			// state, clearing the stored metadata.
			byte[] encoded = Base64.getEncoder().encode(xml.getBytes(Charset.forName("UTF-8")));
			dto.setAdditionalProperty("filter_rule_type_appmd", new String(encoded));
		}
		else
		{
			dto.setAdditionalPropertyWithNullValues("filter_rule_type_appmd", null, TOState.UPDATE);
		}
	}
}
