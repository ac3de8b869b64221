package com.sytavia.sedna.client.bluelineimpl.report;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.ReleaseStatus;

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
    namespaceId = StandInFixture.namespace(sedna, "http://standin.test/invoices", "inv");
    customer = StandInFixture.attributeDefinition(sedna, namespaceId, "customer", AttributeDataType.STRING);
    amount = StandInFixture.attributeDefinition(sedna, namespaceId, "amount", AttributeDataType.INTEGER);
    invoice = StandInFixture.documentType(sedna, namespaceId, "invoice", customer, amount);
    repository = StandInFixture.contentRepository(sedna, namespaceId, "http://127.0.0.1:1/storage", "invoices", "INV");
  }

  /** A new invoice of the customer and amount. */
  public void invoice(String customerName, int amountValue) throws Exception {
    sedna.getDocumentService().createDocument(sedna.getDocumentFactory().createDocument(invoice, repository, new Date(), false,
        ReleaseStatus.RELEASED, List.of(sedna.getDocumentFactory().createAttribute(customer, customerName),
            sedna.getDocumentFactory().createAttribute(amount, amountValue))));
  }
}
