package com.sytavia.sedna.storage.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.storage.StorageSystemStandIn;

/** Archives, retrieves and deletes blobs through the client against the storage-system stand-in. */
class SednaStorageSystemClientTest {

  private static final String TICKET = "ticket";
  private static final String REPOSITORY = "repo1";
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

  private static ArchiveResult archive(byte[] fde) throws StorageSystemException {
    return client.archive(ArchiveRequestParameter.builder().setTicket(TICKET).setRepositoryId(REPOSITORY)
        .setInputStream(new ByteArrayInputStream(CONTENT)).setContentLength(CONTENT.length).setContentType("text/plain").setFde(fde).build());
  }

  private static RetrievalRequestParameter.RetrievalParameterBuilder retrieval(String id) {
    return RetrievalRequestParameter.builder().setTicket(TICKET).setRepositoryId(REPOSITORY).setId(id);
  }

  @Test
  void archiveRetrieveWholeAndRangeDelete() throws Exception {
    byte[] fde = {1, 2, 3};
    ArchiveResult archived = archive(fde);
    assertEquals(CONTENT.length, archived.getSize());
    assertEquals("SHA-256", archived.getHashAlgorithm());

    RetrievalResult whole = client.retrieve(retrieval(archived.getId()).setHashValueAlgorithm(archived.getHashAlgorithm())
        .setHashValueBase64Encoded(archived.getHashValueBase64()).build());
    assertArrayEquals(CONTENT, whole.getContent());
    assertEquals("text/plain", whole.getContentType());
    assertArrayEquals(fde, whole.getFde());
    assertFalse(whole.isPartialContent());

    RetrievalResult part = client.retrieve(retrieval(archived.getId()).setRangeStart(4).setRangeEnd(8).build());
    assertEquals("quick", part.getContentAsUTF8String());
    assertTrue(part.isPartialContent());
    assertEquals(4, part.getContentRangeStart());
    assertEquals(8, part.getContentRangeEnd());
    assertEquals(CONTENT.length, part.getContentRangeTotal());

    RetrievalResult tail = client.retrieve(retrieval(archived.getId()).setRangeEnd(3).build());
    assertEquals("dog", tail.getContentAsUTF8String());

    assertTrue(client.delete(TICKET, REPOSITORY, archived.getId()));
    assertFalse(client.delete(TICKET, REPOSITORY, archived.getId()));
  }

  @Test
  void mappedErrors() throws Exception {
    ContentBlobNotFoundException notFound = assertThrows(ContentBlobNotFoundException.class, () -> client.retrieve(TICKET, REPOSITORY, "unknown"));
    assertEquals(526, notFound.getHTTPStatus());
    assertTrue(notFound.getMessage().contains("unknown"), notFound.getMessage());

    String id = archive(null).getId();
    assertThrows(RequestedRangeIsNotSatisfiableException.class, () -> client.retrieve(retrieval(id).setRangeStart(CONTENT.length).build()));

    // a wrong expected hash fails the read at the end of the stream
    String wrongHash = Base64.getEncoder().encodeToString(new byte[32]);
    RetrievalResult result = client.retrieve(retrieval(id).setHashValueAlgorithm("SHA-256").setHashValueBase64Encoded(wrongHash).build());
    assertThrows(HashCodeValidationException.class, result::getContent);

    assertThrows(OperationIsNotSupportedException.class, () -> client.moveToTrash(TICKET, REPOSITORY, id));
  }
}
