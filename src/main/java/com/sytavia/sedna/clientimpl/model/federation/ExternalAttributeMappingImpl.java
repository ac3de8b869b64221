/*
 * Maps an attribute definition to a name in an external data provider, repository and provider
 * view. The DTO keeps only ids and the external name. Each object setter reduces to its id setter,
 * passing null for a null argument, and each id setter marks the DTO dirty. The object getters
 * resolve the stored id through the session's services on every call and keep nothing. The
 * repository and view getters return null for a blank id without calling a service. The attribute
 * definition and provider getters pass the id on unchanged.
 */
package com.sytavia.sedna.clientimpl.model.federation;

import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.federation.ExternalAttributeMapping;
import com.sytavia.sedna.client.model.federation.ExternalContentRepository;
import com.sytavia.sedna.client.model.federation.ExternalDataProvider;
import com.sytavia.sedna.client.model.federation.ExternalDataProviderView;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.IdentifiableObjectImpl;
import com.sytavia.sedna.services.transfer.xf.types.ExternalAttributeMappingData;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

public class ExternalAttributeMappingImpl extends IdentifiableObjectImpl<ExternalAttributeMappingData> implements ExternalAttributeMapping {

	
	/**
	 * Instantiates a new external attribute mapping impl.
	 *
	 * @param session the session
	 * @param identifiableData the identifiable data
	 */
	protected ExternalAttributeMappingImpl(SEDNASessionBean session, ExternalAttributeMappingData identifiableData) {
		super(session, identifiableData);
	}

	@Override
	public void setExternalContentRepository(ExternalContentRepository contentRepository) {
		// Clearing with null stores a null id rather than throwing.
		setExternalContentRepositoryId(contentRepository != null ? contentRepository.getId() : null);
		
	}

	@Override
	public void setExternalContentRepositoryId(String contentRepositoryId) {
		this.getDTO().setExternalContentRepositoryId(contentRepositoryId);
		// Marking the DTO dirty makes the change part of the next save; every id setter here does
		// the same.
		setDirtyFlag(this.getDTO());
	}

	@Override
	public void setAttributeDefinition(AttributeDefinition attributeDefinition) {
		setAttributeDefinitionId(attributeDefinition != null ? attributeDefinition.getId() : null);
		
	}

	@Override
	public void setAttributeDefinitionId(String attributeDefinitionId) {
		this.getDTO().setAttributeDefinitionId(attributeDefinitionId);
		setDirtyFlag(this.getDTO());
	}

	@Override
	public void setExternalDataProviderViewId(String externalDataProviderViewId) {
		this.getDTO().setExternalDataProviderViewId(externalDataProviderViewId);
		setDirtyFlag(this.getDTO());
	}

	@Override
	public void setExternalName(String externalName) {
		this.getDTO().setExternalName(externalName);
		setDirtyFlag(this.getDTO());	
	}

	@Override
	public String getExternalContentRepositoryId() {
		return this.getDTO().getExternalContentRepositoryId();
	}

	@Override
	public String getAttributeDefinitionId() {
		return this.getDTO().getAttributeDefinitionId();
	}

	@Override
	public String getExternalName() {
		return this.getDTO().getExternalName();
	}

	@Nullable
	@Override
	public ExternalContentRepository getExternalContentRepository() {
		// A blank id, for example "" or "  ", gives null with no service call; otherwise the
		// federation service is asked again on each call.
		return StringUtils.isNotBlank(this.getExternalContentRepositoryId()) ? this.getSEDNASession().getFederationService().findExternalContentRepository(this.getExternalContentRepositoryId())
				: null;
	}

	@Override
	public AttributeDefinition getAttributeDefinition() {
		// The id is passed on unchanged, even when it is null, so what a missing id yields depends
		// on the schema service.
		return this.getSEDNASession().getSchemaService().findAttributeDefinition(this.getAttributeDefinitionId());
	}

	@Override
	public void setExternalDataProvider(ExternalDataProvider externalDataProvider) {
		this.setExternalDataProviderId(externalDataProvider != null ? externalDataProvider.getId() : null);
	}

	@Override
	public void setExternalDataProviderId(String externalDataProviderId) {
		this.getDTO().setExternalDataProviderId(externalDataProviderId);
		setDirtyFlag(this.getDTO());
	}

	@Override
	public ExternalDataProvider getExternalDataProvider() {
		// There is no blank check here, unlike the repository and view getters.
		return this.getSEDNASession().getFederationService().findExternalDataProvider( this.getExternalDataProviderId() );
	}

	@Override
	public String getExternalDataProviderId() {
		return this.getDTO().getExternalDataProviderId();
	}

	@Override
	public String getExternalDataProviderViewId() {
		return this.getDTO().getExternalDataProviderViewId();
	}

	@Override
	public void setExternalDataProviderView(@Nullable ExternalDataProviderView externalDataProviderView) {
		this.setExternalDataProviderViewId( externalDataProviderView != null ? externalDataProviderView.getId() : null );
		
	}

	@Nullable
	@Override
	public ExternalDataProviderView getExternalDataProviderView() {
		// Same pattern as getExternalContentRepository: a blank id gives null, otherwise the
		// federation service is called on each call.
		return StringUtils.isNotBlank(this.getExternalDataProviderViewId()) ? this.getSEDNASession().getFederationService().findExternalDataProviderView( this.getExternalDataProviderViewId() ) : null;
	}

}
