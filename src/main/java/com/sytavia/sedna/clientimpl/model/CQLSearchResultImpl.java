/*
 * Holds one CQL search result: a description, aggregation functions, columns, rows in an array,
 * and sub-results. getRow, getRowCount, getDisplayString and the iterator all index into the same
 * row array. The constructor turns missing aggregation types into an empty list and missing
 * sub-results into an empty array, while the columns and rows are kept as given.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.AggregationFunctionType;
import com.sytavia.sedna.client.model.CQLSearchResult;
import com.sytavia.sedna.client.model.CQLSearchResultRow;
import com.sytavia.sedna.client.model.ResultColumn;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class CQLSearchResultImpl implements CQLSearchResult {

    private final String resultDescription;
    private final List<ResultColumn> resultColumns;
    private final CQLSearchResultRow[] values;
    private final CQLSearchResult[] extraResults;
    private final List<AggregationFunctionType> aggregationFunctionTypes;

    public CQLSearchResultImpl(String resultDescription, AggregationFunctionType[] aggregationFunctionTypes, List<ResultColumn> resultColumns, CQLSearchResultRow[] values, CQLSearchResult[] extraResults) {
        this.resultDescription = resultDescription;
        // A null or empty array becomes Collections.emptyList; otherwise the array is wrapped as
        // an unmodifiable list, so toString can stream it without a null check.
        this.aggregationFunctionTypes = null != aggregationFunctionTypes && 0 != aggregationFunctionTypes.length ? Collections.unmodifiableList(Arrays.asList(aggregationFunctionTypes)) : Collections.emptyList();
        this.resultColumns = resultColumns;
        this.values = values;
        // A null becomes a zero-length array, so getSubResults never returns null.
        this.extraResults = extraResults != null ? extraResults : new CQLSearchResult[0];
    }

    @Override
    public String getResultDescription() {
        return resultDescription;
    }

    public List<AggregationFunctionType> getAggregationFunctionTypes() {
        return aggregationFunctionTypes;
    }

    @Override
    public List<ResultColumn> getResultColumns() {
        return resultColumns;
    }

    @Override
    public int getRowCount() {
        // Requires a non-null row array, which the constructor stores as given.
        return values.length;
    }

    @Override
    public CQLSearchResultRow getRow(int rowIdx) {
        // rowIdx must lie between 0 and getRowCount() - 1, otherwise
        // ArrayIndexOutOfBoundsException is thrown.
        return values[rowIdx];
    }

    @Override
    public CQLSearchResult[] getSubResults() {
        return extraResults;
    }

    public String getDisplayString(int rowIdx, int colIdx) {
        // Delegates to the row's easy-displayable string for the column, with the same row bounds
        // as getRow.
        return values[rowIdx].getEasyDisplayableString(colIdx);
    }


    @NotNull
    public Iterator<CQLSearchResultRow> iterator() {
        // Walks the rows in order through getRow and checks getRowCount on each hasNext; remove is
        // not overridden, so Iterator's default applies.
        return new Iterator<CQLSearchResultRow>() {
            int row = 0;
            @Override
            public boolean hasNext() {
                return row < getRowCount();
            }

            @Override
            public CQLSearchResultRow next() {
                return getRow(row++);
            }
        };
    }

    @Override
    public String toString() {
        // Prints the description and aggregation names on one line, the column names joined by |
        // on the next, then one line per row from each row's toString.
        return "CQLSearchResult: Description(" + resultDescription + "), AggregationFunctionTypes("
                + aggregationFunctionTypes.stream().map(Enum::name).collect(Collectors.joining(", ")) + ")\n"
                + resultColumns.stream().map(ResultColumn::getName).collect(Collectors.joining("|")) + "\n"
                + Arrays.stream(values).map(Object::toString).collect(Collectors.joining("\n"));
    }
}
