package standin.server;

import com.sytavia.sedna.base.SharedErrorCode;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

import de.sytavia.sst.shared.lang.MessageCode;

/**
 * The errors that the stand-in for the server (used for tests and trials) answers with: a
 * {@link SednaWSException} carrying the server's error type (the exception name the client maps,
 * e.g. "Login", "ElementNotExists") and error code.
 */
final class Faults {
  private Faults() {}

  static SednaWSException fault(String errorType, MessageCode code, String message, String... parameters) {
    final SednaWSException exception = new SednaWSException(message, errorType, code.asString(), parameters, message, null, null);
    // nothing is rolled back: a client transaction stays open after an error
    exception.setTransactionRolledBack(false);
    return exception;
  }

  static SednaWSException unknownId(String id) {
    return fault("ElementNotExists", SharedErrorCode.ELEMENT_DOES_NOT_EXIST_FOR_ID, "There is no element with the ID '" + id + "'.", id);
  }

  static SednaWSException notOffered(String operation) {
    return fault("NotSupported", SharedErrorCode.UNSUPPORTED_OPERATION, "The stand-in server does not offer the operation " + operation + ".",
        operation);
  }
}
