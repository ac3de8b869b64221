package com.sytavia.sedna.client.bluelineimpl.report;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.factory.SchemaFactory;
import com.sytavia.sedna.client.factory.StorageFactory;
import com.sytavia.sedna.client.model.AttributeAuditRelevance;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AttributeIndexOption;
import com.sytavia.sedna.client.model.AttributeIndexType;
import com.sytavia.sedna.client.model.AttributeScope;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.DataStoreType;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.MixedMimetypeMode;
import com.sytavia.sedna.client.model.MultiValueType;
import com.sytavia.sedna.client.model.ReleaseStatus;
import com.sytavia.sedna.client.model.RetentionMode;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.schemaservice.SchemaManagementService;
import com.sytavia.sedna.client.storageservice.StorageManagementService;

import java.util.Date;
import java.util.List;

/**
 * For the Blueline job tests over stored data: set up through a SEDNA session of the stand-in, a
 * repository (short name "INV") of invoices with a text descriptor "customer" and a number
 * descriptor "amount", and invoices added without content.
 */
public final class Invoices {
  public final SEDNASession sedna;
  public final String namespaceId;
  public final AttributeDefinition customer;
  public final AttributeDefinition amount;
  public final DocumentType invoice;
  public final ContentRepository repository;

  public Invoices(SEDNASession sedna) throws Exception {
    this.sedna = sedna;
    final SchemaFactory schema = sedna.getSchemaFactory();
    final SchemaManagementService schemaManagement = sedna.getSchemaManagementService();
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
    final StorageFactory storage = sedna.getStorageFactory();
    final StorageManagementService storageManagement = sedna.getStorageManagementService();
    final String systemId = storageManagement.createStorageSystem(storage.createStorageSystem(namespaceId, "storage", null,
        "http://127.0.0.1:1/storage", "local", "1", null)).getSednaId();
    final String storeId = storageManagement.createDataStore(storage.createDataStore(systemId, "store", "db", DataStoreType.FILESYSTEM, false, 0, 0))
        .getSednaId();
    repository = storageManagement.createContentRepository(storage.createContentRepository("invoices", "INV", namespaceId, storeId, false,
        RetentionMode.OPTIONAL_RETENTION_CONTROL));
  }

  /** A new invoice of the customer and amount. */
  public void invoice(String customerName, int amountValue) throws Exception {
    sedna.getDocumentService().createDocument(sedna.getDocumentFactory().createDocument(invoice, repository, new Date(), false,
        ReleaseStatus.RELEASED, List.of(sedna.getDocumentFactory().createAttribute(customer, customerName),
            sedna.getDocumentFactory().createAttribute(amount, amountValue))));
  }
}
