/*
 * Base for content-repository model objects. It reads owner, short name and id lists from the DTO.
 * The label is stored as an additional property under "cr_label", and setting it marks the DTO
 * dirty. getAttributeDefinitions turns the stored attribute definition ids into schema objects
 * through the session's schema service.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.BaseContentRepository;
import com.sytavia.sedna.client.model.BaseInformationObjectType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.BaseRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class AbstractRepositoryImpl<DTO extends BaseRepositoryData, T extends BaseInformationObjectType> extends NameableOwnedObjectImpl<DTO> implements BaseContentRepository<T> {
	
	private static final long serialVersionUID = -5084218191814892315L;
	
	/**
	 * The technical name of the property label
	 */
	private static final String PROPERTY_LABEL = "cr_label";
	
	public AbstractRepositoryImpl(SEDNASessionBean session, DTO contentRepositoryData) {
		super(session, contentRepositoryData);
	}
	
	public String getOwnerId() {
		return dto.getOwnerId();
	}
	
	public String getShortName() {
		return dto.getShortName();
	}
	
	@Override
	public String toString() {
		return getName();
	}
	
	public String getLabel() {
		return dto.getAdditionalPropertySingleValue(PROPERTY_LABEL, String.class);
	}
	
	public void setLabel(String newLabel) {
		setAdditionalProperty(PROPERTY_LABEL, newLabel);
		// Marks the DTO dirty so the new label is included in the next update.
		setDirtyFlag((ModifiableData) this.dto);
	}
	
	public List<String> getAttributeDefinitionIds() {
		String[] ids = dto.getAttributeDefinitionIds();
		// A missing id array gives null rather than an empty list; otherwise the result is a
		// read-only view over the DTO's array.
		return ids == null ? null : Collections.unmodifiableList(Arrays.asList(ids));
	}
	
	/**
	 * Ids are resolved one by one through the schema service, in stored order. A null id list
	 * gives an empty list, not null. The first ServiceException ends the whole load as a
	 * LazyInitializationFailedException.
	 */
	public List<AttributeDefinition> getAttributeDefinitions() throws InvalidSessionException {
		final List<AttributeDefinition> attributeDefinitions = new ArrayList<>();
		checkSessionValidity();
		try {
			final List<String> ids = getAttributeDefinitionIds();
			if (ids != null) {
				for (String id : ids) {
					attributeDefinitions.add(getSEDNASession().getSchemaService().findAttributeDefinition(id));
				}
			}
		} catch (ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
		return attributeDefinitions;
	}
	
	public List<String> getInformationObjectTypeIds() {
		final String[] ids = dto.getInformationObjectTypeIds();
		return ids == null ? null : Collections.unmodifiableList(Arrays.asList(ids));
	}
	
}
