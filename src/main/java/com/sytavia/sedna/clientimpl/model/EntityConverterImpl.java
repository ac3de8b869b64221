/*
 * Converts between client model objects and their transfer data objects. References are unwrapped
 * to the data objects held by their implementation classes, and arrays of additional-item data are
 * wrapped into AdditionalItemImpl objects bound to the converter's session. Additional items are
 * grouped by version string and attached to the entity versions with that version number. In the
 * other direction, items are gathered from entity versions into one flat data list, tagged with a
 * correlation id where a document version carries a temporary id. Every conversion casts the
 * incoming interface to its implementation class, so objects of any other implementation fail with
 * ClassCastException.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.model.EntityVersion;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.VersionedInformationObjectReference;
import com.sytavia.sedna.client.model.instance.AdditionalItem;
import com.sytavia.sedna.clientimpl.model.converter.BaseConverter;
import com.sytavia.sedna.clientimpl.model.converter.EntityConverter;
import com.sytavia.sedna.clientimpl.model.instance.AdditionalItemImpl;
import com.sytavia.sedna.services.transfer.xf.types.AdditionalItemData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentVersionData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.VersionedInformationObjectReferenceData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class EntityConverterImpl extends BaseConverter implements EntityConverter {

    @Override
    public InformationObjectReferenceData convertInformationObjectReference(InformationObjectReference infoObjRef) {
        // The argument must be an InformationObjectReferenceImpl, or the cast throws
        // ClassCastException; a null argument passes the cast but then throws NullPointerException
        // on getDTO.
        return ((InformationObjectReferenceImpl<?>) infoObjRef).getDTO();
    }

    @Override
    public VersionedInformationObjectReferenceData convertVersionedInformationObjectReference(VersionedInformationObjectReference infoObjRef) {
        return ((VersionedInformationObjectReferenceImpl<?>) infoObjRef).getDTO();
    }

    @Override
    public InformationObjectReferenceData[] convertInformationObjectReferences(final InformationObjectReference[] infoObjRefs) {
        // The output array has the same length and order as the input. A null array throws
        // NullPointerException, and so does a null element inside
        // convertInformationObjectReference.
        final InformationObjectReferenceData[] references = new InformationObjectReferenceData[infoObjRefs.length];
        for (int i = 0; i < infoObjRefs.length; i++) {
            references[i] = convertInformationObjectReference(infoObjRefs[i]);
        }
        return references;
    }

    @Override
    public List<AdditionalItem> convertAdditionalItems(final AdditionalItemData[] additionalItemDatas) {
        // A null array yields an empty mutable list rather than null, so callers can iterate
        // without checking; input order is kept.
        final List<AdditionalItem> additionalItems = new ArrayList<>();
        if (additionalItemDatas != null) {
            for (final AdditionalItemData additionalItemData : additionalItemDatas) {
                final AdditionalItem additionalItem = convertAdditionalItem(additionalItemData);
                additionalItems.add(additionalItem);
            }
        }
        return additionalItems;
    }

    /**
     * Method which converts a single <code>AdditionalItemData</code> to
     * <code>AdditionalItem</code>
     * 
     * @param additionalItemData must not be <code>null</code>
     * @return {@link AdditionalItemImpl}
     */
    protected AdditionalItem convertAdditionalItem(final AdditionalItemData additionalItemData) {
        // Each item is bound to the session the converter currently holds.
        return new AdditionalItemImpl(getSession(), additionalItemData);
    }

    /**
     * Convert the {@link AdditionalItemData} to {@link AdditionalItem} according the version and add them to the
     * {@link EntityVersionImpl}
     * 
     * @param additionalItemDTOs - optional
     */
    protected void convertAdditionalItemDTOs(final Collection<? extends EntityVersion> entityVersions,
            final AdditionalItemData[] additionalItemDTOs) {

        // With no items, the entity versions are left untouched, so any additional items they
        // already hold stay as they are.
        final List<AdditionalItem> additionalItems = convertAdditionalItems(additionalItemDTOs);
        if ((additionalItems == null) || additionalItems.isEmpty()) {
            return;
        }
        // Groups items by their version string: items a, b, c with versions "1.0", "1.0", "2.0"
        // give the map {"1.0" -> [a, b], "2.0" -> [c]}.
        final Map<String, List<AdditionalItem>> additionalItemListMap = new HashMap<>();
        for (final AdditionalItem additionalItem : additionalItems) {
            additionalItemListMap.computeIfAbsent(additionalItem.getVersion(), v -> new ArrayList<>()).add(additionalItem);
        }
        // Each version receives the list whose key equals its version number. A version with no
        // matching items is given null, which replaces what it held. Every element must be an
        // EntityVersionImpl.
        for (final EntityVersion entityVersion : entityVersions) {
            ((EntityVersionImpl)entityVersion).setAdditionalItems(additionalItemListMap.get(entityVersion.getVersionNumber()));
        }
    }

    /**
     * Method for collecting the AdditionalItemData of the given EntityVersions according to flag
     * 
     * @param withAdditionalItems define whether the <code>AdditionalItemData</code> are collected at all
     * @param entityVersions which could offer AdditionalItemData
     * @return list of <code>AdditionalItemData</code>, empty if the flag is not set
     */
    protected List<AdditionalItemData> convertAdditionalItems(
        final boolean withAdditionalItems, final Collection<? extends EntityVersion> entityVersions) {
        // When the flag is false, the versions are not touched and an empty list is returned.
        final List<AdditionalItemData> additionalItems = new ArrayList<>();
        if (withAdditionalItems) {
            for (final EntityVersion entityVersion : entityVersions) {
                // Each version's items are first gathered in their own list, so the correlation
                // property below is set only on the items of that version.
                final List<AdditionalItemData> subAdditionalItems = new ArrayList<>();
                ((EntityVersionImpl)entityVersion).addAdditionalItemDTOs(subAdditionalItems);
                // The tagging applies only when the server is version 4.0 or later and the version
                // is a DocumentVersion, whose data object is then cast to DocumentVersionData.
                if (getSession().isServerVersionGreaterOrEqual_4_0() && (entityVersion instanceof DocumentVersion)) {
                    final String temporaryDocumentVersionId =
                            ((DocumentVersionData) entityVersion.getDTO())
                                    .getAdditionalPropertySingleValue("documentversion.temporary.uuid", String.class);
                    // A blank or missing temporary id leaves the items unchanged. Otherwise, every
                    // item of this version gets the id under the correlation key, tying it to the
                    // document version it came from.
                    if (StringUtils.isNotBlank(temporaryDocumentVersionId)) {
                        subAdditionalItems.forEach(
                                aid -> aid.setAdditionalProperty("additional.item.document.version.correlation.id", temporaryDocumentVersionId));
                    }
                }
                additionalItems.addAll(subAdditionalItems);
            }
        }
        return additionalItems;
    }

}
