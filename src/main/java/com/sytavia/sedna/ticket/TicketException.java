/*
 * Unchecked exception carrying a TicketErrorCode and message arguments, built on
 * MessagedRuntimeException.
 */
package com.sytavia.sedna.ticket;

import de.sytavia.sst.shared.lang.Message;
import de.sytavia.sst.shared.lang.MessagedRuntimeException;

public class TicketException extends MessagedRuntimeException {
  private static final long serialVersionUID = 362874039437594575L;

  public TicketException(final TicketErrorCode errorCode) {
    super(errorCode, null, new Object[0]);
  }

  /**
   * A call with a code and a single Throwable resolves to this constructor, so the Throwable
   * becomes the cause, not an argument.
   */
  public TicketException(final TicketErrorCode errorCode, final Throwable cause, Object... arguments) {
    super(errorCode, cause, arguments);
  }

  public TicketException(final TicketErrorCode errorCode, Object... arguments) {
    // Delegates with a null cause, so all arguments go into the message.
    this(errorCode, null, arguments);
  }

  public Message<?> message() {
    return message;
  }
}
