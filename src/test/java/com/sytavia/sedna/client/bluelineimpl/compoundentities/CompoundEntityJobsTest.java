/*
 * Drives directory objects, favorites and classification schemes through the document server.
 * start builds the schema once through an underlying session and logs that session out. It then
 * opens session, which creates and changes objects, and other, which reads them back, so the
 * checks see what was stored rather than the objects that created it. Each test uses its own
 * object name, because named picks the first object with a given name from the shared server.
 */
package com.sytavia.sedna.client.bluelineimpl.compoundentities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.compoundentities.ClassificationSchemeNodeType;
import com.sytavia.blueline.compoundentities.DirectoryNodeType;
import com.sytavia.blueline.compoundentities.IClassificationScheme;
import com.sytavia.blueline.compoundentities.IClassificationSchemeNode;
import com.sytavia.blueline.compoundentities.IClassificationSchemeNodes;
import com.sytavia.blueline.compoundentities.IDirectoryNode;
import com.sytavia.blueline.compoundentities.IDirectoryNodes;
import com.sytavia.blueline.compoundentities.IDirectoryObject;
import com.sytavia.blueline.compoundentities.IDirectoryType;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.bluelineimpl.BluelineFixture;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.factory.RelationshipFactory;
import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.CompoundStructureDefinition;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.NodeMetaType;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.relationshipservice.RelationshipManagementService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Blueline jobs of compound entities other than folders against the stand-in server, through
 * IDocumentServer: directory objects (of the directory type projects, with and without the
 * directory definition projectplan) and favorites (of the favorite type bookmarks) created with
 * nodes holding letters and listed with their ids, the classification scheme subjects read with
 * its nodes and given new ones.
 */
class CompoundEntityJobsTest {
  private static BluelineFixture blueline;
  private static IDocumentServer server;
  /**
   * session writes, and other reads what session committed.
   */
  private static ISession session;
  private static ISession other;

  @BeforeAll
  static void start() throws Exception {
    blueline = BluelineFixture.start();
    final ISession setup = blueline.login();
    // The setup session is cast to the implementation class to reach the underlying session's
    // schema services, and it is logged out once the schema exists.
    schema(((Session) setup).getSednaSession());
    blueline.documentServer.logout(setup);
    server = blueline.documentServer;
    session = blueline.login();
    other = blueline.login();
  }

  @AfterAll
  static void stop() {
    blueline.close();
  }

  /**
   * A namespace with the directory type projects, the favorite type bookmarks, the directory
   * definition projectplan with the global node documentation, the classification scheme subjects
   * with the global node finance, and the document type letter with the repository LT.
   */
  private static void schema(SEDNASession sedna) throws Exception {
    final String namespaceId = StandInFixture.namespace(sedna, "http://standin.test/compoundentities", "ce");
    // LT is the database that letterIn archives letters into.
    StandInFixture.contentRepository(sedna, namespaceId, "http://127.0.0.1:9/storage", "letters", "LT");
    StandInFixture.documentType(sedna, namespaceId, "letter");
    final RelationshipFactory relationships = sedna.getRelationshipFactory();
    final RelationshipManagementService relationshipManagement = sedna.getRelationshipManagementService();
    // The meta type decides whether objects of the type come back from getDirectories or from
    // getFavorites.
    relationshipManagement.createCompoundEntityType2(relationships.createCompoundEntityType(namespaceId, "projects", SchemaMetaType.DIRECTORY), null);
    relationshipManagement.createCompoundEntityType2(relationships.createCompoundEntityType(namespaceId, "bookmarks", SchemaMetaType.FAVORITE), null);
    // Directories made from projectplan get the node documentation; finance becomes the first node
    // of the scheme subjects.
    definition(sedna, namespaceId, "projectplan", CompoundSchemaMetaType.DIRECTORY, "documentation");
    definition(sedna, namespaceId, "subjects", CompoundSchemaMetaType.CLASSIFICATION_SCHEME, "finance");
  }

  /** A compound structure definition of the meta type with one global node. */
  private static void definition(SEDNASession sedna, String namespaceId, String name, CompoundSchemaMetaType metaType, String node) throws Exception {
    final RelationshipFactory relationships = sedna.getRelationshipFactory();
    final RelationshipManagementService relationshipManagement = sedna.getRelationshipManagementService();
    final CompoundStructureDefinition created = relationships.createCompoundStructureDefinition(name, metaType);
    created.setNamespaceId(namespaceId);
    // The returned definition is used because its first version gives the root folder node id that
    // the global node is attached to.
    final CompoundStructureDefinition definition = relationshipManagement.createCompoundStructureDefinition(created, namespaceId);
    final FolderNode global = relationships.createFolderNode(NodeMetaType.STATIC, false);
    global.setName(node);
    // The global node is placed under the definition's root node through a versioned reference
    // built from that root node id alone.
    relationshipManagement.createGlobalFolderNode(global, metaType,
        relationships.createVersionedReference(null, definition.getFirstVersion().getRootFolderNodeReferenceId(), null, null));
  }

  private static List<String> names(IDirectoryNodes nodes) {
    final List<String> names = new ArrayList<>();
    // Reads the nodes by index from 0 to getCount minus one, so the order is kept and the tests
    // compare ordered lists.
    for (int i = 0; i < nodes.getCount(); i++) {
      names.add(nodes.getItem(i).getName());
    }
    return names;
  }

  private static IDirectoryObject named(IDirectoryObject[] objects, String name) {
    // Returns the first object with exactly that name and throws NoSuchElementException when none
    // has it.
    return Arrays.stream(objects).filter(o -> name.equals(o.getName())).findFirst().orElseThrow();
  }

  /** A new letter, archived, appended to the node. */
  private static String letterIn(IDirectoryNode node) {
    // The letter is archived through session before it is appended; the returned id is what
    // inFirstNode lists.
    final IDocument letter = blueline.factory.getDocumentInstance(session, server.getArchiveClassByName(session, "letter"), session.getDatabaseByName("LT"),
        new Date());
    server.archiveDocument(letter, session);
    ((Documents) ((DirectoryNode) node).getDocuments()).appendDocument(letter);
    return letter.getDocumentID().getID();
  }

  /** The ids of the objects in the first node. */
  private static List<String> inFirstNode(IDirectoryObject object) {
    // Looks only at node 0, listing the ids in the order of its document collection.
    return ((DirectoryNode) object.getNodes().getItem(0)).getDocuments().getInformationObjects().stream().map(o -> o.getDocumentID().getID())
        .collect(Collectors.toList());
  }

  @Test
  void createsDirectoryObjectsWithNodesAndListsThem() {
    final IDirectoryType projects = server.getDirectoryTypeByName(session, "projects");
    final IDirectoryObject apollo = server.createDirectoryObject(session, projects, "Apollo");
    apollo.commit();
    // nodes go below the root node, which the commit stores
    final IDirectoryNode plans = apollo.getNodes().addNew(DirectoryNodeType.STATIC, "plans");
    plans.commit();
    // Two letters in order, compared later with the order read back through other.
    final List<String> letters = List.of(letterIn(plans), letterIn(plans));
    // Gemini is created from projectplan and gets its documentation node without any node being
    // added.
    final IDirectoryObject gemini = server.createDirectoryObject(session, projects, server.getDirectoryDefinitionByName(session, "projectplan"), "Gemini");
    gemini.commit();

    // Read through other, so the names, the id and the letters all come from what was stored.
    final IDirectoryObject[] directories = server.getDirectories(other);
    assertEquals(List.of("plans"), names(named(directories, "Apollo").getNodes()));
    // a directory of a definition has the definition's nodes
    assertEquals(List.of("documentation"), names(named(directories, "Gemini").getNodes()));
    assertNotNull(apollo.getID());
    assertEquals(apollo.getID(), named(directories, "Apollo").getID());
    // Both letters come back in the order they were appended.
    assertEquals(letters, inFirstNode(named(directories, "Apollo")));
  }

  @Test
  void showsALetterAnotherSessionAddedOnceTheNodesDocumentsAreRefreshed() {
    final IDirectoryObject mercury = server.createDirectoryObject(session, server.getDirectoryTypeByName(session, "projects"), "Mercury");
    mercury.commit();
    final IDirectoryNode drafts = mercury.getNodes().addNew(DirectoryNodeType.STATIC, "drafts");
    drafts.commit();
    // other reads Mercury before any letter exists, so its node is empty.
    final IDirectoryObject seen = named(server.getDirectories(other), "Mercury");
    assertEquals(List.of(), inFirstNode(seen));
    final String letter = letterIn(drafts);
    // The letter added afterwards through session shows in seen only after that node's document
    // collection is refreshed.
    seen.getNodes().getItem(0).refreshDocumentCollection(false);
    assertEquals(List.of(letter), inFirstNode(seen));
  }

  @Test
  void allowsAllDatabasesAgainOnANodeThatWasRestricted() {
    final IDirectoryObject venus = server.createDirectoryObject(session, server.getDirectoryTypeByName(session, "projects"), "Venus");
    venus.commit();
    final DirectoryNode archive = (DirectoryNode) venus.getNodes().addNew(DirectoryNodeType.STATIC, "archive");
    // The node is stored once restricted, then changed back and stored again; the reading session
    // must see all databases allowed, so the second commit has to replace the restriction.
    archive.setAllDatabasesAllowed(false);
    archive.commit();
    archive.setAllDatabasesAllowed(true);
    archive.commit();
    assertTrue(((DirectoryNode) named(server.getDirectories(other), "Venus").getNodes().getItem(0)).areAllDatabasesAllowed());
  }

  @Test
  void createsAFavoriteWithALetterAndListsIt() {
    // Given a favorite type, createDirectoryObject builds a favorite.
    final IDirectoryObject favorite = server.createDirectoryObject(session, server.getFavoriteTypeByName(session, "bookmarks"), "reading list");
    favorite.commit();
    final IDirectoryNode later = favorite.getNodes().addNew(DirectoryNodeType.STATIC, "later");
    later.commit();
    final String letter = letterIn(later);
    final IDirectoryObject listed = named(server.getFavorites(other), "reading list");
    assertEquals(List.of("later"), names(listed.getNodes()));
    assertEquals(List.of(letter), inFirstNode(listed));
    // The favorite does not appear among the directories.
    assertEquals(List.of(), Arrays.stream(server.getDirectories(other)).map(IDirectoryObject::getName).filter("reading list"::equals)
        .collect(Collectors.toList()));
  }

  @Test
  void readsAClassificationSchemeWithItsNodesAndAddsNodes() {
    final IClassificationScheme subjects = server.getClassificationSchemeByName(session, "subjects");
    // finance is the global node from the schema and therefore the scheme's first node.
    final IClassificationSchemeNode finance = subjects.getNodes().getItem(0);
    assertEquals("finance", finance.getName());
    final IClassificationSchemeNode taxes = finance.getChildNodes().addNew(ClassificationSchemeNodeType.STATIC, "taxes");
    // The new child is stored by committing the scheme, not the node.
    subjects.commit();

    final IClassificationScheme read = server.getClassificationScheme(other, subjects.getID());
    final IClassificationSchemeNodes readNodes = read.getNodes().getItem(0).getChildNodes();
    assertEquals(1, readNodes.getCount());
    assertEquals("taxes", readNodes.getItem(0).getName());
    // Once the scheme is committed, the new node can be found directly by its id.
    assertEquals("taxes", server.getClassificationSchemeNode(other, taxes.getID()).getName());
  }

  @Test
  void failsToCommitANewNodeOnceTheSessionHasEnded() {
    // A separate session, so logging it out leaves the shared sessions usable.
    final ISession ended = blueline.login();
    final IClassificationScheme subjects = server.getClassificationSchemeByName(ended, "subjects");
    subjects.getNodes().getItem(0).getChildNodes().addNew(ClassificationSchemeNodeType.STATIC, "audits");
    // The node is added while the session is logged in, and the logout comes before the commit.
    server.logout(ended);
    // the root node's security entries can no longer be read, which is no reason to skip the save
    assertThrows(BlueLineException.class, subjects::commit);
  }
}
