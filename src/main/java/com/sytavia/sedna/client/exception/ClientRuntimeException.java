package com.sytavia.sedna.client.exception;

import com.sytavia.sedna.client.SEDNAServer;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * base Exception class for exceptions to be thrown from the client API.
 * 
 */
public class ClientRuntimeException extends SEDNAClientFramewareException {

    /**
     * Read once at class load. Any value other than "true", in any case, turns off appending the
     * server stack trace; when the property is absent it stays on.
     */
    private static final boolean PRINT_SERVER_STACK_TRACE = Boolean.parseBoolean(System.getProperty(
                    "com.sytavia.sedna.client.exception.printServerStackTrace", Boolean.TRUE.toString()));

    private static final long serialVersionUID = 299210521100411621L;

    private ErrorDetails details;
    private ErrorCode errorCode;

    /**
     * 
     * @param message
     *            the Error-Message
     */
    public ClientRuntimeException(String message) {
	// The cast picks the Throwable overload; a bare null would be ambiguous with the ErrorCode
	// constructor.
	this(message, (Throwable) null);
    }

    /**
     * 
     * @param message
     *            error message
     * @param errorCode
     *            error code
     */
    public ClientRuntimeException(String message, ErrorCode errorCode) {
	// No details are set here, so every getter except getErrorCode returns null.
	super(message);
	this.errorCode = errorCode;
    }

    /**
     * 
     * @param message
     *            Error message
     * @param cause
     *            the nested exception
     */
    public ClientRuntimeException(String message, Throwable cause) {
	this(message, cause, null);
    }

    /**
     * 
     * @param message
     *            Error message
     * @param cause
     *            the nested exception
     * @param errorCode
     *            the error code
     */
    public ClientRuntimeException(String message, Throwable cause, ErrorCode errorCode) {
	super(message, cause);
	this.errorCode = errorCode;
	// Wrapping a client exception reuses its details. The cause's own code is taken only when
	// there are no details and no explicit code, because getErrorCode prefers details anyway.
	if (cause instanceof ClientRuntimeException) {
	    details = ((ClientRuntimeException) cause).getDetails();
	    if (null == details && null == this.errorCode) {
		this.errorCode = ((ClientRuntimeException) cause).getOwnErrorCode();
	    }
	} else {
	    // Any other cause, including a null one, is handed to the factory implementation to build
	    // details.
	    details = SEDNAServer.newImplementationInstance(ErrorDetailsFactory.class).create(cause);
	}
    }

    /**
     * 
     * @return the affected className if available
     */
    public String getAffectedClass() {
	return details != null ? details.getAffectedClass() : null;
    }

    /**
     * 
     * @return the affected property if available
     */
    public String getAffectedProperty() {
	return details != null ? details.getAffectedProperty() : null;
    }

    /**
     * 
     * @return if available an additional detailed error-message
     */
    public String getDetailMessage() {
	return details != null ? details.getDetailMessage() : null;
    }

    /**
     * 
     * @return the error code
     */
    public String getErrorCode() {
	// Details take precedence over the error code held by this instance.
	if (details != null) {
	    return details.getErrorCode();
	}
	if (errorCode != null) {
	    return errorCode.toString();
	}
	return null;
    }

    /**
     * Returns only the code set on, or inherited by, this instance. Details are ignored, unlike
     * getErrorCode.
     */
    public ErrorCode getOwnErrorCode() {
	return errorCode;
    }

    /**
     * 
     * @return the describing errorType
     */
    public String getErrorType() {
	return details != null ? details.getErrorType() : null;
    }

    /**
     * 
     * @return parameters of the call
     */
    public String[] getParameters() {
	return details != null ? details.getParameters() : null;
    }

    /**
     * Returns the server side stacktrace.
     * 
     * @return the server side stacktrace or null if no server side stacktrace is available.
     */
    public String getServerStackTrace() {
	return details != null ? details.getServerStackTrace() : null;
    }

    protected ErrorDetails getDetails() {
	return details;
    }

    /**
     * Writes nothing when the property is off, there are no details, or the server trace is null
     * or empty.
     */
    private void appendServerStackTrace(final Appendable out) {
	if (!PRINT_SERVER_STACK_TRACE || details == null) {
	    return;
	}

	final String s = details.getServerStackTrace();
	if (s == null || s.length() <= 0) {
	    return;
	}

	// A failed append is ignored so that printing the local trace still completes.
	try {
	    out.append("\nServer-stacktrace: ").append(s);
	} catch (IOException e) {
	    // no further reaction
	}
    }

    @Override
    public void printStackTrace(final PrintStream out) {
	// The server trace follows the local one. Throwable.printStackTrace() routes through this
	// PrintStream variant with System.err.
	super.printStackTrace(out);
	appendServerStackTrace(out);
    }

    @Override
    public void printStackTrace(final PrintWriter out) {
	super.printStackTrace(out);
	appendServerStackTrace(out);
    }

}
