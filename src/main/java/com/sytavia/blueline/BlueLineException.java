package com.sytavia.blueline;

/**
 * Base of the unchecked exceptions of the Blueline API. Besides message and cause it carries the
 * error code, identifier, source and sub-number reported by the server.
 */
public class BlueLineException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private int errorCode;

	private String errorIdentifier;

	private int errorSource;

	private int subErrorNumber;

	public BlueLineException() {
		super();
	}

	public BlueLineException(String message) {
		super(message);
	}

	public BlueLineException(String message, Throwable cause) {
		super(message, cause);
	}

	public BlueLineException(Throwable cause) {
		super(cause);
	}

	/** Creates an exception with the source, number and sub-number of the error. */
	public BlueLineException(String message, int errorSource, int errorNumber, int subErrorNumber) {
		super(message);
		this.errorSource = errorSource;
		this.errorCode = errorNumber;
		this.subErrorNumber = subErrorNumber;
	}

	/** Returns the innermost exception of the cause chain, or this exception if it has no cause. */
	public Exception getRouteCause() {
		Exception root = this;
		for (Throwable t = getCause(); t != null && t != root; t = t.getCause()) {
			if (t instanceof Exception) {
				root = (Exception) t;
			}
		}
		return root;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorIdentifier() {
		return errorIdentifier;
	}

	public void setErrorIdentifier(String errorIdentifier) {
		this.errorIdentifier = errorIdentifier;
	}

	public int getErrorSource() {
		return errorSource;
	}

	public void setErrorSource(int errorSource) {
		this.errorSource = errorSource;
	}

	public int getSubErrorNumber() {
		return subErrorNumber;
	}

	public void setSubErrorNumber(int subErrorNumber) {
		this.subErrorNumber = subErrorNumber;
	}
}
