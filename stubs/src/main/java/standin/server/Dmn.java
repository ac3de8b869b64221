package standin.server;

import com.sytavia.sedna.base.SharedErrorCode;
import com.sytavia.sedna.services.transfer.xf.types.AttributeData;
import com.sytavia.sedna.services.transfer.xf.types.AttributeDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.DMNDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.DMNOutputRowData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;
import com.sytavia.sedna.services.transfer.xf.ws.DMNServiceWS;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilderFactory;

import org.camunda.feel.api.EvaluationResult;
import org.camunda.feel.api.FeelEngineApi;
import org.camunda.feel.api.FeelEngineBuilder;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The DMN definitions of the stand-in for the server (used for tests and trials): the ids of all
 * definitions, and a decision table evaluated on input attributes. The definition's XML is
 * standard DMN: each input's expression names an attribute definition (by id or name) or is a FEEL
 * expression over the inputs named by their attribute definitions' names; the input entries of a
 * rule are FEEL unary tests, its output entries FEEL expressions; each output names the attribute
 * definition of its value. Every rule that matches gives one row of output attributes, as the
 * table's hit policy allows (UNIQUE, FIRST, ANY, RULE ORDER, COLLECT).
 */
final class Dmn {
  private final Store store;
  private final FeelEngineApi feel = FeelEngineBuilder.forJava().build();

  Dmn(Dispatcher dispatcher) {
    this.store = dispatcher.store;
    final Class<?> d = DMNServiceWS.class;
    dispatcher.registerForSession(d, "findAllDMNDefinitionIds", call -> store.all(DMNDefinitionData.class).stream().map(Dtos::id)
        .collect(java.util.stream.Collectors.toList()));
    dispatcher.registerForSession(d, "evaluateDMN2",
        call -> evaluate(store.get(call.string(1), DMNDefinitionData.class), (AttributeData[]) call.args[2]));
  }

  private List<DMNOutputRowData> evaluate(DMNDefinitionData definition, AttributeData[] inputs) throws Exception {
    final Element table = first(DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder()
        .parse(new ByteArrayInputStream(definition.getXml())).getDocumentElement(), "decisionTable");
    if (table == null) throw invalid(definition, "it holds no decision table");
    final Map<String, Object> variables = new HashMap<>();
    final Map<String, Object> byDefinitionId = new HashMap<>();
    for (final AttributeData input : inputs == null ? new AttributeData[0] : inputs) {
      final AttributeDefinitionData attributeDefinition = store.get(input.getAttributeDefinitionId(), AttributeDefinitionData.class);
      final Object value = value(attributeDefinition, input.getValues());
      variables.put(attributeDefinition.getName(), value);
      byDefinitionId.put(attributeDefinition.getId(), value);
    }
    final List<Object> inputValues = new ArrayList<>();
    for (final Element input : children(table, "input")) {
      final String expression = text(first(input, "inputExpression"));
      final AttributeDefinitionData named = attributeDefinition(expression);
      inputValues.add(named != null ? byDefinitionId.get(named.getId()) : feel(definition, feel.evaluateExpression(expression, variables)));
    }
    final List<Element> outputs = children(table, "output");
    final List<DMNOutputRowData> rows = new ArrayList<>();
    for (final Element rule : children(table, "rule")) {
      final List<Element> entries = children(rule, "inputEntry");
      boolean matches = true;
      for (int i = 0; i < entries.size() && matches; i++) {
        final String test = text(entries.get(i));
        matches = test.isEmpty() || Boolean.TRUE.equals(feel(definition, feel.evaluateUnaryTests(test, inputValues.get(i), variables)));
      }
      if (!matches) continue;
      final DMNOutputRowData row = new DMNOutputRowData();
      final List<Element> outputEntries = children(rule, "outputEntry");
      for (int i = 0; i < outputs.size(); i++) {
        final String name = outputs.get(i).getAttribute("name");
        final AttributeDefinitionData attributeDefinition = attributeDefinition(name);
        if (attributeDefinition == null) throw invalid(definition, "the output '" + name + "' names no attribute definition");
        final Object result = feel(definition, feel.evaluateExpression(text(outputEntries.get(i)), variables));
        final AttributeData value = new AttributeData();
        value.setAttributeDefinitionId(attributeDefinition.getId());
        value.setValues(result == null ? new String[0] : new String[] {transfer(attributeDefinition, result)});
        row.addValue(value);
      }
      rows.add(row);
    }
    final String hitPolicy = table.hasAttribute("hitPolicy") ? table.getAttribute("hitPolicy") : "UNIQUE";
    switch (hitPolicy) {
      case "UNIQUE":
        if (rows.size() > 1) throw invalid(definition, rows.size() + " rules match the input of a table whose hit policy is UNIQUE");
        return rows;
      case "FIRST":
      case "ANY":
        return rows.isEmpty() ? rows : rows.subList(0, 1);
      case "RULE ORDER":
      case "COLLECT":
        if (!table.getAttribute("aggregation").isEmpty()) throw invalid(definition, "its rule results are aggregated");
        return rows;
      default:
        throw invalid(definition, "its hit policy is " + hitPolicy);
    }
  }

  /** The stored attribute definition whose id or name the text is, or null. */
  private AttributeDefinitionData attributeDefinition(String idOrName) {
    return attributeDefinition(store, idOrName);
  }

  static AttributeDefinitionData attributeDefinition(Store store, String idOrName) {
    for (final AttributeDefinitionData attributeDefinition : store.all(AttributeDefinitionData.class)) {
      if (Objects.equals(attributeDefinition.getId(), idOrName) || Objects.equals(attributeDefinition.getName(), idOrName)) return attributeDefinition;
    }
    return null;
  }

  /** The value of an attribute in its data type (a list where it holds more than one). */
  static Object value(AttributeDefinitionData attributeDefinition, String[] values) {
    final List<Object> typed = new ArrayList<>();
    for (final String value : values == null ? new String[0] : values) {
      typed.add(Search.value(attributeDefinition.getAttributeDataType(), value));
    }
    return typed.isEmpty() ? null : typed.size() == 1 ? typed.get(0) : typed;
  }

  /** A result in the transfer form of the attribute definition's data type. */
  static String transfer(AttributeDefinitionData attributeDefinition, Object result) {
    if (!(result instanceof Number)) return result.toString();
    switch (attributeDefinition.getAttributeDataType()) {
      case "INTEGER":
      case "LONGINTEGER":
        return Long.toString(((Number) result).longValue());
      case "FLOATINGPOINT":
        return Double.toString(((Number) result).doubleValue());
      default:
        return result instanceof BigDecimal ? ((BigDecimal) result).toPlainString() : result.toString();
    }
  }

  private static Object feel(DMNDefinitionData definition, EvaluationResult result) throws SednaWSException {
    if (!result.isSuccess()) throw invalid(definition, result.failure().message());
    return result.result();
  }

  private static SednaWSException invalid(DMNDefinitionData definition, String reason) {
    return Faults.fault("DMNService", SharedErrorCode.UNEXPECTED_VALUE,
        "The DMN definition '" + definition.getName() + "' cannot be evaluated: " + reason + ".", definition.getName());
  }

  private static List<Element> children(Element parent, String localName) {
    final List<Element> children = new ArrayList<>();
    for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element && localName.equals(node.getLocalName())) children.add((Element) node);
    }
    return children;
  }

  private static Element first(Element parent, String localName) {
    final NodeList found = parent.getElementsByTagNameNS("*", localName);
    return found.getLength() == 0 ? null : (Element) found.item(0);
  }

  /** The text of an element's {@code text} child, trimmed ("" where there is none). */
  private static String text(Element element) {
    final Element text = element == null ? null : first(element, "text");
    return text == null ? "" : text.getTextContent().trim();
  }
}
