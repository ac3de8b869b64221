/*
 * Extends Converter with conversions for information object references: an array form returning
 * Object[], single plain and versioned forms returning Object, and a decoding of an
 * AdditionalItemData array into a list of AdditionalItem objects. Through Converter it also
 * inherits the session dependency of SessionDependentBean.
 */
package com.sytavia.sedna.clientimpl.model.converter;

import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.instance.AdditionalItem;
import com.sytavia.sedna.services.transfer.xf.types.AdditionalItemData;

import java.util.List;

/**
 * Converter interface for {@link InformationObjectReference} scheme objects.
 */
public interface EntityConverter extends Converter {

    /**
     * TODO: Rename to convertInformationObjectReferencesToArray.
     *
     * @param references
     * @return
     */
    Object[] convertInformationObjectReferences(InformationObjectReference[] references);

    Object convertInformationObjectReference(InformationObjectReference reference);

    Object convertVersionedInformationObjectReference(VersionedInformationObjectReference reference);

    List<AdditionalItem> convertAdditionalItems(AdditionalItemData[] data);
}
