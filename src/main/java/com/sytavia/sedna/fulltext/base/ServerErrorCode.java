/*
 * Error codes for the full-text server: each constant pairs the fixed category FTSRV with its own
 * number, and toString returns the inherited asString form.
 */
package com.sytavia.sedna.fulltext.base;

public enum ServerErrorCode implements FulltextMessageCode {

  CONFIG_ERROR(1), UNEXPECTED_ERROR(999);

  private final int number;

  private ServerErrorCode(final int number) {
    this.number = number;
  }

  public String category() {
    return "FTSRV";
  }

  public int number() {
    return number;
  }

  @Override
  public String toString() {
    return asString();
  }
}
