/*
 * Parses partitioning rule expressions and applies them to attribute values through
 * PartitionRuleVisitorFulltext, checking rule type, used attributes and the keys produced. Covers
 * a round-robin rule, a date rule, rejection of bad syntax and bad arguments, the union of
 * attribute value ranges, and the console loop in PartitioningRule.main.
 */
package com.sytavia.sedna.fulltext.base.partitioning;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.sytavia.doxis4.commons.query.ParserException;
import de.sytavia.doxis4.commons.query.tree.VisitorException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class PartitioningRuleTest {

  /** The values the rule yields for the given attribute values. */
  private static List<Object> apply(PartitioningRule rule, AttributeValueMap values) {
    // Traverses the rule's expression with the visitor over values and collects the raw value of
    // each result, so one attribute holding two values yields two keys.
    List<Object> keys = new ArrayList<>();
    new PartitionRuleVisitorFulltext(values, false).traverse(rule.getPartitioningExpression()).getAttributeValues()
        .forEach(value -> keys.add(value.getVal()));
    return keys;
  }

  @Test
  void parsesAndAppliesARoundRobinRule() {
    PartitioningRule rule = new PartitioningRule("ROUNDROBIN(1, 4)");
    // Round robin uses no attribute and is reported as the RANDOM type.
    assertEquals(PartitioningRule.RuleType.RANDOM, rule.getRuleType());
    assertEquals("[ROUNDROBIN(1, 4)]", rule.toString());
    assertTrue(rule.getUsedAttributes().isEmpty());

    List<Object> keys = new ArrayList<>();
    for (int i = 0; i < 4; i++) {
      keys.addAll(apply(rule, new AttributeValueMap()));
    }
    // Four runs give 1, 2, 3 and then 1 again, so ROUNDROBIN(1, 4) cycles over 1 to 3 and 4 is not
    // produced.
    assertEquals(List.of(1L, 2L, 3L, 1L), keys);
  }

  @Test
  void appliesADateRuleToItsAttribute() {
    PartitioningRule rule = new PartitioningRule("DATEFORMAT('YYYYMM', \"created\")");
    assertEquals(PartitioningRule.RuleType.DATADEPENDENT, rule.getRuleType());
    assertEquals(1, rule.getUsedAttributes().size());

    AttributeValueMap values = new AttributeValueMap();
    values.put("created", new AttributeValueSingle(20170616180509123L));
    // A second put on "created" adds a value instead of replacing the first, so the rule sees two
    // dates.
    values.put("created", new AttributeValueSingle("20190102"));
    // YYYYMM keeps the year and month of each value, whether given as a long (20170616180509123
    // gives 201706) or as a string ("20190102" gives 201901).
    assertEquals(List.of(201706L, 201901L), apply(rule, values));

    AttributeValueMap text = new AttributeValueMap();
    text.put("created", new AttributeValueSingle("June"));
    // Text that is not a date fails while the rule is applied, not when it is parsed.
    assertThrows(VisitorException.class, () -> apply(rule, text));
  }

  @Test
  void rejectsInvalidRules() {
    assertThrows(ParserException.class, () -> new PartitioningRule(""));
    assertThrows(ParserException.class, () -> new PartitioningRule("ROUNDROBIN(1,"));
    // These two parse but are refused by the visitor, which the constructor runs: a round-robin
    // range given high to low, and this MODULO call.
    assertThrows(VisitorException.class, () -> new PartitioningRule("ROUNDROBIN(4, 1)"));
    assertThrows(VisitorException.class, () -> new PartitioningRule("MODULO(\"a\", 3)"));
  }

  /** Overlapping ranges merge by value, also where the bounds are numeric literals. */
  @Test
  void unitesPartitionRanges() {
    AttributeValueMap first = new AttributeValueMap();
    first.put("a", new AttributeValueRange(null, "10"));
    AttributeValueMap second = new AttributeValueMap();
    second.put("a", new AttributeValueRange("9", 12));
    // A null lower bound prints as *; the string bounds "10" and "9" are compared by value with
    // 12, so the two ranges overlap and unite to one range from * to 12.
    assertEquals("[[* - 12]]", first.union(second).get("a").toString());
  }

  @Test
  void interactiveShellParsesRulesUntilQuit() {
    InputStream in = System.in;
    PrintStream out = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    try {
      // Standard in and out are swapped for the call and restored in finally, so later tests write
      // to the real console even if main throws; "quit" ends the loop.
      System.setIn(new ByteArrayInputStream("ROUNDROBIN(1, 4)\nquit\n".getBytes(StandardCharsets.UTF_8)));
      System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
      PartitioningRule.main(new String[0]);
    } finally {
      System.setIn(in);
      System.setOut(out);
    }
    String printed = buffer.toString(StandardCharsets.UTF_8);
    assertTrue(printed.contains("Parsed result ... : [ROUNDROBIN(1, 4)]"), printed);
    assertTrue(printed.contains("Used attributes . : []"), printed);
  }
}
