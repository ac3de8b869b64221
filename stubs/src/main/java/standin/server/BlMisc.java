package standin.server;

import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.AttributeDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.BlobDataProviderData;
import com.sytavia.sedna.services.transfer.xf.types.CQLQueryResultData;
import com.sytavia.sedna.services.transfer.xf.types.CQLSearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.CQLSearchResultRowColumnData;
import com.sytavia.sedna.services.transfer.xf.types.CQLSearchResultRowData;
import com.sytavia.sedna.services.transfer.xf.types.ReportingQueryResultData;
import com.sytavia.sedna.services.transfer.xf.types.ResultColumnData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.SourceColumnDescriptionData;
import com.sytavia.sedna.services.transfer.xf.ws.ReportingServiceWS;
import com.sytavia.sedna.services.transfer.xf.ws.SearchServiceWS;

import de.sytavia.doxis4.commons.query.tree.value.ValueType;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * What the Blueline result sets and content analysis of the stand-in for the server (used for
 * tests and trials) reach beyond the search:
 * <ul>
 * <li>attribute searches, whose result is a table with one column per column of the statement and
 * one row per hit holding the hit's values. The statement is run like an ad-hoc reporting query of
 * the stand-in; the search terms, extended from/where parts and relation joins of the call are not
 * offered.</li>
 * <li>the content analysis of a blob, and (through {@link Fulltext}) of a document version's indexed
 * text: the analyze method {@value #HIGHLIGHT} finds the highlight positions of the words of the
 * option "terms" in the text (case ignored), one row per occurrence with the columns term, offset
 * and length (in characters). Other analyze methods and data providers are not offered.</li>
 * </ul>
 */
final class BlMisc {
  static final String HIGHLIGHT = "highlight";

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
    // the analyze method, the blob and the options as a one-row result
    dispatcher.registerForSession(SearchServiceWS.class, "analyzeContentDPBlob", call -> {
      final BlobDataProviderData blob = (BlobDataProviderData) call.args[2];
      return analyzed(call, new String(blob.getData(), charset(blob.getMimeType())));
    });
  }

  /**
   * The content analysis of a text by a call that sends the analyze method, the data provider and
   * the options as a one-row result: the highlight positions of the terms.
   */
  static CQLSearchResultData[] analyzed(Dispatcher.Call call, String text) throws SednaWSException {
    if (!HIGHLIGHT.equalsIgnoreCase(call.string(1))) throw Faults.notOffered(call.name() + " of the analyze method " + call.string(1));
    final CQLSearchResultData options = ((CQLSearchResultData[]) call.args[3])[0];
    String terms = "";
    for (int i = 0; i < options.getResultColumns().length; i++) {
      if ("terms".equals(options.getResultColumns()[i].getName()) && options.getRows().length > 0) {
        terms = String.join(" ", options.getRows()[0].getValues()[i].getValues());
      }
    }
    return highlights(text, terms);
  }

  /** The charset of a MIME type's charset parameter, UTF-8 without one. */
  static Charset charset(String mimeType) {
    final int at = mimeType == null ? -1 : mimeType.toLowerCase(Locale.ROOT).indexOf("charset=");
    return at < 0 ? StandardCharsets.UTF_8 : Charset.forName(mimeType.substring(at + "charset=".length()).split(";")[0].trim());
  }

  /** The rows of the highlight positions of the terms in the text, with their columns. */
  private static CQLSearchResultData[] highlights(String text, String terms) {
    final ResultColumnData[] columns = {column("term", ValueType.STRING), column("offset", ValueType.NUMBER), column("length", ValueType.NUMBER)};
    final List<CQLSearchResultRowData> rows = new ArrayList<>();
    final String lowerText = text.toLowerCase(Locale.ROOT);
    for (final String term : terms.trim().split("\\s+")) {
      final String lowerTerm = term.toLowerCase(Locale.ROOT);
      for (int at = lowerText.indexOf(lowerTerm); !term.isEmpty() && at >= 0; at = lowerText.indexOf(lowerTerm, at + 1)) {
        rows.add(row(term, String.valueOf(at), String.valueOf(term.length())));
      }
    }
    final CQLSearchResultData result = new CQLSearchResultData();
    result.setResultColumns(columns);
    result.setRows(rows.toArray(new CQLSearchResultRowData[0]));
    result.setParentIdx(-1);
    return new CQLSearchResultData[] {result};
  }

  private static ResultColumnData column(String name, ValueType type) {
    final ResultColumnData column = new ResultColumnData();
    column.setName(name);
    column.setDataType(type);
    return column;
  }

  private static CQLSearchResultRowData row(String... cells) {
    final CQLSearchResultRowColumnData[] values = new CQLSearchResultRowColumnData[cells.length];
    for (int i = 0; i < cells.length; i++) {
      values[i] = new CQLSearchResultRowColumnData();
      values[i].setValues(new String[] {cells[i]});
    }
    final CQLSearchResultRowData row = new CQLSearchResultRowData();
    row.setValues(values);
    return row;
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
