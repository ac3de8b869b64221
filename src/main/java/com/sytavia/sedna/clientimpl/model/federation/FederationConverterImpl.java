/*
 * Translates between federation transfer objects and their client model wrappers in both
 * directions. The DTO-to-model methods return null for a null DTO. Otherwise they build a new
 * wrapper bound to getSession(), so each call yields a fresh object. The model-to-DTO methods hand
 * back the wrapper's own DTO by casting getDTO(). The list method applies the single-item
 * conversion to each non-null array element.
 */
package com.sytavia.sedna.clientimpl.model.federation;

import com.sytavia.sedna.client.model.federation.ExternalContentRepository;
import com.sytavia.sedna.client.model.federation.ExternalDataProvider;
import com.sytavia.sedna.client.model.federation.ExternalDataProviderView;
import com.sytavia.sedna.clientimpl.model.converter.BaseConverter;
import com.sytavia.sedna.clientimpl.model.converter.FederationConverter;
import com.sytavia.sedna.services.transfer.xf.types.ExternalContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.ExternalDataProviderData;
import com.sytavia.sedna.services.transfer.xf.types.ExternalDataProviderViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class FederationConverterImpl extends BaseConverter implements FederationConverter {

    /**
     * @see com.sytavia.sedna.clientimpl.model.converter.FederationConverter#convertExternalDataProvider(com.sytavia.sedna.services.transfer.xf.types.ExternalDataProviderData)
     */
    @Override
	@Nullable
    public ExternalDataProvider convertExternalDataProvider(ExternalDataProviderData dto) {
        // A new ExternalDataProviderImpl is built on every call, so two conversions of the same
        // DTO give two distinct wrapper objects.
        return dto != null ? new ExternalDataProviderImpl(getSession(), dto) : null;
    }

	/**
	 * @see com.sytavia.sedna.clientimpl.model.converter.FederationConverter#convertExternalDataProvider(com.sytavia.sedna.client.model.federation.ExternalDataProvider)
	 */
    @Override
	public ExternalDataProviderData convertExternalDataProvider(ExternalDataProvider externalDataProvider) {
		// Returns the wrapper's DTO itself, not a copy made here. The argument must be non-null,
		// and its getDTO result must be an ExternalDataProviderData, or the cast throws
		// ClassCastException.
		return (ExternalDataProviderData) externalDataProvider.getDTO();
	}
    
	/**
	 * @see com.sytavia.sedna.clientimpl.model.converter.FederationConverter#convertExternalContentRepository(com.sytavia.sedna.services.transfer.xf.types.ExternalContentRepositoryData)
	 */
	@Override
	@Nullable
	public ExternalContentRepository convertExternalContentRepository(ExternalContentRepositoryData dto) {
		return dto != null ? new ExternalContentRepositoryImpl(getSession(), dto) : null;
	}
	

	/**
	 * @see com.sytavia.sedna.clientimpl.model.converter.FederationConverter#convertExternalContentRepository(com.sytavia.sedna.client.model.federation.ExternalContentRepository)
	 */
	@Override
	public ExternalContentRepositoryData convertExternalContentRepository(ExternalContentRepository externalContentRepository) {
		// Uses the same cast-based unwrapping, so it expects a non-null repository whose DTO is an
		// ExternalContentRepositoryData.
		return (ExternalContentRepositoryData) externalContentRepository.getDTO();
	}

	/**
	 * @see com.sytavia.sedna.clientimpl.model.converter.FederationConverter#convertExternalContentRepositories(com.sytavia.sedna.services.transfer.xf.types.ExternalContentRepositoryData[])
	 */
	@Nonnull
	@Override
	public List<ExternalContentRepository> convertExternalContentRepositories(@Nullable ExternalContentRepositoryData[] dtoArray) {
		// A null array yields the immutable empty list rather than null, in keeping with the
		// @Nonnull return.
		if(null == dtoArray) {
			return Collections.emptyList();
		}
		// The array length is only an upper bound for the capacity, because null elements are
		// skipped. An array of [a, null, b], for example, gives a list of two repositories.
		List<ExternalContentRepository> externalContentRepositoriesList = new ArrayList<>(dtoArray.length);
		for (ExternalContentRepositoryData externalContentRepositoryDataObject : dtoArray) {
			if(null != externalContentRepositoryDataObject) {
				// The element is known to be non-null here, so the single-item converter always
				// returns a wrapper and the list never holds nulls.
				externalContentRepositoriesList.add(convertExternalContentRepository(externalContentRepositoryDataObject));
			}
		}
		
		return externalContentRepositoriesList;
	}

	/**
	 * @see com.sytavia.sedna.clientimpl.model.converter.FederationConverter#convertExternalDataProviderView(com.sytavia.sedna.client.model.federation.ExternalDataProviderView)
	 */
	@Override
	public ExternalDataProviderViewData convertExternalDataProviderView(ExternalDataProviderView externalDataProviderView) {
		// Uses the same cast-based unwrapping as the other model-to-DTO methods. It expects a
		// non-null view whose DTO is an ExternalDataProviderViewData.
		return (ExternalDataProviderViewData) externalDataProviderView.getDTO();
	}

	/**
	 * @see com.sytavia.sedna.clientimpl.model.converter.FederationConverter#convertExternalDataProviderView(com.sytavia.sedna.services.transfer.xf.types.ExternalDataProviderViewData)
	 */
	@Override
	@Nullable
	public ExternalDataProviderView convertExternalDataProviderView(ExternalDataProviderViewData dto) {
		return dto != null ? new ExternalDataProviderViewImpl(getSession(), dto) : null;
	}
}
