package de.sytavia.doxis4.commons.query;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.IntStream;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.TokenStream;
import org.antlr.v4.runtime.misc.Interval;

/**
 * Error listener of the CQL parsers: turns every syntax error into a {@link ParserException} that
 * carries the parsed text and the location of the offending token.
 */
class ErrorListener extends BaseErrorListener {

  @Override
  public void syntaxError(final Recognizer<?, ?> recognizer, final Object offendingSymbol, final int line,
      final int charPositionInLine, final String msg, final RecognitionException e) {
    final Token token = offendingSymbol instanceof Token ? (Token) offendingSymbol : null;
    throw new ParserException(statementText(recognizer), null != token ? new Location(token) : null, msg, e);
  }

  /** The whole text read by the recognizer, or null if it is not known. */
  private static String statementText(final Recognizer<?, ?> recognizer) {
    IntStream input = recognizer.getInputStream();
    if (input instanceof TokenStream) {
      input = ((TokenStream) input).getTokenSource().getInputStream();
    }
    if (input instanceof CharStream) {
      return ((CharStream) input).getText(Interval.of(0, input.size() - 1));
    }
    return null;
  }
}
