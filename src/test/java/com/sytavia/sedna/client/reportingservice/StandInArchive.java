package com.sytavia.sedna.client.reportingservice;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.ContentObject;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.DataStore;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.ReleaseStatus;
import com.sytavia.sedna.client.model.Representation;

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
  public final ContentRepository repository;
  /** The data store of the repository. */
  public final DataStore dataStore;

  public StandInArchive() throws Exception {
    standIn = StandInFixture.start();
    storage = new StorageSystemStandIn(0);
    session = standIn.login(null);
    namespaceId = StandInFixture.namespace(session, "http://standin.test/invoices", "inv");
    customer = StandInFixture.attributeDefinition(session, namespaceId, "customer", AttributeDataType.STRING);
    amount = StandInFixture.attributeDefinition(session, namespaceId, "amount", AttributeDataType.INTEGER);
    invoice = StandInFixture.documentType(session, namespaceId, "invoice", customer, amount);
    repository = StandInFixture.contentRepository(session, namespaceId, storage.getBaseURL(), "invoices", "INV");
    dataStore = session.getStorageService().findDataStore(repository.getDefaultDataStoreId());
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
