/*
 * Checks the ReportingService against one StandInArchive that all three tests share, filled once
 * with invoices of amounts 250, 80 and 120. The first test creates the only stored reporting
 * query, then runs, inspects and clears its results; each assertion there depends on the step
 * before. The second runs a query without storing it. The third points a system property at a
 * temporary account file and restores it afterwards. Because the archive is shared, the exact
 * lists of query ids in the first test hold only while no other test stores a query.
 */
package com.sytavia.sedna.client.reportingservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.sedna.client.factory.ReportingFactory;
import com.sytavia.sedna.client.model.CQLQueryResult;
import com.sytavia.sedna.client.model.ReportChart;
import com.sytavia.sedna.client.model.ReportChartExecutionType;
import com.sytavia.sedna.client.model.ReportChartType;
import com.sytavia.sedna.client.model.ReportExecutionType;
import com.sytavia.sedna.client.model.ReportQueryBasedOnCR;
import com.sytavia.sedna.client.model.ReportQueryComponent;
import com.sytavia.sedna.client.model.ReportQueryComponentSubtype;
import com.sytavia.sedna.client.model.ReportQueryComponentType;
import com.sytavia.sedna.client.model.ReportQueryType;
import com.sytavia.sedna.client.model.ReportStatus;
import com.sytavia.sedna.client.model.ReportingQuery;
import com.sytavia.sedna.client.model.ReportingQueryResult;
import com.sytavia.sedna.client.model.ReportingUserType;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The reporting jobs of the client against the stand-in server: a CQL reporting query with a chart
 * listed among all and the usable queries, executed over stored invoices, its results read back
 * with their system values, the chart's URL, and the query saved with a change keeping its
 * repositories; an ad-hoc CQL query with the source of each column; a reporting account stored
 * with a salted password hash.
 */
class ReportingJobsTest {
  private static StandInArchive archive;

  @BeforeAll
  static void start() throws Exception {
    // Created once for the class and closed in stop, so every test sees the same three invoices.
    archive = new StandInArchive();
    // No text is passed: the queries read only the attribute values.
    archive.invoice("Miller", 250, null);
    archive.invoice("Smith", 80, null);
    archive.invoice("Jones", 120, null);
  }

  @AfterAll
  static void stop() throws Exception {
    archive.close();
  }

  @Test
  void executesAQueryOverTheStoredInvoicesAndReadsItsResultsAndChartUrl() throws Exception {
    final ReportingFactory factory = archive.session.getReportingFactory();
    final ReportingQuery query = factory.createReportingQuery();
    query.setName("large invoices");
    query.setNamespaceId(archive.namespaceId);
    query.setReportQueryType(ReportQueryType.CQL);
    query.setReportStatus(ReportStatus.ACTIVE);
    query.setReportExecutionType(ReportExecutionType.ADHOC);
    query.setReportQueryBasedOnCr(ReportQueryBasedOnCR.DEDICATED_REPS);
    query.setContentRepositoryIds(List.of(archive.repository.getSednaId()));
    // built by its setters: the factory's validation takes SQL components only, and the stand-in holds no relational database
    final ReportQueryComponent component = factory.createReportQueryComponent();
    component.setType(ReportQueryComponentType.CQL);
    component.setSubtype(ReportQueryComponentSubtype.NONE);
    component.setValue("SELECT customer, amount FROM INV WHERE amount > 100");
    query.addReportQueryComponent(component);
    query.addReportChart(factory.createReportChart(ReportChartType.PIE, "by customer", ReportChartExecutionType.SYNC, 1, null, List.of()));
    final ReportingQuery stored = archive.session.getReportingManagementService().createReportingQuery(query);

    final ReportingService reporting = archive.session.getReportingService();
    // Exactly one id is expected because this is the only test that stores a query.
    assertEquals(List.of(stored.getSednaId()), reporting.findAllReportingQueryIds());
    assertEquals(List.of(stored.getSednaId()), reporting.findUsableReportingQueries(true, false).stream().map(ReportingQuery::getSednaId)
        .collect(Collectors.toList()));
    // The column names come from the select list, in its order.
    assertEquals(List.of("customer", "amount"), reporting.getResultColumnNamesForQuery(stored.getSednaId()));
    final List<ReportingQueryResult> results = reporting.executeQuery(stored.getSednaId());
    // Only amounts above 100 pass: 250 (Miller) and 120 (Jones) qualify, 80 (Smith) does not. A
    // set is compared so that result order does not matter.
    assertEquals(Set.of("Miller", "Jones"), results.stream()
        .map(r -> (String) r.getAttributeByKeyID(archive.customer.getSednaId()).getValues().get(0)).collect(Collectors.toSet()));
    // The first result carries the run's bookkeeping: the query it came from, a counter of 1 after
    // this first execution, and the single repository queried.
    final ReportingQueryResult first = results.get(0);
    assertEquals(stored.getSednaId(), first.getReportingQueryId());
    assertEquals(Integer.valueOf(1), first.getReportingCounter());
    assertEquals(archive.repository.getSednaId(), first.getQueriedRepositoryId());
    // The stored query's own counter has also reached 1 after this first run.
    assertEquals(1, reporting.findReportingQuery(stored.getSednaId()).getReportingCounter());
    // Two results, matching Miller and Jones above.
    assertEquals(2, reporting.getReportingResultStatistics(stored.getSednaId()).getNumberOfResults());

    final String chartId = reporting.findReportingQuery(stored.getSednaId()).getReportCharts().get(0).getSednaId();
    final URL url = reporting.getReportChartUrl(stored.getSednaId(), chartId);
    // URL.getFile returns the path together with the query string, so both ids must appear in it.
    assertEquals("/sedna-reporting/chart?query=" + stored.getSednaId() + "&chart=" + chartId, url.getFile());
    assertEquals(stored.getSednaId(), reporting.findReportingQueryByChartId(chartId).getSednaId());

    // Deleting all results takes the statistics from 2 down to 0.
    reporting.deleteAllResults(stored.getSednaId());
    assertEquals(0, reporting.getReportingResultStatistics(stored.getSednaId()).getNumberOfResults());

    // The query is read fresh and saved with only its description changed; its repository list
    // must still be there after the save.
    final ReportingQuery changed = reporting.findReportingQuery(stored.getSednaId());
    changed.setDescription("invoices over 100");
    changed.save();
    assertEquals(List.of(archive.repository.getSednaId()), changed.getContentRepositoryIds());
  }

  @Test
  void executesAnAdHocCqlQueryWithTheSourceOfEachColumn() throws Exception {
    // Smith's 80 is the only amount under 100. Column descriptions are keyed by attribute
    // definition id, so one selected column gives one key.
    final CQLQueryResult result = archive.session.getReportingService().executeCQLQuery("SELECT customer FROM INV WHERE amount < 100", null);
    assertEquals(Set.of(archive.customer.getSednaId()), result.getColumnDescriptions().keySet());
    assertEquals(List.of("Smith"), result.getRows().stream()
        .map(r -> r.getAttributeByKeyID(archive.customer.getSednaId()).getValues().get(0)).collect(Collectors.toList()));
  }

  @Test
  void checksTheSaltedPasswordHashOfAReportingAccount() throws Exception {
    final byte[] salt = "per-account salt".getBytes(StandardCharsets.UTF_8);
    // PBKDF2 with HMAC-SHA256 over 600000 iterations and a 256-bit key length gives a 32-byte hash
    // of the password and salt.
    final byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
        .generateSecret(new PBEKeySpec("s3cret".toCharArray(), salt, 600000, 256)).getEncoded();
    final Path accounts = Files.createTempFile("reporting-accounts", ".properties");
    // The account line has the form name=TYPE:salt:hash, with salt and hash in Base64; the service
    // must read this format to check the password.
    Files.writeString(accounts, "alice=SUPERUSER:" + Base64.getEncoder().encodeToString(salt) + ":"
        + Base64.getEncoder().encodeToString(hash) + "\n");
    // setProperty returns the earlier value; the finally block restores it so the account file
    // does not carry over into other tests, and deletes the file.
    final String previous = System.setProperty("com.sytavia.sedna.client.reportingAccounts", accounts.toString());
    try {
      final ReportingService reporting = archive.session.getReportingService();
      // The right password yields the type stored in the file, and a wrong one fails validation.
      assertEquals(ReportingUserType.SUPERUSER, reporting.getUserType("alice", "s3cret"));
      assertFalse(reporting.validatePassword("alice", "wrong"));
    } finally {
      if (previous == null) {
        System.clearProperty("com.sytavia.sedna.client.reportingAccounts");
      } else {
        System.setProperty("com.sytavia.sedna.client.reportingAccounts", previous);
      }
      Files.delete(accounts);
    }
  }
}
