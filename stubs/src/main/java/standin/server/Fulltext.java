package standin.server;

import com.sytavia.sedna.base.event.EventStatus;
import com.sytavia.sedna.base.fulltext.FulltextIndexStatus;
import com.sytavia.sedna.fulltext.base.InfoSeverity;
import com.sytavia.sedna.services.instance.InstanceErrorCode;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.ContentObjectData;
import com.sytavia.sedna.services.transfer.xf.types.ContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentSearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentVersionData;
import com.sytavia.sedna.services.transfer.xf.types.FtIdxDataProviderData;
import com.sytavia.sedna.services.transfer.xf.types.FulltextEventData;
import com.sytavia.sedna.services.transfer.xf.types.HighlightInformationData;
import com.sytavia.sedna.services.transfer.xf.types.HighlightedWordData;
import com.sytavia.sedna.services.transfer.xf.types.SearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.StorageLocatorData;
import com.sytavia.sedna.services.transfer.xf.ws.DocumentServiceWS;
import com.sytavia.sedna.services.transfer.xf.ws.FullTextServiceWS;
import com.sytavia.sedna.services.transfer.xf.ws.SearchServiceWS;

import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.CQLParser;
import de.sytavia.doxis4.commons.query.tree.Expression;
import de.sytavia.doxis4.commons.query.tree.multiple.FunctionOperator;
import de.sytavia.doxis4.commons.query.tree.value.SingleValue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

/**
 * The fulltext index of the stand-in for the server (used for tests and trials). Indexing a
 * document version puts its text into the index: its attribute values and the text of its
 * content objects of a "text/..." mime type, read from the storage system. A document search whose
 * CQL statement has a FULLTEXT part runs its restriction through the stand-in's search and keeps
 * the hits whose indexed text holds every word of the fulltext functions' arguments (in any case);
 * the highlight information of a version names those words with how often its text holds them.
 * The content analysis of a version's data provider analyses its indexed text as {@link BlMisc}
 * analyses a blob.
 * <p>
 * Administration: each indexing is an event (named {@value #INDEX_EVENT}, processed at once) of the
 * version's repository, found by status, name and time frame. The index of a known repository is
 * in memory and always ready; its info names how many versions and words it holds.
 */
final class Fulltext {
  /** The name of the event of a version indexed. */
  private static final String INDEX_EVENT = "INDEX";

  private final Store store;
  private final Blobs blobs;
  private final SearchServiceWS search;
  /** The indexed text by version VUUID. */
  private final Map<String, String> index = new HashMap<>();
  /** The indexing events, in the order of their creation. */
  private final List<FulltextEventData> events = new ArrayList<>();

  Fulltext(Dispatcher dispatcher) {
    this.store = dispatcher.store;
    this.blobs = new Blobs(dispatcher);
    this.search = Reporting.local(dispatcher, SearchServiceWS.class);
    final Class<?> d = DocumentServiceWS.class;
    dispatcher.registerForSession(d, "reindexFulltext", call -> {
      final DocumentVersionData version = Documents.versionOf(store, ((DocumentVersionData) call.args[1]).getVUUID());
      index.put(version.getVUUID(), text(call.string(0), version));
      final FulltextEventData event = new FulltextEventData();
      event.setSednaId(Store.newId());
      event.setEventName(INDEX_EVENT);
      event.setStatus(EventStatus.PROCESSED);
      event.setCreationDate(new Date());
      event.setModificationDate(event.getCreationDate());
      event.setContentRepositoryId(version.getContentRepositoryId());
      event.setObjectId(version.getId());
      event.setObjectVersion(version.getVUUID());
      event.setObjectInstanceDate(version.getInstanceDate());
      event.setObjectModificationDate(version.getModificationDate());
      events.add(event);
      return null;
    });
    // the statement, whether current versions only, the time frame, the time limit, the result limitation, the trash behaviour
    for (final String searchDocuments : new String[] {"searchDocuments4", "searchDocuments5"}) {
      dispatcher.registerForSession(d, searchDocuments, call -> {
        final List<String> words = words(call.string(1));
        final SearchResultData found = search.search(call.string(0), call.string(1), null, 0, 0, null, null);
        search.closeSearchResult(call.string(0), found.getSearchId());
        final List<DocumentData> hits = new ArrayList<>();
        for (final DocumentData document : found.getDocumentSearchHits()) {
          final DocumentVersionData current = Documents.currentVersion(document);
          final String text = current == null ? null : index.get(current.getVUUID());
          if (text != null && words.stream().allMatch(word -> count(text, word) > 0)) hits.add(document);
        }
        final int limitation = (Integer) call.args[6];
        final DocumentSearchResultData result = (DocumentSearchResultData) call.method.getReturnType().getDeclaredConstructor().newInstance();
        result.setSearchHits(hits.subList(0, limitation > 0 ? Math.min(limitation, hits.size()) : hits.size()).toArray(new DocumentData[0]));
        result.setTotalHitCount(hits.size());
        result.setMaxSearchResults(hits.size());
        return result;
      });
    }
    // the statement, the repository, the version, the representation, the content object, the version's date
    dispatcher.registerForSession(d, "resolveHighlightInformation", call -> {
      final String text = index.get(Documents.versionOf(store, call.string(3)).getVUUID());
      final List<HighlightedWordData> highlighted = new ArrayList<>();
      for (final String word : words(call.string(1))) {
        final int count = text == null ? 0 : count(text, word);
        if (count > 0) {
          final HighlightedWordData data = new HighlightedWordData();
          data.setWord(word);
          data.setScore(count);
          highlighted.add(data);
        }
      }
      final HighlightInformationData information = new HighlightInformationData();
      information.setContentObjectId(call.string(5));
      information.setHighlightedWords(highlighted.toArray(new HighlightedWordData[0]));
      return new HighlightInformationData[] {information};
    });
    // the analyze method, the version's data provider and the options: the blob's analysis over the indexed text
    dispatcher.registerForSession(SearchServiceWS.class, "analyzeContentDPFtIdx",
        call -> BlMisc.analyzed(call, indexed(((FtIdxDataProviderData) call.args[2]).getDocId())));

    final Class<?> f = FullTextServiceWS.class;
    dispatcher.registerForSession(f, "getIndexStatus", call -> {
      store.get(call.string(1), ContentRepositoryData.class);
      return EnumSet.of(FulltextIndexStatus.READY).toString();
    });
    dispatcher.registerForSession(f, "getIndexInfo", call -> {
      store.get(call.string(1), ContentRepositoryData.class);
      final List<String> texts = events.stream().filter(event -> call.string(1).equals(event.getContentRepositoryId()))
          .map(FulltextEventData::getObjectVersion).distinct().map(index::get).toList();
      return List.of(Map.of(InfoSeverity.INFO.name(), List.of("indexed versions: " + texts.size(),
          "indexed words: " + texts.stream().mapToLong(text -> tokens(text).count()).sum())));
    });
    // the repository, the status, the event name, the maximum number of rows and the offset, then the time frame
    dispatcher.registerForSession(f, "findFulltextEvents", call -> {
      final Date after = (Date) call.args[6];
      final Date before = (Date) call.args[7];
      final int maxRows = (Integer) call.args[4];
      return events.stream().filter(event -> call.string(1).equals(event.getContentRepositoryId()))
          .filter(event -> call.args[2] == null || call.args[2] == event.getStatus())
          .filter(event -> call.string(3) == null || call.string(3).equals(event.getEventName()))
          .filter(event -> (after == null || event.getModificationDate().after(after)) && (before == null || event.getModificationDate().before(before)))
          .skip((Integer) call.args[5]).limit(maxRows > 0 ? maxRows : Long.MAX_VALUE).toArray(FulltextEventData[]::new);
    });
  }

  /** The text of a document version that the index takes: its attribute values and the text of its "text/..." content objects. */
  String text(String ticket, DocumentVersionData version) throws Exception {
    final StringBuilder text = new StringBuilder();
    for (final Object attribute : Dtos.nested(version.getAttributes())) {
      for (final String value : ((AttributeData) attribute).getValues() == null ? new String[0] : ((AttributeData) attribute).getValues()) {
        text.append(value).append('\n');
      }
    }
    for (final ContentObjectData contentObject : Replication.contentObjects(version)) {
      final Object[] locators = contentObject.getStorageLocators();
      if (contentObject.getMimeType() != null && contentObject.getMimeType().startsWith("text/") && locators != null && locators.length > 0) {
        text.append(new String(blobs.read(ticket, (StorageLocatorData) locators[0]), StandardCharsets.UTF_8)).append('\n');
      }
    }
    return text.toString();
  }

  /** The indexed text of the version of the VUUID. */
  String indexed(String vuuid) throws SednaWSException {
    final String text = index.get(vuuid);
    if (text == null) throw Faults.unknownId(vuuid);
    return text;
  }

  /** The words of the string arguments of a statement's fulltext functions. */
  private static List<String> words(String statement) throws SednaWSException {
    final List<String> words = new ArrayList<>();
    try {
      for (final FunctionOperator<Object, Object, CQLFunction<Object, Object>> function : CQLParser
          .parse(statement, EnumSet.of(CQLParser.ParserOptions.ALLOWPROJECTIONLIST)).getFulltextOps()) {
        for (final Expression<Object, Object> argument : function.getChildren()) {
          if (argument instanceof SingleValue) {
            words.addAll(Arrays.asList(((SingleValue<Object, Object>) argument).getString().toLowerCase(Locale.ROOT).split("\\W+")));
          }
        }
      }
    } catch (final RuntimeException e) {
      throw Faults.fault("Parse", InstanceErrorCode.INSTANCE_PARSING_QUERY_FAILED, e.getMessage(), statement, e.getMessage());
    }
    words.removeIf(String::isEmpty);
    return words;
  }

  /** How often the text holds the word as a whole word, in any case. */
  static int count(String text, String word) {
    return (int) tokens(text).filter(word::equals).count();
  }

  /** The words of a text, in lower case. */
  private static Stream<String> tokens(String text) {
    return Arrays.stream(text.toLowerCase(Locale.ROOT).split("\\W+")).filter(token -> !token.isEmpty());
  }
}
