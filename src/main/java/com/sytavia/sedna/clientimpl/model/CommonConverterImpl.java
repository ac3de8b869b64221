/*
 * Converts an object to the client ContentRepository model. A ContentRepository passes through
 * unchanged; anything else is cast to ContentRepositoryData and wrapped in a new
 * ContentRepositoryImpl bound to the converter's session, so other types raise ClassCastException.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.clientimpl.model.converter.BaseConverter;
import com.sytavia.sedna.services.transfer.xf.types.ContentRepositoryData;

/**
 * A converter for model data types
 */
public class CommonConverterImpl extends BaseConverter {

    public ContentRepository convertContentRepository(Object dto) {
        if (dto instanceof ContentRepository) {
            return (ContentRepository)dto;
        } else {
            return new ContentRepositoryImpl(getSession(), (ContentRepositoryData)dto);
        }
    }
    
}
