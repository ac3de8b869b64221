/*
 * Defines the error codes of the "TRANS" category, numbered 1 to 13. Every code reports level INFO
 * except SESSION_NOT_FOUND, which overrides level() to report ERROR.
 */
package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.base.CSBMessageCode;

import de.sytavia.sst.shared.lang.MessageLevel;

public enum TransferServiceErrorCode
  implements CSBMessageCode {
  CUSTOMER_NOT_FOUND(1),

  SESSION_NOT_FOUND(2)
  {
    public MessageLevel level() {
      return MessageLevel.ERROR;
    }
  }
  ,

  TRANSACTION_ERROR(3),

  TRANSACTION_ALREADY_ACTIVE(4),

  NO_ACTIVE_TRANSACTION(5),

  COMMIT_FAILED(6),

  OBJECT_NOT_FOUND(7),

  INCORRECT_METHOD(8),

  CONCURRENT_STATEFUL_BEAN_ACCESS(9),

  FALSE_TRANSACTION_CONTEXT(10),

  NOT_SUPPORTED_IN_CLIENT_TRANSACTION(11),

  LONG_RUNNING_SCRIPT_FOR_DATABASE_CHANGE(12),

  NO_ACTIVE_TRANSACTION_ON_COMMIT(13);

  /**
   * Each constant sets its number explicitly instead of taking ordinal(), so reordering the
   * constants keeps each code's number.
   */
  private final int number;
  
  private TransferServiceErrorCode(int number)
  {
    this.number = number;
  }
  
  public String category()
  {
    return "TRANS";
  }
  
  public int number()
  {
    return this.number;
  }
  
  public MessageLevel level()
  {
    return MessageLevel.INFO;
  }
  
  /**
   * Returns asString() from CSBMessageCode in place of the default enum name.
   */
  public String toString()
  {
    return asString();
  }
}
