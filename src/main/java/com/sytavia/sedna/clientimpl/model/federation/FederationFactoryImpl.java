/*
 * Creates new, not yet stored federation model objects bound to this factory's session. Each
 * no-argument creator builds an empty transfer object, sets its state to TOState.CREATE and wraps
 * it. The provider, mapping and view creators that take arguments start from those and fill in
 * fields through the model setters. Attribute mappings are also added to their provider's mapping
 * set as they are created.
 */
package com.sytavia.sedna.clientimpl.model.federation;

import com.sytavia.sedna.client.factory.FederationFactory;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.federation.EDPType;
import com.sytavia.sedna.client.model.federation.ExternalAttributeMapping;
import com.sytavia.sedna.client.model.federation.ExternalContentRepository;
import com.sytavia.sedna.client.model.federation.ExternalDataProvider;
import com.sytavia.sedna.client.model.federation.ExternalDataProviderView;
import com.sytavia.sedna.client.model.federation.ExternalDataProviderViewUsage;
import com.sytavia.sedna.clientimpl.model.CommonFactoryImpl;
import com.sytavia.sedna.services.transfer.xf.types.ExternalAttributeMappingData;
import com.sytavia.sedna.services.transfer.xf.types.ExternalContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.ExternalDataProviderData;
import com.sytavia.sedna.services.transfer.xf.types.ExternalDataProviderViewData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

public class FederationFactoryImpl extends CommonFactoryImpl implements FederationFactory {

	public ExternalContentRepository createExternalContentRepository(String namespaceId, String name, String shortName, String securityObjectTypeId, String externalDataProviderId) {
		
		ExternalContentRepositoryData externalContentRepositoryData = new ExternalContentRepositoryData();
		// The short name is written straight into the DTO before wrapping, while the remaining
		// fields are set through the wrapper.
		externalContentRepositoryData.setShortName(shortName);
		ExternalContentRepository externalContentRepository = new ExternalContentRepositoryImpl(this.session, externalContentRepositoryData);
		externalContentRepository.setExternalDataProviderId(externalDataProviderId);
		externalContentRepository.setName(name);
		externalContentRepository.setNamespaceId(namespaceId);
		return externalContentRepository;
	}
	

	public ExternalDataProvider createExternalDataProvider(String contentRepositoryId, String name, EDPType edpType, String defaultOwnerId, byte[] configuration, String contentRepositoryClass) {
		
		ExternalDataProvider externalDataProvider = createExternalDataProvider();
		externalDataProvider.setName(name);
		// The contentRepositoryId argument is stored as the provider's namespace id.
		externalDataProvider.setNamespaceId(contentRepositoryId);
		externalDataProvider.setEDPType(edpType);
		externalDataProvider.setDefaultOwnerId(defaultOwnerId);
		externalDataProvider.setConfiguration(configuration);
		
		return externalDataProvider;
	}


	public ExternalDataProvider createExternalDataProvider() {
		ExternalDataProviderData externalDataProviderData = new ExternalDataProviderData();
		// Every no-argument creator in this class sets this same CREATE state on its fresh DTO.
		externalDataProviderData.setState(TOState.CREATE);
		return new ExternalDataProviderImpl(this.session, externalDataProviderData);
	}

	public ExternalAttributeMapping createExternalAttributeMapping(ExternalDataProvider externalDataProvider, AttributeDefinition attributeDefinitionId, ExternalContentRepository externalContentRepositoryId, ExternalDataProviderView externalDataProviderViewId, String externalName) {
		// Reduces each model argument to its id, passing null for a null argument, and then
		// delegates to the id-based overload. Despite their names, the last three parameters are
		// model objects, not ids.
		return createExternalAttributeMapping(externalDataProvider, attributeDefinitionId != null ? attributeDefinitionId.getId() : null, externalContentRepositoryId != null ? externalContentRepositoryId.getId() : null, externalDataProviderViewId != null ? externalDataProviderViewId.getId() : null, externalName);
	}

	public ExternalAttributeMapping createExternalAttributeMapping() {
		ExternalAttributeMappingData dto = new ExternalAttributeMappingData();
		dto.setState(TOState.CREATE);
		return new ExternalAttributeMappingImpl(this.session, dto);
	}

	public ExternalAttributeMapping createExternalAttributeMapping(ExternalDataProvider externalDataProvider, String attributeDefinitionId, String externalContentRepositoryId, String externalDataProviderViewId, String externalName) {
		
		ExternalAttributeMapping attributeMapping = createExternalAttributeMapping();
		// externalDataProvider must be non-null, since its id is read here. The mapping takes
		// whatever id the provider holds at this moment.
		attributeMapping.setExternalDataProviderId(externalDataProvider.getId());
		attributeMapping.setAttributeDefinitionId(attributeDefinitionId);
		attributeMapping.setExternalContentRepositoryId(externalContentRepositoryId);
		attributeMapping.setExternalDataProviderViewId(externalDataProviderViewId);
		attributeMapping.setExternalName(externalName);
		// Adds the finished mapping to the provider's mapping set, so callers need not add it
		// themselves. The addElement result is ignored.
		externalDataProvider.addExternalAttributeMapping(attributeMapping);
		return attributeMapping;
	}


	public ExternalDataProviderView createExternalDataProviderView(String contentRepositoryId, String name, String shortName, ExternalContentRepository externalContentRepository, ExternalDataProviderViewUsage usage) {
		ExternalDataProviderView externalDataProviderView = createExternalDataProviderView();
		// Only the repository's id is stored, and a null repository leaves the id null.
		externalDataProviderView.setExternalContentRepository(externalContentRepository);
		externalDataProviderView.setName(name);
		// As with providers, contentRepositoryId becomes the view's namespace id.
		externalDataProviderView.setNamespaceId(contentRepositoryId);
		externalDataProviderView.setShortName(shortName);
		externalDataProviderView.setUsage(usage);
		
		return externalDataProviderView;
	}


	public ExternalDataProviderView createExternalDataProviderView() {
		ExternalDataProviderViewData externalDataProviderViewData = new ExternalDataProviderViewData();
		externalDataProviderViewData.setState(TOState.CREATE);
		
		return new ExternalDataProviderViewImpl(this.session, externalDataProviderViewData);
	}
}
