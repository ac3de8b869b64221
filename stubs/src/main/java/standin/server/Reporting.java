package standin.server;

import com.sytavia.sedna.base.reporting.ReportQueryComponentType;
import com.sytavia.sedna.base.reporting.ReportStatus;
import com.sytavia.sedna.services.instance.InstanceErrorCode;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.AttributeDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.CQLQueryResultData;
import com.sytavia.sedna.services.transfer.xf.types.ContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentVersionData;
import com.sytavia.sedna.services.transfer.xf.types.InfObjTypeAttDefAssoData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectTypeData;
import com.sytavia.sedna.services.transfer.xf.types.ReportChartData;
import com.sytavia.sedna.services.transfer.xf.types.ReportQueryComponentData;
import com.sytavia.sedna.services.transfer.xf.types.ReportingChartURLComponentData;
import com.sytavia.sedna.services.transfer.xf.types.ReportingChartURLData;
import com.sytavia.sedna.services.transfer.xf.types.ReportingQueryData;
import com.sytavia.sedna.services.transfer.xf.types.ReportingQueryResultData;
import com.sytavia.sedna.services.transfer.xf.types.ReportingResultStatisticsData;
import com.sytavia.sedna.services.transfer.xf.types.SearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.SourceColumnDescriptionData;
import com.sytavia.sedna.services.transfer.xf.ws.ReportingServiceManagementWS;
import com.sytavia.sedna.services.transfer.xf.ws.ReportingServiceWS;
import com.sytavia.sedna.services.transfer.xf.ws.SearchServiceWS;

import com.sytavia.sedna.kernel.datetime.DateTimeFormat;

import de.sytavia.doxis4.commons.query.CQLParser;
import de.sytavia.doxis4.commons.query.ParserException;
import de.sytavia.doxis4.commons.query.SednaQLQuerySimple;
import de.sytavia.doxis4.commons.query.SednaQLResultColumn;
import de.sytavia.doxis4.commons.query.tree.AttributeNode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

/**
 * The reporting of the stand-in for the server (used for tests and trials). A reporting query of
 * type CQL is executed over the stored documents: its CQL component is run through the stand-in's
 * own search, and every hit gives a result row holding the hit's values of the statement's columns
 * (attributes by name or short name; "*" for all) together with the system attributes of a result
 * (query, execution counter, queried repository, creation date and user, execution duration).
 * The results of an execution are kept in the reporting results repository, which the stand-in
 * sets up with its result type and system attribute definitions when reporting is first used. The
 * results of a query are searched (by a where clause over their attributes, their creation dates,
 * the last ones) and deleted (all or those of one execution, by its counter). The URL of a chart
 * of a query is the chart path with the query and the chart as components.
 */
final class Reporting {
  /** The system attribute definitions of a result, with the ids the client reads them by, their names and data types. */
  static final String QUERY_ID = "00000030-0002-9000-0000-000000000001";
  static final String COUNTER = "00000030-0002-9000-0000-000000000002";
  static final String QUERIED_REPOSITORY = "00000030-0002-9000-0000-000000000003";
  static final String EXECUTION_DURATION = "00000030-0002-9000-0000-000000000006";
  static final String CREATION_DATE = "00000002-0002-9000-0000-000000000031";
  static final String CREATED_BY = "00000030-0002-9000-0001-000000000002";
  private static final String[][] SYSTEM_ATTRIBUTES = {
      {QUERY_ID, "ReportingQueryID", "STRING"}, {COUNTER, "ReportingCounter", "INTEGER"},
      {QUERIED_REPOSITORY, "ReportQueriedDatabaseID", "STRING"}, {EXECUTION_DURATION, "ReportingQueryExecutionDuration", "LONGINTEGER"},
      {CREATION_DATE, "EntityCreationDate", "DATETIME"}, {CREATED_BY, "ReportCreatedByUserID", "STRING"}};
  /** The path of the chart URLs, below the server's host and port. */
  static final String CHART_PATH = "/sedna-reporting/chart";

  private final Store store;
  private final SearchServiceWS search;
  private InformationObjectTypeData resultType;
  private ContentRepositoryData resultsRepository;

  Reporting(Dispatcher dispatcher) {
    this.store = dispatcher.store;
    this.search = local(dispatcher, SearchServiceWS.class);
    final Class<?> m = ReportingServiceManagementWS.class;
    dispatcher.registerForSession(m, "findReportingRootResultType", call -> {
      setUp();
      return resultType;
    });
    dispatcher.registerForSession(m, "findReportingQueryResultsRepository", call -> {
      setUp();
      return resultsRepository;
    });
    dispatcher.registerForSession(m, "addResultTypeToReportingQueryResultsRepository", call -> {
      setUp();
      store.get(call.string(1), InformationObjectTypeData.class);
      if (!ArrayUtils.contains(resultsRepository.getInformationObjectTypeIds(), call.string(1))) {
        resultsRepository.setInformationObjectTypeIds(ArrayUtils.add(resultsRepository.getInformationObjectTypeIds(), call.string(1)));
      }
      return resultsRepository;
    });
    // the query, then whether its results go too
    dispatcher.registerForSession(m, "deleteReportingQuery", call -> {
      store.remove(store.get(call.string(1), ReportingQueryData.class).getId());
      if ((Boolean) call.args[2]) deleteResults(call.string(1), null);
      return null;
    });

    final Class<?> r = ReportingServiceWS.class;
    dispatcher.registerForSession(r, "executeQuery", call -> {
      final ReportingQueryData query = store.get(call.string(1), ReportingQueryData.class);
      final List<ReportingQueryResultData> rows = execute(call.string(0), statement(query), query, call.session.userId);
      for (final ReportingQueryResultData row : rows) {
        store.put(row.getId(), row);
      }
      return rows.toArray(new ReportingQueryResultData[0]);
    });
    // the statement, then search terms the stand-in does not use
    dispatcher.registerForSession(r, "executeCQLQuery", call -> {
      final CQLQueryResultData result = new CQLQueryResultData();
      final List<SourceColumnDescriptionData> sources = new ArrayList<>();
      for (final Map.Entry<String, AttributeDefinitionData> column : columns(parse(call.string(1))).entrySet()) {
        final SourceColumnDescriptionData source = new SourceColumnDescriptionData();
        source.setAttributeDefinitionId(column.getValue().getId());
        source.setExpression(column.getKey());
        sources.add(source);
      }
      result.setSourceDescriptions(sources.toArray(new SourceColumnDescriptionData[0]));
      result.setRows(execute(call.string(0), call.string(1), null, call.session.userId).toArray(new ReportingQueryResultData[0]));
      return result;
    });
    dispatcher.registerForSession(r, "getResultColumnNamesForQuery",
        call -> columns(parse(statement(store.get(call.string(1), ReportingQueryData.class)))).keySet().toArray(new String[0]));
    dispatcher.registerForSession(r, "getResultStatistics", call -> {
      final ReportingResultStatisticsData statistics = new ReportingResultStatisticsData();
      for (final ReportingQueryResultData row : results(call.string(1))) {
        statistics.setNumberOfResults(statistics.getNumberOfResults() + 1);
        final Date created = row.getCreationDate();
        if (statistics.getMinCreationDate() == null || created.before(statistics.getMinCreationDate())) statistics.setMinCreationDate(created);
        if (statistics.getMaxCreationDate() == null || created.after(statistics.getMaxCreationDate())) statistics.setMaxCreationDate(created);
      }
      return statistics;
    });
    dispatcher.registerForSession(r, "deleteAllResultsForQuery", call -> {
      deleteResults(call.string(1), null);
      return null;
    });
    // the query, then the counter of the execution whose results go (none: all of them)
    dispatcher.registerForSession(r, "deleteResults", call -> deleteResults(call.string(1), (Integer) call.args[2]));
    // the query, a where clause over its results (or none), then how many of the last results
    dispatcher.registerForSession(r, "searchLastReportingResults", call -> {
      final List<ReportingQueryResultData> found = results(call.string(1), call.string(2));
      return Search.informationObjects(found.subList(Math.max(0, found.size() - (Integer) call.args[3]), found.size()));
    });
    // the query, then the minutes back from now
    dispatcher.registerForSession(r, "searchResultsForTimeframe", call -> {
      final Date since = new Date(System.currentTimeMillis() - Long.parseLong(call.string(2)) * 60_000);
      return Search.informationObjects(results(call.string(1), null).stream().filter(row -> !row.getCreationDate().before(since)).toList());
    });
    // the query, a where clause (or none), the creation dates from and to (or none), then, as the
    // client sends them, the time limit (a search in memory keeps it) and how many (0: all)
    dispatcher.registerForSession(r, "searchReportingResults", call -> {
      final Date from = (Date) call.args[3];
      final Date to = (Date) call.args[4];
      final List<ReportingQueryResultData> found = results(call.string(1), call.string(2)).stream()
          .filter(row -> (from == null || !row.getCreationDate().before(from)) && (to == null || !row.getCreationDate().after(to))).toList();
      final int count = (Integer) call.args[6];
      return Search.informationObjects(count > 0 && found.size() > count ? found.subList(0, count) : found);
    });
    dispatcher.registerForSession(r, "findAllReportingQueryIds", call -> store.all(ReportingQueryData.class).stream().map(ReportingQueryData::getId).toList());
    // whether active queries only, then whether those of an active time slice only: the stand-in
    // keeps no schedule, so each time slice counts as active
    dispatcher.registerForSession(r, "findUsableReportingQueries", call -> store.all(ReportingQueryData.class).stream()
        .filter(q -> !(Boolean) call.args[1] || q.getReportStatus() == ReportStatus.ACTIVE).toArray(ReportingQueryData[]::new));
    dispatcher.registerForSession(r, "findReportingQueryByChartId", call -> queryOfChart(call.string(1)));
    dispatcher.registerForSession(r, "findReportingQueriesByStatus", call -> store.all(ReportingQueryData.class).stream()
        .filter(q -> q.getReportStatus() == call.args[1]).toArray(ReportingQueryData[]::new));
    // the query, then its chart
    dispatcher.registerForSession(r, "getChartURL", call -> {
      final ReportingQueryData query = store.get(call.string(1), ReportingQueryData.class);
      if (Arrays.stream(charts(query)).noneMatch(chart -> chart.getId().equals(call.string(2)))) throw Faults.unknownId(call.string(2));
      return chartUrl(query.getId(), call.string(2));
    });
    for (final String byChart : new String[] {"getChartURLByChartId", "getChartURLForExport"}) {
      dispatcher.registerForSession(r, byChart, call -> chartUrl(queryOfChart(call.string(1)).getId(), call.string(1)));
    }
  }

  /** A web service of the stand-in called directly, through its dispatcher. */
  static <S> S local(Dispatcher dispatcher, Class<S> service) {
    return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service}, dispatcher));
  }

  /** Sets up the reporting results repository with the result type and its system attribute definitions, once. */
  private void setUp() {
    if (resultsRepository != null) return;
    final Date now = new Date();
    resultType = new InformationObjectTypeData();
    resultType.setName("ReportingResult");
    final List<InfObjTypeAttDefAssoData> associations = new ArrayList<>();
    for (final String[] attribute : SYSTEM_ATTRIBUTES) {
      final AttributeDefinitionData definition = new AttributeDefinitionData();
      definition.setId(attribute[0]);
      definition.setName(attribute[1]);
      definition.setShortName(attribute[1]);
      definition.setAttributeDataType(attribute[2]);
      Dtos.prepareNew(definition, null, now);
      store.put(definition.getId(), definition);
      final InfObjTypeAttDefAssoData association = new InfObjTypeAttDefAssoData();
      association.setAttributeDefinitionId(definition.getId());
      associations.add(association);
    }
    resultType.setAttributeDefinitionAssociations(associations.toArray(new InfObjTypeAttDefAssoData[0]));
    Dtos.prepareNew(resultType, null, now);
    store.put(resultType.getId(), resultType);
    resultsRepository = new ContentRepositoryData();
    resultsRepository.setName("ReportingResults");
    resultsRepository.setShortName("ReportingResults");
    resultsRepository.setInternal(true);
    resultsRepository.setInformationObjectTypeIds(new String[] {resultType.getId()});
    resultsRepository.setAttributeDefinitionIds(Arrays.stream(SYSTEM_ATTRIBUTES).map(a -> a[0]).toArray(String[]::new));
    Dtos.prepareNew(resultsRepository, null, now);
    store.put(resultsRepository.getId(), resultsRepository);
  }

  /** The statement of a query's CQL component. */
  private static String statement(ReportingQueryData query) throws SednaWSException {
    for (final ReportQueryComponentData component : query.getReportQueryComponents() == null ? new ReportQueryComponentData[0]
        : query.getReportQueryComponents()) {
      if (component.getType() == ReportQueryComponentType.CQL) return component.getValue();
    }
    throw Faults.notOffered("ReportingService.executeQuery of a query without a CQL component");
  }

  private static SednaQLQuerySimple parse(String statement) throws SednaWSException {
    try {
      return CQLParser.parse(statement, EnumSet.of(CQLParser.ParserOptions.ALLOWPROJECTIONLIST));
    } catch (final ParserException e) {
      throw Faults.fault("Parse", InstanceErrorCode.INSTANCE_PARSING_QUERY_FAILED, e.getMessage(), statement, e.getMessage());
    }
  }

  /**
   * The attribute definitions of a statement's columns by the columns' names: attributes named by
   * their definitions' names or short names, or for "*" all attribute definitions; other
   * expressions are not offered.
   */
  private Map<String, AttributeDefinitionData> columns(SednaQLQuerySimple query) throws SednaWSException {
    final Map<String, AttributeDefinitionData> columns = new LinkedHashMap<>();
    for (final SednaQLResultColumn<Object, Object, Object> column : query.getSednaQLResultColumns()) {
      if (column.isStarColumn()) {
        for (final AttributeDefinitionData definition : store.all(AttributeDefinitionData.class)) {
          columns.put(definition.getName(), definition);
        }
      } else if (column.getExpression() instanceof AttributeNode) {
        final String name = ((AttributeNode<Object, Object>) column.getExpression()).getName();
        columns.put(column.getName(), store.all(AttributeDefinitionData.class).stream()
            .filter(d -> name.equals(d.getName()) || name.equals(d.getShortName())).findFirst().orElseThrow(() -> Faults.unknownId(name)));
      } else {
        throw Faults.notOffered("ReportingService: the column " + column.getName());
      }
    }
    return columns;
  }

  /**
   * Runs a statement through the stand-in's search and makes a result row of every hit, counted as
   * an execution of the query (if given).
   */
  private List<ReportingQueryResultData> execute(String ticket, String statement, ReportingQueryData query, String userId) throws Exception {
    setUp();
    final long start = System.currentTimeMillis();
    final Map<String, AttributeDefinitionData> columns = columns(parse(statement));
    final SearchResultData hits = search.search(ticket, statement, null, 0, 0, null, null);
    search.closeSearchResult(ticket, hits.getSearchId());
    final Date now = new Date();
    if (query != null) {
      query.setReportingCounter(query.getReportingCounter() + 1);
      query.setLastExecutionTimestamp(now);
    }
    final List<ReportingQueryResultData> rows = new ArrayList<>();
    for (final DocumentData hit : hits.getDocumentSearchHits()) {
      final List<AttributeData> attributes = new ArrayList<>();
      for (final AttributeData attribute : currentAttributes(hit)) {
        if (columns.values().stream().anyMatch(d -> d.getId().equals(attribute.getAttributeDefinitionId()))) {
          attributes.add(attribute(attribute.getAttributeDefinitionId(), attribute.getValues()));
        }
      }
      if (query != null) {
        attributes.add(attribute(QUERY_ID, query.getId()));
        attributes.add(attribute(COUNTER, String.valueOf(query.getReportingCounter())));
      }
      attributes.add(attribute(QUERIED_REPOSITORY, hit.getContentRepositoryId()));
      attributes.add(attribute(CREATION_DATE, DateTimeFormat.toString(now)));
      attributes.add(attribute(CREATED_BY, userId));
      attributes.add(attribute(EXECUTION_DURATION, String.valueOf(System.currentTimeMillis() - start)));
      final ReportingQueryResultData row = new ReportingQueryResultData();
      row.setInformationObjectTypeId(query != null && query.getResultTypeId() != null ? query.getResultTypeId() : resultType.getId());
      row.setContentRepositoryId(resultsRepository.getId());
      row.setAttributes(attributes.toArray(new AttributeData[0]));
      Dtos.prepareNew(row, userId, now);
      rows.add(row);
    }
    return rows;
  }

  private static List<AttributeData> currentAttributes(DocumentData document) {
    final DocumentVersionData current = Documents.currentVersion(document);
    return current == null ? List.of() : Dtos.nested(current.getAttributes()).stream().map(AttributeData.class::cast).toList();
  }

  private static AttributeData attribute(String definitionId, String... values) {
    final AttributeData attribute = new AttributeData();
    attribute.setAttributeDefinitionId(definitionId);
    attribute.setValues(values);
    return attribute;
  }

  private List<ReportingQueryResultData> results(String queryId) {
    final List<ReportingQueryResultData> results = new ArrayList<>();
    for (final ReportingQueryResultData row : store.all(ReportingQueryResultData.class)) {
      if (Arrays.stream(row.getAttributes()).anyMatch(a -> QUERY_ID.equals(a.getAttributeDefinitionId()) && ArrayUtils.contains(a.getValues(), queryId))) {
        results.add(row);
      }
    }
    return results;
  }

  /** The results of the query for which the where clause (if given) holds. */
  private List<ReportingQueryResultData> results(String queryId, String where) throws SednaWSException {
    setUp();
    return where == null || where.isBlank() ? results(queryId)
        : Search.select(store, "SELECT * FROM " + resultsRepository.getShortName() + " WHERE " + where, results(queryId));
  }

  /** Deletes the results of the query, of the execution with the counter if given; answers how many. */
  private int deleteResults(String queryId, Integer counter) {
    int deleted = 0;
    for (final ReportingQueryResultData row : results(queryId)) {
      if (counter == null || Arrays.stream(row.getAttributes())
          .anyMatch(a -> COUNTER.equals(a.getAttributeDefinitionId()) && ArrayUtils.contains(a.getValues(), String.valueOf(counter)))) {
        store.remove(row.getId());
        deleted++;
      }
    }
    return deleted;
  }

  private static ReportChartData[] charts(ReportingQueryData query) {
    return query.getReportCharts() == null ? new ReportChartData[0] : query.getReportCharts();
  }

  private ReportingQueryData queryOfChart(String chartId) throws SednaWSException {
    for (final ReportingQueryData query : store.all(ReportingQueryData.class)) {
      if (Arrays.stream(charts(query)).anyMatch(chart -> chart.getId().equals(chartId))) return query;
    }
    throw Faults.unknownId(chartId);
  }

  private static ReportingChartURLData chartUrl(String queryId, String chartId) {
    final ReportingChartURLData url = new ReportingChartURLData();
    url.setUrlPath(CHART_PATH);
    final List<ReportingChartURLComponentData> components = new ArrayList<>();
    for (final String[] component : new String[][] {{"query", queryId}, {"chart", chartId}}) {
      final ReportingChartURLComponentData data = new ReportingChartURLComponentData();
      data.setKey(component[0]);
      data.setValue(component[1]);
      components.add(data);
    }
    url.setComponents(components.toArray(new ReportingChartURLComponentData[0]));
    return url;
  }
}
