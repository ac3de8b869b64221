/*
 * Unchecked exception that carries the failing statement and an optional location for a parse
 * error.
 */
package de.sytavia.doxis4.commons.query;

public class ParserException extends RuntimeException {
  private final String statement;
  private final Location location;

  public ParserException(final String statement, final String errorMessage) {
    this(statement, null, errorMessage, null);
  }

  public ParserException(final String statement, final Location location, final String errorMessage) {
    this(statement, location, errorMessage, null);
  }

  public ParserException(final String statement, final Location location, final String errorMessage, final Throwable cause) {
    super(errorMessage, cause);
    this.statement = statement;
    this.location = location;
  }

  public String getStatement() {
    return statement;
  }

  public Location getLocation() {
    return location;
  }

  @Override
  public String getMessage() {
    // With a location, the message is prefixed by the location header and a quoted snippet of up
    // to 20 characters on either side of the column, then a colon; without a location, the plain
    // message is returned.
    return (location != null ? Location.createLocationHotspot(location, statement) + ":" : "") + super.getMessage();
  }
}
