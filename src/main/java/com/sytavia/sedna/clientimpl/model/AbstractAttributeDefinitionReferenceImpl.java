/*
 * Wraps an attribute-definition association DTO, reading its flags and id straight from the DTO
 * and resolving the referenced AttributeDefinition on demand through the session's schema service.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AttributeDefinitionReference;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.InfObjTypeAttDefAssoData;

public class AbstractAttributeDefinitionReferenceImpl<T extends InfObjTypeAttDefAssoData> extends SednaObjectImpl<T> implements AttributeDefinitionReference {

	private static final long serialVersionUID = -138078639009616073L;

	/**
	 * Package-private, so instances are created only from within this package.
	 */
	AbstractAttributeDefinitionReferenceImpl(final SEDNASessionBean session, final T dto) {
		super(session, dto);
	}
	
	@Override
	public AttributeDefinition getAttributeDefinition() throws InvalidSessionException {
		// Stays null when the DTO has no attribute definition id, so callers get null and no
		// service call is made.
		AttributeDefinition attributeDefinition = null;
		// The session is checked before any lookup; each call queries the schema service again, as
		// nothing is cached here.
		checkSessionValidity();
		try {
			if (getAttributeDefinitionId() != null) {
				attributeDefinition = getSEDNASession().getSchemaService().findAttributeDefinition(getAttributeDefinitionId());
			}			
			return attributeDefinition;
		} catch (ServiceException e) {
			// A ServiceException is rethrown as LazyInitializationFailedException, keeping its
			// message and cause.
			throw new LazyInitializationFailedException(e.getMessage(), e); 
		}
	}

	@Override
	public String getAttributeDefinitionId() {
		return dto.getAttributeDefinitionId();
	}
	
	public boolean isAddedSeparately() {
		return dto.isAddedSeparately();
	}

	public boolean isInherited() {
		return dto.isInherited();
	}
	
	@Override
	public boolean isMandatory() {
		return dto.isMandatory();
	}

	@Override
	public boolean isReadonly() {
		return dto.isReadonly();
	}
	
	@Override
	public String toString() {
		// Only the mandatory and readonly flags appear; the id and the inherited and
		// added-separately flags are left out.
		return "mandatory: " + isMandatory() + "; readonly: " + isReadonly(); //$NON-NLS-1$ //$NON-NLS-2$		
	}
}
