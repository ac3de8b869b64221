/*
 * Represents the outcome of a server call as an integer state: 0 for a session-backed success, 13
 * by default, or a value mapped from a server error code found in an exception's cause chain. The
 * static table maps Sedna, organization and license error codes to states. isValid combines state
 * 0 with the session's own validity.
 */
package com.sytavia.sedna.client.bluelineimpl.system;

import com.sytavia.blueline.ITicket;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.exception.ServerException;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public class Ticket implements ITicket {
  /**
   * Formats error numbers without grouping or fractions, padded to at least four digits, so 12
   * becomes "0012". orgaErrorCode and licErrorCode rely on this, so the format must be configured
   * before the table is filled.
   */
  private static final NumberFormat errorNoFormat = new DecimalFormat();
  private static Map<String, Integer> errorCodeMapping;

  static {
    errorNoFormat.setGroupingUsed(false);
    errorNoFormat.setMaximumFractionDigits(0);
    errorNoFormat.setMinimumIntegerDigits(4);

    errorCodeMapping = new HashMap<String, Integer>();
    errorCodeMapping.put("SEDNA" + errorNoFormat.format(12) + "I", 5);
    errorCodeMapping.put(Ticket.orgaErrorCode(100), 5);
    errorCodeMapping.put(Ticket.orgaErrorCode(101), 9);
    errorCodeMapping.put(Ticket.orgaErrorCode(250), 3);
    errorCodeMapping.put(Ticket.orgaErrorCode(251), 4);
    errorCodeMapping.put(Ticket.orgaErrorCode(256), 4);
    errorCodeMapping.put(Ticket.orgaErrorCode(253), 4);
    errorCodeMapping.put(Ticket.orgaErrorCode(257), 4);
    errorCodeMapping.put(Ticket.orgaErrorCode(255), 4);
    errorCodeMapping.put(Ticket.orgaErrorCode(252), 4);
    errorCodeMapping.put(Ticket.orgaErrorCode(254), 4);
    errorCodeMapping.put(Ticket.orgaErrorCode(105), 2);
    errorCodeMapping.put(Ticket.orgaErrorCode(106), 12);
    errorCodeMapping.put(Ticket.orgaErrorCode(108), 8);
    errorCodeMapping.put(Ticket.orgaErrorCode(111), 101);
    errorCodeMapping.put(Ticket.licErrorCode(11), 14);
    errorCodeMapping.put(Ticket.licErrorCode(12), 14);
    // The error variant of the same code maps to 101, while SEDNA0012I above maps to 5.
    errorCodeMapping.put("SEDNA0012E", 101);
  }

  /**
   * For example, 250 gives "ORGA0250I".
   */
  public static String orgaErrorCode(int errNo) {
    return "ORGA" + errorNoFormat.format(errNo) + "I";
  }
  
  private static String licErrorCode(int errNo) {
    return "LICEN" + errorNoFormat.format(errNo) + "I";    
  }

  private int state = 13;
  private Session session;
  private String serverErrorCode;

  private String serverErrorMessage;
  private Exception serverException;

  public Ticket(Session session) {
    this.session = session;
    this.state = 0;
  }

  /**
   * No session is set, so isValid is true exactly when the given state is 0.
   */
  public Ticket(int state) {
    this.state = state;
  }

  /**
   * Throws SEDNABlueLineException when no ServerException with an error code is in the chain.
   * Otherwise a mapped code sets the state; an unmapped code gives -1 unless the message contains
   * ORGA0250I, which then yields 3.
   */
  public Ticket(Exception exception) {
    state = 13;

    ServerException innerException = getInnerServerException(exception);

    if (innerException == null || innerException.getErrorCode() == null) {
      throw new SEDNABlueLineException(exception);
    } else {
      serverErrorCode = innerException.getErrorCode();
      serverErrorMessage = innerException.getLocalizedMessage();
      serverException = innerException;
      if (errorCodeMapping.containsKey(innerException.getErrorCode())) {
        state = errorCodeMapping.get(innerException.getErrorCode());
      } else {
        // the ORGA0250I code may only be contained in the message
        state = -1;
        String errorCode = "ORGA0250I";
        if (innerException.getMessage() != null        
			&& innerException.getMessage().contains(errorCode)
            && errorCodeMapping.containsKey(errorCode)) {
          state = errorCodeMapping.get(errorCode);
        }
      }
    }
  }

  /**
   * Walks the whole cause chain and keeps the last ServerException found, so a nested one wins
   * over the outer exception; returns null if none exists.
   */
  private static ServerException getInnerServerException(Exception exception) {
    ServerException serverException = null;

    if (exception instanceof ServerException) {
      serverException = (ServerException)exception;
    }

    Throwable t = exception;
    while (t.getCause() != null) {
      t = t.getCause();
      if (t instanceof ServerException) {
        serverException = (ServerException)t;
      }
    }

    return serverException;
  }

  public int getState() {
    return state;
  }

  @Override
  public boolean isValid() {
    // State 0 alone is not enough when a session exists: the session must also report itself
    // valid.
    if (state == 0) {
      if (session != null) {
        return session.isValidSession();
      }
      return true;
    } else {
      return false;
    }
  }

  protected Session getSession() {
    return session;
  }

  protected void setState(int state) {
    this.state = state;
  }

  @Override
  public String toString() {
    return "State: " + state + ", ErrorCode: \"" + serverErrorCode
        + "\", ErrorMessage: \"" + serverErrorMessage + "\"";
  }

  public String getServerErrorCode() {
    return serverErrorCode;
  }

  public String getServerErrorMessage() {
    return serverErrorMessage;
  }

  @Override
  public Exception getServerException() {
    return serverException;
  }
}
