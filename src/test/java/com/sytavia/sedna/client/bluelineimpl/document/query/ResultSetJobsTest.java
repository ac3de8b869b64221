/*
 * Checks attribute searches returning result sets, with each test starting its own fixture in
 * try-with-resources so it is closed afterwards. The first test stores three invoices through a
 * setup session and searches from a second session: amount > 100 keeps Miller (250) and Jones
 * (120) and drops Smith (80), so two rows of two columns come back. The second test checks that a
 * statement whose condition ends in a bare name comes back unchanged from the parsed expression.
 */
package com.sytavia.sedna.client.bluelineimpl.document.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.VersionIdentifier;
import com.sytavia.blueline.resultset.IResultSet;
import com.sytavia.blueline.resultset.IResultSetColumn;
import com.sytavia.sedna.client.bluelineimpl.BluelineFixture;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.report.Invoices;
import com.sytavia.sedna.client.bluelineimpl.system.Session;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

/**
 * The Blueline result set job against the stand-in server: an attribute search over stored
 * invoices read as a result set, column by column and row by row; a statement that does not parse
 * refused.
 */
class ResultSetJobsTest {

  @Test
  void readsTheResultSetOfAnAttributeSearch() throws Exception {
    try (BluelineFixture blueline = BluelineFixture.start()) {
      final ISession setup = blueline.login();
      // The invoices are created through the lower-level session behind the setup login.
      final Invoices invoices = new Invoices(((Session) setup).getSednaSession());
      invoices.invoice("Miller", 250);
      invoices.invoice("Smith", 80);
      invoices.invoice("Jones", 120);

      final ISession session = blueline.login();
      // Searches only current versions.
      final IResultSet result = blueline.documentServer.searchAttributes(session, "SELECT customer, amount FROM INV WHERE amount > 100",
          blueline.factory.createQueryOptions(session, null, null, VersionIdentifier.CURRENT_VERSION, false));
      assertEquals(2, result.getColumnCount());
      assertEquals(List.of("customer", "amount"), result.getResultColumns().stream().map(IResultSetColumn::getName).toList());
      assertEquals(2, result.getRowCount());
      // Keyed by customer in a TreeMap, so the check does not depend on row order.
      final Map<String, String> amounts = new TreeMap<>();
      for (int row = 0; row < result.getRowCount(); row++) {
        // Each cell is a list of values; the first value of column 0 (customer) is mapped to that
        // of column 1 (amount).
        amounts.put(result.getValues(row, 0).get(0).getStringRepresentation(), result.getValues(row, 1).get(0).getStringRepresentation());
      }
      assertEquals(Map.of("Jones", "120", "Miller", "250"), amounts);

      // A statement with no columns, table or condition is refused with the implementation's
      // exception.
      assertThrows(SEDNABlueLineException.class, () -> blueline.documentServer.searchAttributes(session, "SELECT FROM WHERE",
          blueline.factory.createQueryOptions(session, null, null, VersionIdentifier.CURRENT_VERSION, false)));
      blueline.documentServer.logout(setup);
    }
  }

  @Test
  void parsesAConditionThatEndsWithAFunctionNameWrittenWithoutBrackets() throws Exception {
    try (BluelineFixture blueline = BluelineFixture.start()) {
      final ISession session = blueline.login();
      final String statement = "SELECT customer FROM INV WHERE customer = myUserLoginName";
      // The where clause read back with false is compared with the whole statement as written.
      assertEquals(statement, ((QueryExpression) blueline.factory.getExpressionInstance(session, statement, null)).getWhereClause(false));
    }
  }
}
