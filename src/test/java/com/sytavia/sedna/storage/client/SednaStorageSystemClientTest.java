package com.sytavia.sedna.storage.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.sedna.storage.RetentionProtectionMode;
import com.sytavia.sedna.storage.StorageSystemRequestGenerator;
import com.sytavia.sedna.storage.beans.BlobInfo;
import com.sytavia.sedna.storage.beans.DeletionItem;
import com.sytavia.sedna.storage.beans.DeletionRequest;
import com.sytavia.sedna.storage.beans.ReplicationRequest;
import com.sytavia.sedna.storage.client.beans.DeletionResponse;
import com.sytavia.sedna.storage.client.beans.ReplicationResponse;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.storage.StorageSystemStandIn;

/**
 * Archives, retrieves, copies, replicates, deletes (at once and asynchronously), trashes, retains,
 * lists and caches blobs through the client against the storage-system stand-in.
 */
class SednaStorageSystemClientTest {

  private static final String TICKET = "ticket";
  private static final String REPOSITORY = "repo1";
  /**
   * Forty-three bytes of UTF-8 text, so byte ranges can be checked as words.
   */
  private static final byte[] CONTENT = "The quick brown fox jumps over the lazy dog".getBytes(StandardCharsets.UTF_8);

  private static StorageSystemStandIn storageSystem;
  private static SednaStorageSystemClient client;

  @BeforeAll
  static void start() throws Exception {
    storageSystem = new StorageSystemStandIn(0);
    client = new SednaStorageSystemClient(storageSystem.getBaseURL());
  }

  @AfterAll
  static void stop() throws Exception {
    client.close();
    storageSystem.close();
  }

  /**
   * Archives CONTENT with the given fde bytes, which may be null.
   */
  private static ArchiveResult archive(byte[] fde) throws StorageSystemException {
    return client.archive(ArchiveRequestParameter.builder().setTicket(TICKET).setRepositoryId(REPOSITORY)
        .setInputStream(new ByteArrayInputStream(CONTENT)).setContentLength(CONTENT.length).setContentType("text/plain").setFde(fde).build());
  }

  /**
   * Returns the builder, so each test adds range or hash settings before build.
   */
  private static RetrievalRequestParameter.RetrievalParameterBuilder retrieval(String id) {
    return RetrievalRequestParameter.builder().setTicket(TICKET).setRepositoryId(REPOSITORY).setId(id);
  }

  @Test
  void archiveRetrieveWholeAndRangeDelete() throws Exception {
    byte[] fde = {1, 2, 3};
    ArchiveResult archived = archive(fde);
    assertEquals(CONTENT.length, archived.getSize());
    assertEquals("SHA-256", archived.getHashAlgorithm());

    // Passing back the algorithm and Base64 hash from the archive result makes the client check
    // the content as it reads it.
    RetrievalResult whole = client.retrieve(retrieval(archived.getId()).setHashValueAlgorithm(archived.getHashAlgorithm())
        .setHashValueBase64Encoded(archived.getHashValueBase64()).build());
    assertArrayEquals(CONTENT, whole.getContent());
    assertEquals("text/plain", whole.getContentType());
    assertArrayEquals(fde, whole.getFde());
    assertFalse(whole.isPartialContent());

    // Start 4 and end 8 are both inclusive: bytes 4 to 8 are the five letters of "quick".
    RetrievalResult part = client.retrieve(retrieval(archived.getId()).setRangeStart(4).setRangeEnd(8).build());
    assertEquals("quick", part.getContentAsUTF8String());
    assertTrue(part.isPartialContent());
    assertEquals(4, part.getContentRangeStart());
    assertEquals(8, part.getContentRangeEnd());
    assertEquals(CONTENT.length, part.getContentRangeTotal());

    // An end without a start counts from the end of the blob: the last 3 bytes, "dog".
    RetrievalResult tail = client.retrieve(retrieval(archived.getId()).setRangeEnd(3).build());
    assertEquals("dog", tail.getContentAsUTF8String());

    assertTrue(client.delete(TICKET, REPOSITORY, archived.getId()));
    // The first delete removes the blob; the second finds nothing and returns false.
    assertFalse(client.delete(TICKET, REPOSITORY, archived.getId()));
  }

  @Test
  void mappedErrors() throws Exception {
    ContentBlobNotFoundException notFound = assertThrows(ContentBlobNotFoundException.class, () -> client.retrieve(TICKET, REPOSITORY, "unknown"));
    assertEquals(526, notFound.getHTTPStatus());
    assertTrue(notFound.getMessage().contains("unknown"), notFound.getMessage());

    String id = archive(null).getId();
    // A start at CONTENT.length, one past the last byte, cannot be served.
    assertThrows(RequestedRangeIsNotSatisfiableException.class, () -> client.retrieve(retrieval(id).setRangeStart(CONTENT.length).build()));

    // a wrong expected hash fails the read at the end of the stream
    String wrongHash = Base64.getEncoder().encodeToString(new byte[32]);
    // The retrieve call itself succeeds; the mismatch only shows once the content is read.
    RetrievalResult result = client.retrieve(retrieval(id).setHashValueAlgorithm("SHA-256").setHashValueBase64Encoded(wrongHash).build());
    assertThrows(HashCodeValidationException.class, result::getContent);

    // a blob that isn't there
    assertThrows(ContentBlobNotFoundException.class, () -> client.copy(TICKET, REPOSITORY, "unknown", null));
    // exists, tryToDelete and restoreFromTrash report a missing blob with false, while copy,
    // moveToTrash and getRetentionDate throw.
    assertFalse(client.exists(TICKET, REPOSITORY, "unknown"));
    assertFalse(client.tryToDelete(TICKET, REPOSITORY, "unknown"));
    assertThrows(ContentBlobNotFoundException.class, () -> client.moveToTrash(TICKET, REPOSITORY, "unknown"));
    assertFalse(client.restoreFromTrash(TICKET, REPOSITORY, "unknown"));
    assertThrows(ContentBlobNotFoundException.class, () -> client.getRetentionDate(TICKET, REPOSITORY, "unknown"));

    // convert is answered with OperationIsNotSupportedException.
    assertThrows(OperationIsNotSupportedException.class, () -> client.convert(TICKET, REPOSITORY, id, null, null, null));
  }

  @Test
  void copiesFindsAndDeletes() throws Exception {
    ArchiveResult archived = archive(null);
    // Copying into "copies" gives a new ID there while the original stays in repo1.
    ArchiveResult copy = client.copy(TICKET, REPOSITORY, archived.getId(), "copies");
    assertTrue(client.exists(TICKET, "copies", copy.getId()));
    // The copy is found by algorithm, hash and size, and is no longer found once it is deleted.
    assertTrue(client.hasSingleInstanceObject(TICKET, "copies", "SHA-256", archived.getHashValueBase64(), CONTENT.length));
    assertTrue(client.tryToDelete(TICKET, "copies", copy.getId()));
    assertFalse(client.hasSingleInstanceObject(TICKET, "copies", "SHA-256", archived.getHashValueBase64(), CONTENT.length));
  }

  @Test
  void replicatesAsynchronously() throws Exception {
    ReplicationRequest request = new ReplicationRequest("cr", "policy", "rule", REPOSITORY, new Date(1700000000000L), archive(null).getId(), 0, storageSystem.getBaseURL(), "replicas", null);
    request.setCsbTargetDatastoreId("store");
    client.replicateAsynchronous(TICKET, List.of(request).iterator());

    // Responses are looked up by "cr" and "policy"; next() is called at once, so one has to be
    // waiting when replicateAsynchronous returns.
    ReplicationResponse response = client.retrieveReplicationResponses(TICKET, "cr", "policy", null).next();
    assertFalse(response.isFailed());
    assertArrayEquals(CONTENT, client.retrieve(TICKET, "replicas", response.getArchiveResult().getId()).getContent());
    // Acknowledging removes the response, so the second lookup finds none.
    client.acknowledgeReplicationResponse(TICKET, response);
    assertFalse(client.retrieveReplicationResponses(TICKET, "cr", "policy", null).hasNext());
  }

  @Test
  void deletesAsynchronously() throws Exception {
    String id = archive(null).getId();
    DeletionRequest request = new DeletionRequest("cr", "partition", REPOSITORY);
    request.getDeletionItems().add(new DeletionItem("rule", id, false, false));
    client.deleteAsynchronous(TICKET, request);

    // The response for "cr" must report success with the blob already gone; acknowledging it
    // leaves no response.
    DeletionResponse response = client.retrieveDeletionResponses(TICKET, "cr").next();
    assertTrue(response.getSuccess());
    assertFalse(client.exists(TICKET, REPOSITORY, id));
    client.acknowledgeDeletionResponse(TICKET, response);
    assertFalse(client.retrieveDeletionResponses(TICKET, "cr").hasNext());
  }

  @Test
  void movesToTheTrashAndRestores() throws Exception {
    String id = archive(null).getId();
    // A trashed blob no longer counts as existing, and restoring brings it back under the same ID.
    assertTrue(client.moveToTrash(TICKET, REPOSITORY, id));
    assertFalse(client.exists(TICKET, REPOSITORY, id));
    assertTrue(client.restoreFromTrash(TICKET, REPOSITORY, id));
    assertTrue(client.exists(TICKET, REPOSITORY, id));
  }

  @Test
  void retainsUntilTheRetentionDate() throws Exception {
    String id = archive(null).getId();
    assertEquals(RetentionProtectionMode.NOT_PROTECTED, client.getRetentionProtectionMode(TICKET, REPOSITORY, id));
    // One hour ahead, cut to whole seconds; getRetentionDate has to give back this exact Date.
    Date until = new Date((System.currentTimeMillis() / 1000 + 3600) * 1000);
    client.setRetentionDate(TICKET, REPOSITORY, id, until);
    assertEquals(until, client.getRetentionDate(TICKET, REPOSITORY, id));
    assertEquals(RetentionProtectionMode.RETENTION_PERIOD, client.getRetentionProtectionMode(TICKET, REPOSITORY, id));
    // A plain delete before the date throws, and the exception carries the retention date;
    // privilegedDelete then removes the blob anyway.
    assertEquals(until, assertThrows(RetentionPeriodNotExpiredException.class, () -> client.delete(TICKET, REPOSITORY, id)).getRetentionDate());
    assertTrue(client.privilegedDelete(TICKET, REPOSITORY, id));
  }

  @Test
  void listsIds() throws Exception {
    String id = archive(null).getId();
    // Two copies of one blob into "listed", with their IDs sorted because the listing is expected
    // in ascending order.
    List<String> ids = Stream.of(client.copy(TICKET, REPOSITORY, id, "listed"), client.copy(TICKET, REPOSITORY, id, "listed")).map(ArchiveResult::getId).sorted().toList();
    List<BlobInfo> listed = new ArrayList<>();
    client.readAllIds(TICKET, "listed", null, null).forEachRemaining(listed::add);
    assertEquals(ids, listed.stream().map(BlobInfo::getLocator).toList());
    assertEquals(CONTENT.length, listed.get(0).getSize());
    // Starting from the first ID with 1 returns the second ID, so the given ID itself is skipped.
    assertEquals(ids.get(1), client.readAllIds(TICKET, "listed", ids.get(0), 1).next().getLocator());
  }

  @Test
  void readsCachedContentBack() throws Exception {
    ArchiveResult archived = archive(null);
    String source = StorageSystemRequestGenerator.generateRetrievalURL(client.getBaseURL(), TICKET, REPOSITORY, archived.getId());
    assertArrayEquals(CONTENT, client.cache(TICKET, "object", source, "SHA-256", archived.getHashValueBase64()).getContent());
    // With the original deleted, the second call, which passes no hash, can only succeed from what
    // the first call cached under "object".
    client.delete(TICKET, REPOSITORY, archived.getId());
    assertArrayEquals(CONTENT, client.cache(TICKET, "object", source, null, null).getContent());

    // The external cache stores content under a type, a key and a list of parts, and the property
    // strings come back on get.
    client.externalCachePut(TICKET, "rendition", "doc", List.of("page1"), List.of("dpi=300"), new ByteArrayInputStream(CONTENT), CONTENT.length);
    RetrievalResult external = client.externalCacheGet(TICKET, "rendition", "doc", List.of("page1"), null, null);
    assertArrayEquals(CONTENT, external.getContent());
    assertEquals(List.of("dpi=300"), external.getExternalCacheProperties());
  }
}
