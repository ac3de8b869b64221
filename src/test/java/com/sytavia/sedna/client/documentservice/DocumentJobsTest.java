/*
 * Exercises the document service and the security, lock, storage and search services beside it.
 * All of them run against one server, started once for the whole class. start builds the shared
 * setup: a namespace, a string title attribute, a letter document type and a content repository
 * backed by a StorageSystemStandIn. Each test that needs a document creates its own through
 * newLetter, so no test edits another's letters. After each write, state is checked through find,
 * which always reads from the server by id in the one shared repository rather than trusting the
 * object in hand.
 */
package com.sytavia.sedna.client.documentservice;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.model.Acl;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AuditDeletionStatus;
import com.sytavia.sedna.client.model.AuthorizationVariant;
import com.sytavia.sedna.client.model.ContentObject;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.DocumentVersion;
import com.sytavia.sedna.client.lockservice.LockService;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.InformationObjectBase;
import com.sytavia.sedna.client.model.LockGranularity;
import com.sytavia.sedna.client.model.LockType;
import com.sytavia.sedna.client.model.PrivilegedDeleteMode;
import com.sytavia.sedna.client.model.ReleaseStatus;
import com.sytavia.sedna.client.model.Representation;
import com.sytavia.sedna.client.model.SearchResult;
import com.sytavia.sedna.client.searchservice.SearchService;
import com.sytavia.sedna.client.securityservice.SecurityService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.storage.StorageSystemStandIn;

/**
 * The document jobs of the client against the stand-in server: a document with attributes
 * created, read back and updated; representations and content objects with their bytes through
 * the storage service; logical deletion, restore and physical deletion; versions; an update and
 * a delete refused without the rights; check-out and locks, which hold a document for one session;
 * a repository whose deletion settings are changed counts as changed; CQL search with its result
 * set and paging; an unknown id.
 */
class DocumentJobsTest {
  /**
   * Permission ids that refusesAnUpdateAndADeleteWithoutTheRights adds as DENY entries for the
   * session's own user; the test then checks that both an update and a delete fail.
   */
  private static final String UPDATE = "00000003-0008-9000-0000-000000000004";
  private static final String DELETE = "00000003-0008-9000-0000-000000000005";

  /**
   * Shared by every test, set once in start and closed in stop; a test that closed the session or
   * the storage would break every later test.
   */
  private static StandInFixture standIn;
  private static StorageSystemStandIn storage;
  private static SEDNASession session;
  private static AttributeDefinition title;
  private static DocumentType letter;
  private static ContentRepository repository;

  /**
   * The steps depend on each other in order. The session needs the running server. The namespace
   * id feeds the attribute definition, and the document type needs that definition. The repository
   * needs the storage's base URL, so the StorageSystemStandIn must exist before the repository is
   * created.
   */
  @BeforeAll
  static void start() throws Exception {
    standIn = StandInFixture.start();
    storage = new StorageSystemStandIn(0);
    session = standIn.login(null);
    final String namespaceId = StandInFixture.namespace(session, "http://standin.test/documents", "doc");
    title = StandInFixture.attributeDefinition(session, namespaceId, "title", AttributeDataType.STRING);
    letter = StandInFixture.documentType(session, namespaceId, "letter", title);
    repository = StandInFixture.contentRepository(session, namespaceId, storage.getBaseURL(), "letters", "LT");
  }

  /**
   * Closes in the reverse of start's order, so the session goes before the storage and the server
   * it talks to.
   */
  @AfterAll
  static void stop() throws Exception {
    session.close();
    storage.close();
    standIn.close();
  }

  /**
   * Builds a released letter dated now with one title value, stores it, and returns the document
   * the service hands back; callers use its id with find.
   */
  private static Document newLetter(String text) throws Exception {
    final Document document = session.getDocumentFactory().createDocument(letter, repository, new Date(), false, ReleaseStatus.RELEASED,
        List.of(session.getDocumentFactory().createAttribute(title, text)));
    return session.getDocumentService().createDocument(document);
  }

  /**
   * Reads a document by id from the shared repository. For an id the server does not return, such
   * as one deleted or never created, it throws DocumentServiceException, and the deletion and
   * unknown-id tests rely on that.
   */
  private static Document find(String id) {
    return session.getDocumentService().findDocument(id, repository.getSednaId(), false, true, null, null);
  }

  @Test
  void createsAndReadsBackADocumentWithAttributes() throws Exception {
    final Document created = newLetter("hello");
    final Document found = find(created.getSednaId());
    assertEquals(letter.getSednaId(), found.getDocumentTypeId());
    assertEquals(List.of("hello"), found.getCurrentVersion().getAttributeByKeyID(title.getSednaId()).getStringValues());
  }

  @Test
  void updatesADocument() throws Exception {
    final Document document = find(newLetter("draft").getSednaId());
    // Only the fetched local object changes here; nothing reaches the server until updateDocument,
    // and the read through find afterwards confirms the stored value.
    document.getCurrentVersion().getAttributeByKeyID(title.getSednaId()).setValues(List.of("final"));
    session.getDocumentService().updateDocument(document);
    assertEquals(List.of("final"), find(document.getSednaId()).getCurrentVersion().getAttributeByKeyID(title.getSednaId()).getStringValues());
  }

  @Test
  void aClearedAttributeReadsAsNoValues() throws Exception {
    final Attribute attribute = find(newLetter("to clear").getSednaId()).getCurrentVersion().getAttributeByKeyID(title.getSednaId());
    // Setting null rather than an empty list must still give an empty list from getStringValues;
    // this is checked on the local object with no update.
    attribute.setValues(null);
    assertEquals(List.of(), attribute.getStringValues());
  }

  @Test
  void deletesLogicallyRestoresAndDeletesPhysically() throws Exception {
    final String id = newLetter("to go").getSednaId();
    final DocumentService documents = session.getDocumentService();
    // Logical deletion hides the document from find, restore makes the same id readable again, and
    // deleteDocument with a reason removes it so that find throws once more.
    documents.deleteDocumentLogical(id, repository.getSednaId());
    assertThrows(DocumentServiceException.class, () -> find(id));
    documents.restoreLogicalDeletedDocument(id, repository.getSednaId());
    assertEquals(id, find(id).getSednaId());
    assertTrue(documents.deleteDocument(id, repository.getSednaId(), "gone for good"));
    assertThrows(DocumentServiceException.class, () -> find(id));
  }

  /**
   * Builds a released version dated now with one title value, for a test to append with
   * addDocumentVersion.
   */
  private static DocumentVersion version(String text) {
    return session.getDocumentFactory().createDocumentVersion(ReleaseStatus.RELEASED, List.of(session.getDocumentFactory().createAttribute(title, text)),
        new Date(), true);
  }

  /**
   * Fetches one version by its number string and returns its title values; it takes the first
   * entry of getDocumentVersions, so it expects the lookup to return the requested version there.
   */
  private static List<String> versionTitle(String id, String versionNumber) {
    return session.getDocumentService().findDocumentVersion(id, versionNumber, repository.getSednaId(), null).getDocumentVersions().get(0)
        .getAttributeByKeyID(title.getSednaId()).getStringValues();
  }

  @Test
  void addsVersionsAndReadsEachBack() throws Exception {
    final Document document = find(newLetter("first").getSednaId());
    // The new version is only attached locally; after updateDocument the server holds two
    // versions, and the appended one is the current version.
    document.addDocumentVersion(version("second"));
    session.getDocumentService().updateDocument(document);
    final Document second = find(document.getSednaId());
    assertEquals(2, second.getDocumentVersions().size());
    assertEquals(List.of("second"), second.getCurrentVersion().getAttributeByKeyID(title.getSednaId()).getStringValues());
    // with two versions stored, an edit of the second and a third version
    second.getCurrentVersion().getAttributeByKeyID(title.getSednaId()).setValues(List.of("second, edited"));
    // A single update carries both changes: the edit of version 2 and the new version 3.
    second.addDocumentVersion(version("third"));
    session.getDocumentService().updateDocument(second);

    // Version numbers are strings counted from 1 in order of addition; the edit of version 2 added
    // no version, so exactly three remain, and each still reads back its own title.
    assertEquals(List.of("1", "2", "3"), find(document.getSednaId()).getDocumentVersions().stream().map(DocumentVersion::getVersionNumber)
        .collect(Collectors.toList()));
    assertEquals(List.of("first"), versionTitle(document.getSednaId(), "1"));
    assertEquals(List.of("second, edited"), versionTitle(document.getSednaId(), "2"));
    assertEquals(List.of("third"), versionTitle(document.getSednaId(), "3"));
  }

  @Test
  void refusesAnUpdateAndADeleteWithoutTheRights() throws Exception {
    final Document document = find(newLetter("guarded").getSednaId());
    final SecurityService security = session.getSecurityService();
    final Acl acl = security.findAcl(document.getSednaId(), repository.getSednaId());
    // Adds one DENY entry per permission id for the same user who then tries the update and the
    // delete; the ACL reaches the server only through updateAcl.
    for (final String permissionId : List.of(UPDATE, DELETE)) {
      acl.addAce(AuthorizationVariant.DENY, session.getUser().getSednaId(), permissionId);
    }
    security.updateAcl(acl);

    document.getCurrentVersion().getAttributeByKeyID(title.getSednaId()).setValues(List.of("changed"));
    assertThrows(DocumentServiceException.class, () -> session.getDocumentService().updateDocument(document));
    assertThrows(DocumentServiceException.class, () -> session.getDocumentService().deleteDocument(document.getSednaId(), repository.getSednaId(), "refused"));
    // The title still reads 'guarded', so the refused update left nothing stored.
    assertEquals(List.of("guarded"), find(document.getSednaId()).getCurrentVersion().getAttributeByKeyID(title.getSednaId()).getStringValues());
  }

  @Test
  void aCheckedOutDocumentIsRefusedToAnotherSession() throws Exception {
    final String id = newLetter("checked out").getSednaId();
    final DocumentService documents = session.getDocumentService();
    // The first session checks out the document. A second login gets its own session, and its
    // checkout of the same id must fail with error code LOCK0007I.
    documents.checkoutDocument(id, repository.getSednaId(), null);
    try (SEDNASession other = standIn.login(null)) {
      final DocumentServiceException e = assertThrows(DocumentServiceException.class,
          () -> other.getDocumentService().checkoutDocument(id, repository.getSednaId(), null));
      assertEquals("LOCK0007I", e.getErrorCode());
      // Checking in from the first session frees the document, after which the other session's
      // checkout succeeds and returns the same id; the try block closes only the second session.
      documents.checkinDocument(id, repository.getSednaId());
      assertEquals(id, other.getDocumentService().checkoutDocument(id, repository.getSednaId(), null).getSednaId());
    }
  }

  @Test
  void aLockedDocumentIsRefusedToAnotherSession() throws Exception {
    final Document document = find(newLetter("locked").getSednaId());
    final LockService locks = session.getLockService();
    // A whole-document write lock held by the first session; findLocksByObjectId then shows
    // exactly one lock on the id.
    locks.lockObject(session.getDocumentFactory().createLock(document.getSednaId(), repository.getSednaId(), "DOCUMENT", null, false,
        LockGranularity.WHOLE, LockType.WRITE));
    assertEquals(1, locks.findLocksByObjectId(document.getSednaId()).size());
    try (SEDNASession other = standIn.login(null)) {
      final Document theirs = other.getDocumentService().findDocument(document.getSednaId(), repository.getSednaId(), false, true, null, null);
      theirs.getCurrentVersion().getAttributeByKeyID(title.getSednaId()).setValues(List.of("overwritten"));
      // The other session's update is refused while the lock is held. The same unchanged object
      // then succeeds once the owner removes the lock, so the refusal came from the lock alone.
      assertThrows(DocumentServiceException.class, () -> other.getDocumentService().updateDocument(theirs));
      locks.removeLockFromObject(document.getSednaId(), repository.getSednaId());
      other.getDocumentService().updateDocument(theirs);
    }
    assertEquals(List.of("overwritten"), find(document.getSednaId()).getCurrentVersion().getAttributeByKeyID(title.getSednaId()).getStringValues());
  }

  @Test
  void storesAndReadsContentThroughTheStorageService() throws Exception {
    final byte[] content = "the letter's text".getBytes(StandardCharsets.UTF_8);
    final Document document = find(newLetter("with content").getSednaId());
    // The representation goes on the current version and gets a content object sized to the byte
    // count. The bytes go to the storage system before updateDocument records the metadata.
    final Representation representation = session.getDocumentFactory().createRepresentation("original", true, "text/plain");
    document.getCurrentVersion().addRepresentation(representation);
    final ContentObject contentObject = representation.addContentObject(content.length, "text/plain", new Date(), false, false, true);
    session.getStorageService().saveInStorageSystem(repository, contentObject, new ByteArrayInputStream(content), content.length, "text/plain", null);
    session.getDocumentService().updateDocument(document);

    // Takes the first content object of the first representation from a fresh read and streams its
    // bytes from storage; they must match the original byte for byte.
    final ContentObject stored = find(document.getSednaId()).getCurrentVersion().getRepresentations().get(0).getContentObjects().get(0);
    try (InputStream in = session.getStorageService().loadFromStorageSystem(stored).getInputStream()) {
      assertArrayEquals(content, in.readAllBytes());
    }
  }

  @Test
  void aRepositoryWithChangedDeletionSettingsCountsAsChanged() throws Exception {
    final ContentRepository found = session.getStorageService().findContentRepository(repository.getSednaId());
    // Each setter marks the repository dirty and save clears the flag; the concurrency limit, the
    // privileged delete mode and the audit deletion status are each checked, the last without a
    // save.
    found.setMaxConcurrentDeletionRules(3);
    assertTrue(found.isDirty());
    found.save();
    assertFalse(found.isDirty());
    found.setPrivilegedDeleteMode(PrivilegedDeleteMode.DISALLOW_PRIVILEGED_DELETE);
    assertTrue(found.isDirty());
    found.save();
    found.setAuditDeletionStatus(AuditDeletionStatus.AFTER_ARCHIVING_PERMANENT);
    assertTrue(found.isDirty());
  }

  @Test
  void searchesWithCqlAndPagesThroughTheResult() throws Exception {
    // Three letters whose titles share the prefix 'cql ', so the LIKE pattern matches exactly
    // these and no letter from another test.
    for (final String text : List.of("alpha", "beta", "gamma")) {
      newLetter("cql " + text);
    }
    final SearchService search = session.getSearchService();
    // The query orders by title descending, so the first page lists gamma, beta, alpha, and the
    // result carries a search id for further paging.
    final SearchResult<InformationObjectBase> result = search.search("SELECT * FROM LT WHERE title LIKE 'cql *' ORDER BY title DESC", null, 60, 0);
    assertEquals(3, result.getTotalHitCount());
    assertEquals(List.of("cql gamma", "cql beta", "cql alpha"), titles(result.getHits()));
    // Asking the search id for 1 and 1 yields only 'cql beta', the second hit of the descending
    // order.
    assertEquals(List.of("cql beta"), titles(search.getSearchResults(result.getSearchId(), 1, 1).getHits()));
    // Closing the result set by its search id reports true.
    assertTrue(search.closeSearchResult(result.getSearchId()));
  }

  /**
   * Casts each hit to Document and takes its first title value, so a hit that is not a document,
   * or has no title value, makes the cast or get(0) throw.
   */
  private static List<Object> titles(List<InformationObjectBase> hits) {
    return hits.stream().map(hit -> ((Document) hit).getCurrentVersion().getAttributeByKeyID(title.getSednaId()).getStringValues().get(0))
        .collect(Collectors.toList());
  }

  @Test
  void reportsAnUnknownId() {
    // An id the server does not know fails with error code SEDNA0011E, unlike the LOCK code of a
    // refused checkout.
    final DocumentServiceException e = assertThrows(DocumentServiceException.class, () -> find("no-such-document"));
    assertEquals("SEDNA0011E", e.getErrorCode());
  }
}
