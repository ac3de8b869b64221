/*
 * Tests CacheService by reading through the ordinary client services and then looking straight
 * into the cache with getCachedObject. One StandInFixture serves the whole class. A namespace is
 * created once in the setup method, and every definition is made in it. Each test logs in its own
 * sessions. In the two-session tests the second session makes the change, and the first session's
 * cache must still show the old value until updateCache is called on it.
 */
package com.sytavia.sedna.client.cacheservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.factory.RelationshipFactory;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.CompoundStructureDefinition;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.NodeMetaType;
import com.sytavia.sedna.client.relationshipservice.RelationshipService;
import com.sytavia.sedna.client.workflow.BpmService;
import com.sytavia.sedna.clientimpl.services.cacheservice.CacheServiceImpl;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The cache jobs of the client against the stand-in server: an attribute definition read from the
 * server is held in the session's cache, dropped for the session and loaded again, and gone when
 * the whole cache is dropped; a refresh of the cache takes up a change another session made, also
 * a folder node added to a cached compound structure definition; a cached compound structure
 * definition answers a lookup by name only for its own meta type; a cached id set changed by its
 * caller stays whole in the cache; a cache service with no cache manager yet answers a miss.
 */
class CacheJobsTest {
  /**
   * Started before and closed after all tests; shared by them.
   */
  private static StandInFixture standIn;
  /**
   * Created once and reused by every test, so all "title" definitions share this namespace.
   */
  private static String namespaceId;

  @BeforeAll
  static void start() throws Exception {
    standIn = StandInFixture.start();
    // This session exists only to create the namespace and is closed at once; the namespace stays
    // on the server.
    try (SEDNASession session = standIn.login(null)) {
      namespaceId = StandInFixture.namespace(session, "http://standin.test/cache", "cache");
    }
  }

  @AfterAll
  static void stop() {
    standIn.close();
  }

  @Test
  void holdsWhatWasReadAndDropsIt() throws Exception {
    try (SEDNASession session = standIn.login(null)) {
      final CacheService cache = session.getCacheService();
      // The remaining checks assume the session's cache is switched on.
      assertTrue(cache.isCacheEnabled());
      final String id = createTitle(session);

      // Called only for its side effect of filling the cache; the result is dropped.
      session.getSchemaService().findAttributeDefinition(id);
      assertEquals("title", cache.<AttributeDefinition>getCachedObject(session, AttributeDefinition.class, id, true).getName());
      // Dropping by this session's ID removes the entry just read.
      cache.dropCacheBySessionId(session.getSessionID());
      assertNull(cache.getCachedObject(session, AttributeDefinition.class, id, true));
      // A fresh read puts the entry back, now checked by its ID.
      session.getSchemaService().findAttributeDefinition(id);
      assertEquals(id, cache.<AttributeDefinition>getCachedObject(session, AttributeDefinition.class, id, true).getSednaId());
      // Dropping the whole cache also clears what this session read.
      cache.dropCache();
      assertNull(cache.getCachedObject(session, AttributeDefinition.class, id, true));
    }
  }

  @Test
  void refreshTakesUpWhatAnotherSessionChanged() throws Exception {
    try (SEDNASession session = standIn.login(null); SEDNASession other = standIn.login(null)) {
      final CacheService cache = session.getCacheService();
      final String id = createTitle(session);
      // Reading all definitions caches the new "title" at its created length of 100.
      session.getSchemaService().findAllAttributeDefinitions();

      final AttributeDefinition changed = other.getSchemaService().findAttributeDefinition(id);
      changed.setLength(200);
      // The change goes to the server through the second session, not through the first session's
      // cache.
      other.getSchemaManagementService().updateAttributeDefinition(changed);
      // Still 100: the first session's cache does not see another session's write.
      assertEquals(100, cache.<AttributeDefinition>getCachedObject(session, AttributeDefinition.class, id, true).getLength());

      // The refresh reloads from the server, so the length becomes 200.
      cache.updateCache(session);
      assertEquals(200, cache.<AttributeDefinition>getCachedObject(session, AttributeDefinition.class, id, true).getLength());
    }
  }

  @Test
  void refreshTakesUpAFolderNodeAnotherSessionAdded() throws Exception {
    try (SEDNASession session = standIn.login(null); SEDNASession other = standIn.login(null)) {
      final CacheService cache = session.getCacheService();
      final RelationshipFactory factory = session.getRelationshipFactory();
      final CompoundStructureDefinition definition = factory.createCompoundStructureDefinition("casefile", CompoundSchemaMetaType.RECORD);
      definition.setNamespaceId(namespaceId);
      // The created definition, not the local one, carries the server ID and the first version.
      final CompoundStructureDefinition created = session.getRelationshipManagementService().createCompoundStructureDefinition(definition, namespaceId);
      final String id = created.getSednaId();
      // Caches the definition while it has exactly one folder node.
      session.getRelationshipService().findCompoundStructureDefinition(id, true);

      final FolderNode node = factory.createFolderNode(NodeMetaType.STATIC, false);
      node.setName("correspondence");
      // The second session adds a global folder node under the root folder node of the first
      // version. It refers to that node by a versioned reference built from its ID alone.
      other.getRelationshipManagementService().createGlobalFolderNode(node, CompoundSchemaMetaType.RECORD,
          factory.createVersionedReference(null, created.getFirstVersion().getRootFolderNodeReferenceId(), null, null));
      // The cached copy still has one folder node.
      assertEquals(1, cache.<CompoundStructureDefinition>getCachedObject(session, CompoundStructureDefinition.class, id, true).getFirstVersion().getFolderNodes().length);

      cache.updateCache(session);
      // After the refresh it has two: the original one and "correspondence".
      assertEquals(2, cache.<CompoundStructureDefinition>getCachedObject(session, CompoundStructureDefinition.class, id, true).getFirstVersion().getFolderNodes().length);
    }
  }

  @Test
  void aCachedDefinitionAnswersALookupByNameOnlyForItsOwnMetaType() throws Exception {
    try (SEDNASession session = standIn.login(null)) {
      final RelationshipService relationships = session.getRelationshipService();
      final CompoundStructureDefinition definition = session.getRelationshipFactory().createCompoundStructureDefinition("dossier", CompoundSchemaMetaType.RECORD);
      definition.setNamespaceId(namespaceId);
      final String id = session.getRelationshipManagementService().createCompoundStructureDefinition(definition, namespaceId).getSednaId();
      // This find puts the definition in the cache before the lookups by name.
      relationships.findCompoundStructureDefinition(id, false);

      assertEquals(id, relationships.findCompoundStructureDefinitionByNameNamespace("dossier", namespaceId, CompoundSchemaMetaType.RECORD, false).getSednaId());
      // Same name and namespace but meta type FOLDER: the RECORD definition is not returned, and
      // the answer is null.
      assertNull(relationships.findCompoundStructureDefinitionByNameNamespace("dossier", namespaceId, CompoundSchemaMetaType.FOLDER, false));
    }
  }

  @Test
  void myWorkbasketIdsChangedByTheCallerStayWholeInTheCache() throws Exception {
    try (SEDNASession session = standIn.login(null)) {
      final BpmService bpm = session.getBpmService();
      // The workbasket belongs to the role the user is logged in with, so it is among "my"
      // workbaskets.
      final String id = bpm.createWorkbasket(session.getBpmFactory().createWorkbasket(session.getSessionService().getRoleUserIsLoggedIn().getSednaId()))
          .getSednaId();
      // The first call fills the cache.
      bpm.getMyWorkbasketIds();
      // The caller changes the set it was given.
      bpm.getMyWorkbasketIds().remove(id);
      // A later call still contains the ID, so the removal did not reach the cached set.
      assertTrue(bpm.getMyWorkbasketIds().contains(id));
    }
  }

  @Test
  void aCacheServiceWithoutACacheManagerAnswersAMiss() throws Exception {
    try (SEDNASession session = standIn.login(null)) {
      // A CacheServiceImpl made directly, not taken from the session, has no cache manager yet. It
      // answers null instead of failing.
      assertNull(new CacheServiceImpl().getCachedObject(session, AttributeDefinition.class, createTitle(session), true));
    }
  }

  /** Creates an attribute definition "title" (a string of length 100) and gives its id. */
  private static String createTitle(SEDNASession session) throws Exception {
    // Several tests call this in the one shared namespace, so each call asks the server for
    // another definition named "title".
    return StandInFixture.attributeDefinition(session, namespaceId, "title", AttributeDataType.STRING).getSednaId();
  }
}
