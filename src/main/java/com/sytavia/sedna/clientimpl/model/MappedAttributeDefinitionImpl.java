/*
 * Client model of a mapping from one attribute definition, "my", to another, "mapped", with a
 * mapping type. The DTO holds only the two ids. Each definition getter resolves its id through the
 * session's schema service on every call, with no caching. A ServiceException is rethrown as the
 * unchecked LazyInitializationFailedException. The mapping type is converted between the client
 * enum and the base schema enum in both directions with CommonUtils.safeValueOf.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AttDefMappingType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.MappedAttributeDefinitionData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

public class MappedAttributeDefinitionImpl extends SednaObjectImpl<MappedAttributeDefinitionData> implements MappedAttributeDefinitionInt {

	private static final long serialVersionUID = 2678974048311661575L;

	MappedAttributeDefinitionImpl(SEDNASessionBean session, MappedAttributeDefinitionData mappedAttributeDefinitionInSchemaTypeData) {
		super(session, mappedAttributeDefinitionInSchemaTypeData);
	}

	@Override
	public String getSednaId() {
		// The Sedna id is the DTO's own id, distinct from the two attribute definition ids it
		// links.
		return dto.getId();
	}

	/* (non-Javadoc)
	 * @see com.sytavia.sedna.clientimpl.model.MappedAttributeDefinitionInt#getMyAttributeDefinitionId()
	 */
	@Override
	public String getMyAttributeDefinitionId() {
		return dto.getMyAttributeDefinitionId();
	}

	@Override
	public AttributeDefinition getMyAttributeDefinition() {
		try {
			// A schema service lookup runs on each call and no session validity check precedes it.
			// Because the wrapping exception is unchecked, the method declares no throws clause.
			return getSEDNASession().getSchemaService().findAttributeDefinition(getMyAttributeDefinitionId());
		} catch (ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
	}

	/* (non-Javadoc)
	 * @see com.sytavia.sedna.clientimpl.model.MappedAttributeDefinitionInt#getMappedAttributeDefinitionId()
	 */
	@Override
	public String getMappedAttributeDefinitionId() {
		return dto.getMappedAttributeDefinitionId();
	}

	@Override
	public AttributeDefinition getMappedAttributeDefinition() {
		try {
			// Same lookup and exception wrapping as getMyAttributeDefinition, applied to the
			// mapped definition's id.
			return getSEDNASession().getSchemaService().findAttributeDefinition(getMappedAttributeDefinitionId());
		} catch (ServiceException e) {
			throw new LazyInitializationFailedException(e.getMessage(), e);
		}
	}

	/* (non-Javadoc)
	 * @see com.sytavia.sedna.clientimpl.model.MappedAttributeDefinitionInt#getMappingType()
	 */
	@Override
	public AttDefMappingType getMappingType() {
		// Turns the DTO's stored value into the client AttDefMappingType.
		return CommonUtils.safeValueOf(AttDefMappingType.class, dto.getMappingType());
	}

	/* (non-Javadoc)
	 * @see com.sytavia.sedna.clientimpl.model.MappedAttributeDefinitionInt#setMappingType(com.sytavia.sedna.client.model.AttDefMappingType)
	 */
	@Override
	public void setMappingType(AttDefMappingType mappingType) {
		// Converts the client enum into the base schema AttDefMappingType before storing it, the
		// reverse of getMappingType.
		dto.setMappingType(CommonUtils.safeValueOf(com.sytavia.sedna.base.schema.AttDefMappingType.class, mappingType));
	}
}
