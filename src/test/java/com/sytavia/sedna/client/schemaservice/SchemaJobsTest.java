/*
 * Exercises schema creation and lookup on one StandInFixture shared by the class, with each test
 * opening and closing its own session. Each test works in its own namespace, so type and attribute
 * names only need to be unique within a test. Objects are built with SchemaFactory, stored through
 * SchemaManagementService and read back through SchemaService. The ids returned on creation are
 * what the later lookups are compared against.
 */
package com.sytavia.sedna.client.schemaservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.factory.SchemaFactory;
import com.sytavia.sedna.client.model.AttributeAuditRelevance;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AttributeIndexOption;
import com.sytavia.sedna.client.model.AttributeIndexType;
import com.sytavia.sedna.client.model.AttributeScope;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.Enumeration;
import com.sytavia.sedna.client.model.EnumerationElement;
import com.sytavia.sedna.client.model.MimeType;
import com.sytavia.sedna.client.model.MixedMimetypeMode;
import com.sytavia.sedna.client.model.MultiValueType;
import com.sytavia.sedna.client.model.ReleaseStatus;
import com.sytavia.sedna.client.model.SchemaMetaType;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The schema jobs of the client against the stand-in server: namespaces, attribute definitions,
 * enumerations, mime types and document types created through the management service and looked up
 * through the schema service; a document's enumeration value read back as its element, and an
 * enumeration entry removed.
 */
class SchemaJobsTest {
  private static StandInFixture standIn;

  @BeforeAll
  static void start() throws Exception {
    standIn = StandInFixture.start();
  }

  @AfterAll
  static void stop() {
    standIn.close();
  }

  @Test
  void createsAndLooksUpTheSchema() throws Exception {
    try (SEDNASession session = standIn.login(null)) {
      final SchemaFactory factory = session.getSchemaFactory();
      final SchemaManagementService management = session.getSchemaManagementService();
      final SchemaService schema = session.getSchemaService();

      // The namespace id from creation scopes every definition that follows.
      final String namespaceId = management.createNamespace(factory.createNamespace("http://standin.test/schema", "si")).getSednaId();

      // Only built here; the next line stores it, and the id it returns is what the type lookup
      // checks later.
      final AttributeDefinition title = factory.createAttributeDefinition(namespaceId, "title", AttributeIndexType.HORIZONTAL_INDEXED,
          AttributeDataType.STRING, MultiValueType.NONE, AttributeScope.DEFAULT, 100, "title", AttributeAuditRelevance.NOT_RELEVANT,
          AttributeIndexOption.DEFAULT);
      final String titleId = management.createAttributeDefinition(title).getSednaId();

      final Enumeration colours = factory.createEnumeration(namespaceId, "colours");
      // Elements are added in this order, and the lookup below expects them back in the same
      // order.
      colours.addElement(factory.createEnumerationElement("r", "red"));
      colours.addElement(factory.createEnumerationElement("g", "green"));
      final String coloursId = management.createEnumeration(colours).getSednaId();

      // Registered with the extension txt, which the lookup by extension must find.
      management.createMimeType(factory.createMimeType("text/plain", List.of("txt")));

      final DocumentType letter = factory.createDocumentType(namespaceId, "letter", false, false, SchemaMetaType.DOCUMENT, null, true, false,
          MixedMimetypeMode.ALLOWED, null);
      final DocumentType created = management.createDocumentType(letter);
      // The attribute is added to the type returned by creation, with no further management call;
      // the lookup by name expects it as the found type's first reference.
      created.addAttributeDefinition(schema.findAttributeDefinition(titleId), true, false);
      final String letterId = created.getSednaId();

      // Each lookup uses a different key (short cut, name or id) and must lead back to the ids
      // returned on creation.
      assertEquals("si", schema.findNamespace(namespaceId).getShortCut());
      assertEquals(namespaceId, schema.findNamespaceByShortCut("si").getSednaId());
      assertEquals(titleId, schema.findAttributeDefinitionByNameAndNamespaceId("title", namespaceId).getSednaId());
      assertEquals(List.of("red", "green"),
          schema.findEnumeration(coloursId).getElements().stream().map(e -> e.getLongName()).collect(Collectors.toList()));
      assertEquals("text/plain", schema.findMimeTypesByExtension("txt").get(0).getMimeName());
      final DocumentType found = schema.findDocumentTypeByNameAndNamespaceId("letter", namespaceId);
      assertEquals(letterId, found.getSednaId());
      assertEquals(titleId, found.getAttributeDefinitionReferences().get(0).getAttributeDefinitionId());
      // anyMatch is used instead of an exact list because the other tests add their own types on
      // the shared fixture.
      assertTrue(schema.findAllDocumentTypes().stream().anyMatch(t -> t.getSednaId().equals(letterId)));
    }
  }

  @Test
  void aStoredTypeListsTheAttributeDefinitionsAddedToIt() throws Exception {
    try (SEDNASession session = standIn.login(null)) {
      final String namespaceId = StandInFixture.namespace(session, "http://standin.test/added", "ad");
      final AttributeDefinition subject = StandInFixture.attributeDefinition(session, namespaceId, "subject", AttributeDataType.STRING);
      final AttributeDefinition pages = StandInFixture.attributeDefinition(session, namespaceId, "pages", AttributeDataType.INTEGER);
      // The definitions go in as subject, then pages, and the stored type must list its references
      // in that order.
      final DocumentType memo = StandInFixture.documentType(session, namespaceId, "memo", subject, pages);
      assertEquals(List.of(subject.getSednaId(), pages.getSednaId()),
          memo.getAttributeDefinitionReferences().stream().map(r -> r.getAttributeDefinitionId()).collect(Collectors.toList()));
    }
  }

  @Test
  void readsADocumentsEnumerationValueBackAndRemovesAnEntry() throws Exception {
    try (SEDNASession session = standIn.login(null)) {
      final SchemaFactory factory = session.getSchemaFactory();
      final SchemaManagementService management = session.getSchemaManagementService();
      final String namespaceId = StandInFixture.namespace(session, "http://standin.test/enumerations", "en");
      final Enumeration sizes = factory.createEnumeration(namespaceId, "sizes");
      sizes.addElement(factory.createEnumerationElement("s", "small"));
      sizes.addElement(factory.createEnumerationElement("l", "large"));
      final Enumeration created = management.createEnumeration(sizes);
      // The attribute takes its values from the enumeration just created, referenced by its id.
      final AttributeDefinition size = management.createAttributeDefinition(factory.createAttributeDefinitionOfTypeEnumeration(namespaceId, "size",
          AttributeIndexType.HORIZONTAL_INDEXED, MultiValueType.NONE, AttributeScope.DEFAULT, "size", created.getSednaId()));
      final DocumentType shirt = StandInFixture.documentType(session, namespaceId, "shirt", size);
      final ContentRepository shirts = StandInFixture.contentRepository(session, namespaceId, "http://127.0.0.1:1/", "shirts", "SH");
      // The value is the second element, large, passed as an element object rather than a string.
      final Document document = session.getDocumentService().createDocument(session.getDocumentFactory().createDocument(shirt, shirts, new Date(),
          false, ReleaseStatus.RELEASED, List.of(session.getDocumentFactory().createAttribute(size, created.getElements().get(1)))));

      // Read back from the server, the attribute yields enumeration elements, whose long names
      // show the stored choice.
      assertEquals(List.of("large"), session.getDocumentService().findDocument(document.getSednaId(), shirts.getSednaId(), false, true, null, null)
          .getCurrentVersion().getAttributeByKeyID(size.getSednaId()).getEnumerationValues().stream().map(EnumerationElement::getLongName).toList());
      // Removing the first element, small, must leave only large in the enumeration's element
      // list.
      management.removeEnumerationEntry(created.getSednaId(), created.getElements().get(0).getSednaId());
      assertEquals(List.of("large"),
          session.getSchemaService().findEnumeration(created.getSednaId()).getElements().stream().map(EnumerationElement::getLongName).toList());
    }
  }
}
