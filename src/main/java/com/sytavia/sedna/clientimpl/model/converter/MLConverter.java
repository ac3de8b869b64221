package com.sytavia.sedna.clientimpl.model.converter;

import com.sytavia.sedna.client.model.ml.MLModelDefinitionDigest;
import com.sytavia.sedna.services.transfer.xf.types.ml.MLModelDefinitionDigestData;

import java.util.Set;

/**
 * An interface for converting between ML scheme objects and the according DTOs.
 */
public interface MLConverter extends Converter {

    /**
     * Converts a string DTO to a string.
     *
     * @param data the string DTO
     * @return the string
     */
    public String convertString(final Object data);

    /**
     * Converts a string to a string DTO.
     *
     * @param value the string
     * @return the string DTO
     */
    public Object convertString(final String value);

    /**
     * Converts model DTOs to corresponding scheme objects.
     *
     * @param modelDefinitionDigestDatas the DTOs
     * @return the scheme objects
     */
    Set<MLModelDefinitionDigest> convertModelDefinitionDigests(MLModelDefinitionDigestData[] modelDefinitionDigestDatas);

    /**
     * Converts a model DTO to a scheme object.
     *
     * @param data the model DTO
     * @return the conversion result or null, when the DTO is null
     */
    MLModelDefinitionDigest convertModelDefinitionDigest(MLModelDefinitionDigestData data);

}
