/*
 * Runs the document jobs end to end through one shared setup: start() starts the fixture, builds
 * the schema through the setup session (descriptors title and pages, type letter, repository LT),
 * then builds its own document server from edited properties and logs in the session that every
 * test uses. Tests make letters with newLetter, archive them through archived or archivedWithPart,
 * and check what a fresh getDocument4ID returns, so each assertion reads what the server stored
 * rather than the object in memory. All static fields are shared by every test. Only the query
 * test archives letters with 8 pages, so its expected count of three is not raised by letters from
 * other tests.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.CopyScope;
import com.sytavia.blueline.ICommentItem;
import com.sytavia.blueline.IDatabase;
import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IDocumentPart;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.IFileFDE;
import com.sytavia.blueline.ILink;
import com.sytavia.blueline.INoteOverlay;
import com.sytavia.blueline.IOverlayLayer;
import com.sytavia.blueline.IProperties;
import com.sytavia.blueline.IQueryExpression;
import com.sytavia.blueline.IQueryParameter;
import com.sytavia.blueline.IQueryValueDescriptor;
import com.sytavia.blueline.IRatingItem;
import com.sytavia.blueline.ISerClassFactory;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.IStampOverlay;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.bluelineimpl.BluelineFixture;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.ValueConverter;
import com.sytavia.sedna.client.factory.SchemaFactory;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.MixedMimetypeMode;
import com.sytavia.sedna.client.model.SchemaMetaType;

import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.storage.StorageSystemStandIn;

/**
 * The Blueline document jobs against the stand-in server: documents with descriptors and content
 * archived, read, changed, removed and restored, searched, versioned, checked out, locked,
 * linked, copied and annotated, all through the factory, IDocumentServer and ISession.
 */
class DocumentJobsTest {
  /**
   * Started once for the class; besides login() it supplies a second document server, which the
   * lock test uses as the other party.
   */
  private static BluelineFixture blueline;
  private static StorageSystemStandIn storage;
  /**
   * A server separate from the fixture's own, built in start() from properties that allow file
   * FDEs on the parts.
   */
  private static IDocumentServer server;
  private static ISerClassFactory factory;
  /** The session that set up the schema (kept, so that it is not logged out while the jobs run). */
  private static ISession setup;
  /**
   * Logged in through server; every test archives, reads and changes documents through this
   * session.
   */
  private static ISession session;
  /**
   * Looked up by name only after schema() has created it, because the lookup in start() depends on
   * that order.
   */
  private static IArchiveClass letter;
  private static IDatabase letters;

  /**
   * Static, so JUnit creates one directory for the class before start() runs and every test shares
   * it.
   */
  @TempDir
  static Path tmp;

  @BeforeAll
  static void start() throws Exception {
    blueline = BluelineFixture.start();
    storage = new StorageSystemStandIn(0);
    factory = blueline.factory;
    setup = blueline.login();
    // The cast assumes login() returns this implementation, which is needed to reach the
    // lower-level session the schema calls take.
    schema(((Session) setup).getSednaSession());
    // a document server whose configuration lets the parts keep the file FDEs they are made with
    final IProperties properties = blueline.properties();
    properties.setProperty("Archiv", "AllowFileFDEOnCSB", "true");
    server = factory.getDocumentServerInstance(properties);
    // Logs in to the system of the fixture's customer with the fixture's user and password, as
    // chars.
    session = server.createSession(server.login(server.getSystem(blueline.settings.getCustomer()), blueline.settings.getUser(),
        blueline.settings.getPassword().toCharArray()));
    letter = server.getArchiveClassByName(session, "letter");
    // LT is the short name that schema() gives the content repository, so this resolves to the
    // database made there.
    letters = session.getDatabaseByName("LT");
  }

  /**
   * A namespace with the descriptors title and pages, the archive class letter and the database LT
   * with its storage.
   */
  private static void schema(SEDNASession sedna) throws Exception {
    final SchemaFactory schema = sedna.getSchemaFactory();
    final String namespaceId = StandInFixture.namespace(sedna, "http://standin.test/blueline", "bl");
    final AttributeDefinition title = StandInFixture.attributeDefinition(sedna, namespaceId, "title", AttributeDataType.STRING);
    // pages is an integer descriptor, which is why the refusal test expects "twelve" to be
    // rejected.
    final AttributeDefinition pages = StandInFixture.attributeDefinition(sedna, namespaceId, "pages", AttributeDataType.INTEGER);
    final DocumentType newType = schema.createDocumentType(namespaceId, "letter", false, false, SchemaMetaType.DOCUMENT, null, true, false,
        MixedMimetypeMode.ALLOWED, null);
    // The type built by the factory is handed to the management service, and the attributes are
    // added to the type it returns.
    final DocumentType letterType = sedna.getSchemaManagementService().createDocumentType(newType);
    letterType.addAttributeDefinition(title, false, false);
    letterType.addAttributeDefinition(pages, false, false);
    // The repository gets the storage's base URL, the name letters and the short name LT that the
    // tests archive into.
    StandInFixture.contentRepository(sedna, namespaceId, storage.getBaseURL(), "letters", "LT");
  }

  @AfterAll
  static void stop() throws Exception {
    // Closes the document server first, then the storage its content lives in, then the fixture.
    server.close();
    storage.close();
    blueline.close();
  }

  /** A new letter with the title and number of pages, not archived yet. */
  private static IDocument newLetter(String title, int pages) {
    // Dated now and bound to the letter class and LT database; nothing is stored until
    // archiveDocument is called.
    final IDocument document = factory.getDocumentInstance(session, letter, letters, new Date());
    document.setDescriptorValue("title", title);
    // Descriptor values go in as strings, so for example 8 is set as "8" and read back as "8".
    document.setDescriptorValue("pages", String.valueOf(pages));
    return document;
  }

  /** A file FDE naming the part's file. */
  private static IFileFDE file(String name) {
    final IFileFDE fde = (IFileFDE) factory.getFDEInstance(3);
    fde.setLongFileName(name);
    return fde;
  }

  @Test
  void archivesADocumentWithDescriptorsAndContentFromBytesAFileAndAStream() throws Exception {
    final IDocument document = newLetter("hello", 1);
    final File file = tmp.resolve("second.txt").toFile();
    Files.writeString(file.toPath(), "second part");
    // The representation has to be added first, because the parts below are added to
    // representation 0.
    document.addRepresentation("original", "the letter");
    // The three parts take their content from a byte array, a file and a stream, and the server
    // keeps them in that order as parts 0, 1 and 2.
    document.getRepresentation(0).addPartDocument(factory.getDocumentPartInstance(file("first.txt"), "first part".getBytes(StandardCharsets.UTF_8)));
    document.getRepresentation(0).addPartDocument(factory.getDocumentPartInstance(file("second.txt"), file));
    document.getRepresentation(0).addPartDocument(factory.getDocumentPartInstance(file("third.txt"),
        new ByteArrayInputStream("third part".getBytes(StandardCharsets.UTF_8))));
    server.archiveDocument(document, session);

    // archiveDocument has given the document its id, which is used here to read back a fresh copy.
    final IDocument found = server.getDocument4ID(document.getDocumentID().getID(), session);
    assertEquals("hello", found.getDescriptorValue("title"));
    assertEquals("1", found.getDescriptorValue("pages"));
    assertEquals(3, found.getPartDocumentCount(0));
    assertArrayEquals("first part".getBytes(StandardCharsets.UTF_8), found.getPartDocument(0, 0).getRawData());
    assertArrayEquals("second part".getBytes(StandardCharsets.UTF_8), found.getPartDocument(0, 1).getRawData());
    assertArrayEquals("third part".getBytes(StandardCharsets.UTF_8), found.getPartDocument(0, 2).getRawData());
    // The file name comes from the FDE's long name, which here matches the file written to disk.
    assertEquals("second.txt", found.getPartDocument(0, 1).getFilename());
  }

  /** A letter with the title and number of pages, archived and read back by its id. */
  private static IDocument archived(String title, int pages) {
    final IDocument document = newLetter(title, pages);
    server.archiveDocument(document, session);
    // Returns the copy read back from the server, not the object that was archived, so later
    // changes start from stored state.
    return server.getDocument4ID(document.getDocumentID().getID(), session);
  }

  @Test
  void updatesTheDescriptorsAndKeysOfADocument() {
    final IDocument document = archived("draft", 2);
    document.setDescriptorValue("title", "final");
    // updateDocument carries the title change, and updateDocumentKeys the pages change below; each
    // is checked by reading again.
    server.updateDocument(document, session);
    assertEquals("final", server.getDocument4ID(document.getDocumentID().getID(), session).getDescriptorValue("title"));

    document.setDescriptorValue("pages", "3");
    server.updateDocumentKeys(document, session);
    assertEquals("3", server.getDocument4ID(document.getDocumentID().getID(), session).getDescriptorValue("pages"));
  }

  @Test
  void removesRestoresAndDeletesADocument() {
    final IDocument document = archived("to go", 4);
    final String id = document.getDocumentID().getID();
    server.removeDocument(session, document);
    // A removed document reads as null, unlike the deleted one below, which makes the lookup
    // throw.
    assertNull(server.getDocument4ID(id, session));
    server.restoreDocument(session, document);
    assertEquals("to go", server.getDocument4ID(id, session).getDescriptorValue("title"));
    // Deletion is given a copy read after the restore.
    server.deleteDocument(session, server.getDocument4ID(id, session));
    assertThrows(BlueLineException.class, () -> server.getDocument4ID(id, session));
  }

  @Test
  void archivesNewVersionsAndFindsTheCurrentAndAllVersions() {
    final IDocument first = archived("first", 5);
    // the second version made from the first, the third from the current one (then two are stored)
    for (final String title : List.of("second", "third")) {
      final IDocument next = server.getNewDocumentVersion(server.getDocumentCurrentVersion(session, first.getDocumentID().getID()), session);
      next.setDescriptorValue("title", title);
      server.archiveDocument(next, session);
    }

    final IDocument current = server.getDocumentCurrentVersion(session, first.getDocumentID().getID());
    assertEquals("third", current.getDescriptorValue("title"));
    // Each version becomes "number:title", sorted so the order in which the search returns
    // versions does not matter.
    assertEquals(List.of("1:first", "2:second", "3:third"), Arrays.stream(server.searchAllVersions(first, session).getDocuments())
        .map(version -> version.getVersionNo() + ":" + version.getDescriptorValue("title")).sorted().collect(Collectors.toList()));
  }

  @Test
  void checksOutChecksInAndRevokesACheckOut() {
    final IDocument document = archived("checked out", 6);
    // Each step passes the same read copy, and the checkout info is read back from a fresh copy
    // each time.
    server.checkoutDocument(session, document, "test");
    assertNotNull(server.getDocument4ID(document.getDocumentID().getID(), session).getCheckOutInfo());
    server.checkinDocument(session, document);
    assertNull(server.getDocument4ID(document.getDocumentID().getID(), session).getCheckOutInfo());

    // Checking out again shows that revoking clears the checkout just as checking in does.
    server.checkoutDocument(session, document, "test");
    server.revokeCheckoutDocument(session, document);
    assertNull(server.getDocument4ID(document.getDocumentID().getID(), session).getCheckOutInfo());
  }

  @Test
  void locksAndUnlocksADocumentAgainstOtherSessions() {
    final IDocument document = archived("locked", 7);
    session.lockDocument(document);
    // A second login on the fixture's own document server acts as a separate session.
    final ISession other = blueline.login();
    final IDocument theirs = blueline.documentServer.getDocument4ID(document.getDocumentID().getID(), other);
    theirs.setDescriptorValue("title", "overwritten");
    // While the first session holds the lock, the other session's update is refused.
    assertThrows(BlueLineException.class, () -> blueline.documentServer.updateDocument(theirs, other));
    session.unlockDocument(document);
    // After the unlock, the copy read before the lock now goes through unchanged.
    blueline.documentServer.updateDocument(theirs, other);
    // Reading through the first server sees the other session's change, so both servers write to
    // the same store.
    assertEquals("overwritten", server.getDocument4ID(document.getDocumentID().getID(), session).getDescriptorValue("title"));
  }

  @Test
  void queriesWithExpressionsIntoAHitListAndCounts() {
    for (final String title : List.of("query alpha", "query beta", "query gamma")) {
      archived(title, 8);
    }
    final IQueryValueDescriptor title = factory.getQueryValueDescriptorInstance(server.getDescriptorForName(session, "title"));
    // With like, the value "query *" matches the three titles archived above and no other title in
    // the class.
    title.setStringOperator("like");
    title.addValue("query *");
    final IQueryValueDescriptor pages = factory.getQueryValueDescriptorInstance(server.getDescriptorForName(session, "pages"));
    pages.addValue("8");
    // The two leaf conditions are joined into one expression, which must select exactly those
    // three letters.
    final IQueryExpression expression = factory.getExpressionInstance(factory.getExpressionInstance(title, 0), factory.getExpressionInstance(pages, 0), 0);
    // Searches only the LT database.
    final IQueryParameter query = factory.getQueryParameterInstance(session, new String[] {"LT"}, expression, null, null);

    final IDocumentHitList hits = server.query(query, session);
    assertEquals(3, hits.getTotalHitCount());
    assertEquals(List.of("query alpha", "query beta", "query gamma"), Arrays.stream(hits.getDocuments())
        .map(document -> document.getDescriptorValue("title")).sorted().collect(Collectors.toList()));
    // queryCount returns the same total without fetching the documents.
    assertEquals(3, server.queryCount(session, query, null));
    query.close();
  }

  @Test
  void linksDocumentsFindsReferencedAndReferencingAndRemovesTheLink() {
    final IDocument source = archived("source", 9);
    final IDocument target = archived("target", 9);
    final ILink link = server.createLink(session, source.getDocumentID().getID(), target.getDocumentID().getID());
    link.commit();

    // titles keeps the server's order, which is enough here because each lookup returns a single
    // document.
    assertEquals(List.of("target"), titles(server.getReferencedDocuments(session, source, false)));
    assertEquals(List.of("source"), titles(server.getReferencingDocuments(session, target)));
    final ILink[] links = server.getReferencedRelationships(session, source, false);
    assertEquals(1, links.length);
    // The link found on the source is the one removed, after which the source refers to no
    // documents.
    server.removeRelationship(session, links[0]);
    assertEquals(0, server.getReferencedDocuments(session, source, false).length);
  }

  private static List<String> titles(IDocument[] documents) {
    return Arrays.stream(documents).map(document -> document.getDescriptorValue("title")).collect(Collectors.toList());
  }

  @Test
  void aMalformedStatementIsRefusedWhenQueried() {
    // An unclosed bracket, a dangling AND and an unknown operator; building the expression does
    // not throw, and the error is raised only by query.
    for (final String statement : List.of("(title = 'a'", "title = 'x' AND", "title === 'a'")) {
      final IQueryParameter query = factory.getQueryParameterInstance(session, new String[] {"LT"},
          factory.getExpressionInstance(session, statement, null), null, null);
      // The statement is the failure message, so a failing run shows which one was accepted.
      assertThrows(BlueLineException.class, () -> server.query(query, session), statement);
    }
  }

  @Test
  void refusesValuesOfTheWrongTypeAndOutsideTheDescriptorsDefinition() {
    // Date, time and timestamp formats for the converter; only the integer case is exercised.
    final ValueConverter converter = new ValueConverter(new SimpleDateFormat("yyyyMMdd"), new SimpleDateFormat("HHmmss"),
        new SimpleDateFormat("yyyyMMddHHmmss"));
    final IDescriptor pages = server.getDescriptorForName(session, "pages");
    // A list holding "12" converts for the integer descriptor pages to the array {"12"}, while a
    // Date is refused.
    assertArrayEquals(new String[] {"12"}, converter.convertObjectValueToList(List.of("12"), pages));
    assertThrows(BlueLineException.class, () -> converter.convertObjectValueToList(new Date(), pages));

    // The refusal happens in setDescriptorValue itself, before the letter is archived.
    assertThrows(BlueLineException.class, () -> newLetter("refused", 1).setDescriptorValue("pages", "twelve"));
  }

  /** A letter with one representation of one part holding the text, archived. */
  private static IDocument archivedWithPart(String title, String fileName, String text) {
    final IDocument document = newLetter(title, 1);
    document.addRepresentation("original", "the letter");
    document.getRepresentation(0).addPartDocument(factory.getDocumentPartInstance(file(fileName), text.getBytes(StandardCharsets.UTF_8)));
    server.archiveDocument(document, session);
    // Returns the archived object itself, so callers read it back by id when they need stored
    // state.
    return document;
  }

  @Test
  void copiesADocumentWithItsDescriptorsAndParts() {
    final IDocument source = archivedWithPart("original", "copied.txt", "copied part");

    // The copy is made from a freshly read source with the descriptor and part scopes, into the
    // same class and database.
    final IDocument copy = server.copyDocument(session, server.getDocument4ID(source.getDocumentID().getID(), session), letter, letters,
        CopyScope.COPY_DESCRIPTORS, CopyScope.COPY_PART_DOCUMENTS);
    // The copy is stored only when it is archived here, and it then has an id of its own that
    // differs from the source's.
    server.archiveDocument(copy, session);
    final IDocument found = server.getDocument4ID(copy.getDocumentID().getID(), session);
    assertEquals("original", found.getDescriptorValue("title"));
    assertArrayEquals("copied part".getBytes(StandardCharsets.UTF_8), found.getPartDocument(0, 0).getRawData());
    assertNotEquals(source.getDocumentID().getID(), copy.getDocumentID().getID());
  }

  @Test
  void commentsAndRatesADocument() {
    final IDocument document = archived("social", 11);
    document.getCommentItems().addItem(server.createCommentItem(session, "well written", "text/plain; charset=UTF-8"));
    // A rating of 4 with the text "good", stored together with the comment by the single update
    // below.
    document.getRatingItems().addItem(server.createRatingItem(session, 4, "good", "text/plain; charset=UTF-8"));
    server.updateDocument(document, session);

    final IDocument found = server.getDocument4ID(document.getDocumentID().getID(), session);
    // counted by the server before the items are loaded
    assertEquals(1, found.getCommentItems().getCount());
    assertEquals(List.of("well written"), found.getCommentItems().getItems().stream().map(ICommentItem::getComment).collect(Collectors.toList()));
    assertEquals(List.of(4), found.getRatingItems().getItems().stream().map(IRatingItem::getRating).collect(Collectors.toList()));
  }

  @Test
  void laysANoteAndAStampOverAPartOfARepresentation() {
    final IDocument document = archivedWithPart("annotated", "annotated.txt", "annotated part");

    final IDocument found = server.getDocument4ID(document.getDocumentID().getID(), session);
    final INoteOverlay note = factory.getNoteOverlayInstance();
    note.setText(new String[] {"please check"});
    note.setStartPosition(new Point(10, 20));
    final IStampOverlay stamp = factory.getStampOverlayInstance();
    stamp.setText(new String[] {"APPROVED"});
    stamp.setStartPosition(new Point(100, 200));
    // The layer starts with the note, and the stamp is added second, so they read back as overlays
    // 0 and 1.
    final IOverlayLayer layer = factory.getOverlayLayerInstance(note);
    layer.addOverlay(stamp);
    // The layer goes on part 0 of representation 0 of the read copy, which the update below
    // stores.
    found.getPartDocument(0, 0).addOverlayLayer(layer);
    server.updateDocument(found, session);

    final IDocument annotated = server.getDocument4ID(document.getDocumentID().getID(), session);
    assertTrue(annotated.getRepresentation(0).hasAnnotatedPartDocuments());
    final IOverlayLayer read = annotated.getPartDocument(0, 0).getOverlayLayer(0);
    assertEquals(2, read.getOverlayCount());
    assertArrayEquals(new String[] {"please check"}, ((INoteOverlay) read.getOverlay(0)).getText());
    assertArrayEquals(new String[] {"APPROVED"}, ((IStampOverlay) read.getOverlay(1)).getText());
    assertEquals(new Point(100, 200), ((IStampOverlay) read.getOverlay(1)).getStartPosition());
  }

  @Test
  void findsAnAnnotationOnALaterPartOfAnUnsavedDocument() {
    // Never archived: the check below works on parts held in memory only.
    final IDocument document = newLetter("annotated later", 1);
    document.addRepresentation("original", "the letter");
    document.getRepresentation(0).addPartDocument(factory.getDocumentPartInstance(file("plain.txt"), "plain part".getBytes(StandardCharsets.UTF_8)));
    document.getRepresentation(0).addPartDocument(factory.getDocumentPartInstance(file("noted.txt"), "noted part".getBytes(StandardCharsets.UTF_8)));
    final INoteOverlay note = factory.getNoteOverlayInstance();
    note.setText(new String[] {"see here"});
    // Only the second part gets a layer, so hasAnnotatedPartDocuments must look past the first
    // part, which has none.
    document.getPartDocument(0, 1).addOverlayLayer(factory.getOverlayLayerInstance(note));

    assertTrue(document.getRepresentation(0).hasAnnotatedPartDocuments());
  }

  @Test
  void extractsTheAttachmentsOfAnArchivedMailMoreThanOnce() {
    // A multipart mail with lines separated by CRLF and the boundary "part": a plain text body and
    // one attachment named note.txt.
    final String mail = String.join("\r\n", "From: Sender <sender@example.test>", "To: reader@example.test", "Subject: with attachment",
        "MIME-Version: 1.0", "Content-Type: multipart/mixed; boundary=\"part\"", "", "--part", "Content-Type: text/plain", "", "the body", "--part",
        "Content-Type: text/plain; name=\"note.txt\"", "Content-Disposition: attachment; filename=\"note.txt\"", "", "the attachment", "--part--", "");
    final IDocument document = archivedWithPart("mail", "mail.eml", mail);

    // The extractor of the stored mail part, read back by id.
    final AttachmentExtractor extractor = (AttachmentExtractor) server.getDocument4ID(document.getDocumentID().getID(), session)
        .getPartDocument(0, 0).getAttachmentExtractor();
    try {
      assertEquals(List.of("note.txt"), extractor.getAttachments().stream().map(IDocumentPart::getFilename).collect(Collectors.toList()));
      assertTrue(extractor.hasAttachments());
      // The attachments are read a second time and still number one, so repeated extraction gives
      // the same result.
      assertEquals(1, extractor.getAttachments().size());
    } finally {
      // The extractor is closed even when an assertion fails.
      extractor.close();
    }
  }
}
