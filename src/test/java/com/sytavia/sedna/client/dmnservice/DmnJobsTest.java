/*
 * Tests DMNService on one decision table, built as XML text with a chosen hit policy. One fixture
 * and one session serve all tests; both are opened before them and closed after them. The setup
 * creates four attribute definitions named like the table's inputs (amount, customer) and outputs
 * (approval, limit). evaluate passes the amount and customer as attributes and turns each output
 * row into "approval/limit", so the assertions compare plain strings.
 */
package com.sytavia.sedna.client.dmnservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.dmn.DMNDefinition;
import com.sytavia.sedna.client.model.dmn.DMNDefinitionType;
import com.sytavia.sedna.client.model.dmn.DMNOutputRow;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The DMN jobs of the client against the stand-in server: decision definitions stored, found,
 * changed and deleted; a decision table evaluated on input attributes, one row per matching rule,
 * refused where its hit policy allows only one.
 */
class DmnJobsTest {
  /**
   * Shared with the session below. The setup opens both and the teardown closes them, session
   * first.
   */
  private static StandInFixture standIn;
  private static SEDNASession session;
  private static String namespaceId;
  private static AttributeDefinition amount;
  private static AttributeDefinition customer;
  private static AttributeDefinition limit;

  /** Approval of an order by its amount and the customer's class; the hit policy is set per test. */
  private static byte[] approvalTable(String hitPolicy) {
    // Two inputs (amount as number, customer as string) and two outputs (approval as string, limit
    // as number). Rule one: amount <= 1000 for any customer gives automatic/1000. Rule two: amount
    // above 1000 up to 50000 for gold or silver gives manager/amount*2. Rule three: amount above
    // 1000 for anyone but gold gives board with a null limit.
    return ("<definitions xmlns=\"https://www.omg.org/spec/DMN/20191111/MODEL/\" id=\"approval\" name=\"approval\" namespace=\"test\">"
        + "<decision id=\"approve\" name=\"approve\"><decisionTable id=\"table\" hitPolicy=\"" + hitPolicy + "\">"
        + "<input id=\"in1\"><inputExpression typeRef=\"number\"><text>amount</text></inputExpression></input>"
        + "<input id=\"in2\"><inputExpression typeRef=\"string\"><text>customer</text></inputExpression></input>"
        + "<output id=\"out1\" name=\"approval\" typeRef=\"string\"/><output id=\"out2\" name=\"limit\" typeRef=\"number\"/>"
        + rule("&lt;= 1000", "-", "\"automatic\"", "1000")
        + rule("]1000..50000]", "\"gold\",\"silver\"", "\"manager\"", "amount * 2")
        + rule("&gt; 1000", "not(\"gold\")", "\"board\"", "null")
        + "</decisionTable></decision></definitions>").getBytes(StandardCharsets.UTF_8);
  }

  /**
   * Each text goes into the XML unescaped, so callers write "<" and ">" as &lt; and &gt;. "-" is
   * the FEEL entry for any value, and ]1000..50000] excludes 1000 but includes 50000.
   */
  private static String rule(String amountTest, String customerTest, String approvalValue, String limitValue) {
    return "<rule><inputEntry><text>" + amountTest + "</text></inputEntry><inputEntry><text>" + customerTest + "</text></inputEntry>"
        + "<outputEntry><text>" + approvalValue + "</text></outputEntry><outputEntry><text>" + limitValue + "</text></outputEntry></rule>";
  }

  @BeforeAll
  static void start() throws Exception {
    standIn = StandInFixture.start();
    session = standIn.login(null);
    namespaceId = StandInFixture.namespace(session, "http://standin.test/dmn", "dmn");
    amount = StandInFixture.attributeDefinition(session, namespaceId, "amount", AttributeDataType.LONGINTEGER);
    customer = StandInFixture.attributeDefinition(session, namespaceId, "customer", AttributeDataType.STRING);
    // Not kept in a field, since value tells the outputs apart only by the limit's ID and reads
    // every other one as strings.
    StandInFixture.attributeDefinition(session, namespaceId, "approval", AttributeDataType.STRING);
    limit = StandInFixture.attributeDefinition(session, namespaceId, "limit", AttributeDataType.LONGINTEGER);
  }

  @AfterAll
  static void stop() throws Exception {
    session.close();
    standIn.close();
  }

  private static DMNDefinition store(String name, String hitPolicy) throws Exception {
    // Each call stores a new definition of type DECISION under the given name.
    final DMNDefinition definition = session.getDMNFactory().createDMNDefinition(DMNDefinitionType.DECISION, approvalTable(hitPolicy), name);
    // The namespace must be set on the definition before it is created.
    definition.setNamespaceId(namespaceId);
    return session.getDMNService().createDMNDefinition(definition);
  }

  /** The output rows of the table for an amount and a customer class, each as "approval/limit". */
  private static List<String> evaluate(DMNDefinition definition, long orderAmount, String customerClass) throws Exception {
    // Inputs are passed as attributes of the amount and customer definitions, not as named values.
    final List<DMNOutputRow> rows = session.getDMNService().evaluateDMN2(definition.getSednaId(),
        List.of(session.getDocumentFactory().createAttribute(amount, orderAmount), session.getDocumentFactory().createAttribute(customer, customerClass)));
    // Each row's values are joined by "/" in the order the service returns them; the tests expect
    // approval first, then limit.
    return rows.stream().map(row -> row.getValues().stream().map(DmnJobsTest::value).collect(Collectors.joining("/"))).collect(Collectors.toList());
  }

  private static String value(Attribute attribute) {
    // Limit values are joined as numbers. A null limit has no long values and gives "", hence
    // "board/".
    return attribute.getAttributeDefinitionId().equals(limit.getSednaId())
        ? attribute.getLongValues().stream().map(String::valueOf).collect(Collectors.joining())
        : String.join("", attribute.getStringValues());
  }

  @Test
  void storesFindsChangesAndDeletesDecisionDefinitions() throws Exception {
    final DMNService dmn = session.getDMNService();
    final DMNDefinition stored = store("order approval", "UNIQUE");
    // The definition can be found again by its name and namespace.
    assertEquals(stored.getSednaId(), dmn.findDMNDefinitionByNameNamespace("order approval", namespaceId).getSednaId());
    assertTrue(dmn.findAllDMNDefinitionIds().contains(stored.getSednaId()));

    final DMNDefinition found = dmn.findDMNDefinitionById(stored.getSednaId());
    // The stored XML is replaced by a copy with hit policy FIRST; reading it back shows the new
    // attribute.
    found.setXML(approvalTable("FIRST"));
    dmn.updateDMNDefinition(found);
    assertTrue(new String(dmn.findDMNDefinitionById(stored.getSednaId()).getXML(), StandardCharsets.UTF_8).contains("hitPolicy=\"FIRST\""));

    // Deleting reports true, and the definition is then absent from the full list.
    assertTrue(dmn.deleteDMNDefinition(stored.getSednaId()));
    assertTrue(dmn.findAllDMNDefinitions().stream().noneMatch(definition -> definition.getSednaId().equals(stored.getSednaId())));
  }

  @Test
  void evaluatesADecisionTableOnInputAttributes() throws Exception {
    final DMNDefinition unique = store("unique approval", "UNIQUE");
    // 20000 with gold: rule two matches (limit 20000 * 2 = 40000), and rule three is barred by
    // not("gold").
    assertEquals(List.of("manager/40000"), evaluate(unique, 20000, "gold"));
    // 20000 with bronze: rule two needs gold or silver, so only rule three matches.
    assertEquals(List.of("board/"), evaluate(unique, 20000, "bronze"));
    // 90000 with gold: above rule two's upper bound, and rule three excludes gold, so no row.
    assertEquals(List.of(), evaluate(unique, 90000, "gold"));
    // 20000 for silver matches the manager and the board rule: refused where the hit policy allows one
    final DMNServiceException e = assertThrows(DMNServiceException.class, () -> evaluate(unique, 20000, "silver"));
    // The refusal message names the hit policy UNIQUE.
    assertTrue(e.getMessage().contains("UNIQUE"), e.getMessage());
    // With RULE ORDER both matches come back, in the table's order of rules.
    assertEquals(List.of("manager/40000", "board/"), evaluate(store("all", "RULE ORDER"), 20000, "silver"));
  }
}
