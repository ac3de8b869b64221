/*
 * Copies metadata from one server to another through transport packages. StandInArchive supplies
 * the source session and namespace, plus an attribute definition customer and a document type
 * invoice that references customer and amount; a second StandInFixture is the target. An export
 * package is built from a selection, created on the source and inspected; its entries are then
 * wrapped in an import package on the target. The target is checked for the same objects under the
 * same ids. Finally the export is deleted, and an export with neither selection nor entries is
 * shown to fail.
 */
package com.sytavia.sedna.client.transportservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.factory.TransportFactory;
import com.sytavia.sedna.client.model.AttributeDefinitionReference;
import com.sytavia.sedna.client.model.TransportPackage;
import com.sytavia.sedna.client.model.TransportPackageRole;
import com.sytavia.sedna.client.model.TransportSelection;
import com.sytavia.sedna.client.model.TransportSelectionElement;
import com.sytavia.sedna.client.model.TransportSelectionElementType;
import com.sytavia.sedna.client.model.TransportStatus;
import com.sytavia.sedna.client.reportingservice.StandInArchive;

import java.util.List;
import java.util.Set;
import java.util.jar.Manifest;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The transport jobs of the client against the stand-in server: a selection of metadata (an
 * attribute definition by id, a document type by name and namespace) exported into a transport
 * package, whose entries are imported into another server; the packages and logs listed; an
 * export without a selection refused.
 */
class TransportJobsTest {

  @Test
  void exportsSelectedMetadataAndImportsItIntoAnotherServer() throws Exception {
    // Try-with-resources closes these in reverse: the target session, then the target server, then
    // the archive.
    try (StandInArchive archive = new StandInArchive(); StandInFixture target = StandInFixture.start(); SEDNASession other = target.login(null)) {
      final TransportFactory factory = archive.session.getTransportFactory();
      final TransportSelectionElement definition = factory.createTransportSelectionElement();
      definition.setType(TransportSelectionElementType.AttributeDefinition);
      // Selects the attribute definition by its id.
      definition.setId(archive.customer.getSednaId());
      final TransportSelectionElement type = factory.createTransportSelectionElement();
      type.setType(TransportSelectionElementType.DocumentType);
      type.setName("invoice");
      // Selects the document type by name and namespace rather than by id.
      type.setNamespace(archive.namespaceId);
      final TransportSelection selection = factory.createTransportSelection();
      selection.setElements(List.of(definition, type));
      // The entries are null and the selection is given; the import below does the reverse.
      final TransportPackage export = factory.createTransportPackage(new Manifest(), null, selection);
      export.setName("invoice schema");
      // The package type in the manifest's main attributes marks this package as an export.
      export.getManifest().getMainAttributes().putValue(TransportPackage.MANIFEST_KEY_PACKAGE_TYPE, "EXPORT");

      final TransportService transport = archive.session.getTransportService();
      // Re-read with true so that the stored package comes back with its entries loaded.
      final TransportPackage exported = transport.findTransportPackage(transport.createTransportPackage(export).getSednaId(), true);
      assertEquals(TransportStatus.SUCCEEDED.name(), exported.getAttribute(TransportPackage.MANIFEST_KEY_PACKAGE_STATUS));
      // One entry for each of the two selected elements.
      assertEquals(2, exported.getEntries().size());
      // With false, the same package comes back without entries.
      assertNull(transport.findTransportPackage(exported.getSednaId(), false).getEntries());
      // The export is listed both as the single package definition and as the single transport
      // log.
      assertEquals(List.of(TransportPackageRole.DEFINITION), transport.findAllTransportPackageDefinitions().stream().map(TransportPackage::getRole).toList());
      assertEquals(List.of("invoice schema"), transport.findAllTransportLogs().stream().map(TransportPackage::getName).toList());

      // The exported entries are passed with no selection, and the manifest type is IMPORT, so
      // creating the package on the target imports them.
      final TransportPackage imported = other.getTransportFactory().createTransportPackage(new Manifest(), exported.getEntries().values(), null);
      imported.getManifest().getMainAttributes().putValue(TransportPackage.MANIFEST_KEY_PACKAGE_TYPE, "IMPORT");
      other.getTransportService().createTransportPackage(imported);
      // The target knows the attribute definition under the source's id, so ids survive the
      // transport.
      assertEquals("customer", other.getSchemaService().findAttributeDefinition(archive.customer.getSednaId()).getName());
      assertEquals(Set.of(archive.customer.getSednaId(), archive.amount.getSednaId()),
          other.getSchemaService().findDocumentType(archive.invoice.getSednaId()).getAttributeDefinitionReferences().stream()
          .map(AttributeDefinitionReference::getAttributeDefinitionId).collect(Collectors.toSet()));

      // After the delete, no package definition is left on the source.
      transport.deleteTransportPackage(exported.getSednaId());
      assertTrue(transport.findAllTransportPackageDefinitions().isEmpty());
      final TransportPackage empty = factory.createTransportPackage(new Manifest(), null, null);
      empty.getManifest().getMainAttributes().putValue(TransportPackage.MANIFEST_KEY_PACKAGE_TYPE, "EXPORT");
      // A package with neither entries nor a selection is refused with TransportServiceException.
      assertThrows(TransportServiceException.class, () -> transport.createTransportPackage(empty));
    }
  }
}
