/*
 * The single test owns its fixture in try-with-resources, so the fixture is closed even when an
 * assertion fails. A setup session is cast to Session to reach the SEDNA session, which stores the
 * invoices and the reporting query. A second Blueline session then runs the query through its
 * reporting service. The reporting counter numbers the executions: results of the first run carry
 * 1, those of the second 2.
 */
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
import com.sytavia.sedna.client.model.ReportExecutionType;
import com.sytavia.sedna.client.model.ReportQueryBasedOnCR;
import com.sytavia.sedna.client.model.ReportQueryComponent;
import com.sytavia.sedna.client.model.ReportQueryComponentSubtype;
import com.sytavia.sedna.client.model.ReportQueryComponentType;
import com.sytavia.sedna.client.model.ReportQueryType;
import com.sytavia.sedna.client.model.ReportStatus;
import com.sytavia.sedna.client.model.ReportingQuery;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The Blueline reporting job against the stand-in server: a CQL reporting query over stored
 * invoices executed through the session's reporting service, its column names and results (with
 * their query, counter and the invoices' values) read; run again, the last results searched, those
 * of the first run deleted by its counter and the rest found by their creation time; an unknown
 * query refused.
 */
class ReportingJobsTest {

  /**
   * Reads each row's reporting counter in hit-list order. A row that is not an
   * IReportingQueryResult throws ClassCastException.
   */
  private static List<Integer> counters(IDocumentHitList results) {
    return Arrays.stream(results.getInformationObjects()).map(row -> ((IReportingQueryResult) row).getReportingCounter()).collect(Collectors.toList());
  }

  @Test
  void runsAReportingQueryAndReadsItsResults() throws Exception {
    try (BluelineFixture blueline = BluelineFixture.start()) {
      final ISession setup = blueline.login();
      final SEDNASession sedna = ((Session) setup).getSednaSession();
      // The invoices share this fixture, so the query's namespace and repository exist when it
      // runs.
      final Invoices invoices = new Invoices(sedna);
      // Of the amounts 250, 80 and 120, only Miller (250) and Jones (120) pass the query's "amount
      // > 100"; Smith (80) is left out.
      invoices.invoice("Miller", 250);
      invoices.invoice("Smith", 80);
      invoices.invoice("Jones", 120);
      final ReportingFactory reporting = sedna.getReportingFactory();
      final ReportingQuery query = reporting.createReportingQuery();
      query.setName("large invoices");
      query.setNamespaceId(invoices.namespaceId);
      query.setReportQueryType(ReportQueryType.CQL);
      query.setReportStatus(ReportStatus.ACTIVE);
      query.setReportExecutionType(ReportExecutionType.ADHOC);
      query.setReportQueryBasedOnCr(ReportQueryBasedOnCR.DEDICATED_REPS);
      // The query is limited to the invoice repository, matching DEDICATED_REPS above.
      query.setContentRepositoryIds(List.of(invoices.repository.getSednaId()));
      final ReportQueryComponent component = reporting.createReportQueryComponent();
      component.setType(ReportQueryComponentType.CQL);
      component.setSubtype(ReportQueryComponentSubtype.NONE);
      // The CQL names the repository by its short name INV and selects customer and amount, in
      // that order.
      component.setValue("SELECT customer, amount FROM INV WHERE amount > 100");
      query.addReportQueryComponent(component);
      // The stored query's id, used by every service call below.
      final String queryId = sedna.getReportingManagementService().createReportingQuery(query).getSednaId();

      final ISession session = blueline.login();
      final IReportingService service = session.getReportingService();
      assertArrayEquals(new String[] {"customer", "amount"}, service.getResultColumnNamesForQuery(queryId));
      final IDocumentHitList results = service.executeReportingQuery(queryId);
      final IInformationObject[] rows = results.getInformationObjects();
      // For each row, takes the first string value of its "customer" descriptor; get() throws if a
      // row lacks it. A set is compared because row order is not fixed.
      assertEquals(Set.of("Miller", "Jones"), Arrays.stream(rows).map(row -> Arrays.stream(row.getDescriptorList())
          .filter(value -> "customer".equals(value.getDescriptor().getName())).findFirst().get().getStringValues()[0]).collect(Collectors.toSet()));
      // Whichever row comes first; both rows of a run share the query id and counter.
      final IReportingQueryResult first = (IReportingQueryResult) rows[0];
      assertEquals(queryId, first.getReportingQueryID());
      assertEquals(1, first.getReportingCounter());

      service.executeReportingQuery(queryId);
      // After the second run, the last two results are the two matching rows of that run, both
      // with counter 2.
      assertEquals(List.of(2, 2), counters(service.searchLastReportingResults(queryId, 2)));
      // Deleting by the first row removes the first run's results, so only the two rows of run 2
      // remain.
      service.deleteReportingQueryResults(first);
      assertEquals(List.of(2, 2), counters(service.searchReportingResultsForTimeframe(queryId, "60")));

      // An unknown query id is refused with SEDNABlueLineException rather than an empty hit list.
      assertThrows(SEDNABlueLineException.class, () -> service.executeReportingQuery("no-such-query"));
      // Only the setup session is logged out here; the fixture is closed when the try block ends.
      blueline.documentServer.logout(setup);
    }
  }
}
