/*
 * Runs the folder-manager API end to end against an in-process test server. A one-time setup
 * builds the schema through a temporary login. After that, two logged-in sessions act as the
 * writer (session) and the outsider (other). Most tests create a committed case folder through
 * newCase, change it under session's lock, and read it back through other, so every check sees a
 * fresh read rather than the writer's cached objects. The sessions, the class and the descriptor
 * ids are static and shared by all tests. Folders made by one test stay on the server, so tests
 * that search by descriptor value use names that no other test writes.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.blueline.metaDataComponents.IArchiveFolderClass;
import com.sytavia.blueline.metaDataComponents.ResolveVirtualGroupUIMode;
import com.sytavia.foldermanager.FMException;
import com.sytavia.foldermanager.FMLinkType;
import com.sytavia.foldermanager.FMLockState;
import com.sytavia.foldermanager.FMNodeType;
import com.sytavia.foldermanager.IFolder;
import com.sytavia.foldermanager.IFolderConnection;
import com.sytavia.foldermanager.INode;
import com.sytavia.foldermanager.INodes;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.bluelineimpl.BluelineFixture;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.factory.RelationshipFactory;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.CompoundEntityType;
import com.sytavia.sedna.client.model.CompoundSchemaMetaType;
import com.sytavia.sedna.client.model.CompoundStructureDefinition;
import com.sytavia.sedna.client.model.FolderNode;
import com.sytavia.sedna.client.model.NodeMetaType;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.relationshipservice.RelationshipManagementService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Blueline folder jobs against the stand-in server, through ISession.getFolderConnection() and
 * IDocumentServer: folders of an archive folder class whose folder definition has the global nodes
 * "correspondence" and the final "closed", created with descriptors, found, found or created, given
 * local nodes and documents, read back, locked, committed, removed and restored, deleted for good.
 */
class FolderJobsTest {
  /**
   * Owns the test server, the document server and the client factory; it is closed once, after all
   * tests, in stop.
   */
  private static BluelineFixture blueline;
  private static IDocumentServer server;
  /**
   * The writer: it creates folders, takes the locks and commits.
   */
  private static ISession session;
  /**
   * A second, independent login, so that reads, lock states and refusals are seen from outside the
   * writer.
   */
  private static ISession other;
  private static IArchiveFolderClass caseClass;
  private static IArchiveClass letter;
  /**
   * These hold descriptor ids, not names; descriptor maps, getItemByID and the virtual group XML
   * all take these ids.
   */
  private static String title;
  private static String stamp;

  @BeforeAll
  static void start() throws Exception {
    // The schema must exist before the class and descriptor lookups below. It is therefore built
    // through the underlying session of a throwaway login, which is then logged out; the cast
    // assumes login returns a Session.
    blueline = BluelineFixture.start();
    final ISession setup = blueline.login();
    schema(((Session) setup).getSednaSession());
    blueline.documentServer.logout(setup);
    server = blueline.documentServer;
    session = blueline.login();
    other = blueline.login();
    caseClass = server.getArchiveFolderClassByName(session, "case");
    title = server.getDescriptorForName(session, "title").getId();
    stamp = server.getDescriptorForName(session, "stamp").getId();
    letter = server.getArchiveClassByName(session, "letter");
  }

  @AfterAll
  static void stop() {
    blueline.close();
  }

  /**
   * A namespace with the descriptors title and stamp (a timestamp), the repository CS, the archive
   * class letter, the folder definition casefile with the global nodes correspondence and closed
   * (final), and the archive folder class case using it, with its client metadata.
   */
  private static void schema(SEDNASession sedna) throws Exception {
    // Every definition made below is created in this namespace.
    final String namespaceId = StandInFixture.namespace(sedna, "http://standin.test/folders", "fo");
    // Through the helper, a string descriptor gets a maximum length of 100; stamp is the DATETIME
    // descriptor used by the timestamp test.
    final AttributeDefinition title = StandInFixture.attributeDefinition(sedna, namespaceId, "title", AttributeDataType.STRING);
    final AttributeDefinition stamp = StandInFixture.attributeDefinition(sedna, namespaceId, "stamp", AttributeDataType.DATETIME);
    // CS is the short name that the tests pass as the database name, and this repository id
    // becomes the class's default repository below.
    final String repositoryId = StandInFixture.contentRepository(sedna, namespaceId, "http://127.0.0.1:9/storage", "cases", "CS").getSednaId();
    // The letter type has no attributes; it backs the archive class that newLetter uses.
    StandInFixture.documentType(sedna, namespaceId, "letter");

    final RelationshipFactory relationships = sedna.getRelationshipFactory();
    final RelationshipManagementService relationshipManagement = sedna.getRelationshipManagementService();
    // The factory only builds the definition locally. It becomes a server object through the
    // management service, and the returned copy, not the local one, carries the root node
    // reference.
    final CompoundStructureDefinition definition = relationships.createCompoundStructureDefinition("casefile", CompoundSchemaMetaType.RECORD);
    definition.setNamespaceId(namespaceId);
    final CompoundStructureDefinition casefile = relationshipManagement.createCompoundStructureDefinition(definition, namespaceId);
    // Both global nodes hang off the root folder node of the first version, so every case folder
    // shows correspondence and closed at its top level.
    final String rootId = casefile.getFirstVersion().getRootFolderNodeReferenceId();
    final FolderNode correspondence = relationships.createFolderNode(NodeMetaType.STATIC, false);
    correspondence.setName("correspondence");
    // The versioned reference carries only the root id; its other parts are left null.
    relationshipManagement.createGlobalFolderNode(correspondence, CompoundSchemaMetaType.RECORD, relationships.createVersionedReference(null, rootId, null, null));
    final FolderNode closed = relationships.createFolderNode(NodeMetaType.STATIC, false);
    closed.setName("closed");
    // Marking closed as final is what makes adding a child under it fail in
    // refusesNodesThatTheDefinitionDoesNotAllow.
    closed.setFinal(true);
    relationshipManagement.createGlobalFolderNode(closed, CompoundSchemaMetaType.RECORD, relationships.createVersionedReference(null, rootId, null, null));

    // The entity type ties the folder definition to the default repository, which
    // findOrCreateFolder falls back to when no database is named.
    final CompoundEntityType caseType = relationships.createCompoundEntityType(namespaceId, "case", SchemaMetaType.RECORD);
    caseType.setCompoundStructureDefinitionId(casefile.getSednaId());
    caseType.setDefaultRepositoryId(repositoryId);
    final CompoundEntityType created = relationshipManagement.createCompoundEntityType2(caseType, null);
    // The attributes are added to the type returned by the server, not to the local caseType.
    created.addAttributeDefinition(title, false, false);
    created.addAttributeDefinition(stamp, false, false);

    // the client metadata of the archive folder class
    BluelineFixture.metadata(sedna, BluelineFixture.metadataTypes(sedna, "ArchiveFolderClass").get("ArchiveFolderClass"), created.getSednaId(), "case",
        "<ArchiveFolderClass Name=\"case\"/>", null);
  }

  /** A new folder of the class case with the title, committed. */
  private static IFolder newCase(String name) {
    final IFolder folder = session.getFolderConnection().createFolder();
    // init must come before descriptors are added, since it fixes the class whose descriptors are
    // allowed.
    folder.init(caseClass);
    // addNew takes the descriptor id, and the value goes in as a one-element array.
    folder.getDescriptors().addNew(FolderJobsTest.title).setValues(new String[] {name});
    // Committing writes the folder, so that other can read it by id.
    folder.commit();
    return folder;
  }

  /** A new letter, archived. */
  private static String newLetter() {
    // The letter is made in repository CS with the current time and archived first, so the
    // returned id refers to a stored document that can be linked into a node.
    final IDocument document = blueline.factory.getDocumentInstance(session, letter, session.getDatabaseByName("CS"), new Date());
    server.archiveDocument(document, session);
    return document.getDocumentID().getID();
  }

  /** The child nodes of a node. */
  private static INodes children(INode node) {
    // The cast is needed to reach the INodes methods the tests use, addNew and getItemByName.
    return (INodes) node.getChildNodes();
  }

  @Test
  void createsAFolderWithDescriptorsAndFindsIt() {
    final IFolder folder = newCase("Smith");
    // The folder is read through other, so the descriptor value comes from the server, not from
    // the writer's object.
    final IFolder found = other.getFolderConnection().getFolder(folder.getID());
    assertEquals("Smith", found.getDescriptors().getItemByID(title).getValues()[0]);
    // No database was set on the new folder, so CS comes from the class's default repository.
    assertEquals("CS", found.getDatabaseName());
  }

  @Test
  void findsOrCreatesAFolder() {
    final IFolderConnection connection = session.getFolderConnection();
    // No folder has the title Brown yet, so one is created and its id is the single entry of the
    // list.
    final List<String> created = connection.findOrCreateFolder("case", "CS", Map.of(title, "Brown"));
    assertEquals(1, created.size());
    assertEquals("Brown", connection.getFolder(created.get(0)).getDescriptors().getItemByID(title).getValues()[0]);
    // the class's default repository is searched when none is named
    assertEquals(created, connection.findOrCreateFolder("case", null, Map.of(title, "Brown")));
  }

  @Test
  void findsOrCreatesAFolderByATimestampToTheSecond() {
    final IFolderConnection connection = session.getFolderConnection();
    // The stamp is given to the second (14 digits) next to the title; the read-back below shows
    // three zero digits appended for the milliseconds.
    final List<String> created = connection.findOrCreateFolder("case", "CS", Map.of(title, "Hall", stamp, "20240102030405"));
    // stored to the millisecond
    assertEquals("20240102030405000", connection.getFolder(created.get(0)).getDescriptors().getItemByID(stamp).getValues()[0]);
  }

  @Test
  void addsNodesAndDocumentsAndReadsTheStructureBack() {
    final IFolder folder = newCase("Jones");
    final String letter = newLetter();
    // The lock is held while nodes and links are added and committed, and released only after the
    // commit.
    folder.lockObject();
    final INode correspondence = folder.getNodes().getItemByName("correspondence");
    // Adding to the children of the global node correspondence creates a local node below it.
    final INode letters = children(correspondence).addNew(FMNodeType.STATIC);
    letters.setName("letters");
    final INode drafts = children(letters).addNew(FMNodeType.STATIC);
    drafts.setName("drafts");
    // A document link stores the archived document's id as its link.
    letters.getElements().addNew(FMLinkType.DOCUMENT).setLink(letter);
    folder.commit();
    folder.unlockObject();

    // The structure is read anew through other, so everything below checks what the commit stored.
    final IFolder read = other.getFolderConnection().getFolder(folder.getID());
    // Only the two global nodes sit at the top, in definition order; letters went below
    // correspondence.
    assertEquals(List.of("correspondence", "closed"), names(read.getNodes()));
    final INode readLetters = children(read.getNodes().getItemByName("correspondence")).getItemByName("letters");
    // isLocal tells the added node apart from the global nodes of the definition.
    assertTrue(readLetters.isLocal());
    assertEquals(List.of("drafts"), names(children(readLetters)));
    // The one document link is counted both by type and in the total, so no other element was
    // stored.
    assertEquals(1, readLetters.getElements().getCountByLinkType(FMLinkType.DOCUMENT));
    assertEquals(1, readLetters.getElements().getCount2());
    assertEquals(letter, readLetters.getElements().getItem2(0).getLink());
    // getNodeByID on the folder also finds a node two levels down, not only the top-level ones.
    assertEquals(readLetters.getID(), read.getNodeByID(readLetters.getID()).getID());
  }

  @Test
  void countsTheLinksOfEachTypeAfterANodeIsRefreshed() {
    final IFolder folder = newCase("Young");
    final String letter = newLetter();
    folder.lockObject();
    final INode notes = children(folder.getNodes().getItemByName("correspondence")).addNew(FMNodeType.STATIC);
    notes.setName("notes");
    notes.getElements().addNew(FMLinkType.DOCUMENT).setLink(letter);
    // A URL link sits next to the document link, so each per-type count must be 1, not 2.
    notes.getElements().addNew(FMLinkType.URL).setLink("http://127.0.0.1/notes");
    folder.commit();
    folder.unlockObject();

    // This is read through other before any refresh.
    final INode read = children(other.getFolderConnection().getFolder(folder.getID()).getNodes().getItemByName("correspondence")).getItemByName("notes");
    // The URL count is checked once before refresh(true), then both types are counted after it, so
    // the counts must hold across a reload of the node.
    assertEquals(1, read.getElements().getCountByLinkType(FMLinkType.URL));
    read.refresh(true);
    assertEquals(1, read.getElements().getCountByLinkType(FMLinkType.DOCUMENT));
    assertEquals(1, read.getElements().getCountByLinkType(FMLinkType.URL));
  }

  /**
   * Collects the names in index order, so an assertion on the list checks the order as well as the
   * names.
   */
  private static List<String> names(INodes nodes) {
    final List<String> names = new ArrayList<>();
    for (int i = 0; i < nodes.getCount(); i++) {
      names.add(nodes.getItem(i).getName());
    }
    return names;
  }

  @Test
  void locksAFolderAndCommitsAChange() {
    final IFolder folder = newCase("Miller");
    folder.lockObject();
    assertEquals(FMLockState.LOCKBYSELF, folder.getLockInfo().getLockState());
    final IFolder theirs = other.getFolderConnection().getFolder(folder.getID());
    // The cast reaches findLockInfo, which reports the current lock rather than the state at read
    // time. This is shown below when the same object turns to NOLOCK after unlock without being
    // read again.
    assertEquals(FMLockState.LOCKBYOTHER, ((Folder) theirs).findLockInfo().getLockState());
    folder.getDescriptors().getItemByID(title).setValues(new String[] {"Miller-Smith"});
    folder.commit();
    folder.unlockObject();
    assertEquals(FMLockState.NOLOCK, ((Folder) theirs).findLockInfo().getLockState());
    // A fresh read through other shows that the committed descriptor change reached the server.
    assertEquals("Miller-Smith", other.getFolderConnection().getFolder(folder.getID()).getDescriptors().getItemByID(title).getValues()[0]);
  }

  @Test
  void aFolderLockedByThisSessionIsLockedBySelfWhenReadAgain() {
    final IFolder folder = newCase("Clark");
    // The finally block releases the lock even if the assertion fails, so later tests are not
    // blocked.
    folder.lockObject();
    try {
      // Reading the folder again in the same session still reports LOCKBYSELF, so the lock follows
      // the session, not the folder object it was taken on.
      final IFolder again = session.getFolderConnection().getFolder(folder.getID());
      assertEquals(FMLockState.LOCKBYSELF, ((Folder) again).findLockInfo().getLockState());
    } finally {
      folder.unlockObject();
    }
  }

  @Test
  void aLockedFolderIsRefusedToAnotherSession() {
    final IFolder folder = newCase("Taylor");
    folder.lockObject();
    try {
      final IFolder theirs = other.getFolderConnection().getFolder(folder.getID());
      // other can neither take the lock nor commit a change while session holds it.
      assertThrows(FMException.class, theirs::lockObject);
      theirs.getDescriptors().getItemByID(title).setValues(new String[] {"overwritten"});
      assertThrows(FMException.class, theirs::commit);
    } finally {
      folder.unlockObject();
    }
    // After the unlock, the title is still the original, so the refused commit wrote nothing.
    assertEquals("Taylor", other.getFolderConnection().getFolder(folder.getID()).getDescriptors().getItemByID(title).getValues()[0]);
  }

  /** The virtual group settings of a node's client data are written back as they were read. */
  @Test
  void keepsTheVirtualGroupSettingsOfANodeWhenItsClientDataIsSaved() {
    // The CDATA holds the title descriptor id as the single virtual group descriptor.
    final String xml = "<ClientData ResolveVirtualGroupsUI=\"Never\"><VirtualGroupDescriptor><![CDATA[" + title
        + "]]></VirtualGroupDescriptor></ClientData>";
    // The XML is parsed, written out with getBytes, then parsed again. The assertions check the
    // second parse, so a setting dropped while writing would fail them.
    final NodeClientData saved = new NodeClientData(new NodeClientData(xml.getBytes(StandardCharsets.UTF_8), null).getBytes(), null);
    assertEquals(ResolveVirtualGroupUIMode.NEVER, saved.getResolveVirtualGroupMode());
    assertEquals(List.of(title), saved.getVirtualGroupDescriptorIDs());
  }

  @Test
  void removesAndRestoresAFolder() {
    final String id = newCase("Wilson").getID();
    // Removal and restore go through the document server, using the folder's id as a document id.
    final IDocument folder = server.getDocument4ID(id, session);
    server.removeDocument(session, folder);
    // A removed folder can still be read, and it reports isRemoved.
    assertTrue(other.getFolderConnection().getFolder(id).isRemoved());
    server.restoreDocument(session, folder);
    assertFalse(other.getFolderConnection().getFolder(id).isRemoved());
  }

  @Test
  void deletesAFolderForGood() {
    final String id = newCase("Moore").getID();
    server.deleteDocument(session, server.getDocument4ID(id, session));
    // After deleteDocument the folder cannot be read at all, unlike the removed one above.
    assertThrows(FMException.class, () -> other.getFolderConnection().getFolder(id));
  }

  /** The entries of a node whose ACL cannot be read (its folder was deleted) are refused, not shown as none, also when asked again. */
  @Test
  void refusesTheSecurityEntriesOfANodeWhoseAclCannotBeRead() {
    final IFolder folder = newCase("Lewis");
    folder.lockObject();
    children(folder.getNodes().getItemByName("correspondence")).addNew(FMNodeType.STATIC).setName("minutes");
    folder.commit();
    folder.unlockObject();
    // The node is read through other before the folder is deleted, so the node object exists while
    // its ACL can no longer be loaded.
    final Node minutes = (Node) children(other.getFolderConnection().getFolder(folder.getID()).getNodes().getItemByName("correspondence")).getItemByName("minutes");
    server.deleteDocument(session, server.getDocument4ID(folder.getID(), session));
    final SecurityEntries entries = (SecurityEntries) minutes.getSecurityEntries();
    // getCount is called twice, so the second call must throw again rather than return a cached
    // empty result.
    assertThrows(FMException.class, entries::getCount);
    assertThrows(FMException.class, entries::getCount);
  }

  @Test
  void keepsTheRepositoryWhenAnUnknownOneIsSet() {
    // The folder is initialised but never committed; only the in-memory database name is checked.
    final IFolder folder = session.getFolderConnection().createFolder();
    folder.init(caseClass);
    folder.setDatabaseName("CS");
    // An unknown name throws with the invalid-database code and leaves the earlier CS setting in
    // place.
    assertEquals(FMException.ERR_INVALID_DATABASE_NAME, assertThrows(FMException.class, () -> folder.setDatabaseName("NOPE")).getErrorCode());
    assertEquals("CS", folder.getDatabaseName());
  }

  @Test
  void findsNoRepositoryOfAnUnknownName() {
    // the server's own repositories are asked for their fully qualified names too
    assertNull(((FolderConnection) session.getFolderConnection()).getContentRepository().getInternalIdByName("NOPE"));
  }

  @Test
  void refusesNodesThatTheDefinitionDoesNotAllow() {
    final IFolder folder = newCase("Clark");
    // no node below the final node closed
    final FMException belowFinal = assertThrows(FMException.class, () -> children(folder.getNodes().getItemByName("closed")).addNew(FMNodeType.STATIC));
    // The create-fail code is on the cause, not on the thrown exception itself.
    assertEquals(FMException.ERR_NODE_CREATEFAIL, ((FMException) belowFinal.getCause()).getErrorCode());
    // no documents in a node that holds only nodes
    final INode nodesOnly = children(folder.getNodes().getItemByName("correspondence")).addNew(FMNodeType.NODESONLY);
    assertEquals(FMException.ERR_INVALID_NODETYPE, assertThrows(FMException.class, () -> nodesOnly.getElements().addNew(FMLinkType.DOCUMENT)).getErrorCode());
  }
}
