/*
 * Wraps an external data provider view transfer object. Getters read a field from the wrapped DTO,
 * and every setter first calls setDirtyFlag on that DTO and then writes the field. Enum fields
 * pass through CommonUtils.safeValueOf between the client enums and the values the DTO holds.
 * Related objects are stored only as ids. The two object-returning getters turn a stored id back
 * into an object by calling a session service, after checkSessionValidity, whenever they look one
 * up.
 */
package com.sytavia.sedna.clientimpl.model.federation;

import com.sytavia.sedna.client.model.federation.EdpInformationObjectType;
import com.sytavia.sedna.client.model.federation.ExternalContentRepository;
import com.sytavia.sedna.client.model.federation.ExternalDataProviderView;
import com.sytavia.sedna.client.model.federation.ExternalDataProviderViewMode;
import com.sytavia.sedna.client.model.federation.ExternalDataProviderViewUsage;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.NameableObjectImpl;
import com.sytavia.sedna.services.transfer.xf.types.ExternalDataProviderViewData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import org.apache.commons.lang.StringUtils;

public class ExternalDataProviderViewImpl extends NameableObjectImpl<ExternalDataProviderViewData> implements ExternalDataProviderView {
	public ExternalDataProviderViewImpl(SEDNASessionBean sednaSessionBean, ExternalDataProviderViewData dto) {
		super(sednaSessionBean, dto);
	}

	/**
	 * @see com.sytavia.sedna.client.model.federation.ExternalDataProviderView#getExternalContentRepository()
	 */
	@Override
	public ExternalContentRepository getExternalContentRepository() {
		// Checks the session before the service lookup. The repository is fetched again on each
		// call by the id stored in the DTO; nothing is cached here.
		checkSessionValidity();
		return getSEDNASession().getFederationService().findExternalContentRepository(
				getExternalContentRepositoryId());
	}

	/**
	 * @see com.sytavia.sedna.client.model.federation.ExternalDataProviderView#getExternalContentRepositoryId()
	 */
	@Override
	public String getExternalContentRepositoryId() {
		return getDTO().getExternalContentRepositoryId();
	}

	public void setExternalContentRepositoryId(String externalContentRepositoryId) {
		// Marks the DTO dirty before the write, the same order that every setter in this class
		// uses.
		this.setDirtyFlag(this.getDTO());
		this.getDTO().setExternalContentRepositoryId(externalContentRepositoryId);
		
	}
	
	/**
	 * @see com.sytavia.sedna.client.model.federation.ExternalDataProviderView#getShortName()
	 */
	@Override
	public String getShortName() {
		return getDTO().getShortName();
	}

	public ExternalDataProviderViewUsage getUsage() {
		// Maps the DTO's usage value to the client enum. setUsage converts back to the
		// base-package enum before storing.
		return CommonUtils.safeValueOf(ExternalDataProviderViewUsage.class, getDTO().getUsage());
	}

	public EdpInformationObjectType getResultInformationObjectType() {
		String resultObjectTypeId = getResultInformationObjectTypeId();
		EdpInformationObjectType informationObjectType = null;
		// isNotBlank is false for null, empty and whitespace-only ids. With an id of "  ", for
		// example, the method returns null without checking the session or calling the schema
		// service.
		if(StringUtils.isNotBlank(resultObjectTypeId)) {
			checkSessionValidity();
			// Session validity is checked only on this path, just before the schema service lookup
			// by id.
			informationObjectType = getSEDNASession().getSchemaService().findEdpInformationObjectType(resultObjectTypeId, true);
		}
		return informationObjectType;
	}

	public String getResultInformationObjectTypeId() {
		return getDTO().getResultInformationObjectTypeId();
	}

	public void setResultInformationObjectTypeId(String resultInformationObjectTypeId) {
		this.setDirtyFlag(this.getDTO());
		this.getDTO().setResultInformationObjectTypeId(resultInformationObjectTypeId);
	}
	
	/**
	 * @see com.sytavia.sedna.client.model.federation.ExternalDataProviderView#isDefaultView()
	 */
	@Override
	public boolean isDefaultView() {
		return getDTO().isDefaultView();
	}

	public boolean isResultSorted() {
		return getDTO().isResultSorted();
	}

	public String getIdentificationColumn() {
		return getDTO().getIdentificationColumn();
	}

	public boolean getHasVersions() {
		return getDTO().getHasVersions();
	}

	public boolean getHasRepresentations() {
		return getDTO().getHasRepresentations();
	}

	public String getRepresentationIdentificationColumn() {
		return getDTO().getRepresentationIdentificationColumn();
	}

	public boolean getHasReferencesToBinaryData() {
		return getDTO().getHasReferencesToBinaryData();
	}

	public boolean getHasMultivalues() {
		return getDTO().getHasMultivalues();
	}

	public byte[] getConfiguration() {
		return getDTO().getConfiguration();
	}

	@Override
	public void setShortName(String shortName) {
		this.setDirtyFlag(this.getDTO());
		this.getDTO().setShortName(shortName);
	}

	@Override
	public void setUsage(ExternalDataProviderViewUsage usage) {
		this.setDirtyFlag(this.getDTO());
		// Converts the client usage enum to the base-package enum that the DTO stores.
		this.getDTO().setUsage(CommonUtils.safeValueOf(com.sytavia.sedna.base.federation.ExternalDataProviderViewUsage.class, usage)
				);
	}

	/**
	 * Stores only the type's id, and a null type clears the id. The dirty flag is set in both
	 * cases, even when the value does not change.
	 */
	public void setResultInformationObjectType(EdpInformationObjectType resultInformationObjectType) {
		this.setDirtyFlag(this.getDTO());
		if(resultInformationObjectType!=null)
		{
			this.getDTO().setResultInformationObjectTypeId(resultInformationObjectType.getId());
		}
		else
		{
			this.getDTO().setResultInformationObjectTypeId(null);
		}
	}

	public void setDefaultView(boolean isDefault) {
		this.setDirtyFlag(this.getDTO());
		this.getDTO().setDefaultView(isDefault);
	}

	public void setResultSorted(boolean resultSorted) {
		this.setDirtyFlag(this.getDTO());
		this.getDTO().setResultSorted(resultSorted);
	}

	public void setIdentificationColumn(String identificationColumn) {
		this.setDirtyFlag(this.getDTO());
		this.getDTO().setIdentificationColumn(identificationColumn);
	}

	public void setHasVersions(boolean hasVersions) {
		this.setDirtyFlag(this.getDTO());
		this.getDTO().setHasVersions(hasVersions);
	}

	public void setHasRepresentations(boolean hasRepresentations) {
		this.setDirtyFlag(this.getDTO());
		this.getDTO().setHasRepresentations(hasRepresentations);
	}

	public void setRepresentationIdentificationColumn(String representationIdentificationColumn) {
		this.setDirtyFlag(this.getDTO());
		this.getDTO().setRepresentationIdentificationColumn(representationIdentificationColumn);
	}

	public void setHasReferencesToBinaryData(boolean hasReferencesToBinaryData) {
		this.setDirtyFlag(this.getDTO());
		this.getDTO().setHasReferencesToBinaryData(hasReferencesToBinaryData);
	}

	public void setHasMultivalues(boolean hasMultivalues) {
		this.setDirtyFlag(this.getDTO());
		this.getDTO().setHasMultivalues(hasMultivalues);
	}

	@Override
	public void setExternalContentRepository(ExternalContentRepository externalContentRepository) {
		this.setDirtyFlag(this.getDTO());
		// Follows the same pattern as setResultInformationObjectType: the repository's id is kept
		// and null clears it. getExternalContentRepository later resolves that id through the
		// federation service.
		if(externalContentRepository!=null)
		{
			this.getDTO().setExternalContentRepositoryId(externalContentRepository.getId());
		}
		else
		{
			this.getDTO().setExternalContentRepositoryId(null);
		}
	}

	public void setConfiguration(byte[] configuration) {
		this.setDirtyFlag(this.getDTO());
		this.getDTO().setConfiguration(configuration);
	}
	
	public ExternalDataProviderViewMode getMode() {
		// No setter for the mode is defined in this class, so the value always comes from the DTO
		// as supplied.
		return CommonUtils.safeValueOf(ExternalDataProviderViewMode.class, getDTO().getMode());
	}
}
