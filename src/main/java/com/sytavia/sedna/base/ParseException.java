/*
 * Signals a parse failure as an unchecked Sedna exception. Most constructors pass straight
 * through. The ParserException constructor maps a query parser error to the instance query-parsing
 * code, with the statement and the parser's message as the two parameters.
 */
package com.sytavia.sedna.base;

import com.sytavia.sedna.services.instance.InstanceErrorCode;

import de.sytavia.doxis4.commons.query.ParserException;
import de.sytavia.sst.shared.lang.MessageCode;

public class ParseException extends SednaRuntimeException {

  private static final long serialVersionUID = -6696533185795659632L;

  public ParseException(MessageCode errorCode, Object... parameters) {
    super(errorCode, parameters);
  }

  public ParseException(MessageCode errorCode, Throwable cause, Object... parameters) {
    super(errorCode, cause, parameters);
  }

  public ParseException(String service, Throwable cause) {
    super(service, cause);
  }

  public ParseException(ParserException parserException) {
    super(InstanceErrorCode.INSTANCE_PARSING_QUERY_FAILED, parserException, new Object[] { parserException.getStatement(), parserException.getMessage() });
  }

}
