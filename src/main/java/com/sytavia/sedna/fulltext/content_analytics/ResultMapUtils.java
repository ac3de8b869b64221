package com.sytavia.sedna.fulltext.content_analytics;

import com.sytavia.sedna.fulltext.base.AggregationFunctionType;
import com.sytavia.sedna.fulltext.base.AggregationResult;
import com.sytavia.sedna.fulltext.base.AggregationResultImpl;

import de.sytavia.doxis4.commons.query.tree.value.ValueType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Little helper class to generate result maps in convenient ways.
 *
 */
public class ResultMapUtils {

    /**
     * Create a map with result attributes.
     * 
     * @param description
     *            the result description
     * @param fieldNames
     *            the result field names
     * @param types
     *            the result types
     * @param values
     *            the result data lines
     * @return the result map for aggregation
     */
    public static Map<String, Object> createResultMap(String description, List<String> fieldNames, List<ValueType> types, List<Object>... values) {
        // The result uses the keys DESCRIPTION, FIELDS and ROWS.
        Map<String, Object> map = new HashMap<>();
        map.put("DESCRIPTION", description);

        // Equal sizes guarantee each field gets a type; the loop pairs them by position.
        if (fieldNames.size() != types.size()) {
            throw new RuntimeException("Field name count must match type count");
        }

        // The map keeps field order, and a repeated field name keeps only its last type.
        Map<String, Object> fieldMap = new LinkedHashMap<>();

        Iterator<String> fieldIterator = fieldNames.iterator();
        Iterator<ValueType> typeIterator = types.iterator();
        while (fieldIterator.hasNext() && typeIterator.hasNext()) {
            fieldMap.put(fieldIterator.next(), typeIterator.next());
        }

        map.put("FIELDS", fieldMap);

        // Rows are stored as the passed list references; a call without rows gives an empty list.
        List<List<Object>> valList = new ArrayList<>();

        for (List<Object> value : values) {
            valList.add(value);
        }

        map.put("ROWS", valList);

        return map;
    }

    /**
     * Create an aggregation result object.
     * 
     * @param description
     *            the result description
     * @param fieldNames
     *            the result field names
     * @param types
     *            the result types
     * @param values
     *            the result data lines
     * @return the {@link AggregationResult}
     */
    public static AggregationResult createResult(String description, List<String> fieldNames, List<ValueType> types, List<Object>... values) {
        // Here field names and types are not checked against each other; their order is kept by
        // position in the arrays.
        Object[][] raw = new Object[values.length][];
        for (int idx = 0; idx < values.length; idx++) {
            raw[idx] = values[idx].toArray(new Object[0]);
        }

        // No aggregation function types and no sub-results are set.
        return new AggregationResultImpl(description, new AggregationFunctionType[0], //
                fieldNames.toArray(new String[0]), types.toArray(new ValueType[0]), raw, new AggregationResult[0]);
    }

}
