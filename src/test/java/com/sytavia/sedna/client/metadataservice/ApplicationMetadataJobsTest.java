/*
 * Exercises the client's application metadata services against a server started through
 * StandInFixture. Each test calls StandInFixture.start() and opens its own session in
 * try-with-resources, so both are closed even when an assertion fails, and no fields are shared
 * between tests. The first test takes one metadata record through create, the two finder variants,
 * update and delete. The other two tests work on the management service's types, whose creation
 * needs a namespace made first through StandInFixture.namespace.
 */
package com.sytavia.sedna.client.metadataservice;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.model.ApplicationMetaData;
import com.sytavia.sedna.client.model.InformationObjectType;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The application metadata jobs of the client against the stand-in server: metadata created,
 * found by id and by application, updated and deleted; types of application metadata created
 * (with and without a chosen id), listed (also by id and as the types changed after a date) and
 * deleted.
 */
class ApplicationMetadataJobsTest {

  @Test
  void createsFindsUpdatesAndDeletesMetadata() throws Exception {
    // Resources close in reverse order, so the session is closed before the fixture it was opened
    // from.
    try (StandInFixture standIn = StandInFixture.start(); SEDNASession session = standIn.login(null)) {
      final ApplicationMetadataService metadata = session.getApplicationMetadataService();
      final byte[] settings = "<settings/>".getBytes(StandardCharsets.UTF_8);
      // The record is built by the schema factory and only then stored. The returned object
      // carries the id the server assigned, and every later lookup uses that id.
      final ApplicationMetaData created = metadata.createApplicationMetaData(
          session.getSchemaFactory().createApplicationMetaData("viewer", "layout", "default layout", null, "ui", settings, null, null));

      assertArrayEquals(settings, metadata.findApplicationMetaData(created.getSednaId()).getXMLData());
      final List<ApplicationMetaData> ofViewer = metadata.findApplicationMetaData("viewer", null, null, null);
      assertEquals(List.of(created.getSednaId()), ofViewer.stream().map(ApplicationMetaData::getSednaId).toList());
      // Here only the application name is given to the ids finder, and the result must be exactly
      // the one created record.
      assertEquals(Set.of(created.getSednaId()), metadata.findApplicationMetaDataIds("viewer", null, null, null, null));

      // Changing the local copy is not enough on its own: updateApplicationMetaData sends it, and
      // the following find reads the stored bytes back.
      created.setXMLData("<settings dark='true'/>".getBytes(StandardCharsets.UTF_8));
      metadata.updateApplicationMetaData(created);
      assertEquals("<settings dark='true'/>", new String(metadata.findApplicationMetaData(created.getSednaId()).getXMLData(), StandardCharsets.UTF_8));

      assertTrue(metadata.deleteApplicationMetaData(created.getSednaId()));
      // After a delete, a lookup by id throws ApplicationMetadataServiceException rather than
      // returning null.
      assertThrows(ApplicationMetadataServiceException.class, () -> metadata.findApplicationMetaData(created.getSednaId()));
    }
  }

  @Test
  void createsAndDeletesTypesOfApplicationMetadata() throws Exception {
    try (StandInFixture standIn = StandInFixture.start(); SEDNASession session = standIn.login(null)) {
      final ApplicationMetadataManagementService types = session.getApplicationMetadataManagementService();
      final String namespaceId = StandInFixture.namespace(session, "http://standin.test/metadata", "md");
      // There are two creation overloads: one with four arguments and no id, and one with five
      // whose first argument is the chosen id. The assertion below checks the chosen id
      // "themes-type".
      final InformationObjectType layouts = types.createApplicationMetaDataType(null, null, namespaceId, "layouts");
      final InformationObjectType themes = types.createApplicationMetaDataType("themes-type", null, null, namespaceId, "themes");

      assertEquals("themes-type", themes.getSednaId());
      assertEquals(Set.of("layouts", "themes"), types.findAllApplicationMetaDataTypes().stream().map(InformationObjectType::getName).collect(Collectors.toSet()));
      assertTrue(types.deleteApplicationMetaDataType(layouts.getSednaId()));
      assertTrue(types.deleteApplicationMetaDataType(themes.getSednaId()));
      // A second delete of the same id returns false instead of throwing, so the delete reports
      // whether anything was removed.
      assertFalse(types.deleteApplicationMetaDataType(themes.getSednaId()));
      assertEquals(List.of(), types.findAllApplicationMetaDataTypes());
    }
  }

  @Test
  void listsOnlyTypesOfApplicationMetadataByIdAndAsNewerTypes() throws Exception {
    try (StandInFixture standIn = StandInFixture.start(); SEDNASession session = standIn.login(null)) {
      final ApplicationMetadataManagementService types = session.getApplicationMetadataManagementService();
      final String namespaceId = StandInFixture.namespace(session, "http://standin.test/metadata", "md");
      // The date is set one millisecond before now, so types created right after it are newer even
      // within the same millisecond.
      final Date before = new Date(System.currentTimeMillis() - 1);
      // A document type is created in the same namespace. The assertions below require that
      // neither the id list nor the newer-types list includes it, only the application metadata
      // type.
      StandInFixture.documentType(session, namespaceId, "letter");
      final InformationObjectType layouts = types.createApplicationMetaDataType(null, null, namespaceId, "layouts");

      assertEquals(Set.of(layouts.getSednaId()), types.findAllApplicationMetaDataTypeIds());
      assertEquals(List.of(layouts.getSednaId()), types.findNewerApplicationMetaDataTypes(before).getObjects().stream().map(InformationObjectType::getSednaId).toList());
    }
  }
}
