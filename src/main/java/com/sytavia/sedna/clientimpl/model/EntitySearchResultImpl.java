/*
 * Wraps the data object of a mixed-type search whose hits are compound entities and documents. For
 * each of the two hit types, the constructor registers a converting iterable under the type index
 * the data object reports. When a hit is converted, it receives the related-object attributes
 * selected from the four-level assignments array: first by that type index, then by the hit's
 * position. The compound-entity list is built on first request and cached. The data object's order
 * list is handed to the base class as the sorted hit codes.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.CQLSearchResult;
import com.sytavia.sedna.client.model.CompoundEntity;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.EntitySearchResult;
import com.sytavia.sedna.client.model.InformationObjectBase;
import com.sytavia.sedna.client.model.RelatedObjectAttributes;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentData;
import com.sytavia.sedna.services.transfer.xf.types.EntitySearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.RelatedObjectAttributesData;

import java.util.List;

/**
 * @param <T> base {@link EntitySearchResultData}-type
 */
public class EntitySearchResultImpl<T extends EntitySearchResultData>
        extends MixedTypeSearchResultImpl<T, InformationObjectBase>
        implements EntitySearchResult {

    private static final long serialVersionUID = 2439577220009066878L;

    private List<CompoundEntity> compoundEntities;
    private List<Document> documents;

    /**
     * relatedObjectAttributesData and assignments are captured by the converters below and are
     * read when hits are converted, not here.
     */
    EntitySearchResultImpl(
            final SEDNASessionBean session,
            final T dto,
            final CQLSearchResult[] cqlSearchResults,
            final RelatedObjectAttributesData[] relatedObjectAttributesData,
            final int[][][][] assignments) {
        super(session, dto, cqlSearchResults, new FulltextResultInfo(dto));
        // With a total hit count of zero or less, no hit type is registered.
        if (dto.getTotalHitCount() > 0) {
            registerHitType(dto.getCompoundEntityIndex(),
                    new SednaObjectImpl<T>.ConvertingIterable<CompoundEntity, CompoundEntityData>(
                            dto.getCompoundEntitySearchHits()) {

                        @Override
                        protected CompoundEntity convert(final SEDNASessionBean session, final CompoundEntityData compoundEntityData,
                                final int index) {
                            // The assignments array is narrowed to the compound-entity type index
                            // and then to this hit's index. For example, type index 0 and hit
                            // index 2 select the slot for type 0, entity 2, and the attributes
                            // found for that slot become the hit's related objects.
                            final List<List<RelatedObjectAttributes>> dataForDocument =
                                    determineRelatedObjects(relatedObjectAttributesData, accessEntityIndex(
                                        accessTypeIndex(assignments, dto.getCompoundEntityIndex()), index));
                            return new CompoundEntityImpl<>(session, compoundEntityData, dataForDocument);
                        }
                    });
            registerHitType(dto.getDocumentIndex(),
                    new SednaObjectImpl<T>.ConvertingIterable<Document, DocumentData>(dto.getDocumentSearchHits()) {

                        @Override
                        protected Document convert(final SEDNASessionBean session, final DocumentData documentData, final int index) {
                            // Same selection as for compound entities, but through the document
                            // type index.
                            final List<List<RelatedObjectAttributes>> dataForDocument =
                                    determineRelatedObjects(relatedObjectAttributesData,
                                        accessEntityIndex(accessTypeIndex(assignments, dto.getDocumentIndex()), index));
                            return new DocumentImpl(session, documentData, dataForDocument);
                        }
                    });
        }
    }

    /**
     * Synchronized so that concurrent first calls build the list once; later calls return the
     * cached list.
     */
    public synchronized List<CompoundEntity> getCompoundEntitySearchHits() {
        if (compoundEntities == null) {
            compoundEntities = getTypedHitList(dto.getCompoundEntityIndex());
        }
        return compoundEntities;
    }

    public List<Integer> getOrderList() {
        return dto.getOrderList();
    }

    /**
     * Return the hit codes in the order given by the order list.
     *
     * @return the hit codes in the order given by the order list
     * @see com.sytavia.sedna.clientimpl.model.MixedTypeSearchResultImpl#getSortedHitCodes()
     */
    @Override
    protected Iterable<Integer> getSortedHitCodes() {
        // The data object's order list is used directly as the sorted hit codes.
        return getOrderList();
    }
}
