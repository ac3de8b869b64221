/*
 * Wraps a search result DTO and turns its process-instance hits into ProcessInstance objects that
 * carry the related objects assigned to each hit. The constructor hands the related-object
 * attributes and a four-level assignment array to the base class. getAssignments builds that array
 * for SearchResultData4 from per-object reference lists and the result's order list. It takes the
 * array as is from SearchResultData3 and gives null for other DTO types. The array is indexed by
 * type id, then entity, then version, and holds indexes into the related-object attributes array.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.CQLSearchResult;
import com.sytavia.sedna.client.model.RelatedObjectAttributes;
import com.sytavia.sedna.client.model.workflow.ProcessInstance;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.workflow.WorkflowConverter;
import com.sytavia.sedna.services.transfer.xf.types.ProcessInstanceData;
import com.sytavia.sedna.services.transfer.xf.types.RelObjRefData;
import com.sytavia.sedna.services.transfer.xf.types.RelObjRefsData;
import com.sytavia.sedna.services.transfer.xf.types.RelatedObjectAttributesData;
import com.sytavia.sedna.services.transfer.xf.types.SearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.SearchResultData3;
import com.sytavia.sedna.services.transfer.xf.types.SearchResultData4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class SearchResultImpl extends EntitySearchResultImpl<SearchResultData> {

	public SearchResultImpl(SEDNASessionBean session, SearchResultData dto, CQLSearchResult[] cqlSearchResults) {
		// Both helpers run again inside the body because the values passed to super cannot be kept
		// in locals first, and the converter needs them.
		super(session, dto, cqlSearchResults, getRelatedObjectsAttributesData(dto), getAssignments(dto));
		// The process-instance hit type is registered only when the result reports at least one
		// hit.
		if (dto.getTotalHitCount() > 0) {
            RelatedObjectAttributesData[] relatedObjectAttributesData = getRelatedObjectsAttributesData(dto);
            int[][][][] assignments = getAssignments(dto);
			registerHitType(dto.getProcessInstanceIndex(), new ConvertingIterable<ProcessInstance, ProcessInstanceData>(dto.getProcessInstanceSearchHits()) {
			    WorkflowConverter workflowConverter;
				@Override
				protected ProcessInstance convert(SEDNASessionBean session, ProcessInstanceData processInstanceData,int index) {
					// The converter is looked up from the session on the first conversion and then
					// cached in the anonymous iterable.
					if (workflowConverter == null) {
						workflowConverter = session.getBean(null, WorkflowConverter.class);
					}
                    // The assignments are narrowed by the process-instance type index and then by
                    // this hit's index before its related objects are resolved.
                    List<List<RelatedObjectAttributes>> dataForDocument = determineRelatedObjects(relatedObjectAttributesData,accessEntityIndex(accessTypeIndex(assignments, dto.getProcessInstanceIndex()), index));
					return workflowConverter.convert(processInstanceData,dataForDocument);
				}});
			
		}
	}

	private static RelatedObjectAttributesData[] getRelatedObjectsAttributesData(SearchResultData dto) {
		if (dto instanceof SearchResultData4) {
			return ((SearchResultData4) dto).getRelatedObjectAttributesData();
		} else if (dto instanceof SearchResultData3) {
			return ((SearchResultData3) dto).getRelatedObjectAttributesData();
		} else {
			return null;
		}
	}

	/**
	 * Holds one reference: the version it applies to and the position of the related object in the
	 * assignment list.
	 */
	static class ObjectIdxData {
		final int versIdx;
		final int relObjIdx;

		ObjectIdxData(int versIdx, int relObjIdx) {
			this.versIdx = versIdx;
			this.relObjIdx = relObjIdx;
		}
	}

	/**
	 * The supplier is called only when in is null.
	 */
	static <T> T noNull(T in, Supplier<T> supplier) {
	    return in != null ? in : supplier.get();
        }
	private static int[][][][] getAssignments(SearchResultData dto) {
		if (dto instanceof SearchResultData4) {
			RelObjRefsData[] relatedObjectAssignmentsData = noNull(((SearchResultData4) dto).getRelatedObjectAssignmentsData(),() -> new RelObjRefsData[0]);
			Map<Integer, List<ObjectIdxData>> map = new HashMap<>();
			int relObjIdx = 0;
			// Each outer entry is one related object, and its position becomes relObjIdx. Each of
			// its refs files that position under the ref's order index. For example, entry 0 with
			// ref (ordIdx 2, versIdx 0) and entry 1 with ref (ordIdx 2, versIdx 1) give map 2 ->
			// [(0,0),(1,1)].
			for (RelObjRefsData relatedObjectAssignmentsDatum : relatedObjectAssignmentsData) {
                for (RelObjRefData assignment : relatedObjectAssignmentsDatum.getRefs()) {
                    List<ObjectIdxData> assignmentData = map.computeIfAbsent(assignment.getOrdIdx(), k -> new ArrayList<>());
                    assignmentData.add(new ObjectIdxData(assignment.getVersIdx(), relObjIdx));
                }
                relObjIdx++;
            }
			List<Integer> orderList = noNull(dto.getOrderList(),Collections::emptyList);
			List<List<List<List<Integer>>>> assignments = new ArrayList<>();
			List<Integer> entityIndexes = new ArrayList<>();
			int orderIdx = 0;
			// Each order-list element is the type id of one result position, and each repeat of a
			// type takes that type's next entity index. So [0,1,0] maps position 0 to type 0
			// entity 0, position 1 to type 1 entity 0, and position 2 to type 0 entity 1. Both
			// lists grow to fit the type id.
			for(Integer typeId: orderList){
				while (typeId >= entityIndexes.size()){
					entityIndexes.add(0);
				}
				while (typeId >= assignments.size()){
					assignments.add(new ArrayList<>());
				}
				List<List<List<Integer>>> entityList = assignments.get(typeId);
				int entityIdx = entityIndexes.get(typeId);
				entityIndexes.set(typeId,entityIdx+1);
				processEntities(entityIdx, entityList, map, orderIdx);
				orderIdx++;
			}
			// Flattens the nested lists into ragged int arrays; padded slots become empty arrays.
			return assignments.stream().map(in -> in.stream().map(in2 -> in2.stream().map(in3 -> in3.stream().mapToInt(in4 -> in4).toArray()).toArray(int[][]::new)).toArray(int[][][]::new)).toArray(int[][][][]::new);
		} else if (dto instanceof SearchResultData3) {
			return ((SearchResultData3) dto).getAssignments();
		} else {
			return null;
		}
	}

	/**
	 * The entity slot is created even when its position has no references. Each reference then
	 * appends its related-object index under its version, and missing versions are padded with
	 * empty lists. With the map above and orderIdx 2, the entity gets [[0],[1]].
	 */
	static void processEntities(int entityIdx, List<List<List<Integer>>> entityList, Map<Integer, List<ObjectIdxData>> map, int orderIdx) {
		while (entityIdx >= entityList.size()){
			entityList.add(new ArrayList<>());
		}
		List<List<Integer>> versionList = entityList.get(entityIdx);
		List<ObjectIdxData> objectIdxData = map.get(orderIdx);
		if (null != objectIdxData) {
			for (ObjectIdxData objectIdxDatum : objectIdxData) {
				int versIdx = objectIdxDatum.versIdx;
				while (versIdx >= versionList.size()){
					versionList.add(new ArrayList<>());
				}
				List<Integer> relObjs = versionList.get(versIdx);
				relObjs.add(objectIdxDatum.relObjIdx);
			}
		}
	}

}
