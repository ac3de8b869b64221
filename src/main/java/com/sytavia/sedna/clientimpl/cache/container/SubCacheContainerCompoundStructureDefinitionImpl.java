/*
 * Caches compound structure definitions by id together with their global folder nodes, indexed by
 * node id and by owning definition id. Adding a definition replaces its node set when its first
 * version has initialized nodes; getCompoundStructureDefinition can load missing nodes on demand
 * with the cache mode off. refresh compares the newest cached node date per meta type with the
 * relationship service and reloads the definitions found stale, or all definitions when there are
 * too many. Removing a definition drops its nodes from both maps.
 */
package com.sytavia.sedna.clientimpl.cache.container;

import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.CompoundStructureDefinition;
import com.sytavia.sedna.client.model.CompoundStructureDefinitionVersion;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.Identifiable;
import com.sytavia.sedna.client.model.LastDeletionDateContainer;
import com.sytavia.sedna.client.model.ModificationDatedObject;
import com.sytavia.sedna.client.model.VersionedReference;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.cache.CacheLevel;
import com.sytavia.sedna.clientimpl.cache.SubCacheContainerId;

import de.sytavia.sst.shared.lang.LangUtils;

import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SubCacheContainerCompoundStructureDefinitionImpl extends ObjectSupportedCacheContainer<CompoundStructureDefinition> {

  /**
   * Folder node id to node across all definitions; entries are added and removed together with
   * mapFolderNodeSets.
   */
  private Map<String, FolderNode> mapFolderNodes = new ConcurrentHashMap<String, FolderNode>();
  /**
   * Definition id to its set of folder nodes; only definitions present here count as having loaded
   * nodes.
   */
  private Map<String, Set<FolderNode>> mapFolderNodeSets = new ConcurrentHashMap<String, Set<FolderNode>>();

  /**
   * Newest deletion date the service reported per meta type; clear leaves it, so refresh keeps
   * comparing against it afterwards.
   */
  private Map<CompoundSchemaMetaType, Date> lastNodeDeletionDates = new ConcurrentHashMap<>();

  private static final Log log = LogFactory.getLog(SubCacheContainerCompoundStructureDefinitionImpl.class);

  public SubCacheContainerCompoundStructureDefinitionImpl(SubCacheContainerId subCacheContainerId, CacheLevel cacheLevel) {
    super(subCacheContainerId, cacheLevel, session -> session.getRelationshipService().findAllCompoundStructureDefinitions());
  }

  @Override
  public void clear() {
    super.clear();
    mapFolderNodes.clear();
    mapFolderNodeSets.clear();
  }

  public Set<CompoundStructureDefinition> getAllCompoundStructureDefinitions() {
    Set<CompoundStructureDefinition> retval = new HashSet<>();
    if(!isEmpty()) {
      Collection<CompoundStructureDefinition> col = this.getCachedObjects();
      retval.addAll(col);
    }
    return retval;
  }


  /**
   * Replaces one definition's node set: every node of the old set is removed from mapFolderNodes,
   * then the new nodes are stored only when all is true and nodes are given. With all false the
   * definition ends up with no set, so refresh and getGlobalFolderNodeWithChildren see no nodes
   * for it.
   */
  private void setAllFolderNodes2Cache(String csdId, FolderNode[] folderNodes, boolean all) {
    if(csdId == null)
      return;

    if(mapFolderNodeSets.containsKey(csdId)) {
      Set<FolderNode> sfn = mapFolderNodeSets.remove(csdId);
      if(sfn!=null && !sfn.isEmpty()) {
        String fnId = null;
        for (FolderNode folderNode : sfn) {
          if (folderNode == null || (fnId = folderNode.getSednaId()) == null)
            continue;
          mapFolderNodes.remove(fnId);
        }
      }
    }
    if (folderNodes != null && all) {
      Set<FolderNode> setFolderNode = new HashSet<>();
      for (FolderNode fn : folderNodes) {
        String fnId = null;
        // Null nodes and nodes without a Sedna id are dropped.
        if (fn == null || (fnId = fn.getSednaId()) == null)
          continue;
        attach(fn);
        mapFolderNodes.put(fnId, fn);
        setFolderNode.add(fn);
      }
      mapFolderNodeSets.put(csdId, setFolderNode);
    }
  }


  /**
   * Collects all descendants of fnBase within fnSet by following parent ids recursively, without
   * fnBase itself. Example: A, B with parent A and C with parent B, based at A, give {B, C}. There
   * is no visited set, so the parent links must not form a cycle.
   */
  private Set<FolderNode> getFolderNodeSubSet(FolderNode fnBase, Set<FolderNode> fnSet) {
    Set<FolderNode> retval = new HashSet<>();
    if(fnBase == null || fnBase.getSednaId() == null)
      return retval;
    if(fnSet == null || fnSet.isEmpty())
      return retval;

    String baseFnId = fnBase.getSednaId();
    for (FolderNode folderNode : fnSet) {
      if(folderNode!=null && baseFnId.equals(folderNode.getParentFolderNodeId())) {
        retval.add(folderNode);
      }
    }
    if(!retval.isEmpty()) {
      Set<FolderNode> local = new HashSet<>();
      for (FolderNode folderNode : retval) {
        local.addAll(getFolderNodeSubSet(folderNode, fnSet));
      }
      retval.addAll(local);
    }
    return retval;
  }

  /**
   * Returns the node with its descendants in its definition's set, or the whole set when the node
   * has no parent. Unknown ids, a missing definition reference or a definition without a set give
   * an empty set.
   */
  public Set<FolderNode> getGlobalFolderNodeWithChildren(String folderNodeId) {
    Set<FolderNode> retvalSetFolderNode = new HashSet<>();
    if(folderNodeId==null || !mapFolderNodes.containsKey(folderNodeId)) {
      return retvalSetFolderNode;
    }

    FolderNode gfn = mapFolderNodes.get(folderNodeId);
    VersionedReference vr = gfn.getDefiningCompoundStructureDefinition();
    if(vr==null) {
      return retvalSetFolderNode;
    }
    String csdId = vr.getReferencedId();

    if(csdId!=null && mapFolderNodeSets.containsKey(csdId)) {
      Set<FolderNode> setGfn = mapFolderNodeSets.get(csdId);
      String parentFnId = gfn.getParentFolderNodeId();
      if(parentFnId==null) {
        retvalSetFolderNode.addAll(setGfn);
        return retvalSetFolderNode;
      }
      retvalSetFolderNode.addAll(getFolderNodeSubSet(gfn, setGfn));
      retvalSetFolderNode.add(gfn);
      return retvalSetFolderNode;
    }
    return retvalSetFolderNode;
  }

  public FolderNode getGlobalFolderNode(String folderNodeId) {
    if(folderNodeId == null)
      return null;
    return mapFolderNodes.get(folderNodeId);
  }

  /**
   * Returns null when the id is not cached. With initFolders set and the first version's nodes not
   * initialized, loads the tree under the root folder node with the cache mode off, stores it in
   * both node maps and on the version, then marks it initialized; failures are logged as warnings
   * and rethrown.
   */
  public CompoundStructureDefinition getCompoundStructureDefinition(SEDNASessionBean session, String csdId, boolean initFolders) throws Throwable {
    if(! containsCachedKey(csdId))
      return null;

    CompoundStructureDefinition retval = getCachedObject(csdId);

    if(retval != null && !retval.getFirstVersion().areFolderNodesInitialized()) {
      if(initFolders && !retval.getFirstVersion().areFolderNodesInitialized()) {
        try {
          session.executeWithCacheModeOff(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
              CompoundStructureDefinitionVersion csdv = retval.getFirstVersion();
              Set<FolderNode> nodeSet=session.getRelationshipService().findGlobalFolderNodeWithChildren(csdv.getRootFolderNodeReferenceId(),
                  csdv.getRootFolderNodeInstanceDate(), retval.getCompoundSchemaMetaType(), true);
              FolderNode[] nodeArray = nodeSet.toArray(new FolderNode[nodeSet.size()]);
              setAllFolderNodes2Cache(csdId, nodeArray, true);
              csdv.setFolderNodes(nodeArray);
              csdv.setFolderNodesInitialized(true);
              return null;
            }
          });
        }catch (Exception e) {
          if(log.isWarnEnabled()) {
            log.warn(e.getMessage(), e);
          }
          throw e;
        }
      }
    }
    return retval;
  }

  @Override
  public void addCachedObject(CompoundStructureDefinition toCache) {
    if(toCache == null || toCache.getSednaId() == null) return;

    CompoundStructureDefinition csd;
    if(!(toCache instanceof CompoundStructureDefinition)) {
      return;
    }
    csd = toCache;
    CompoundStructureDefinitionVersion csdV = csd.getFirstVersion();
    // Definitions without a first version are not cached at all.
    if(csdV == null) return;

    super.addCachedObject(csd);
    // Runs after the main add; with uninitialized nodes it removes the definition's previous node
    // set, so re-adding a definition without nodes drops nodes loaded earlier.
    setAllFolderNodes2Cache(csd.getSednaId(), csdV.getFolderNodes(), csdV.areFolderNodesInitialized());
  }

  @Override
  protected void onRemove(String key, CompoundStructureDefinition value) {
    super.onRemove(key, value);
    // Drops the node set and every node whose defining definition reference points at the removed
    // key.
    mapFolderNodeSets.remove(key);
    mapFolderNodes.values().removeIf(n -> n.getDefiningCompoundStructureDefinition() != null && key.equals(n.getDefiningCompoundStructureDefinition().getReferencedId()));
  }

  /**
   * Read once from the system property com.sytavia.sedna.cache.csd.findAllThreshold, default 10.
   */
  private static final int FIND_ALL_THRESHOLD = LangUtils.getSystemProperty("com.sytavia.sedna.cache.csd.findAllThreshold", 10);

  /**
   * Works in three steps: find the newest cached node modification date per meta type, ask the
   * service for nodes newer than that, then reload the definitions found stale.
   */
  public void refresh(SEDNASessionBean session) throws Exception {
    Map<CompoundSchemaMetaType, Date> lastModificationDates = new EnumMap<>(CompoundSchemaMetaType.class);
    for (CompoundStructureDefinition csd : getCachedObjects()) {
      Collection<FolderNode> nodes = mapFolderNodeSets.get(csd.getSednaId());
      if (nodes != null) {
        // Keeps per meta type the latest of each definition's newest node date. Example: nodes
        // dated 3 and 5 under one definition and 4 under another of the same type leave 5. Types
        // with no cached nodes never enter the map and are never queried.
        nodes.stream().map(ModificationDatedObject::getModificationDate).max(Date::compareTo).ifPresent(date -> {
          Date date1 = lastModificationDates.compute(csd.getCompoundSchemaMetaType(), (k, v) -> v != null && !v.before(date) ? v : date);
        });
      }
    }
    Set<String> outOfDateIds = new HashSet<>();
    for (Map.Entry<CompoundSchemaMetaType, Date> e : lastModificationDates.entrySet()) {
      CompoundSchemaMetaType t = e.getKey();
      Date lastModificationDate = e.getValue();
      // Without a recorded deletion, the newest modification date serves as the deletion baseline.
      Date lastDeletionDate = lastNodeDeletionDates.getOrDefault(t, lastModificationDate);
      LastDeletionDateContainer<FolderNode> newNodes = session.getRelationshipService().findNewerGlobalFolderNodes(t, null, lastModificationDate, lastDeletionDate);
      Date d;
      // A deletion newer than the baseline marks every cached definition of this type stale and
      // records the new date; the returned nodes are then not examined.
      if ((d = newNodes.getLastDeletionDate()) != null && d.after(lastDeletionDate)) {
        lastNodeDeletionDates.put(t, d);
        this.getCachedObjects().stream().filter(csd -> csd.getCompoundSchemaMetaType() == t).map(Identifiable::getId).forEach(outOfDateIds::add);
      } else {
        Collection<FolderNode> nodes = newNodes.getObjects();
        if (nodes != null) {
          // Otherwise a definition is stale only if it owns a returned node modified strictly
          // after the cached date; nodes without a date are skipped.
          nodes.stream().filter(n -> n.getModificationDate() != null && n.getModificationDate().after(lastModificationDate)).map(n -> n.getDefiningCompoundStructureDefinition().getReferencedId()).forEach(outOfDateIds::add);
        }
      }
    }
    // Example: with the default threshold 10, nine stale ids are fetched one by one, while ten or
    // more trigger a single fetch of all definitions.
    if(outOfDateIds.size() < FIND_ALL_THRESHOLD) {
      for (String id : outOfDateIds) {
        // Each result goes through addCachedObject, which re-indexes the definition's node set.
        addCachedObject(session.executeWithCacheModeOff(() -> session.getRelationshipService().findCompoundStructureDefinition(id, true)));
      }
    } else {
      // The full list is added over the existing entries; definitions no longer returned are not
      // removed here.
      addCachedObjects((Collection<CompoundStructureDefinition>) session.executeWithCacheModeOff(() -> session.getRelationshipService().findAllCompoundStructureDefinitions()));
    }
  }

}
