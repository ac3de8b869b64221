/*
 * Unchecked exception for ticket validation failures, carrying a message code, parameters and an
 * optional cause, all passed unchanged to FullTextServerRuntimeException.
 */
package com.sytavia.sedna.fulltext.base;

import de.sytavia.sst.shared.lang.MessageCode;

public class TicketValidationException extends FullTextServerRuntimeException {

  private static final long serialVersionUID = -1309205295852907617L;

  public TicketValidationException(final MessageCode errorCode, final Object... parameters) {
    super(errorCode, parameters);
  }

  public TicketValidationException(final MessageCode errorCode,
                                   final Throwable cause,
                                   final Object... parameters) {
    super(errorCode, cause, parameters);
  }
}
