/*
 * Query result with column descriptions keyed by string, plus a list of rows.
 */
package com.sytavia.sedna.client.model;

import java.util.List;
import java.util.Map;

public interface CQLQueryResult {

    Map<String, SourceColumnDescription> getColumnDescriptions();

    List<ReportingQueryResult> getRows();
}
