/*
 * Pairs a string-keyed map of column descriptions with the result rows, returning both exactly as
 * they were passed to the constructor.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.CQLQueryResult;
import com.sytavia.sedna.client.model.ReportingQueryResult;
import com.sytavia.sedna.client.model.SourceColumnDescription;

import java.util.List;
import java.util.Map;

public class CQLQueryResultImpl implements CQLQueryResult {

    /**
     * Package-visible, so other classes in this package can read these fields directly.
     */
    final Map<String, SourceColumnDescription> columnDescriptions;
    final List<ReportingQueryResult> rows;

    public CQLQueryResultImpl(Map<String, SourceColumnDescription> columnDescriptions, List<ReportingQueryResult> rows) {
        this.columnDescriptions = columnDescriptions;
        this.rows = rows;
    }

    public Map<String, SourceColumnDescription> getColumnDescriptions() {
        return columnDescriptions;
    }

    public List<ReportingQueryResult> getRows() {
        return rows;
    }
}
