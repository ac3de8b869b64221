/*
 * Document search result whose hits are built from the DTO's search hits by a ConvertingIterable;
 * its convert hook creates a DocumentImpl for each hit together with that hit's related-object
 * attributes. The attributes and the per-hit assignment indexes are read from
 * DocumentSearchResultData4 or DocumentSearchResultData3; other forms provide none. For the Data4
 * form the assignments are rebuilt from reference lists through SearchResultImpl.processEntities.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.CQLSearchResult;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.DocumentSearchResult;
import com.sytavia.sedna.client.model.RelatedObjectAttributes;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.DocumentData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentSearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentSearchResultData3;
import com.sytavia.sedna.services.transfer.xf.types.DocumentSearchResultData4;
import com.sytavia.sedna.services.transfer.xf.types.RelObjRefData;
import com.sytavia.sedna.services.transfer.xf.types.RelObjRefsData;
import com.sytavia.sedna.services.transfer.xf.types.RelatedObjectAttributesData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class DocumentSearchResultImpl extends SingleTypeSearchResultImpl<DocumentSearchResultData,Document> implements DocumentSearchResult {

    private static final long serialVersionUID = -5084883517610931469L;


    /**
     * cqlSearchResults may be null; the converter passes null for the plain DTO form.
     */
    DocumentSearchResultImpl(final SEDNASessionBean session, final DocumentSearchResultData dto, CQLSearchResult[] cqlSearchResults ) {
        super(session, dto, cqlSearchResults, new FulltextResultInfo(dto));

        final RelatedObjectAttributesData[] relatedObjectAttributesData;

        if (dto instanceof DocumentSearchResultData4) {
            relatedObjectAttributesData = ((DocumentSearchResultData4)dto).getRelatedObjectAttributesData();
        } else if (dto instanceof DocumentSearchResultData3) {
            relatedObjectAttributesData = ((DocumentSearchResultData3)dto).getRelatedObjectAttributesData();
        } else {
            relatedObjectAttributesData = null;
        }

        // Computed once in the constructor and captured, together with
        // relatedObjectAttributesData, by the anonymous converter below.
        final int[][][] assignments = getAssignments(dto);

        this.setHits(new ConvertingIterable<Document,DocumentData>(dto.getSearchHits()) {
            @Override
            protected Document convert(final SEDNASessionBean session, final DocumentData documentData, int index) {
                // The hit's position in the search hits is used to look up its assignment row,
                // which selects the related-object attributes for that document.
                List<List<RelatedObjectAttributes>> dataForDocument = determineRelatedObjects(relatedObjectAttributesData, accessEntityIndex(assignments, index));

                return new DocumentImpl(session, documentData, dataForDocument);
            }
        });
    }


    public List<Document> getSearchHits() {
        return this.getHits();
    }

    /**
     * Calls the supplier only when the input is null.
     */
    private static <T> T noNull(T in, Supplier<T> supplier) {
        return in != null ? in : supplier.get();
    }

    private static int[][][] getAssignments(DocumentSearchResultData dto) {
        if (dto instanceof DocumentSearchResultData4) {
            // A null assignment array is treated as having no assignments.
            final RelObjRefsData[] relatedObjectAssignmentsData = noNull(((DocumentSearchResultData4) dto).getRelatedObjectAssignmentsData(), () -> new RelObjRefsData[0]);
            Map<Integer, List<SearchResultImpl.ObjectIdxData>> map = new HashMap<>();
            // relObjIdx is the position of each reference list, and each reference maps its ordIdx
            // to a (versIdx, relObjIdx) pair. For example, list 0 holding ref (ordIdx 2, versIdx
            // 0) and list 1 holding ref (2, 1) give {2: [(0,0), (1,1)]}.
            int relObjIdx = 0;
            for (RelObjRefsData relatedObjectAssignmentsDatum : relatedObjectAssignmentsData) {
                for (RelObjRefData assignment : relatedObjectAssignmentsDatum.getRefs()) {
                    List<SearchResultImpl.ObjectIdxData> assignmentData = map.computeIfAbsent(assignment.getOrdIdx(), k -> new ArrayList<>());
                    assignmentData.add(new SearchResultImpl.ObjectIdxData(assignment.getVersIdx(), relObjIdx));
                }
                relObjIdx++;
            }
            int searchHitsCnt = ((DocumentSearchResultData4) dto).getSearchHits().length;

            List<List<List<Integer>>> entityList = new ArrayList<>();
            // processEntities is called once per hit, with the hit index passed in both index
            // positions.
            for (int entityIdx = 0; entityIdx < searchHitsCnt; entityIdx++) {
                SearchResultImpl.processEntities(entityIdx, entityList, map, entityIdx);
            }

            // Unboxes the nested Integer lists into an int[hit][][] array.
            return entityList.stream()
                    .map(in -> in.stream().map(in2 -> in2.stream().mapToInt(in3 -> in3).toArray()).toArray(int[][]::new))
                    .toArray(int[][][]::new);
        } else if (dto instanceof DocumentSearchResultData3) {
            return ((DocumentSearchResultData3) dto).getAssignments();
        } else
            return new int[0][][];
    }
}
