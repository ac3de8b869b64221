package standin.server;

import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.AttributeDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.CQLQueryResultData;
import com.sytavia.sedna.services.transfer.xf.types.CQLSearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.CQLSearchResultRowColumnData;
import com.sytavia.sedna.services.transfer.xf.types.CQLSearchResultRowData;
import com.sytavia.sedna.services.transfer.xf.types.ReportingQueryResultData;
import com.sytavia.sedna.services.transfer.xf.types.ResultColumnData;
import com.sytavia.sedna.services.transfer.xf.types.SourceColumnDescriptionData;
import com.sytavia.sedna.services.transfer.xf.ws.ReportingServiceWS;
import com.sytavia.sedna.services.transfer.xf.ws.SearchServiceWS;

import de.sytavia.doxis4.commons.query.tree.value.ValueType;

import java.util.Arrays;
import java.util.List;

/**
 * What the Blueline result sets of the stand-in for the server (used for tests and trials) reach
 * beyond the search: attribute searches, whose result is a table with one column per column of
 * the statement and one row per hit holding the hit's values. The statement is run like an ad-hoc
 * reporting query of the stand-in; the search terms, extended from/where parts and relation joins
 * of the call are not offered.
 */
final class BlMisc {
  BlMisc(Dispatcher dispatcher) {
    final ReportingServiceWS reporting = Reporting.local(dispatcher, ReportingServiceWS.class);
    // the statement, its search terms, the time limit, the (encrypted) extended from and where
    // parts, then the relation search with its join column and join flags
    dispatcher.registerForSession(SearchServiceWS.class, "searchAttributesRelaSearch", call -> {
      if (call.args[4] != null || call.args[5] != null || call.args[6] != null) {
        throw Faults.notOffered(call.name() + " with extended from/where parts or a relation search");
      }
      final CQLQueryResultData hits = reporting.executeCQLQuery(call.string(0), call.string(1), null);
      final SourceColumnDescriptionData[] sources = hits.getSourceDescriptions();
      final ResultColumnData[] columns = new ResultColumnData[sources.length];
      for (int i = 0; i < sources.length; i++) {
        final AttributeDefinitionData definition = dispatcher.store.get(sources[i].getAttributeDefinitionId(), AttributeDefinitionData.class);
        columns[i] = new ResultColumnData();
        columns[i].setName(sources[i].getExpression());
        columns[i].setAttributeId(definition.getId());
        columns[i].setAdditionalProperty("attributeids", List.of(definition.getId()));
        columns[i].setDataType(valueType(definition.getAttributeDataType()));
        columns[i].setAdditionalProperty("attribute_datatype", definition.getAttributeDataType());
      }
      final CQLSearchResultRowData[] rows = new CQLSearchResultRowData[hits.getRows().length];
      for (int r = 0; r < rows.length; r++) {
        final ReportingQueryResultData hit = hits.getRows()[r];
        final CQLSearchResultRowColumnData[] values = new CQLSearchResultRowColumnData[columns.length];
        for (int c = 0; c < columns.length; c++) {
          final String definitionId = columns[c].getAttributeId();
          values[c] = new CQLSearchResultRowColumnData();
          values[c].setValues(Arrays.stream(hit.getAttributes()).filter(a -> definitionId.equals(a.getAttributeDefinitionId()))
              .map(AttributeData::getValues).findFirst().orElse(null));
        }
        rows[r] = new CQLSearchResultRowData();
        rows[r].setValues(values);
      }
      final CQLSearchResultData result = new CQLSearchResultData();
      result.setResultColumns(columns);
      result.setRows(rows);
      result.setParentIdx(-1);
      return new CQLSearchResultData[] {result};
    });
  }

  /** The value type of a column of attributes of the data type. */
  private static ValueType valueType(String attributeDataType) {
    switch (attributeDataType) {
      case "INTEGER":
      case "LONGINTEGER":
        return ValueType.NUMBER;
      case "FLOATINGPOINT":
        return ValueType.FLOAT;
      case "BOOL":
        return ValueType.BOOLEAN;
      case "DATE":
      case "DATETIME":
      case "BLOB":
        return ValueType.valueOf(attributeDataType);
      default:
        return ValueType.STRING;
    }
  }
}
