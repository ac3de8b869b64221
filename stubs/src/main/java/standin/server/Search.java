package standin.server;

import com.sytavia.sedna.services.instance.InstanceErrorCode;
import com.sytavia.sedna.services.transfer.xf.types.AbstractSearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.AgentJobData;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.AttributeDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityData;
import com.sytavia.sedna.services.transfer.xf.types.ContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentData;
import com.sytavia.sedna.services.transfer.xf.types.DocumentVersionData;
import com.sytavia.sedna.services.transfer.xf.types.EntityData;
import com.sytavia.sedna.services.transfer.xf.types.EntitySearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.EntityVersionData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectSearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.ReportingQueryResultData;
import com.sytavia.sedna.services.transfer.xf.types.SearchResultData;
import com.sytavia.sedna.services.transfer.xf.types.SearchTermsData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.VersionedInformationObjectReferenceData;
import com.sytavia.sedna.services.transfer.xf.ws.SearchServiceWS;

import de.sytavia.doxis4.commons.query.Builder;
import de.sytavia.doxis4.commons.query.CQLFunction;
import de.sytavia.doxis4.commons.query.CQLParser;
import de.sytavia.doxis4.commons.query.OrderType;
import de.sytavia.doxis4.commons.query.ParserException;
import de.sytavia.doxis4.commons.query.SednaQLQuerySimple;
import de.sytavia.doxis4.commons.query.SortInfo;
import de.sytavia.doxis4.commons.query.tree.ComputeTreeVisitor;
import de.sytavia.doxis4.commons.query.tree.Expression;
import de.sytavia.doxis4.commons.query.tree.VisitorException;
import de.sytavia.doxis4.commons.query.tree.value.SingleValue;
import de.sytavia.doxis4.commons.query.tree.value.ValueType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The CQL search of the stand-in for the server (used for tests and trials): a statement is parsed
 * with the project's CQL parser and its restriction evaluated, by the parser's own tree computation,
 * over the current versions of the stored documents and compound entities (folders) in the
 * repositories it names (an attribute by its definition's name or short name; a multi-valued
 * attribute matches when one of its values does; INSTANCE_CLASS is 3 for documents and 8 for
 * compound entities, Type their type's id), sorted as ORDER BY says. The hits are kept as a result
 * set under a search id, from which the client takes them page by page until it closes the set.
 * The agent jobs and the reporting results are selected by a statement's restriction the same
 * way, over their attributes and their type (Type); their answers hold all their hits.
 */
final class Search {
  /** The type codes under which the result data lists its hits (documents and compound entities here). */
  private static final int ENTITIES = 0;
  private static final int DOCUMENTS = 1;
  private static final int COMPOUND_ENTITIES = 2;
  private static final int PROCESS_INSTANCES = 3;

  private final Store store;
  private final Map<String, List<EntityData>> results = new HashMap<>();

  Search(Dispatcher dispatcher) {
    this.store = dispatcher.store;
    final Class<?> s = SearchServiceWS.class;
    // the client sends the statement, its search terms, the time limit, the result limitation and
    // the (encrypted) extended from and where parts
    for (final String search : new String[] {"search", "search3", "search4"}) {
      dispatcher.registerForSession(s, search, call -> {
        if (call.args[5] != null || call.args[6] != null) throw Faults.notOffered(call.name() + " with extended from/where parts");
        final List<EntityData> hits = search(call.string(1));
        final int limitation = (Integer) call.args[4];
        final List<EntityData> kept = limitation > 0 && hits.size() > limitation ? hits.subList(0, limitation) : hits;
        final String searchId = Store.newId();
        results.put(searchId, new ArrayList<>(kept));
        return page(call, searchId, 0, kept.size());
      });
    }
    // the documents of the references, each with the version the reference names (the current
    // one when it names none or the search terms ask for current versions only); references to
    // unknown documents or versions find nothing
    dispatcher.registerForSession(s, "searchByIds", call -> {
      final SearchTermsData terms = (SearchTermsData) call.args[2];
      final List<DocumentData> hits = new ArrayList<>();
      for (final VersionedInformationObjectReferenceData reference : (VersionedInformationObjectReferenceData[]) call.args[1]) {
        final Object object = store.find(reference.getInformationObjectId());
        if (!(object instanceof DocumentData)) continue;
        final boolean current = reference.getVersionNumber() == null || reference.getVersionNumber().isEmpty()
            || terms != null && terms.isCurrentVersionOnly();
        for (final Object version : Dtos.nested(((DocumentData) object).getVersions())) {
          if (current ? ((DocumentVersionData) version).isCurrentVersion() : reference.getVersionNumber().equals(((DocumentVersionData) version).getVersionNumber())) {
            final DocumentData hit = new DocumentData((DocumentData) object);
            hit.setVersions(new DocumentVersionData[] {(DocumentVersionData) version});
            hits.add(hit);
          }
        }
      }
      final String searchId = Store.newId();
      results.put(searchId, new ArrayList<>(hits));
      return page(call, searchId, 0, hits.size());
    });
    // a page of a result set: the search id, the first hit and the number of hits
    for (final String results : new String[] {"getSearchResults", "getSearchResults3", "getSearchResults4"}) {
      dispatcher.registerForSession(s, results, call -> page(call, call.string(1), (Integer) call.args[2], (Integer) call.args[3]));
    }
    dispatcher.registerForSession(s, "closeSearchResult", call -> results.remove(call.string(1)) != null);
  }

  private List<EntityData> search(String statement) throws SednaWSException {
    final SednaQLQuerySimple query = parse(statement);
    final Map<String, AttributeDefinitionData> definitions = definitions(store);
    final List<String> repositories = new ArrayList<>();
    for (final ContentRepositoryData repository : store.all(ContentRepositoryData.class)) {
      if (query.getContentRepositoryShortNames().contains(repository.getShortName())) repositories.add(repository.getId());
    }
    final List<EntityData> candidates = new ArrayList<>();
    for (final EntityData entity : store.all(EntityData.class)) {
      if ((entity instanceof DocumentData || entity instanceof CompoundEntityData) && repositories.contains(entity.getContentRepositoryId())) {
        candidates.add(entity);
      }
    }
    return select(query, statement, candidates, entity -> attributes(entity, definitions));
  }

  /**
   * Of the information objects (agent jobs, reporting results), the ones for which the statement's
   * restriction holds over their attributes (by the definitions' names and short names) and their
   * type (Type), sorted as ORDER BY says; the repositories the statement names are the caller's.
   */
  static <T extends InformationObjectData> List<T> select(Store store, String statement, List<T> candidates) throws SednaWSException {
    final Map<String, AttributeDefinitionData> definitions = definitions(store);
    return select(parse(statement), statement, candidates, object -> {
      final Map<String, List<Object>> attributes = new HashMap<>();
      attributes.put("Type", List.of(object.getInformationObjectTypeId()));
      put(attributes, object.getAttributes(), definitions);
      return attributes;
    });
  }

  static SednaQLQuerySimple parse(String statement) throws SednaWSException {
    try {
      return CQLParser.parse(statement, EnumSet.of(CQLParser.ParserOptions.ALLOWPROJECTIONLIST));
    } catch (final ParserException e) {
      throw Faults.fault("Parse", InstanceErrorCode.INSTANCE_PARSING_QUERY_FAILED, e.getMessage(), statement, e.getMessage());
    }
  }

  private static Map<String, AttributeDefinitionData> definitions(Store store) {
    final Map<String, AttributeDefinitionData> definitions = new HashMap<>();
    for (final AttributeDefinitionData definition : store.all(AttributeDefinitionData.class)) {
      definitions.put(definition.getId(), definition);
    }
    return definitions;
  }

  /** The candidates for which the query's restriction holds over their attribute values, sorted as ORDER BY says. */
  private static <T> List<T> select(SednaQLQuerySimple query, String statement, List<T> candidates, Function<T, Map<String, List<Object>>> attributesOf)
      throws SednaWSException {
    final List<T> hits = new ArrayList<>();
    final Map<T, Map<String, List<Object>>> values = new HashMap<>();
    for (final T candidate : candidates) {
      final Map<String, List<Object>> attributes = attributesOf.apply(candidate);
      try {
        if (!query.hasRestriction() || matches(query.getRestriction(), attributes, new ArrayList<>(attributes.keySet()), new HashMap<>())) {
          hits.add(candidate);
          values.put(candidate, attributes);
        }
      } catch (final VisitorException e) {
        throw Faults.fault("Parse", InstanceErrorCode.INSTANCE_PARSING_QUERY_FAILED, e.getMessage(), statement, e.getMessage());
      }
    }
    Comparator<T> order = null;
    for (final SortInfo<Object, Object> sort : query.getSortInfos()) {
      final String name = sort.getOrderAttribute().getName();
      Comparator<T> byAttribute = Comparator.comparing(d -> first(values.get(d).get(name)), Search::compare);
      if (sort.getOrderType() == OrderType.DESC) byAttribute = byAttribute.reversed();
      order = order == null ? byAttribute : order.thenComparing(byAttribute);
    }
    if (order != null) hits.sort(order);
    return hits;
  }

  /**
   * Whether the restriction holds for one value of each attribute, tried one after the other for
   * the attributes not yet fixed.
   */
  private static boolean matches(Expression<Object, Object> restriction, Map<String, List<Object>> attributes, List<String> open,
      Map<String, Expression<Object, Object>> fixed) throws VisitorException {
    if (open.isEmpty()) {
      final SingleValue<Object, Object> result = new ComputeTreeVisitor<Object, Object, CQLFunction<Object, Object>>(Builder.DEFAULT, fixed, null)
          .traverse(restriction).getSingleValue();
      return result.getValueType() != ValueType.NULLVALUE && result.getBoolean();
    }
    final String name = open.get(0);
    final List<String> rest = open.subList(1, open.size());
    for (final Object value : attributes.get(name)) {
      fixed.put(name, SingleValue.automaticValue(Builder.DEFAULT, value, null));
      if (matches(restriction, attributes, rest, fixed)) return true;
    }
    fixed.remove(name);
    return attributes.get(name).isEmpty() && matches(restriction, attributes, rest, fixed);
  }

  /**
   * The values of the current version's attributes, by the definitions' names and short names,
   * with the entity's instance class and type.
   */
  private static Map<String, List<Object>> attributes(EntityData entity, Map<String, AttributeDefinitionData> definitions) {
    final Map<String, List<Object>> attributes = new HashMap<>();
    attributes.put("INSTANCE_CLASS", List.of(entity instanceof DocumentData ? 3L : 8L));
    attributes.put("Type", List.of(entity.getEntityTypeId()));
    final Object versions = entity instanceof DocumentData ? ((DocumentData) entity).getVersions() : ((CompoundEntityData) entity).getVersions();
    for (final EntityVersionData version : Dtos.nested(versions).stream().map(EntityVersionData.class::cast).toList()) {
      if (version.isCurrentVersion()) put(attributes, version.getAttributes(), definitions);
    }
    return attributes;
  }

  /** Puts the values of the attributes (of known definitions) by the definitions' names and short names. */
  private static void put(Map<String, List<Object>> attributes, Object values, Map<String, AttributeDefinitionData> definitions) {
    for (final Object object : Dtos.nested(values)) {
      final AttributeData attribute = (AttributeData) object;
      final AttributeDefinitionData definition = definitions.get(attribute.getAttributeDefinitionId());
      if (definition == null) continue;
      final List<Object> converted = new ArrayList<>();
      for (final String value : attribute.getValues() == null ? new String[0] : attribute.getValues()) {
        converted.add(value(definition.getAttributeDataType(), value));
      }
      attributes.put(definition.getName(), converted);
      if (definition.getShortName() != null) attributes.put(definition.getShortName(), converted);
    }
  }

  /** An attribute value as the CQL tree compares it (and DMN and agent scripts take it): numbers, truth values and text. */
  static Object value(String dataType, String value) {
    if (value == null) return null;
    switch (String.valueOf(dataType)) {
      case "INTEGER":
      case "LONGINTEGER":
        return Long.valueOf(value);
      case "FLOATINGPOINT":
        return Double.valueOf(value);
      case "BOOL":
        return Boolean.valueOf(value);
      default:
        return value;
    }
  }

  private static Object first(List<Object> values) {
    return values == null || values.isEmpty() ? null : values.get(0);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static int compare(Object a, Object b) {
    if (a == null || b == null) return a == null ? (b == null ? 0 : 1) : -1;
    return ((Comparable) a).compareTo(b);
  }

  /** The hits of a result set from the first on, at most count of them, in the result data the operation returns. */
  private Object page(Dispatcher.Call call, String searchId, int first, int count) throws Exception {
    final List<EntityData> hits = results.get(searchId);
    if (hits == null) throw Faults.unknownId(searchId);
    final List<EntityData> page = hits.subList(Math.min(first, hits.size()), Math.min(hits.size(), first + Math.max(count, 0)));
    final AbstractSearchResultData result = (AbstractSearchResultData) call.method.getReturnType().getDeclaredConstructor().newInstance();
    result.setSearchId(searchId);
    result.setTotalHitCount(hits.size());
    result.setStart(first);
    result.setMaxSearchResults(hits.size());
    final EntitySearchResultData entities = (EntitySearchResultData) result;
    entities.setEntityIndex(ENTITIES);
    entities.setDocumentIndex(DOCUMENTS);
    entities.setCompoundEntityIndex(COMPOUND_ENTITIES);
    final List<DocumentData> documents = new ArrayList<>();
    final List<CompoundEntityData> compoundEntities = new ArrayList<>();
    final List<Integer> order = new ArrayList<>();
    for (final EntityData hit : page) {
      if (hit instanceof CompoundEntityData) {
        compoundEntities.add((CompoundEntityData) hit);
        order.add(COMPOUND_ENTITIES);
      } else {
        documents.add((DocumentData) hit);
        order.add(DOCUMENTS);
      }
    }
    entities.setSearchHits(new ArrayList<>());
    entities.setCompoundEntitySearchHits(compoundEntities);
    entities.setDocumentSearchHits(documents);
    entities.setOrderList(order);
    if (result instanceof SearchResultData) {
      ((SearchResultData) result).setProcessInstanceIndex(PROCESS_INSTANCES);
      ((SearchResultData) result).setProcessInstanceSearchHits(new ArrayList<>());
    }
    return result;
  }

  /**
   * An answer holding all the hits, agent jobs and reporting results (no result set is kept, so it
   * has no search id); each kind of hit the result data can hold has its own type code.
   */
  static InformationObjectSearchResultData informationObjects(List<? extends InformationObjectData> hits) {
    final InformationObjectSearchResultData result = new InformationObjectSearchResultData();
    result.setTotalHitCount(hits.size());
    result.setMaxSearchResults(hits.size());
    result.setInformationObjectIndex(0);
    result.setAgentJobIndex(1);
    result.setReportingResultIndex(2);
    result.setUserIndex(3);
    result.setGroupIndex(4);
    result.setRoleIndex(5);
    result.setFolderNodeIndex(6);
    result.setApplicationMetadataIndex(7);
    result.setAgentJobsSearchHits(new ArrayList<>());
    result.setReportingQueryResults(new ArrayList<>());
    final List<Integer> order = new ArrayList<>();
    for (final InformationObjectData hit : hits) {
      if (hit instanceof AgentJobData) {
        result.getAgentJobsSearchHits().add((AgentJobData) hit);
        order.add(result.getAgentJobIndex());
      } else {
        result.getReportingQueryResults().add((ReportingQueryResultData) hit);
        order.add(result.getReportingResultIndex());
      }
    }
    result.setOrderList(order);
    return result;
  }
}
