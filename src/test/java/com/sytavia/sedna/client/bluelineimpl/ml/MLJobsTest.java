package com.sytavia.sedna.client.bluelineimpl.ml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ml.IMLService;
import com.sytavia.blueline.resultset.IResultSet;
import com.sytavia.blueline.resultset.IResultSetColumn;
import com.sytavia.sedna.client.bluelineimpl.BluelineFixture;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The Blueline content analysis against the stand-in server: a text handed over as a blob data
 * provider analyzed with the options of the analysis, the result read as a result set (the
 * highlight positions of the terms); an analyze method the server does not know refused.
 */
class MLJobsTest {

  @Test
  void analyzesTheContentOfABlobIntoAResultSet() throws Exception {
    try (BluelineFixture blueline = BluelineFixture.start()) {
      final ISession session = blueline.login();
      final IMLService ml = session.getMLService();
      final IResultSet result = ml.analyzeContent("highlight", ml.createBlobDataProvider("Milk, bread and more milk"), Map.of("terms", "milk"));
      assertEquals(List.of("term", "offset", "length"), result.getResultColumns().stream().map(IResultSetColumn::getName).toList());
      final List<String> offsets = new ArrayList<>();
      for (int row = 0; row < result.getRowCount(); row++) {
        offsets.add(result.getValues(row, 1).get(0).getStringRepresentation());
      }
      assertEquals(List.of("0", "21"), offsets);

      assertThrows(SEDNABlueLineException.class, () -> ml.analyzeContent("sentiment", ml.createBlobDataProvider("fine"), Map.of()));
      blueline.documentServer.logout(session);
    }
  }
}
