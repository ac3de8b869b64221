/*
 * Provides the shared behaviour for information object types served by an external data provider,
 * for any DTO kind T derived from InformationObjectTypeData. save stores the type through the
 * schema management service as a create or an update, replaces the DTO with the one returned and
 * rebuilds the collections from it. The default repository id is resolved as an external content
 * repository. A follow-up type is kept as a type id in the DTO additional property
 * "edp_followup_type".
 */
package com.sytavia.sedna.clientimpl.model.federation;

import com.sytavia.sedna.client.agentexecutionservice.AgentExecutionServiceException;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.federation.EdpInformationObjectType;
import com.sytavia.sedna.client.model.federation.ExternalContentRepository;
import com.sytavia.sedna.client.relationshipservice.RelationshipServiceException;
import com.sytavia.sedna.client.schemaservice.SchemaServiceException;
import com.sytavia.sedna.client.workflow.BpmServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.BaseInformationObjectTypeImpl;
import com.sytavia.sedna.clientimpl.services.schemaservice.SchemaServiceInt;
import com.sytavia.sedna.services.transfer.xf.types.IBaseInformationObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.ModifiableData;

import org.apache.commons.lang3.StringUtils;

public class EdpInformationObjectTypeImpl<T extends InformationObjectTypeData> extends BaseInformationObjectTypeImpl<T> implements EdpInformationObjectType {

	public EdpInformationObjectTypeImpl(SEDNASessionBean session, T data) {
		super(session, data);
	}


	@SuppressWarnings("unchecked")
	@Override
	public void save() throws ObjectStorageFailedException, InvalidSessionException {
		this.checkSessionValidity();
		
		try
		{
			this.prepareSave();
			EdpInformationObjectType infType;
			if (getSednaId() == null) {
				infType = this.getSEDNASession().getSchemaManagementService().createInformationObjectType(this);
			} else {
				infType = this.getSEDNASession().getSchemaManagementService().updateInformationObjectType(this);
			}
			// This cast is unchecked. A returned DTO of another kind only fails later, when a
			// typed access is made.
			this.dto = (T) infType.getDTO();
			this.initializeCollections();
		}
		catch (Exception e) {
			throw new ObjectStorageFailedException(e.getMessage(), e);
		}
	}

	protected void initializeCollections() {
		// Subclasses override this method and call it first, so the base collections are built
		// before their own.
		super.initializeInformationObjectCollections((IBaseInformationObjectTypeData) dto);
	}


	public ExternalContentRepository getDefaultExternalRepository() {
		String id = this.getDefaultRepositoryId();
		// A null or empty id returns null without checking the session or calling any service.
		if (StringUtils.isEmpty(id)) {
			return null;
		}
		this.checkSessionValidity();
		try {
			return this.getSEDNASession().getFederationService()
					.findExternalContentRepository(id);
		} catch (ServiceException se) {
			// Service failures during this lazy lookup become LazyInitializationFailedException.
			throw new LazyInitializationFailedException(se.getMessage(), se);
		}
	}

	
	public InformationObjectType getFollowUpType() throws SchemaServiceException, AgentExecutionServiceException, BpmServiceException, RelationshipServiceException {
		
		// There are two null cases: a missing property, and a property whose value is null. The
		// second is what setFollowUpType(null) leaves behind.
		if ( ! this.dto.hasAdditionalProperty("edp_followup_type")) {
			return null;
		}
		
		String id = this.dto.getAdditionalPropertySingleValue("edp_followup_type", String.class);
		if(null==id) {
			return null;
		}
		
		// The id is resolved through SchemaServiceInt, so the type found may also be a subtype.
		return ((SchemaServiceInt)this.getSEDNASession().getSchemaService()).findInformationObjectTypeOrSubtype(id);
	}
	
	public void setFollowUpType(InformationObjectType informationObjectType) {
		// A null argument stores a null value rather than removing the property; getFollowUpType
		// then returns null through its second check. The dirty flag makes the change part of the
		// next save.
		this.dto.setAdditionalProperty("edp_followup_type", null != informationObjectType ? informationObjectType.getId() : null);
		setDirtyFlag((ModifiableData)this.dto);
	}

		
}
