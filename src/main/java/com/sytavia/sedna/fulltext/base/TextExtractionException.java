/*
 * Exception for failures during text extraction, carrying a message code, format parameters and
 * optionally a cause; both constructors hand everything unchanged to FullTextServerException.
 */
package com.sytavia.sedna.fulltext.base;

import de.sytavia.sst.shared.lang.MessageCode;

/**
 * Superclass for exceptions occurring during text extraction.
 */
public class TextExtractionException extends FullTextServerException {

  private static final long serialVersionUID = 6609718309391275497L;

  public TextExtractionException(final MessageCode errorCode, final Object... parameters) {
    super(errorCode, parameters);
  }

  public TextExtractionException(final MessageCode errorCode,
                                 final Throwable cause,
                                 final Object... parameters) {
    super(errorCode, cause, parameters);
  }
}
