/*
 * Content repository specialised to external information object types, linked to its data provider
 * and to a follow-up content repository, each reachable by object or by id.
 */
package com.sytavia.sedna.client.model.federation;

import com.sytavia.sedna.client.model.BaseContentRepository;
import com.sytavia.sedna.client.model.ContentRepository;

public interface ExternalContentRepository extends BaseContentRepository<EdpInformationObjectType> {

	ExternalDataProvider getExternalDataProvider();

	void setExternalDataProvider(ExternalDataProvider externalDataProvider);

	String getExternalDataProviderId();

	void setExternalDataProviderId(String externalDataProviderId);

	/**
	 * Returns a regular ContentRepository, not an external one.
	 */
	ContentRepository getFollowUpContentRepository();

	void setFollowUpContentRepository(ContentRepository followUpContentRepository);

	String getFollowUpContentRepositoryId();

	void setFollowUpContentRepositoryId(String followUpContentRepositoryId);

}
