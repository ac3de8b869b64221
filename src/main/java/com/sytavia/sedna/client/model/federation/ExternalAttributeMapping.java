/*
 * Identifiable mapping between an attribute definition and an external name, scoped to an external
 * content repository, provider and provider view. Each linked object has both an object setter and
 * an id setter, so a mapping can be built from ids alone.
 */
package com.sytavia.sedna.client.model.federation;

import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.IdentifiableObject;

public interface ExternalAttributeMapping extends IdentifiableObject {

	/**
	 * Object and id setters for the same link are separate calls here; this contract does not say
	 * whether one updates the other.
	 */
	public void setExternalContentRepository(ExternalContentRepository externalContentRepository);

	public void setExternalContentRepositoryId(String externalContentRepositoryId);
	
	public void setAttributeDefinition(AttributeDefinition attributeDefinition);
	
	public void setAttributeDefinitionId(String attributeDefinitionId);
	
	public void setExternalDataProviderViewId(String externalDataProviderViewId);

	public void setExternalName(String externalName);
	
	public String getExternalContentRepositoryId();

	public String getAttributeDefinitionId();
	
	public String getExternalName();

	public ExternalContentRepository getExternalContentRepository();

	public AttributeDefinition getAttributeDefinition();
	
	public void setExternalDataProvider(
			ExternalDataProvider externalDataProvider);

	public void setExternalDataProviderId(String externalDataProviderId);

	public ExternalDataProvider getExternalDataProvider();

		public String getExternalDataProviderId();

	public String getExternalDataProviderViewId();
	
	public void setExternalDataProviderView(ExternalDataProviderView externalDataProviderView);

	public ExternalDataProviderView getExternalDataProviderView();
}
