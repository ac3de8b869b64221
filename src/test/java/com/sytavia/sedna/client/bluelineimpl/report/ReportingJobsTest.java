package com.sytavia.sedna.client.bluelineimpl.report;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IInformationObject;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.reporting.IReportingQueryResult;
import com.sytavia.blueline.reporting.IReportingService;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.BluelineFixture;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.factory.ReportingFactory;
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
import com.sytavia.sedna.client.model.ReportExecutionType;
import com.sytavia.sedna.client.model.ReportQueryBasedOnCR;
import com.sytavia.sedna.client.model.ReportQueryComponent;
import com.sytavia.sedna.client.model.ReportQueryComponentSubtype;
import com.sytavia.sedna.client.model.ReportQueryComponentType;
import com.sytavia.sedna.client.model.ReportQueryType;
import com.sytavia.sedna.client.model.ReportStatus;
import com.sytavia.sedna.client.model.ReportingQuery;
import com.sytavia.sedna.client.model.RetentionMode;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.schemaservice.SchemaManagementService;
import com.sytavia.sedna.client.storageservice.StorageManagementService;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The Blueline reporting job against the stand-in server: a CQL reporting query over stored
 * invoices executed through the session's reporting service, its column names and results (with
 * their query, counter and the invoices' values) read; an unknown query refused.
 */
class ReportingJobsTest {

  @Test
  void runsAReportingQueryAndReadsItsResults() throws Exception {
    try (BluelineFixture blueline = BluelineFixture.start()) {
      final ISession setup = blueline.login();
      final SEDNASession sedna = ((Session) setup).getSednaSession();
      final SchemaFactory schema = sedna.getSchemaFactory();
      final SchemaManagementService schemaManagement = sedna.getSchemaManagementService();
      final String namespaceId = schemaManagement.createNamespace(schema.createNamespace("http://standin.test/reports", "rep")).getSednaId();
      final AttributeDefinition customer = schemaManagement.createAttributeDefinition(schema.createAttributeDefinition(namespaceId, "customer",
          AttributeIndexType.HORIZONTAL_INDEXED, AttributeDataType.STRING, MultiValueType.NONE, AttributeScope.DEFAULT, 100, "customer",
          AttributeAuditRelevance.NOT_RELEVANT, AttributeIndexOption.DEFAULT));
      final AttributeDefinition amount = schemaManagement.createAttributeDefinition(schema.createAttributeDefinition(namespaceId, "amount",
          AttributeIndexType.HORIZONTAL_INDEXED, AttributeDataType.INTEGER, MultiValueType.NONE, AttributeScope.DEFAULT, 0, "amount",
          AttributeAuditRelevance.NOT_RELEVANT, AttributeIndexOption.DEFAULT));
      final DocumentType invoice = schemaManagement.createDocumentType(schema.createDocumentType(namespaceId, "invoice", false, false,
          SchemaMetaType.DOCUMENT, null, true, false, MixedMimetypeMode.ALLOWED, null));
      invoice.addAttributeDefinition(customer, false, false);
      invoice.addAttributeDefinition(amount, false, false);
      final StorageFactory storage = sedna.getStorageFactory();
      final StorageManagementService storageManagement = sedna.getStorageManagementService();
      final String systemId = storageManagement.createStorageSystem(storage.createStorageSystem(namespaceId, "storage", null,
          "http://127.0.0.1:1/storage", "local", "1", null)).getSednaId();
      final String storeId = storageManagement.createDataStore(storage.createDataStore(systemId, "store", "db", DataStoreType.FILESYSTEM, false, 0,
          0)).getSednaId();
      final ContentRepository repository = storageManagement.createContentRepository(storage.createContentRepository("invoices", "INV",
          namespaceId, storeId, false, RetentionMode.OPTIONAL_RETENTION_CONTROL));
      for (final Object[] row : List.of(new Object[] {"Miller", 250}, new Object[] {"Smith", 80}, new Object[] {"Jones", 120})) {
        sedna.getDocumentService().createDocument(sedna.getDocumentFactory().createDocument(invoice, repository, new Date(), false,
            ReleaseStatus.RELEASED, List.of(sedna.getDocumentFactory().createAttribute(customer, row[0]),
                sedna.getDocumentFactory().createAttribute(amount, row[1]))));
      }
      final ReportingFactory reporting = sedna.getReportingFactory();
      final ReportingQuery query = reporting.createReportingQuery();
      query.setName("large invoices");
      query.setNamespaceId(namespaceId);
      query.setReportQueryType(ReportQueryType.CQL);
      query.setReportStatus(ReportStatus.ACTIVE);
      query.setReportExecutionType(ReportExecutionType.ADHOC);
      query.setReportQueryBasedOnCr(ReportQueryBasedOnCR.DEDICATED_REPS);
      query.setContentRepositoryIds(List.of(repository.getSednaId()));
      final ReportQueryComponent component = reporting.createReportQueryComponent();
      component.setType(ReportQueryComponentType.CQL);
      component.setSubtype(ReportQueryComponentSubtype.NONE);
      component.setValue("SELECT customer, amount FROM INV WHERE amount > 100");
      query.addReportQueryComponent(component);
      final String queryId = sedna.getReportingManagementService().createReportingQuery(query).getSednaId();

      final ISession session = blueline.login();
      final IReportingService service = ((Session) session).getReportingService();
      assertArrayEquals(new String[] {"customer", "amount"}, service.getResultColumnNamesForQuery(queryId));
      final IDocumentHitList results = service.executeReportingQuery(queryId);
      final IInformationObject[] rows = results.getInformationObjects();
      assertEquals(Set.of("Miller", "Jones"), Arrays.stream(rows).map(row -> Arrays.stream(row.getDescriptorList())
          .filter(value -> "customer".equals(value.getDescriptor().getName())).findFirst().get().getStringValues()[0]).collect(Collectors.toSet()));
      final IReportingQueryResult first = (IReportingQueryResult) rows[0];
      assertEquals(queryId, first.getReportingQueryID());
      assertEquals(1, first.getReportingCounter());

      assertThrows(SEDNABlueLineException.class, () -> service.executeReportingQuery("no-such-query"));
      blueline.documentServer.logout(setup);
    }
  }
}
