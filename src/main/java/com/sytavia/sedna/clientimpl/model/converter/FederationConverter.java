package com.sytavia.sedna.clientimpl.model.converter;

import com.sytavia.sedna.client.model.federation.ExternalContentRepository;
import com.sytavia.sedna.client.model.federation.ExternalDataProvider;
import com.sytavia.sedna.client.model.federation.ExternalDataProviderView;
import com.sytavia.sedna.services.transfer.xf.types.ExternalContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.ExternalDataProviderData;
import com.sytavia.sedna.services.transfer.xf.types.ExternalDataProviderViewData;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Converter for federation data.
 */
public interface FederationConverter extends Converter {

    /**
     * Converts the DTO to the according scheme object.
     *
     * @param data
     * @return
     */
    @Nullable
    ExternalDataProvider convertExternalDataProvider(ExternalDataProviderData data);

    /**
     * This encodes the scheme object back to its DTO. Unlike the decoding overload, it carries no
     * nullability annotation, so null handling is up to the implementation.
     */
    ExternalDataProviderData convertExternalDataProvider(ExternalDataProvider provider);

    /**
     * Converts the DTO to the according scheme object.
     *
     * @param data
     * @return
     */
    @Nullable
    ExternalContentRepository convertExternalContentRepository(ExternalContentRepositoryData data);

    ExternalContentRepositoryData convertExternalContentRepository(ExternalContentRepository repository);

    /**
     * Converts an array of objects to a list.
     *
     * @param data Must be {@link ExternalContentRepositoryData ExternalContentRepositoryData[]}.
     * @return
     */
    @Nonnull
    List<ExternalContentRepository> convertExternalContentRepositories(@Nullable final ExternalContentRepositoryData[] data);

    /**
     * Null results are allowed, as with the other DTO-to-scheme decoders in this interface. The
     * final modifiers on interface parameters do not bind implementations.
     */
    @Nullable
    ExternalDataProviderView convertExternalDataProviderView(final ExternalDataProviderViewData data);

    ExternalDataProviderViewData convertExternalDataProviderView(final ExternalDataProviderView view);

}
