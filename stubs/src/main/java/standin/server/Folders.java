package standin.server;

import com.sytavia.sedna.base.relationship.NodeMetaType;
import com.sytavia.sedna.base.relationship.SubnodeType;
import com.sytavia.sedna.base.schema.SchemaMetaType;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityTypeData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityVersionData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundEntityWithAdditionalItemsData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundSchemaMetaType;
import com.sytavia.sedna.services.transfer.xf.types.CompoundStructureDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.CompoundStructureDefinitionVersionData;
import com.sytavia.sedna.services.transfer.xf.types.ContentRepositoryData;
import com.sytavia.sedna.services.transfer.xf.types.FolderNodeData;
import com.sytavia.sedna.services.transfer.xf.types.InformationObjectReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionCompoundEntityData;
import com.sytavia.sedna.services.transfer.xf.types.LastDeletionFolderNodeData;
import com.sytavia.sedna.services.transfer.xf.types.NamespaceData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipData;
import com.sytavia.sedna.services.transfer.xf.types.RelationshipElementData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.types.SubnodeData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;
import com.sytavia.sedna.services.transfer.xf.types.VersionedInformationObjectReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.VersionedReferenceData;
import com.sytavia.sedna.services.transfer.xf.ws.RelationshipServiceManagementWS;
import com.sytavia.sedna.services.transfer.xf.ws.RelationshipServiceWS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The compound entities of the stand-in for the server (used for tests and trials): folders
 * (records), directories, favorites and classification schemes with their node trees (directory
 * objects and favorites in the server's own content repositories, held from its start). A compound
 * structure definition holds global folder nodes under a root node, created with it (the global
 * nodes changed since a date are found by the meta type of their definitions); an entity of
 * a definition shows the definition's global nodes and its own local nodes, which a save creates,
 * changes, places (below the node whose hierarchy index the client names) and removes, with the
 * links (relationships) of each node from the entity to documents and other objects (a new local
 * node is in its entity's content repository). Logical deletion marks an entity as deleted by
 * whom and when, restoring clears the mark; deletion for good removes the entity with its local
 * nodes and the links of all its nodes. A lock on an entity held by another live session refuses
 * its change.
 */
final class Folders {
  /** The additional properties of a compound entity naming who deleted it logically and when. */
  private static final String DELETED_BY = "00000023-0002-9000-0000-000000000001";
  private static final String DELETED_AT = "00000023-0002-9000-0000-000000000002";

  private final Store store;
  private final Sessions sessions;
  /** The date of the last removal of a global node, by the meta type of its definition. */
  private final Map<CompoundSchemaMetaType, Date> globalNodeDeletions = new HashMap<>();

  Folders(Dispatcher dispatcher) {
    this.store = dispatcher.store;
    this.sessions = dispatcher.sessions;
    // the server's own content repositories, in which the client puts every directory object and every favorite
    systemRepository("00000018-0004-9000-0000-000000000100", "Directories");
    systemRepository("00000018-0004-9000-0000-000000000101", "Favorites");
    final Class<?> m = RelationshipServiceManagementWS.class;
    final Class<?> r = RelationshipServiceWS.class;
    // the definition (then an id the stand-in does not use): every version gets its root node
    dispatcher.registerForSession(m, "createCompoundStructureDefinition", call -> {
      final CompoundStructureDefinitionData definition = (CompoundStructureDefinitionData) call.args[1];
      final Date now = new Date();
      Dtos.prepareNew(definition, call.session.userId, now);
      if (definition.getVersions() == null || definition.getVersions().isEmpty()) {
        final CompoundStructureDefinitionVersionData version = new CompoundStructureDefinitionVersionData();
        version.setVersionNumber("1");
        Dtos.prepareNew(version, call.session.userId, now);
        definition.setVersions(new HashSet<>(List.of(version)));
      }
      for (final CompoundStructureDefinitionVersionData version : definition.getVersions()) {
        final FolderNodeData root = new FolderNodeData();
        root.setName("__ROOT__");
        root.setNodeMetaType(NodeMetaType.NODES_ONLY);
        root.setDefiningCompoundStructureDefinition(reference(definition.getId(), version.getVersionNumber()));
        newNode(call, root, now);
        version.setRootFolderNodeReferenceId(root.getId());
        version.setRootFolderNodeInstanceDate(root.getInstanceDate());
      }
      store.put(definition.getId(), definition);
      return definition;
    });
    // the node, the meta type and the reference of the parent node
    dispatcher.registerForSession(m, "createGlobalFolderNode", call -> {
      final FolderNodeData node = (FolderNodeData) call.args[1];
      final FolderNodeData parent = store.get(((InformationObjectReferenceData) call.args[3]).getInformationObjectId(), FolderNodeData.class);
      node.setParentFolderNodeId(parent.getId());
      node.setDefiningCompoundStructureDefinition(parent.getDefiningCompoundStructureDefinition());
      node.setIndex(children(parent.getId(), null).size());
      newNode(call, node, new Date());
      return node;
    });
    // the definition and whether its versions come with their global nodes
    dispatcher.registerForSession(r, "findCompoundStructureDefinition",
        call -> withNodes(store.get(call.string(1), CompoundStructureDefinitionData.class), Boolean.TRUE.equals(call.args[2])));
    // the name, the namespace and the meta type of the definition, and whether its versions come with their global nodes
    dispatcher.registerForSession(r, "findCompoundStructureDefinitionByNameNamespaceAndMetaType", call -> {
      for (final CompoundStructureDefinitionData definition : store.all(CompoundStructureDefinitionData.class)) {
        if (definition.getName().equals(call.string(1)) && definition.getNamespaceId().equals(call.string(2))
            && definition.getCompoundSchemaMetaType() == call.args[3]) {
          return withNodes(definition, Boolean.TRUE.equals(call.args[4]));
        }
      }
      return null;
    });
    // the definition with the global nodes of its versions created, changed or removed
    dispatcher.registerForSession(m, "updateCompoundStructureDefinition", call -> {
      final CompoundStructureDefinitionData definition = (CompoundStructureDefinitionData) call.args[1];
      final CompoundStructureDefinitionData stored = store.get(definition.getId(), CompoundStructureDefinitionData.class);
      final Date now = new Date();
      final Map<String, FolderNodeData[]> sent = new HashMap<>();
      for (final CompoundStructureDefinitionVersionData version : definition.getVersions() == null ? Set.<CompoundStructureDefinitionVersionData>of()
          : definition.getVersions()) {
        if (version.getFolderNodes() != null) sent.put(version.getVersionNumber(), version.getFolderNodes());
        version.setFolderNodes(null);
      }
      Dtos.merge(stored, definition, call.session.userId, now);
      for (final CompoundStructureDefinitionVersionData version : stored.getVersions()) {
        if (sent.containsKey(version.getVersionNumber())) {
          globalNodes(call, stored, version, sent.get(version.getVersionNumber()), now);
          version.setFolderNodes(tree(version.getRootFolderNodeReferenceId(), null).toArray(new FolderNodeData[0]));
          version.setFolderNodesInitialized(true);
        }
      }
      return stored;
    });
    // the node, its date and the meta type: the node with all nodes below it
    dispatcher.registerForSession(r, "findGlobalFolderNodeWithChildren", call -> {
      return tree(store.get(call.string(1), FolderNodeData.class).getId(), null).toArray(new FolderNodeData[0]);
    });
    // the meta type, a parent (the client sends none), the date and the client's last deletion
    // date: the global nodes of the meta type's definitions changed after the date, with the last
    // deletion of a global node of that meta type
    dispatcher.registerForSession(r, "findNewerGlobalFolderNodes", call -> {
      if (call.args[2] != null) throw Faults.notOffered(call.name() + " below a parent");
      final CompoundSchemaMetaType metaType = (CompoundSchemaMetaType) call.args[1];
      final Date since = (Date) call.args[3];
      final List<FolderNodeData> newer = new ArrayList<>();
      for (final FolderNodeData node : store.all(FolderNodeData.class)) {
        if (!node.isLocal() && metaType == metaTypeOf(node) && (since == null || node.getModificationDate().after(since))) newer.add(node);
      }
      final LastDeletionFolderNodeData answer = new LastDeletionFolderNodeData();
      answer.setData(newer.toArray(new FolderNodeData[0]));
      answer.setLastDeletionDate(globalNodeDeletions.get(metaType));
      return answer;
    });

    // the entity and its meta type
    dispatcher.registerForSession(r, "createCompoundEntityWithMetaType", call -> create(call, (CompoundEntityData) call.args[1]));
    dispatcher.registerForSession(r, "createCompoundEntityWithMetaTypeAndAddtionalItems", call -> {
      final CompoundEntityWithAdditionalItemsData wrapper = (CompoundEntityWithAdditionalItemsData) call.args[1];
      wrapper.setCompoundEntity(create(call, wrapper.getCompoundEntity()));
      return wrapper;
    });
    dispatcher.registerForSession(r, "updateCompoundEntityWithMetaType", call -> update(call, (CompoundEntityData) call.args[1]));
    dispatcher.registerForSession(r, "updateCompoundEntityWithMetaTypeAndAddtionalItems", call -> {
      final CompoundEntityWithAdditionalItemsData wrapper = (CompoundEntityWithAdditionalItemsData) call.args[1];
      wrapper.setCompoundEntity(update(call, wrapper.getCompoundEntity()));
      return wrapper;
    });
    // the client sends the entity, its repository, whether only the current version and the node
    // hierarchy are wanted, and the validity range
    dispatcher.registerForSession(r, "findCompoundEntity", call -> shown(store.get(call.string(1), CompoundEntityData.class), Set.of()));
    // the node, the meta type and the reference of the entity: the nodes directly below the node
    // in the entity's tree
    dispatcher.registerForSession(r, "findDirectLocalChildren", call -> {
      final CompoundEntityData entity = store.get(((InformationObjectReferenceData) call.args[3]).getInformationObjectId(), CompoundEntityData.class);
      final List<FolderNodeData> children = new ArrayList<>();
      for (final CompoundEntityVersionData version : entity.getVersions()) {
        final String rootId = rootOf(entity.getId(), version);
        if (rootId == null) continue;
        for (final FolderNodeData node : tree(rootId, entity.getId())) {
          if (call.string(1).equals(node.getParentFolderNodeId())) children.add(node);
        }
      }
      return children.toArray(new FolderNodeData[0]);
    });
    // the node, the meta type and the reference of the entity it belongs to (below the parent it
    // names)
    dispatcher.registerForSession(r, "createLocalFolderNode", call -> {
      final FolderNodeData node = (FolderNodeData) call.args[1];
      final CompoundEntityData entity = changeable(call, ((InformationObjectReferenceData) call.args[3]).getInformationObjectId());
      final Date now = new Date();
      node.setLocal(true);
      node.setDefiningCompoundEntity((VersionedInformationObjectReferenceData) call.args[3]);
      node.setContentRepositoryId(entity.getContentRepositoryId());
      if (node.getParentFolderNodeId() != null) node.setIndex(children(node.getParentFolderNodeId(), entity.getId()).size());
      newNode(call, node, now);
      structureChanged(entity, now);
      return node;
    });
    dispatcher.registerForSession(r, "updateLocalFolderNode", call -> {
      final FolderNodeData node = (FolderNodeData) call.args[1];
      final CompoundEntityData entity = changeable(call, ((InformationObjectReferenceData) call.args[3]).getInformationObjectId());
      final FolderNodeData stored = store.get(node.getId(), FolderNodeData.class);
      final Date now = new Date();
      Dtos.merge(stored, node, call.session.userId, now);
      structureChanged(entity, now);
      return stored;
    });
    // the client sends the meta type, the entity type (none: any) and the date after which the
    // entities were changed (none: any): all such entities, or those the calling user owns
    dispatcher.registerForSession(r, "findNewerCompoundEntities", call -> newer(call, false));
    dispatcher.registerForSession(r, "findNewerMyCompoundEntities", call -> newer(call, true));
    dispatcher.registerForSession(r, "deleteCompoundEntitiesLogicalByIds", call -> {
      final List<CompoundEntityData> deleted = new ArrayList<>();
      for (final Object reference : (Collection<?>) call.args[1]) {
        final CompoundEntityData entity = changeable(call, ((InformationObjectReferenceData) reference).getInformationObjectId());
        entity.setAdditionalProperty(DELETED_BY, call.session.userId);
        entity.setAdditionalPropertyOldSednaTimestamp(DELETED_AT, new Date());
        Dtos.touch(entity, new Date());
        deleted.add(shown(entity, Set.of()));
      }
      return deleted;
    });
    dispatcher.registerForSession(r, "restoreLogicalDeletedCompoundEntities", call -> {
      final List<CompoundEntityData> restored = new ArrayList<>();
      for (final Object reference : (Collection<?>) call.args[1]) {
        final CompoundEntityData entity = changeable(call, ((InformationObjectReferenceData) reference).getInformationObjectId());
        if (entity.getPropertyBagMap().get(DELETED_BY) == null) throw Faults.unknownId(entity.getId());
        entity.removeAdditionalProperty(DELETED_BY, DELETED_AT);
        Dtos.touch(entity, new Date());
        restored.add(shown(entity, Set.of()));
      }
      return restored;
    });
    // deleted for good: each entity with its local nodes and the links of all its nodes
    dispatcher.registerForSession(r, "deleteCompoundEntities2", call -> {
      for (final Object reference : (Collection<?>) call.args[1]) {
        final CompoundEntityData entity = changeable(call, ((InformationObjectReferenceData) reference).getInformationObjectId());
        for (final CompoundEntityVersionData version : entity.getVersions()) {
          final String rootId = rootOf(entity.getId(), version);
          if (rootId == null) continue;
          for (final FolderNodeData node : tree(rootId, entity.getId())) {
            for (final RelationshipData relationship : links(entity.getId(), node.getId())) {
              store.remove(relationship.getId());
            }
            if (node.isLocal()) store.remove(node.getId());
          }
        }
        store.remove(entity.getId());
      }
      return null;
    });
  }

  /** The id of the server's internal system namespace (which Security creates), or null. */
  static String systemNamespaceId(Store store) {
    return store.all(NamespaceData.class).stream().filter(namespace -> namespace.isInternal() && "system".equals(namespace.getShortCut())).findFirst()
        .map(NamespaceData::getId).orElse(null);
  }

  /** Stores an internal content repository of the server under its system id, in its system namespace. */
  private void systemRepository(String id, String name) {
    final ContentRepositoryData repository = new ContentRepositoryData();
    repository.setId(id);
    repository.setName(name);
    repository.setShortName(name);
    repository.setNamespaceId(systemNamespaceId(store));
    repository.setInternal(true);
    Dtos.prepareNew(repository, null, new Date());
    store.put(id, repository);
  }

  private LastDeletionCompoundEntityData newer(Dispatcher.Call call, boolean own) throws SednaWSException {
    final String metaType = String.valueOf(call.args[1]);
    final Date since = (Date) call.args[3];
    final List<CompoundEntityData> entities = new ArrayList<>();
    for (final CompoundEntityData entity : store.all(CompoundEntityData.class)) {
      final Object type = store.find(entity.getEntityTypeId());
      if (type instanceof CompoundEntityTypeData && metaType.equals(((CompoundEntityTypeData) type).getSchemaMetaType())
          && (call.args[2] == null || call.args[2].equals(entity.getEntityTypeId())) && (!own || call.session.userId.equals(entity.getOwnerId()))
          && (since == null || entity.getModificationDate() == null || entity.getModificationDate().after(since))) {
        entities.add(shown(entity, Set.of()));
      }
    }
    final LastDeletionCompoundEntityData result = new LastDeletionCompoundEntityData();
    result.setData(entities.toArray(new CompoundEntityData[0]));
    result.setLastDeletionDate(store.lastDeletion(CompoundEntityData.class));
    return result;
  }

  /**
   * Applies the global nodes sent with a definition's version: removed ones go with the nodes
   * below them, new ones are stored below the node whose id they name or, for a parent that is new
   * itself, whose hierarchy index they name, changed ones are merged.
   */
  private void globalNodes(Dispatcher.Call call, CompoundStructureDefinitionData definition, CompoundStructureDefinitionVersionData version,
      FolderNodeData[] sent, Date now) throws SednaWSException {
    final Map<Integer, String> byHierarchyIndex = new HashMap<>();
    final Map<String, String> byTemporaryId = new HashMap<>();
    final List<FolderNodeData> placed = new ArrayList<>();
    for (final FolderNodeData node : sent) {
      final Object known = store.find(node.getId());
      if (node.getState() == TOState.DELETE || node.getState() == TOState.REMOVE) {
        if (known instanceof FolderNodeData) removeGlobalNode((FolderNodeData) known);
        continue;
      }
      FolderNodeData target;
      if (known instanceof FolderNodeData) {
        target = (FolderNodeData) known;
        Dtos.merge(target, node, call.session.userId, now);
      } else {
        node.setLocal(false);
        node.setDefiningCompoundStructureDefinition(reference(definition.getId(), version.getVersionNumber()));
        newNode(call, node, now);
        target = node;
        placed.add(target);
      }
      byHierarchyIndex.put(node.getHierarchyIndex(), target.getId());
      if (node.getTemporaryId() != null) byTemporaryId.put(node.getTemporaryId(), target.getId());
    }
    for (final FolderNodeData node : placed) {
      if (node.getParentFolderNodeId() != null && byTemporaryId.containsKey(node.getParentFolderNodeId())) {
        node.setParentFolderNodeId(byTemporaryId.get(node.getParentFolderNodeId()));
      } else if (!(store.find(node.getParentFolderNodeId()) instanceof FolderNodeData)) {
        node.setParentFolderNodeId(byHierarchyIndex.get(node.getHierarchyParentIndex()));
      }
    }
  }

  /** The definition, its versions with their global nodes or without. */
  private CompoundStructureDefinitionData withNodes(CompoundStructureDefinitionData definition, boolean withNodes) throws SednaWSException {
    for (final CompoundStructureDefinitionVersionData version : definition.getVersions()) {
      version.setFolderNodes(withNodes ? tree(version.getRootFolderNodeReferenceId(), null).toArray(new FolderNodeData[0]) : null);
      version.setFolderNodesInitialized(withNodes);
    }
    return definition;
  }

  /** Removes a global node with the nodes below it. */
  private void removeGlobalNode(FolderNodeData node) {
    for (final FolderNodeData child : children(node.getId(), null)) {
      removeGlobalNode(child);
    }
    store.remove(node.getId());
    globalNodeDeletions.put(metaTypeOf(node), new Date());
  }

  /** The meta type of the definition a global node belongs to. */
  private CompoundSchemaMetaType metaTypeOf(FolderNodeData node) {
    final Object definition = store.find(node.getDefiningCompoundStructureDefinition().getReferencedId());
    return definition instanceof CompoundStructureDefinitionData ? ((CompoundStructureDefinitionData) definition).getCompoundSchemaMetaType() : null;
  }

  /** Marks the entity's node tree as changed now. */
  private static void structureChanged(CompoundEntityData entity, Date now) {
    entity.setCompleteStructureModificationDate(now);
    for (final CompoundEntityVersionData version : entity.getVersions()) {
      version.setCompleteStructureModificationDate(now);
    }
    Dtos.touch(entity, now);
  }

  /** Stores a node that a client sent as new: ids, dates, no change states. */
  private void newNode(Dispatcher.Call call, FolderNodeData node, Date now) {
    node.setId(null);
    Dtos.prepareNew(node, call.session.userId, now);
    node.setInstanceDate(now);
    store.put(node.getId(), node);
  }

  private static VersionedReferenceData reference(String id, String versionNumber) {
    final VersionedReferenceData reference = new VersionedReferenceData();
    reference.setReferencedId(id);
    reference.setVersionNumber(versionNumber);
    return reference;
  }

  /**
   * The stored nodes directly below a node, by their index: the global nodes, and the local nodes
   * of the entity (none: only global ones).
   */
  private List<FolderNodeData> children(String parentId, String entityId) {
    final List<FolderNodeData> children = new ArrayList<>();
    for (final FolderNodeData node : store.all(FolderNodeData.class)) {
      if (parentId.equals(node.getParentFolderNodeId()) && (!node.isLocal() || entityId != null && entityId.equals(definingEntity(node)))) {
        children.add(node);
      }
    }
    children.sort(Comparator.comparingInt(FolderNodeData::getIndex));
    return children;
  }

  private static String definingEntity(FolderNodeData node) {
    return node.getDefiningCompoundEntity() == null ? null : node.getDefiningCompoundEntity().getInformationObjectId();
  }

  /**
   * Copies of a node and all nodes below it (of the entity, or only global ones), in tree order,
   * numbered through their hierarchy indices from 1 on, each with its parent's.
   */
  private List<FolderNodeData> tree(String rootId, String entityId) throws SednaWSException {
    final List<FolderNodeData> tree = new ArrayList<>();
    add(tree, store.get(rootId, FolderNodeData.class), 0, entityId);
    return tree;
  }

  private void add(List<FolderNodeData> tree, FolderNodeData node, int parentIndex, String entityId) {
    final FolderNodeData copy;
    try {
      copy = node.clone();
    } catch (final CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
    tree.add(copy);
    copy.setHierarchyIndex(tree.size());
    copy.setHierarchyParentIndex(parentIndex);
    copy.setChildrenSetInitialized(true);
    for (final FolderNodeData child : children(node.getId(), entityId)) {
      add(tree, child, copy.getHierarchyIndex(), entityId);
    }
  }

  private CompoundEntityData create(Dispatcher.Call call, CompoundEntityData entity) throws SednaWSException {
    final Date now = new Date();
    final Map<CompoundEntityVersionData, FolderNodeData[]> sent = detachNodes(entity);
    Dtos.prepareNew(entity, call.session.userId, now);
    if (entity.getInstanceDate() == null) entity.setInstanceDate(now);
    final CompoundEntityVersionData[] versions = entity.getVersions() == null ? new CompoundEntityVersionData[0] : entity.getVersions();
    for (final CompoundEntityVersionData version : versions) {
      version.setId(entity.getId());
      version.setContentRepositoryId(entity.getContentRepositoryId());
      if (version.getInformationObjectTypeId() == null) version.setInformationObjectTypeId(entity.getEntityTypeId());
      if (version.getVersionNumber() == null) version.setVersionNumber(String.valueOf(Arrays.asList(versions).indexOf(version) + 1));
      if (version.getInstanceDate() == null || versions.length == 1) version.setInstanceDate(entity.getInstanceDate());
      if (versions.length == 1) version.setCurrentVersion(true);
    }
    if (versions.length > 0) {
      entity.setFirstInstanceDate(versions[0].getInstanceDate());
      entity.setLastInstanceDate(versions[versions.length - 1].getInstanceDate());
    }
    store.put(entity.getId(), entity);
    return shown(entity, save(call, entity, sent, now));
  }

  private CompoundEntityData update(Dispatcher.Call call, CompoundEntityData entity) throws SednaWSException {
    final CompoundEntityData stored = changeable(call, entity.getId());
    final Date now = new Date();
    final Map<CompoundEntityVersionData, FolderNodeData[]> sent = detachNodes(entity);
    Dtos.merge(stored, entity, call.session.userId, now);
    final Map<CompoundEntityVersionData, FolderNodeData[]> nodes = new HashMap<>();
    for (final CompoundEntityVersionData version : stored.getVersions()) {
      version.setId(stored.getId());
      for (final Map.Entry<CompoundEntityVersionData, FolderNodeData[]> entry : sent.entrySet()) {
        if (Objects.equals(entry.getKey().getVersionNumber(), version.getVersionNumber())) nodes.put(version, entry.getValue());
      }
    }
    return shown(stored, save(call, stored, nodes, now));
  }

  /** Takes the folder nodes a client sent off the entity's versions. */
  private static Map<CompoundEntityVersionData, FolderNodeData[]> detachNodes(CompoundEntityData entity) {
    final Map<CompoundEntityVersionData, FolderNodeData[]> sent = new HashMap<>();
    for (final CompoundEntityVersionData version : entity.getVersions() == null ? new CompoundEntityVersionData[0] : entity.getVersions()) {
      if (version.getFolderNodes() != null) sent.put(version, version.getFolderNodes());
      version.setFolderNodes(null);
    }
    return sent;
  }

  /**
   * Applies the folder nodes a save sent to the entity's node tree: local nodes removed (with the
   * nodes below them and their links), created or changed, and a node without a parent id placed
   * below the sent node whose hierarchy index it names; the links of every sent node, global ones
   * included, created, changed or removed. Returns the ids of the nodes whose links changed.
   */
  private Set<String> save(Dispatcher.Call call, CompoundEntityData entity, Map<CompoundEntityVersionData, FolderNodeData[]> sent, Date now)
      throws SednaWSException {
    final Set<String> linked = new HashSet<>();
    for (final Map.Entry<CompoundEntityVersionData, FolderNodeData[]> entry : sent.entrySet()) {
      final Map<Integer, String> byHierarchyIndex = new HashMap<>();
      final Map<FolderNodeData, RelationshipData[]> links = new HashMap<>();
      final List<FolderNodeData> placed = new ArrayList<>();
      for (final FolderNodeData node : entry.getValue()) {
        final RelationshipData[] relationships = node.getRelationships();
        node.setRelationships(null);
        final Object known = store.find(node.getId());
        FolderNodeData target = known instanceof FolderNodeData ? (FolderNodeData) known : null;
        if (!node.isLocal()) {
          if (target == null) throw Faults.unknownId(node.getId());
        } else if (node.getState() == TOState.DELETE || node.getState() == TOState.REMOVE) {
          if (target != null) removeNode(entity.getId(), target);
          continue;
        } else if (target == null) {
          node.setDefiningCompoundEntity(entityReference(entity, entry.getKey()));
          node.setContentRepositoryId(entity.getContentRepositoryId());
          newNode(call, node, now);
          target = node;
          placed.add(target);
        } else {
          Dtos.merge(target, node, call.session.userId, now);
          if (target.getParentFolderNodeId() == null) placed.add(target);
        }
        byHierarchyIndex.put(node.getHierarchyIndex(), target.getId());
        if (relationships != null) links.put(target, relationships);
      }
      for (final FolderNodeData node : placed) {
        if (node.getParentFolderNodeId() == null && node.getHierarchyParentIndex() > 0) {
          node.setParentFolderNodeId(byHierarchyIndex.get(node.getHierarchyParentIndex()));
        }
      }
      for (final Map.Entry<FolderNodeData, RelationshipData[]> link : links.entrySet()) {
        for (final RelationshipData relationship : link.getValue()) {
          link(call, entity, entry.getKey(), link.getKey(), relationship, now);
        }
        linked.add(link.getKey().getId());
      }
    }
    return linked;
  }

  /** Applies one link of a node that a save sent: removed, created from the entity's node, or changed. */
  private void link(Dispatcher.Call call, CompoundEntityData entity, CompoundEntityVersionData version, FolderNodeData node, RelationshipData relationship,
      Date now) throws SednaWSException {
    final Object known = store.find(relationship.getId());
    if (relationship.getState() == TOState.DELETE || relationship.getState() == TOState.REMOVE) {
      if (known instanceof RelationshipData) store.remove(relationship.getId());
    } else if (known instanceof RelationshipData) {
      Dtos.merge(known, relationship, call.session.userId, now);
    } else {
      relationship.setId(null);
      final RelationshipElementData source = new RelationshipElementData();
      source.setObjectReference(entityReference(entity, version));
      source.setSchemaMetaType(SchemaMetaType.RECORD);
      relationship.setSourceElement(source);
      final SubnodeData subnode = new SubnodeData();
      subnode.setSubnodeType(SubnodeType.FOLDER_NODE);
      final InformationObjectReferenceData nodeReference = new InformationObjectReferenceData();
      nodeReference.setInformationObjectId(node.getId());
      nodeReference.setContentRepositoryId(entity.getContentRepositoryId());
      nodeReference.setDate(node.getInstanceDate());
      subnode.setInformationObjectReference(nodeReference);
      relationship.setSourceSubnode(subnode);
      Dtos.prepareNew(relationship, call.session.userId, now);
      if (relationship.getCreationDate() == null) relationship.setCreationDate(now);
      if (relationship.getCreatedBy() == null) relationship.setCreatedBy(call.session.userId);
      store.put(relationship.getId(), relationship);
    }
  }

  /** Removes a local node of the entity with the nodes below it and their links. */
  private void removeNode(String entityId, FolderNodeData node) {
    for (final FolderNodeData child : children(node.getId(), entityId)) {
      if (child.isLocal()) removeNode(entityId, child);
    }
    for (final RelationshipData relationship : links(entityId, node.getId())) {
      store.remove(relationship.getId());
    }
    store.remove(node.getId());
  }

  /** The links from the entity's node. */
  private List<RelationshipData> links(String entityId, String nodeId) {
    final List<RelationshipData> links = new ArrayList<>();
    for (final RelationshipData relationship : store.all(RelationshipData.class)) {
      final RelationshipElementData source = relationship.getSourceElement();
      final SubnodeData subnode = relationship.getSourceSubnode();
      if (source != null && source.getObjectReference() != null && entityId.equals(source.getObjectReference().getInformationObjectId())
          && subnode != null && subnode.getInformationObjectReference() != null
          && nodeId.equals(subnode.getInformationObjectReference().getInformationObjectId())) {
        links.add(relationship);
      }
    }
    return links;
  }

  private static VersionedInformationObjectReferenceData entityReference(CompoundEntityData entity, CompoundEntityVersionData version) {
    final VersionedInformationObjectReferenceData reference = new VersionedInformationObjectReferenceData();
    reference.setContentRepositoryId(entity.getContentRepositoryId());
    reference.setInformationObjectId(entity.getId());
    reference.setDate(entity.getInstanceDate());
    reference.setVersionNumber(version.getVersionNumber());
    return reference;
  }

  /**
   * The entity as the client reads it: every version with its node tree (the definition's global
   * nodes and the entity's local nodes) and its root; the nodes whose links a save changed carry
   * their links.
   */
  private CompoundEntityData shown(CompoundEntityData entity, Set<String> linked) throws SednaWSException {
    for (final CompoundEntityVersionData version : entity.getVersions() == null ? new CompoundEntityVersionData[0] : entity.getVersions()) {
      final String rootId = rootOf(entity.getId(), version);
      if (rootId == null) continue;
      final List<FolderNodeData> tree = tree(rootId, entity.getId());
      for (final FolderNodeData node : tree) {
        if (linked.contains(node.getId())) {
          node.setRelationships(links(entity.getId(), node.getId()).toArray(new RelationshipData[0]));
          node.setRelationshipsInitialized(true);
        }
      }
      version.setFolderNodes(tree.toArray(new FolderNodeData[0]));
      version.setFolderNodesInitialized(true);
      version.setRootFolderNodeReferenceId(rootId);
      version.setRootFolderNodeInstanceDate(tree.get(0).getInstanceDate());
    }
    return entity;
  }

  /** The root node of a version: the one of its definition's version, or else the entity's local node without a parent. */
  private String rootOf(String entityId, CompoundEntityVersionData version) {
    final Object definition = store.find(version.getCompoundStructureDefinitionId());
    if (definition instanceof CompoundStructureDefinitionData) {
      for (final CompoundStructureDefinitionVersionData definitionVersion : ((CompoundStructureDefinitionData) definition).getVersions()) {
        if (version.getCompoundStructureDefinitionVersionNumber() == null
            || version.getCompoundStructureDefinitionVersionNumber().equals(definitionVersion.getVersionNumber())) {
          return definitionVersion.getRootFolderNodeReferenceId();
        }
      }
    }
    for (final FolderNodeData node : store.all(FolderNodeData.class)) {
      if (node.isLocal() && node.getParentFolderNodeId() == null && entityId.equals(definingEntity(node))) return node.getId();
    }
    return null;
  }

  /** The stored entity, which the calling session may change: no other live session holds a lock on it. */
  private CompoundEntityData changeable(Dispatcher.Call call, String id) throws SednaWSException {
    final CompoundEntityData entity = store.get(id, CompoundEntityData.class);
    Documents.requireUnlocked(store, sessions, call, id);
    return entity;
  }
}
