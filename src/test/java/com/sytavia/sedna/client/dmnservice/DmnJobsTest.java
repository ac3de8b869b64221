package com.sytavia.sedna.client.dmnservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.factory.SchemaFactory;
import com.sytavia.sedna.client.model.Attribute;
import com.sytavia.sedna.client.model.AttributeAuditRelevance;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AttributeIndexOption;
import com.sytavia.sedna.client.model.AttributeIndexType;
import com.sytavia.sedna.client.model.AttributeScope;
import com.sytavia.sedna.client.model.MultiValueType;
import com.sytavia.sedna.client.model.dmn.DMNDefinition;
import com.sytavia.sedna.client.model.dmn.DMNDefinitionType;
import com.sytavia.sedna.client.model.dmn.DMNOutputRow;
import com.sytavia.sedna.client.schemaservice.SchemaManagementService;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The DMN jobs of the client against the stand-in server: decision definitions stored, found,
 * changed and deleted; a decision table evaluated on input attributes by its rules and hit policy.
 */
class DmnJobsTest {
  private static StandInFixture standIn;
  private static SEDNASession session;
  private static String namespaceId;
  private static AttributeDefinition amount;
  private static AttributeDefinition customer;
  private static AttributeDefinition approval;
  private static AttributeDefinition limit;

  /** Approval of an order by its amount and the customer's class; the hit policy is set per test. */
  private static byte[] approvalTable(String hitPolicy) {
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

  private static String rule(String amountTest, String customerTest, String approvalValue, String limitValue) {
    return "<rule><inputEntry><text>" + amountTest + "</text></inputEntry><inputEntry><text>" + customerTest + "</text></inputEntry>"
        + "<outputEntry><text>" + approvalValue + "</text></outputEntry><outputEntry><text>" + limitValue + "</text></outputEntry></rule>";
  }

  @BeforeAll
  static void start() throws Exception {
    standIn = StandInFixture.start();
    session = standIn.login(null);
    final SchemaFactory schema = session.getSchemaFactory();
    final SchemaManagementService management = session.getSchemaManagementService();
    namespaceId = management.createNamespace(schema.createNamespace("http://standin.test/dmn", "dmn")).getSednaId();
    amount = attributeDefinition("amount", AttributeDataType.LONGINTEGER);
    customer = attributeDefinition("customer", AttributeDataType.STRING);
    approval = attributeDefinition("approval", AttributeDataType.STRING);
    limit = attributeDefinition("limit", AttributeDataType.LONGINTEGER);
  }

  private static AttributeDefinition attributeDefinition(String name, AttributeDataType type) throws Exception {
    return session.getSchemaManagementService().createAttributeDefinition(session.getSchemaFactory().createAttributeDefinition(namespaceId, name,
        AttributeIndexType.HORIZONTAL_INDEXED, type, MultiValueType.NONE, AttributeScope.DEFAULT, type == AttributeDataType.STRING ? 100 : 0, name, AttributeAuditRelevance.NOT_RELEVANT,
        AttributeIndexOption.DEFAULT));
  }

  @AfterAll
  static void stop() throws Exception {
    session.close();
    standIn.close();
  }

  private static DMNDefinition store(String name, String hitPolicy) throws Exception {
    final DMNDefinition definition = session.getDMNFactory().createDMNDefinition(DMNDefinitionType.DECISION, approvalTable(hitPolicy), name);
    definition.setNamespaceId(namespaceId);
    return session.getDMNService().createDMNDefinition(definition);
  }

  /** The output rows of the table for an amount and a customer class, each as "approval/limit". */
  private static List<String> evaluate(DMNDefinition definition, long orderAmount, String customerClass) throws Exception {
    final List<DMNOutputRow> rows = session.getDMNService().evaluateDMN2(definition.getSednaId(),
        List.of(session.getDocumentFactory().createAttribute(amount, orderAmount), session.getDocumentFactory().createAttribute(customer, customerClass)));
    return rows.stream().map(row -> row.getValues().stream().map(DmnJobsTest::value).collect(Collectors.joining("/"))).collect(Collectors.toList());
  }

  private static String value(Attribute attribute) {
    return attribute.getAttributeDefinitionId().equals(limit.getSednaId())
        ? attribute.getLongValues().stream().map(String::valueOf).collect(Collectors.joining())
        : String.join("", attribute.getStringValues());
  }

  @Test
  void storesFindsChangesAndDeletesDecisionDefinitions() throws Exception {
    final DMNService dmn = session.getDMNService();
    final DMNDefinition stored = store("order approval", "UNIQUE");
    assertEquals(stored.getSednaId(), dmn.findDMNDefinitionByNameNamespace("order approval", namespaceId).getSednaId());
    assertTrue(dmn.findAllDMNDefinitionIds().contains(stored.getSednaId()));

    final DMNDefinition found = dmn.findDMNDefinitionById(stored.getSednaId());
    found.setXML(approvalTable("FIRST"));
    dmn.updateDMNDefinition(found);
    assertTrue(new String(dmn.findDMNDefinitionById(stored.getSednaId()).getXML(), StandardCharsets.UTF_8).contains("hitPolicy=\"FIRST\""));

    assertTrue(dmn.deleteDMNDefinition(stored.getSednaId()));
    assertTrue(dmn.findAllDMNDefinitions().stream().noneMatch(definition -> definition.getSednaId().equals(stored.getSednaId())));
  }

  @Test
  void evaluatesADecisionTableOnInputAttributes() throws Exception {
    final DMNDefinition unique = store("unique approval", "UNIQUE");
    assertEquals(List.of("automatic/1000"), evaluate(unique, 500, "bronze"));
    assertEquals(List.of("manager/40000"), evaluate(unique, 20000, "gold"));
    assertEquals(List.of("board/"), evaluate(unique, 20000, "bronze"));
    assertEquals(List.of(), evaluate(unique, 90000, "gold"));
  }

  @Test
  void appliesTheHitPolicyToMatchingRules() throws Exception {
    // 20000 for silver matches the manager and the board rule
    final DMNServiceException e = assertThrows(DMNServiceException.class, () -> evaluate(store("strict", "UNIQUE"), 20000, "silver"), "UNIQUE");
    assertTrue(e.getMessage().contains("UNIQUE"), e.getMessage());
    assertEquals(List.of("manager/40000"), evaluate(store("first", "FIRST"), 20000, "silver"));
    assertEquals(List.of("manager/40000", "board/"), evaluate(store("all", "RULE ORDER"), 20000, "silver"));
  }
}
