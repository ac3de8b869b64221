/*
 * Service-level runtime exception. Its only change of behaviour is that detail messages accumulate
 * instead of being replaced.
 */
package com.sytavia.sedna.base;

import de.sytavia.sst.shared.lang.MessageCode;

public class SednaServiceException extends SednaRuntimeException {

  private static final long serialVersionUID = -3159182473302962063L;

  public SednaServiceException(String service, Throwable cause) {
    super(service, cause);
  }

  public SednaServiceException(MessageCode errorCode, Object... parameters) {
    this(errorCode, null, parameters);
  }
  
  public SednaServiceException(MessageCode errorCode, Throwable t, Object... parameters) {
    super(errorCode, t, parameters);
  }
  
  public SednaServiceException(Message message, Throwable cause) {
    super(message, cause);
  }

  @Override
  public void setDetailMessage(String detailMessage) {
    // Example: existing detail "a" plus "b" gives "a b". Because the data may be shared with a
    // wrapped cause, the appended text also shows in that cause.
    if (null != getDetailMessage()) {
      super.setDetailMessage(getDetailMessage() + " " + detailMessage);
    } else {
      super.setDetailMessage(detailMessage);
    }
  }
}
