package com.sytavia.sedna.client.reportingservice;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.factory.SchemaFactory;
import com.sytavia.sedna.client.factory.StorageFactory;
import com.sytavia.sedna.client.model.AttributeAuditRelevance;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AttributeIndexOption;
import com.sytavia.sedna.client.model.AttributeIndexType;
import com.sytavia.sedna.client.model.AttributeScope;
import com.sytavia.sedna.client.model.ContentObject;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.DataStoreType;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.MixedMimetypeMode;
import com.sytavia.sedna.client.model.MultiValueType;
import com.sytavia.sedna.client.model.ReleaseStatus;
import com.sytavia.sedna.client.model.Representation;
import com.sytavia.sedna.client.model.RetentionMode;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.StorageSystem;
import com.sytavia.sedna.client.schemaservice.SchemaManagementService;
import com.sytavia.sedna.client.storageservice.StorageManagementService;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

import standin.storage.StorageSystemStandIn;

/**
 * For the client-job tests: the stand-in server with a session and an archive set up through the
 * client: a storage system stand-in with a data store, a repository (short name "INV") of invoices
 * with a text attribute "customer" and a number attribute "amount", and invoices added with an
 * optional plain-text content.
 */
public final class StandInArchive implements AutoCloseable {
  public final StandInFixture standIn;
  public final StorageSystemStandIn storage;
  public final SEDNASession session;
  public final String namespaceId;
  public final AttributeDefinition customer;
  public final AttributeDefinition amount;
  public final DocumentType invoice;
  public final StorageSystem storageSystem;
  public final DataStore dataStore;
  public final ContentRepository repository;

  public StandInArchive() throws Exception {
    standIn = StandInFixture.start();
    storage = new StorageSystemStandIn(0);
    session = standIn.login(null);
    final SchemaFactory schema = session.getSchemaFactory();
    final SchemaManagementService schemaManagement = session.getSchemaManagementService();
    namespaceId = schemaManagement.createNamespace(schema.createNamespace("http://standin.test/invoices", "inv")).getSednaId();
    customer = schemaManagement.createAttributeDefinition(schema.createAttributeDefinition(namespaceId, "customer", AttributeIndexType.HORIZONTAL_INDEXED,
        AttributeDataType.STRING, MultiValueType.NONE, AttributeScope.DEFAULT, 100, "customer", AttributeAuditRelevance.NOT_RELEVANT,
        AttributeIndexOption.DEFAULT));
    amount = schemaManagement.createAttributeDefinition(schema.createAttributeDefinition(namespaceId, "amount", AttributeIndexType.HORIZONTAL_INDEXED,
        AttributeDataType.INTEGER, MultiValueType.NONE, AttributeScope.DEFAULT, 0, "amount", AttributeAuditRelevance.NOT_RELEVANT,
        AttributeIndexOption.DEFAULT));
    invoice = schemaManagement.createDocumentType(schema.createDocumentType(namespaceId, "invoice", false, false, SchemaMetaType.DOCUMENT, null, true,
        false, MixedMimetypeMode.ALLOWED, null));
    invoice.addAttributeDefinition(customer, false, false);
    invoice.addAttributeDefinition(amount, false, false);

    final StorageFactory storageFactory = session.getStorageFactory();
    final StorageManagementService storageManagement = session.getStorageManagementService();
    storageSystem = storageManagement.createStorageSystem(storageFactory.createStorageSystem(namespaceId, "storage", null,
        storage.getBaseURL(), "local", "1", null));
    dataStore = storageManagement.createDataStore(storageFactory.createDataStore(storageSystem.getSednaId(), "store", "db", DataStoreType.FILESYSTEM,
        false, 0, 0));
    storageManagement.createStorageProfile(storageFactory.createStorageProfile(namespaceId, "default", null, "the default profile", true,
        storageSystem.getSednaId(), null));
    repository = storageManagement.createContentRepository(storageFactory.createContentRepository("invoices", "INV", namespaceId,
        dataStore.getSednaId(), false, RetentionMode.OPTIONAL_RETENTION_CONTROL));
  }

  /** A new invoice of the customer and amount, with the text as its plain-text content if given. */
  public Document invoice(String customerName, int amountValue, String text) throws Exception {
    final Document document = session.getDocumentService().createDocument(session.getDocumentFactory().createDocument(invoice, repository,
        new Date(), false, ReleaseStatus.RELEASED, List.of(session.getDocumentFactory().createAttribute(customer, customerName),
            session.getDocumentFactory().createAttribute(amount, amountValue))));
    if (text == null) return document;
    final Document stored = session.getDocumentService().findDocument(document.getSednaId(), repository.getSednaId(), false, true, null, null);
    final byte[] content = text.getBytes(StandardCharsets.UTF_8);
    final Representation representation = session.getDocumentFactory().createRepresentation("original", true, "text/plain");
    stored.getCurrentVersion().addRepresentation(representation);
    final ContentObject contentObject = representation.addContentObject(content.length, "text/plain", new Date(), false, false, true);
    session.getStorageService().saveInStorageSystem(repository, contentObject, new ByteArrayInputStream(content), content.length, "text/plain", null);
    return session.getDocumentService().updateDocument(stored);
  }

  @Override
  public void close() throws Exception {
    try {
      session.close();
      storage.close();
    } finally {
      standIn.close();
    }
  }
}
