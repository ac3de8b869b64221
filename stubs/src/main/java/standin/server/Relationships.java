package standin.server;

import com.sytavia.sedna.base.SystemIDs;
import com.sytavia.sedna.base.relationship.NonSchemaMetaType;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.RelaSearchTermsData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipCounter2Data;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipElementData;
import com.sytavia.sedna.services.transfer.xf.types.SearchTermsData;
import com.sytavia.sedna.services.transfer.xf.types.VersionedInformationObjectReferenceData;
import com.sytavia.sedna.services.transfer.xf.ws.RelationshipServiceWS;
import com.sytavia.sedna.services.transfer.xf.ws.SearchServiceWS;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;

/**
 * The relationships of the stand-in for the server (used for tests and trials): links (of a
 * relationship definition, or plain ones of none) from a source object to a target object, found
 * by id, by source and targets, from either side of an object, or by their targets, counted per
 * node of a folder, and removed again; their creation is audited. The targets of a compound
 * entity's links from one of its nodes are searched for as the search by ids finds them. The
 * server's own relationship definitions are held from the start.
 */
final class Relationships {
  /**
   * The server's own relationship definitions, held from its start (id and name): those by which
   * the Blueline client tells its kinds of links (SimpleRelationship.getType), named as SystemIDs
   * names them, the one it lacks by its id.
   */
  private static final String[][] SYSTEM_DEFINITIONS = {{SystemIDs.RELATIONSHIP_DEFINITION_ANY_ID, "ANY"},
      {"00000018-0014-9000-0000-000000000002", "00000018-0014-9000-0000-000000000002"},
      {SystemIDs.RELATIONSHIP_DEFINITION_DIRECTORY_ELEMENTS_ID, "DIRECTORY_ELEMENTS"}, {SystemIDs.RELATIONSHIP_DEFINITION_RECORD_ELEMENTS_ID, "RECORD_ELEMENTS"},
      {SystemIDs.RELATIONSHIP_DEFINITION_FAVORITE_ELEMENTS_ID, "FAVORITE_ELEMENTS"}, {SystemIDs.RELATIONSHIP_DEFINITION_PROCESS_ELEMENTS_ID, "PROCESS_ELEMENTS"}};

  private final Store store;

  Relationships(Dispatcher dispatcher, AuditTrail audit) {
    this.store = dispatcher.store;
    for (final String[] definition : SYSTEM_DEFINITIONS) {
      final RelationshipDefinitionData data = new RelationshipDefinitionData();
      data.setId(definition[0]);
      data.setName(definition[1]);
      Dtos.prepareNew(data, null, new Date());
      store.put(data.getId(), data);
    }
    final SearchServiceWS search = Reporting.local(dispatcher, SearchServiceWS.class);
    final Class<?> r = RelationshipServiceWS.class;
    dispatcher.registerForSession(r, "createRelationship", call -> {
      final RelationshipData relationship = (RelationshipData) call.args[1];
      // a plain link (as the Blueline client makes them) names no definition
      if (relationship.getRelationshipDefinitionId() != null) store.get(relationship.getRelationshipDefinitionId(), RelationshipDefinitionData.class);
      Dtos.prepareNew(relationship, call.session.userId, new Date());
      relationship.setCreatedBy(call.session.userId);
      store.put(relationship.getId(), relationship);
      audit.record(call, AuditTrail.CREATE_RELATIONSHIP, relationship.getId(), relationship.getSourceElement().getObjectReference().getContentRepositoryId());
      return relationship;
    });
    dispatcher.registerForSession(r, "deleteRelationships", call -> {
      for (final RelationshipData relationship : (RelationshipData[]) call.args[1]) {
        store.remove(store.get(relationship.getId(), RelationshipData.class).getId());
      }
      return null;
    });
    // the client sends the relationship and the content repository of its source: the
    // relationship, or null when there is none
    dispatcher.registerForSession(r, "findRelationship", call -> matching(relationship -> call.string(1).equals(relationship.getId())
        && call.string(2).equals(relationship.getSourceElement().getObjectReference().getContentRepositoryId())).stream().findFirst().orElse(null));
    // the relationships of an object, on either side
    dispatcher.registerForSession(r, "findAllRelationships", call -> matching(relationship -> call.string(1).equals(objectId(relationship.getSourceElement()))
        || call.string(1).equals(objectId(relationship.getTargetElement()))).toArray(new RelationshipData[0]));
    // the source, the ids of its subnodes, the targets (none: any) and the search terms
    dispatcher.registerForSession(r, "findRelationshipsBySourceAndTargets", call -> {
      final InformationObjectReferenceData source = (InformationObjectReferenceData) call.args[1];
      final Set<String> subnodeIds = ids((Collection<?>) call.args[2]);
      final Set<String> targetIds = references((Collection<?>) call.args[3]);
      return matching(relationship -> from(relationship, source.getInformationObjectId(), subnodeIds)
          && (targetIds.isEmpty() || targetIds.contains(objectId(relationship.getTargetElement())))
          && ofDefinitions(relationship, (RelaSearchTermsData) call.args[4]));
    });
    dispatcher.registerForSession(r, "countRelationshipsPerFolderNodeAndTargetType", call -> countPerFolderNode((InformationObjectReferenceData) call.args[1]));
    // the targets, the content repositories of the sources (none: any) and the search terms
    dispatcher.registerForSession(r, "findRelationshipsByTargets", call -> {
      final Set<String> targetIds = references((Collection<?>) call.args[1]);
      final Set<String> repositoryIds = ids((Collection<?>) call.args[2]);
      return matching(relationship -> targetIds.contains(objectId(relationship.getTargetElement()))
          && (repositoryIds.isEmpty() || repositoryIds.contains(relationship.getSourceElement().getObjectReference().getContentRepositoryId()))
          && ofDefinitions(relationship, (RelaSearchTermsData) call.args[3]));
    });
    // the compound entity, its node (none: any), the search terms and the relationship definitions
    // (the client sends none): the targets of the entity's links from the node, as searchByIds
    // finds and keeps them
    dispatcher.registerForSession(SearchServiceWS.class, "searchByReference", call -> {
      if (ArrayUtils.isNotEmpty((String[]) call.args[4])) throw Faults.notOffered(call.name() + " restricted to relationship definitions");
      final String entityId = ((InformationObjectReferenceData) call.args[1]).getInformationObjectId();
      final InformationObjectReferenceData node = (InformationObjectReferenceData) call.args[2];
      final Set<String> nodeIds = node == null ? Set.of() : Set.of(node.getInformationObjectId());
      return search.searchByIds(call.string(0), matching(relationship -> from(relationship, entityId, nodeIds)).stream()
          .map(relationship -> relationship.getTargetElement().getObjectReference()).toArray(VersionedInformationObjectReferenceData[]::new),
          (SearchTermsData) call.args[3]);
    });
  }

  /** Whether the relationship goes from the source object, from one of its subnodes (none: any). */
  private static boolean from(RelationshipData relationship, String sourceId, Set<String> subnodeIds) {
    return sourceId.equals(objectId(relationship.getSourceElement()))
        && (subnodeIds.isEmpty() || relationship.getSourceSubnode() != null && relationship.getSourceSubnode().getInformationObjectReference() != null
            && subnodeIds.contains(relationship.getSourceSubnode().getInformationObjectReference().getInformationObjectId()));
  }

  /**
   * The relationships from the nodes of a folder (a compound entity), counted per node, target
   * reference type and external meta type of the target.
   */
  private Set<RelationshipCounter2Data> countPerFolderNode(InformationObjectReferenceData folder) {
    final Map<List<Object>, RelationshipCounter2Data> counters = new LinkedHashMap<>();
    for (final RelationshipData relationship : matching(relationship -> folder.getInformationObjectId().equals(objectId(relationship.getSourceElement()))
        && relationship.getSourceSubnode() != null && relationship.getSourceSubnode().getInformationObjectReference() != null)) {
      final String nodeId = relationship.getSourceSubnode().getInformationObjectReference().getInformationObjectId();
      final NonSchemaMetaType metaType = relationship.getTargetElement() == null ? null : relationship.getTargetElement().getExternalMetaType();
      final RelationshipCounter2Data counter = counters.computeIfAbsent(Arrays.asList(nodeId, relationship.getTargetReferenceType(), metaType), key -> {
        final RelationshipCounter2Data created = new RelationshipCounter2Data();
        created.setUuid(nodeId);
        created.setTargetReferenceType(relationship.getTargetReferenceType());
        created.setNonSchemaMetaType(metaType);
        return created;
      });
      counter.setNrOfRelationships(counter.getNrOfRelationships() + 1);
    }
    return new LinkedHashSet<>(counters.values());
  }

  private Set<RelationshipData> matching(Predicate<RelationshipData> condition) {
    return store.all(RelationshipData.class).stream().filter(condition).collect(Collectors.toCollection(LinkedHashSet::new));
  }

  private static String objectId(RelationshipElementData element) {
    return element == null || element.getObjectReference() == null ? null : element.getObjectReference().getInformationObjectId();
  }

  private static Set<String> ids(Collection<?> ids) {
    return ids == null ? new LinkedHashSet<>() : ids.stream().map(String.class::cast).collect(Collectors.toCollection(LinkedHashSet::new));
  }

  private static Set<String> references(Collection<?> references) {
    return references == null ? new LinkedHashSet<>()
        : references.stream().map(reference -> ((InformationObjectReferenceData) reference).getInformationObjectId()).collect(Collectors.toCollection(LinkedHashSet::new));
  }

  /** Whether the relationship is of one of the definitions the search terms name (naming none: any). */
  private static boolean ofDefinitions(RelationshipData relationship, RelaSearchTermsData terms) {
    return terms == null || terms.getRelationshipDefinitionId() == null || terms.getRelationshipDefinitionId().isEmpty()
        || terms.getRelationshipDefinitionId().stream().anyMatch(id -> Objects.equals(id, relationship.getRelationshipDefinitionId()));
  }
}
