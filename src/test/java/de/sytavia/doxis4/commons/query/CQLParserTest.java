/*
 * Tests CQLParser. Full statements, WHERE fragments and expressions are parsed into
 * SednaQLQuerySimple, and toCQL writes them back in one form: keywords in upper case, names
 * double-quoted and operator aliases replaced. That form parses again to the same text. Further
 * tests cover error locations, hints and comments, query modes, restricted keywords and the
 * interactive main loop reading System.in.
 */
package de.sytavia.doxis4.commons.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.sytavia.doxis4.commons.query.CQLParser.ParserOptions;
import de.sytavia.doxis4.commons.query.tree.NodeType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class CQLParserTest {

  /**
   * A select list of named columns is accepted only with this option; without it the parse throws.
   */
  private static final EnumSet<ParserOptions> PROJECTIONS = EnumSet.of(ParserOptions.ALLOWPROJECTIONLIST);

  @Test
  void parsesAStatementAndWritesItBack() {
    // Lower-case keywords and a closing semicolon are accepted; toCQL drops the semicolon.
    SednaQLQuerySimple q = CQLParser.parse("select * from \"Invoices\"#\"2024\", Orders as o join \"V$PPCR\" as p"
        + " where amount >= 100 and (name like 'O''Neil%' or state in (1, 2)) and not note is null"
        + " fulltext CONTENT('tax') hotspots order by amount desc nohits limit 10;", null);

    assertEquals(QueryMode.FETCH, q.getQueryMode());
    // Only the FROM names are listed: the joined V$PPCR is not, and the #"2024" suffix is not part
    // of a name.
    assertEquals(Arrays.asList("Invoices", "Orders"), new ArrayList<>(q.getContentRepositoryShortNames()));
    // The three conditions joined by AND form the top node.
    assertEquals(NodeType.AND, q.getRestriction().getNodeType());
    // The double space after FULLTEXT and the spaced "(1 , 2)" are exactly what toCQL writes.
    String cql = "SELECT * FROM \"Invoices\"#\"2024\",\"Orders\" AS o JOIN \"V$PPCR\" AS p"
        + " WHERE \"amount\" >= 100 AND (\"name\" LIKE 'O''Neil%' OR \"state\" IN (1 , 2)) AND NOT \"note\" IS NULL"
        + " FULLTEXT  CONTENT('tax') HOTSPOTS ORDER BY \"amount\" DESC NOHITS LIMIT 10";
    assertEquals(cql, q.toCQL());
    assertEquals(cql, CQLParser.parse(cql, null).toCQL());
  }

  @Test
  void parsesAWhereFragmentAndAnExpression() {
    // A fragment written back gets a leading " WHERE ", and a top-level OR is put in parentheses.
    SednaQLQuerySimple where = CQLParser.parseWhereFragment(new SednaQLQuerySimple(), "a = 1 OR b ~!= 'x'");
    assertEquals(" WHERE (\"a\" = 1 OR \"b\" ~!= 'x')", where.toCQL());
    assertEquals(2, where.getWhereAttributes().size());
    // the grouping that the operators' precedence does not give is written back
    String grouped = " WHERE NOT (\"a\" = 1 AND \"b\" = 2) AND \"c\" = 8 / (2 * 2)";
    // substring(7) removes the seven characters of " WHERE ", so only the condition is parsed
    // again.
    assertEquals(grouped, CQLParser.parseWhereFragment(new SednaQLQuerySimple(), grouped.substring(7)).toCQL());

    // Traced: -(1 + 2) is -3; -3 * 3 is -9; -9 % 5 is -4, since the remainder takes the sign of
    // the dividend; -4 + 10 is 6.
    SednaQLQuerySimple expression = CQLParser.parseExpression(new SednaQLQuerySimple(), "-(1 + 2) * 3 % 5 + 10");
    // a sign binds tighter than the binary operators
    assertEquals(6L, expression.computeTreeAsLong(expression.getRestriction(), null, null));
  }

  /** NOT BETWEEN keeps its NOT when written back and when computed. */
  @Test
  void notBetweenKeepsItsNegation() {
    SednaQLQuerySimple q = CQLParser.parseWhereFragment(new SednaQLQuerySimple(), "a NOT BETWEEN 1 AND 2");
    assertEquals(" WHERE \"a\" NOT BETWEEN 1 AND 2", q.toCQL());
    SednaQLQuerySimple e = CQLParser.parseWhereFragment(new SednaQLQuerySimple(), "5 NOT BETWEEN 1 AND 3");
    // 5 lies outside 1 to 3, so NOT BETWEEN gives true.
    assertTrue(e.computeTreeAsSingleValue(e.getRestriction(), null, null).getBoolean());
  }

  /** The operator tokens keep the numbers the listener switches on. */
  @Test
  void mapsEveryComparisonOperator() {
    // The aliases == becomes =, <> becomes != and ~<> becomes ~!= when written back; BETWEEN's
    // upper bound 2 / 2 stays as written.
    SednaQLQuerySimple q = CQLParser.parseWhereFragment(new SednaQLQuerySimple(),
        "a = 1 AND b == 2 AND c < 3 AND d <= 4 AND e > 5 AND f >= 6 AND g ~= 'x' AND h != 7 AND i <> 8"
            + " AND j ~!= 'y' AND k ~<> 'z' AND l || 'm' ILIKE 'n%' AND o BETWEEN 1 AND 2 / 2");
    assertEquals(" WHERE \"a\" = 1 AND \"b\" = 2 AND \"c\" < 3 AND \"d\" <= 4 AND \"e\" > 5 AND \"f\" >= 6"
        + " AND \"g\" ~= 'x' AND \"h\" != 7 AND \"i\" != 8 AND \"j\" ~!= 'y' AND \"k\" ~!= 'z'"
        + " AND \"l\" || 'm' ILIKE 'n%' AND \"o\" BETWEEN 1 AND 2 / 2", q.toCQL());
  }

  @Test
  void rejectsAMalformedStatementWithItsLocation() {
    ParserException e = assertThrows(ParserException.class,
        () -> CQLParser.parse("SELECT * FROM x\nWHERE a = = 1", null));
    // The line is counted from 1 and the column from 0: in "WHERE a = = 1" the second = is at
    // index 10.
    assertEquals(2, e.getLocation().getSourceLine());
    assertEquals(10, e.getLocation().getSourceColumn());
    assertEquals("SELECT * FROM x\nWHERE a = = 1", e.getStatement());

    // An unreadable character at the very start is reported at column 0.
    assertEquals(0, assertThrows(ParserException.class, () -> CQLParser.parse("§ SELECT * FROM x", null))
        .getLocation().getSourceColumn());
    // trailing text of an expression is not ignored
    assertThrows(ParserException.class, () -> CQLParser.parseExpression(new SednaQLQuerySimple(), "1 + 2 3"));
  }

  @Test
  void readsHintsAndCommentsAndWritesThemBack() {
    // A comment starting with + is a hint. The doubled quote in 'O''Neil' becomes one quote, and
    // the rest of that comment, " it's a comment ", is kept as a plain comment with the space left
    // by the hint.
    SednaQLQuerySimple q = CQLParser.parse("SELECT * FROM x /* +lang('O''Neil') it's a comment */ /* +ShowCosts */",
        null);
    assertEquals(List.of("O'Neil"), q.getHintParameters(Hint.LANG));
    assertTrue(q.isHintSet(Hint.SHOWCOSTS));
    assertEquals(List.of("  it's a comment "), q.getComments());

    String cql = q.toCQL();
    // Only the start is checked, since the hints are written into a further comment after the
    // plain one.
    assertTrue(cql.startsWith("SELECT * FROM \"x\" /*  it's a comment */ /* "), cql);
    assertEquals(cql, CQLParser.parse(cql, null).toCQL());
  }

  @Test
  void determinesTheQueryMode() {
    assertEquals(QueryMode.COUNT_STAR, CQLParser.parse("SELECT COUNT(*) FROM x", null).getQueryMode());
    assertEquals(QueryMode.DISTINCT_ATTRIBUTE_VALUES, CQLParser.parse("SELECT DISTINCT \"ns\".a FROM x", null).getQueryMode());
    // GROUP BY 2 names the second selected column by its position.
    assertEquals(QueryMode.PROJECTION, CQLParser.parse("SELECT a, b FROM x GROUP BY 2", PROJECTIONS).getQueryMode());
    assertThrows(ParserException.class, () -> CQLParser.parse("SELECT a, b FROM x", null));

    // Selecting ~ from v$TargetCrs sets the compound-entity flag, and toCQL writes the statement
    // in upper case without quotes.
    SednaQLQuerySimple targets = CQLParser.parse("select ~ from v$TargetCrs", null);
    assertTrue(targets.getFindReposViaCompoundEntity());
    assertEquals("SELECT ~ FROM V$TARGETCRS", targets.toCQL());
  }

  /** A grouping expression that is also a selected column is mapped to that column. */
  @Test
  void mapsAGroupingExpressionToItsColumn() {
    // Positions are counted from 0 in the select list (a is 0, b is 1), so GROUP BY b, a gives [1,
    // 0].
    assertEquals(List.of(1, 0), CQLParser.parse("SELECT a, b FROM x GROUP BY b, a", PROJECTIONS).getGroupByIndexes());
  }

  @Test
  void restrictedKeywords() {
    assertTrue(CQLParser.isRestrictedKeyword("SELECT"));
    assertFalse(CQLParser.isRestrictedKeyword("LIMIT"));
    // keywords that are not restricted serve as names
    assertEquals("SELECT \"LIMIT\" FROM \"NOHITS\"", CQLParser.parse("SELECT limit FROM nohits", null).toCQL());
  }

  @Test
  void interactiveShellParsesTypedStatementsUntilQuit() {
    // The real streams are saved and put back in finally, so later tests get them even if main
    // throws.
    InputStream in = System.in;
    PrintStream out = System.out;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    try {
      System.setIn(new ByteArrayInputStream("SELECT a FROM x WHERE a > 1\nquit\nSELECT b FROM y\n"
          .getBytes(StandardCharsets.UTF_8)));
      System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
      CQLParser.main(new String[0]);
    } finally {
      System.setIn(in);
      System.setOut(out);
    }
    String printed = buffer.toString(StandardCharsets.UTF_8);
    assertTrue(printed.contains("Regenerated CQL  : SELECT \"a\" FROM \"x\" WHERE \"a\" > 1"), printed);
    assertFalse(printed.contains("\"y\""), printed);
  }
}
