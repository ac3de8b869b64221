/*
 * Declares builders for federation objects: external content repositories, external data
 * providers, attribute mappings and provider views. Providers, mappings and views each have a
 * no-argument form next to a form that takes all their main fields at once. The filled mapping and
 * view forms take existing provider, repository and view objects as arguments.
 */
package com.sytavia.sedna.client.factory;

import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.federation.EDPType;
import com.sytavia.sedna.client.model.federation.ExternalAttributeMapping;
import com.sytavia.sedna.client.model.federation.ExternalContentRepository;
import com.sytavia.sedna.client.model.federation.ExternalDataProvider;
import com.sytavia.sedna.client.model.federation.ExternalDataProviderView;
import com.sytavia.sedna.client.model.federation.ExternalDataProviderViewUsage;

public interface FederationFactory {
	
	public ExternalContentRepository createExternalContentRepository( final String sName, final String sLabel, final String sBaseUrl, final String sUserName,
			final String sUserPassword );
	
	public ExternalDataProvider createExternalDataProvider();
	/**
	 * Credentials are passed as a byte array named as encrypted, and sPassword is a separate
	 * String. The signature does not tie the two together.
	 */
	public ExternalDataProvider createExternalDataProvider( final String sName, final String sType, final EDPType	eType,	final String sURL,
			final byte[] baCredentialsEncrypted, final String sPassword );
	
	public ExternalAttributeMapping createExternalAttributeMapping();
	/**
	 * Two filled mapping forms exist. This one links an AttributeDefinition to an external
	 * attribute name through a provider, a repository and a view. The form below describes the
	 * mapping only by name, type and property strings.
	 */
	public ExternalAttributeMapping createExternalAttributeMapping( final ExternalDataProvider pDataProvider, final AttributeDefinition pAttributeDefinition,
			final ExternalContentRepository pConnectedContentRepository, final ExternalDataProviderView pDataProviderView, final String externalAttributeName );
	public ExternalAttributeMapping createExternalAttributeMapping( final ExternalDataProvider pDataProvider, final String sName, final String sInternalType,
			final String sInternalProperties, final String sExternalAttributeType );

	public ExternalDataProviderView createExternalDataProviderView();
	public ExternalDataProviderView createExternalDataProviderView( final String sName, final String sLabel, final String sQuery, final ExternalContentRepository pConnectedContentRepository,
			final ExternalDataProviderViewUsage eUsage );
	
}
