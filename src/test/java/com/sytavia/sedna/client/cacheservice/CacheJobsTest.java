package com.sytavia.sedna.client.cacheservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.model.AttributeAuditRelevance;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AttributeIndexOption;
import com.sytavia.sedna.client.model.AttributeIndexType;
import com.sytavia.sedna.client.model.AttributeScope;
import com.sytavia.sedna.client.model.MultiValueType;

import org.junit.jupiter.api.Test;

/**
 * The cache jobs of the client against the stand-in server: an attribute definition read from the
 * server is held in the session's cache, dropped for the session and loaded again, and gone when
 * the whole cache is dropped.
 */
class CacheJobsTest {

  @Test
  void holdsWhatWasReadAndDropsIt() throws Exception {
    try (StandInFixture standIn = StandInFixture.start(); SEDNASession session = standIn.login(null)) {
      final CacheService cache = session.getCacheService();
      assertTrue(cache.isCacheEnabled());
      final String namespaceId = session.getSchemaManagementService()
          .createNamespace(session.getSchemaFactory().createNamespace("http://standin.test/cache", "cache")).getSednaId();
      final String id = session.getSchemaManagementService().createAttributeDefinition(session.getSchemaFactory().createAttributeDefinition(namespaceId,
          "title", AttributeIndexType.HORIZONTAL_INDEXED, AttributeDataType.STRING, MultiValueType.NONE, AttributeScope.DEFAULT, 100, "title",
          AttributeAuditRelevance.NOT_RELEVANT, AttributeIndexOption.DEFAULT)).getSednaId();

      session.getSchemaService().findAttributeDefinition(id);
      assertEquals("title", cache.<AttributeDefinition>getCachedObject(session, AttributeDefinition.class, id, true).getName());
      cache.dropCacheBySessionId(session.getSessionID());
      assertNull(cache.getCachedObject(session, AttributeDefinition.class, id, true));
      session.getSchemaService().findAttributeDefinition(id);
      assertEquals(id, cache.<AttributeDefinition>getCachedObject(session, AttributeDefinition.class, id, true).getSednaId());
      cache.dropCache();
      assertNull(cache.getCachedObject(session, AttributeDefinition.class, id, true));
    }
  }
}
