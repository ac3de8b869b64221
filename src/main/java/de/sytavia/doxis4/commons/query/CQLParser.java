package de.sytavia.doxis4.commons.query;

import de.sytavia.doxis4.commons.query.generated.SednaQLBaseListener;
import de.sytavia.doxis4.commons.query.generated.SednaQLCommentLexer;
import de.sytavia.doxis4.commons.query.generated.SednaQLCommentParser;
import de.sytavia.doxis4.commons.query.generated.SednaQLLexer;
import de.sytavia.doxis4.commons.query.generated.SednaQLParser;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.function.Consumer;

import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.tree.ParseTreeWalker;

/**
 * This class implements a Parser of SEDNA query statements
 *
 */
public class CQLParser {

  /**
   * Constant for the name of the TARGET_CRS function.
   */
  public final static String TARGETCRS_NAME = "V$TARGETCRS";

  /**
   * Constant for the name of the PPCR function.
   */
  public final static String PPCR_NAME = "V$PPCR";

  /**
   * Passed on to SednaQLQueryListener; ALLOWPROJECTIONLIST is the only option.
   */
  public enum ParserOptions {
    ALLOWPROJECTIONLIST,
  }

  static interface ParserCall {
    /**
     * Calls a parser context
     *
     * @param parser the parser to use
     * @return the context
     * @throws RecognitionException if something goes wrong
     */
    public ParserRuleContext callParser(SednaQLParser parser) throws RecognitionException;
  }

  /**
   * Matching is case-sensitive and every entry is upper case, so "select" is not reported as
   * restricted.
   */
  public final static Set<String> RESTRICTED_KEYWORDS = new HashSet<>(
      Arrays.asList("ALL", "AND", "AS", "ASC", "BETWEEN", "BY", "CASE",
          "CAST", "COLLATE", "COLUMN", "DESC", "DISTINCT", "ESCAPE", "EXISTS", "FALSE", "FROM", "FULL", "GROUP", "HAVING",
          "ILIKE", "IN", "INDEX", "INTERSECT", "IS", "ISNULL", "LEFT", "LIKE", "NOT", "NOTNULL", "NULL", "OF",
          "OFFSET", "ON", "OR", "ORDER", "SELECT", "TRUE", "UNION", "UNIQUE", "WHERE", "WITH"));

  /**
   * Test if the given keyword is a restricted keyword. This means a keyword which is not allowed as identifier.
   *
   * @param str keyword
   * @return true if this keyword is restricted
   */
  public static boolean isRestrictedKeyword(final String str) {
    // A null argument yields false, since HashSet allows null lookups.
    return RESTRICTED_KEYWORDS.contains(str);
  }

  /** Constructor */
  private CQLParser() {
    super();
  }

  /**
   * Shared driver for all entry points. parserCall picks the start rule, before and after run
   * around the tree walk, and the passed query is filled and returned.
   */
  private static <I, A, F extends CQLFunction<I, A>, C, R, T extends SednaQLQuery<I, A, F, C, R>> T parse(
      final T query, final String source, final String searchStatement, final EnumSet<ParserOptions> options,
      final ParserCall parserCall,
      final Consumer<SednaQLBaseListener> before, final Consumer<SednaQLBaseListener> after) throws ParserException {
    // Rejected before lexing; "<NULL>" becomes the statement text of the exception.
    if (null == searchStatement) {
      throw new ParserException("<NULL>", "NULL is not a valid query");
    }
    // The source name ends up in token locations; Location leaves "<unknown>" out of its headers.
    final SednaQLLexer lexer = new SednaQLLexer(CharStreams.fromString(searchStatement, null != source ? source : "<unknown>"));
    final CommonTokenStream tokens = new CommonTokenStream(lexer);
    final SednaQLParser parser = new SednaQLParser(tokens);
    final ErrorListener errorListener = new ErrorListener();

    try {
      // Replaces ANTLR's default console listener so syntax errors go through errorListener only.
      parser.removeErrorListeners();
      parser.addErrorListener(errorListener);
      final ParserRuleContext cqlTree = parserCall.callParser(parser);

      final ParseTreeWalker parseTreeWalker = new ParseTreeWalker();
      // Created only after the parse call returns; it receives the statement text and the options,
      // which are null for fragments and expressions.
      final SednaQLQueryListener<I, A, F, C, R, T> listener = new SednaQLQueryListener<>(searchStatement, query, options);
      // before runs on the fresh listener ahead of the walk; after runs once the whole tree is
      // walked.
      if (null != before) {
        before.accept(listener);
      }
      parseTreeWalker.walk(listener, cqlTree);
      if (null != after) {
        after.accept(listener);
      }

      // handle comments (comment tokens are on channel 2)
      for (final Token token : tokens.getTokens()) {
        if (token.getChannel() == 2) {
          // Each comment gets its own lexer and parser with no source name. This runs after the
          // main walk, so the comment listener sees the completed query.
          final SednaQLCommentLexer commentLexer = new SednaQLCommentLexer(CharStreams.fromString(token.getText()));
          final SednaQLCommentParser commentParser = new SednaQLCommentParser(new CommonTokenStream(commentLexer));
          commentParser.removeErrorListeners();
          // Same errorListener as the main parser, so comment syntax errors are reported the same
          // way.
          commentParser.addErrorListener(errorListener);
          final ParserRuleContext commentTree = commentParser.comment();
          final SednaQLQueryCommentListener<I, A, F, C, R, T> commentListener =
              new SednaQLQueryCommentListener<>(listener.getQuery(), hintMap);
          parseTreeWalker.walk(commentListener, commentTree);
          final String realComment = commentListener.getComment();
          // A null comment text means nothing is added to the query's comment list.
          if (null != realComment) {
            listener.getQuery().addComment(realComment);
          }
        }
      }

      return listener.getQuery();
    } catch (final RecognitionException re) {
      // The offending token may be null; the exception then has no location and getMessage shows
      // only the message.
      final Token offendingToken = re.getOffendingToken();
      throw new ParserException(searchStatement, offendingToken != null ? new Location(offendingToken) : null,
          re.getLocalizedMessage());
    }

  }

  /**
   * Parse a query and return its representation as enriched object SednaQLQuery.
   *
   * @param <I> the type of missing definitions
   * @param <A> the type of attribute definitions
   * @param <F> the type of function definitions
   * @param <C> the type of content repository definitions
   * @param <R> the type of rights
   * @param <T> the type of query
   * @param query the query to use (will be returned as result)
   * @param searchStatement the SEDNA query statement to parse
   * @param options options to control parser behavior
   * @return A description of the query as SednaQLQuery (same as parameter {@code query})
   * @throws ParserException if the syntax of the query is not valid
   */
  public static <I, A, F extends CQLFunction<I, A>, C, R, T extends SednaQLQuery<I, A, F, C, R>> T parse(
      final T query, final String searchStatement, final EnumSet<ParserOptions> options) throws ParserException {
    // Full statement starting at the parse rule, with caller-supplied options.
    return parse(query, null, searchStatement, options, SednaQLParser::parse, null, null);
  } // parse

  /**
   * Parse a SEDNA embedded where-part fragment and return its representation as enriched object SednaQLQuery. Please
   * note, that this query will not contain any SELECT and FROM parts.
   *
   * @param <I> the type of missing definitions
   * @param <A> the type of attribute definitions
   * @param <F> the type of function definitions
   * @param <C> the type of content repository definitions
   * @param <R> the type of rights
   * @param <T> the type of query
   * @param query the query to use (the result of the parse operation will be stored within)
   * @param whereFragment the SEDNA query statement to parse
   * @return A description of the query as SednaQLQuery (same as parameter {@code query})
   * @throws ParserException if the syntax of the query is not valid
   */
  public static <I, A, F extends CQLFunction<I, A>, C, R, T extends SednaQLQuery<I, A, F, C, R>> T parseWhereFragment(
      final T query, final String whereFragment) throws ParserException {
    return parseWhereFragment(query, null, whereFragment);
  }

  /**
   * Parse a SEDNA embedded where-part fragment and return its representation as enriched object SednaQLQuery. Please
   * note, that this query will not contain any SELECT and FROM parts.
   *
   * @param <I> the type of missing definitions
   * @param <A> the type of attribute definitions
   * @param <F> the type of function definitions
   * @param <C> the type of content repository definitions
   * @param <R> the type of rights
   * @param <T> the type of query
   * @param query the query to use (the result of the parse operation will be stored within)
   * @param source The source from which the where fragment is loaded
   * @param whereFragment the SEDNA query statement to parse
   * @return A description of the query as SednaQLQuery (same as parameter {@code query})
   * @throws ParserException if the syntax of the query is not valid
   */
  public static <I, A, F extends CQLFunction<I, A>, C, R, T extends SednaQLQuery<I, A, F, C, R>> T parseWhereFragment(
      final T query, final String source, final String whereFragment) throws ParserException {
    // Fragments get no options. The where_part handlers are called with null contexts, so they
    // must not read their argument.
    return parse(query, source, whereFragment, null, SednaQLParser::where,
        (listener) -> { // before
          // Called around the walk so the fragment is handled as if it sat inside a where part.
          listener.enterWhere_part(null);
        },
        (listener) -> {
          listener.exitWhere_part(null);
        });
  }

  /**
   * Parse a CQL expression fragment and return its representation as enriched object SednaQLQuery. Please note, that
   * this query will not contain any SELECT, FROM and WHERE parts.
   *
   * @param <I> the type of missing definitions
   * @param <A> the type of attribute definitions
   * @param <F> the type of function definitions
   * @param <C> the type of content repository definitions
   * @param <R> the type of rights
   * @param <T> the type of query
   * @param query the query to use (the result of the parse operation will be stored within)
   * @param expressionText the SEDNA query statement to parse (a CQL expression)
   * @return A description of the query as SednaQLQuery (same as parameter {@code query})
   * @throws ParserException if the syntax of the query is not valid
   */
  public static <I, A, F extends CQLFunction<I, A>, C, R, T extends SednaQLQuery<I, A, F, C, R>> T parseExpression(
      final T query, final String expressionText) throws ParserException {
    // Same where_part bracketing as parseWhereFragment, but starting at the expr_part rule and
    // with no source name.
    return parse(query, null, expressionText, null, SednaQLParser::expr_part,
        (listener) -> { // before
          listener.enterWhere_part(null);
        },
        (listener) -> {
          listener.exitWhere_part(null);
        });
  }

  public static SednaQLQuerySimple parse(final String searchStatement, final EnumSet<ParserOptions> options)
      throws ParserException {
    // Convenience form that fills a fresh SednaQLQuerySimple.
    return parse(new SednaQLQuerySimple(), searchStatement, options);
  }

  /**
   * Formats hints for the console test, e.g. "[LANG('de'), SHOWCOSTS]"; hints print by constant
   * name, not camel name.
   */
  private static String printHints(final SednaQLQuerySimple q) {
    final Iterator<Hint> iter = q.hintsIterator();
    final StringBuilder sb = new StringBuilder("[");

    // No iterator or no hints gives "[]".
    if (null != iter && iter.hasNext()) {
      // append never returns null; the null check only lets the separator be written when another
      // hint follows.
      do {
        final Hint hint = iter.next();
        sb.append(hint);

        final List<String> hintInfo = q.getHintParameters(hint);

        if (null != hintInfo && hintInfo.size() > 0) {
          sb.append('(');
          final Iterator<String> infIter = hintInfo.iterator();

          // Same idiom: ", " is written only between parameters, never after the last.
          do {
            sb.append('\'').append(infIter.next()).append('\'');
          } while (infIter.hasNext() && null != sb.append(", "));

          sb.append(')');
        }
      } while (iter.hasNext() && null != sb.append(", "));
    }

    sb.append("]");
    return sb.toString();
  }

  // ///////////////////////////////////// Test ///////////////////////////////
  public static void main(final String[] args) {
    try (Scanner scanner = new Scanner(System.in)) {
      System.out.println("Please type in your queries. Type 'quit' to exit.");
      while (true) {
        // Each input line is one query; "quit" ends the loop.
        final String query = scanner.nextLine();
        if ("quit".equals(query)) {
          break;
        }
        try {
          if (null != query) {
            final SednaQLQuerySimple q = CQLParser.parse(query, EnumSet.of(ParserOptions.ALLOWPROJECTIONLIST));
            System.out.println("The query is a valid SEDNA Query.");
            System.out.println("QLQuery ........ : " + q.toString());
            System.out.println("Repositories ... : " + q.getContentRepositoryShortNames());
            System.out.println("Fulltext queries : " + q.getSednaFulltextQueries());
            System.out.println("Query attributes : " + q.getWhereAttributes());
            System.out.println(
                "Projection attrs : " + (q.getSednaQLResultColumns() != null ? Arrays.toString(q.getSednaQLResultColumns().toArray()) : ""));
            System.out.println("Hints .......... : " + printHints(q));
            System.out.println("Comments ....... : " + q.getComments().toString());
            System.out.println("Attributes all . : " + (q.hasRestriction() ? Arrays.toString(q.getRestriction().getAttributes().toArray()) : "undef"));
            System.out.println(
                "Attributes strong: " + (q.hasRestriction() ? Arrays.toString(q.getRestriction().getStrongAttributes().toArray()) : "undef"));
            System.out.println("Functions ...... : " + q.getWhereSectionInfo().functions.keySet());
            System.out.println("Regenerated CQL  : " + q.toCQL());
          }
        } catch (final ParserException e) {
          // A parse error prints its trace and the loop reads the next line.
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Hint map. This map associates hint names in lower case (so it's case-insensitive) with the hint
   * definitions.
   */
  private final static Map<String, Hint> hintMap;

  static {
    // Keys are lower-cased camel names, e.g. "fulltextfirst" for FULLTEXT, so lookups must
    // lower-case the hint text too. Camel names differing only in case would let the later
    // constant replace the earlier one.
    hintMap = new HashMap<>();
    for (final Hint hint : Hint.values()) {
      hintMap.put(hint.getCamelName().toLowerCase(), hint);
    }
  }

}
