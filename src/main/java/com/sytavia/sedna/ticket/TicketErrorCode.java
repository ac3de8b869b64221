/*
 * Error codes for ticket handling, numbered 301 to 313, all reported in category "KERNEL" through
 * MessageCode.
 */
package com.sytavia.sedna.ticket;

import de.sytavia.sst.shared.lang.MessageCode;

public enum TicketErrorCode implements MessageCode {
  NO_DOMAIN_KEY_FOUND(301),
  DOMAIN_KEY_READ_ERROR(302),
  ENCRYPTION_ERROR(303),
  DECRYPTION_ERROR(304),
  LIFESPAN_EXPIRED(305),
  INVALID_CUSTOMER(306),
  INVALID_SESSION(307),
  INVALID_SERVER(308),
  INVALID_ELEMENT(309),
  RIGHT_NOT_GRANTED(310),
  KEY_DECODING_ERROR(311),
  DOMAIN_KEY_WRITE_ERROR(312),
  TICKET_SESSION_INVALID(313),;

  /**
   * Numeric code given per constant and returned by number().
   */
  private final int number;

  TicketErrorCode(final int number) {
    this.number = number;
  }

  @Override
  public String category() {
    return "KERNEL";
  }

  @Override
  public int number() {
    return number;
  }
}
