/*
 * Each test starts its own server and closes it, so the tests share no state. The first goes
 * through the IMLService of a Blueline session. The other two use a client SEDNASession on
 * settings read from stubs/standin.properties, with port 0 and models added through withModel.
 */
package com.sytavia.sedna.client.bluelineimpl.ml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ml.IMLService;
import com.sytavia.blueline.resultset.IResultSet;
import com.sytavia.blueline.resultset.IResultSetColumn;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.bluelineimpl.BluelineFixture;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.mlservice.MLServiceException;
import com.sytavia.sedna.client.mlservice.MLServiceManagement;
import com.sytavia.sedna.client.model.ml.MLModelDefinitionDigest;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.server.Settings;

import org.junit.jupiter.api.Test;

/**
 * The Blueline content analysis against the stand-in server: a text handed over as a blob data
 * provider analyzed with the options of the analysis, the result read as a result set (the
 * highlight positions of the terms); an analyze method and a model the server does not know
 * refused. A model of the stand-in's settings listed and executed on a blob through the client's
 * ML service; the ids of the model definitions found as they are listed.
 */
class MLJobsTest {

  @Test
  void analyzesTheContentOfABlobIntoAResultSet() throws Exception {
    try (BluelineFixture blueline = BluelineFixture.start()) {
      final ISession session = blueline.login();
      final IMLService ml = session.getMLService();
      // The terms match without regard to case: "Milk" at offset 0 and "milk" at offset 21, after
      // the 21 characters of "Milk, bread and more ".
      final IResultSet result = ml.analyzeContent("highlight", ml.createBlobDataProvider("Milk, bread and more milk"), Map.of("terms", "milk"));
      assertEquals(List.of("term", "offset", "length"), result.getResultColumns().stream().map(IResultSetColumn::getName).toList());
      final List<String> offsets = new ArrayList<>();
      for (int row = 0; row < result.getRowCount(); row++) {
        // Column 1 is offset; each row's first value is taken in its string form.
        offsets.add(result.getValues(row, 1).get(0).getStringRepresentation());
      }
      assertEquals(List.of("0", "21"), offsets);

      // An analyze method the server does not know fails as a SEDNABlueLineException. An unknown
      // model id instead surfaces as MLServiceException, carrying the server's error code.
      assertThrows(SEDNABlueLineException.class, () -> ml.analyzeContent("sentiment", ml.createBlobDataProvider("fine"), Map.of()));
      final MLServiceException unknown = assertThrows(MLServiceException.class,
          () -> ml.executeModel("no-model", ml.createBlobDataProvider("fine"), "{\"modelType\":\"CLASSIFICATION\"}"));
      assertEquals("FTML0010I", unknown.getErrorCode());
      blueline.documentServer.logout(session);
    }
  }

  @Test
  void executesAModelOfTheSettingsOnABlob() throws Exception {
    // A model is given as "class: words; class: words". In the expected result each class scores
    // the number of its words found in the text, regardless of case: invoice finds pay, amount and
    // invoice for 3, greeting finds Thanks for 1, and complaint, with 0, is left out.
    final Settings settings = Settings.read(Path.of("stubs/standin.properties")).onPort(0)
        .withModel("letters", "invoice: invoice pay amount; greeting: thanks hello; complaint: broken late");
    try (StandInFixture standIn = StandInFixture.start(settings); SEDNASession session = standIn.login(null)) {
      final MLModelDefinitionDigest model = session.getMLServiceManagement().getModelDefinitions().iterator().next();
      assertEquals(List.of("letters", "CLASSIFICATION"), List.of(model.getName(), model.getModelType()));
      assertEquals("{\"classes\":[{\"name\":\"invoice\",\"score\":3},{\"name\":\"greeting\",\"score\":1}]}", session.getMLService()
          .executeModel(model.getId(), session.getSearchFactory().createBlobDataProvider("Thanks! Please pay the amount of the invoice."), null));
      // The status text ends with the name of the model that was loaded.
      assertTrue(session.getMLServiceManagement().getManagementStatus(true).endsWith(": letters"));
    }
  }

  @Test
  void findsTheIdsOfTheModelDefinitions() throws Exception {
    final Settings settings = Settings.read(Path.of("stubs/standin.properties")).onPort(0)
        .withModel("letters", "invoice: invoice pay").withModel("mails", "spam: offer win");
    try (StandInFixture standIn = StandInFixture.start(settings); SEDNASession session = standIn.login(null)) {
      final MLServiceManagement management = session.getMLServiceManagement();
      // Compared as sets, so the order in which the two definitions are listed does not matter.
      assertEquals(management.getModelDefinitions().stream().map(MLModelDefinitionDigest::getId).collect(Collectors.toSet()),
          management.findAllModelDefinitionIds());
    }
  }
}
