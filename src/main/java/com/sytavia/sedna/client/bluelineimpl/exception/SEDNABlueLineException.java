/*
 * Base adapter exception that, in the constructors taking a cause, links the cause and scans its
 * chain for ServerExceptions, copying their error code, identifier and source onto this exception.
 * A SESSN0005I code with parameters registers the first parameter as an invalid session in the
 * current context and stops the scan. The other constructors pass the message or numeric error
 * fields straight to BlueLineException.
 */
package com.sytavia.sedna.client.bluelineimpl.exception;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.BluelineContext;
import com.sytavia.context.ApiContextImpl;
import com.sytavia.sedna.client.exception.ServerException;

/**
 * Superclass for all Blueline-Adapter-specific exceptions.
 */
public class SEDNABlueLineException extends BlueLineException {

	private static final long serialVersionUID = 8095466248720804619L;

	public SEDNABlueLineException() {
		super();
	}

	public SEDNABlueLineException(String msgStr) {
		super(msgStr);
	}

	public SEDNABlueLineException(String msgStr, Exception e) {
		super(msgStr, e);
		// Runs after super so that the error fields reflect the cause chain.
		setErrorCodes(e);
	}

	public SEDNABlueLineException(Exception e) {
		super(e);
		setErrorCodes(e);
	}

	private void setErrorCodes(Exception e) {
		// initCause is skipped when super already recorded a cause, since a Throwable accepts its
		// cause only once.
		if (getCause() == null) {
			this.initCause(e);
		}
		Throwable t = e;
		// Each ServerException found overwrites the fields set by one nearer the top, so the
		// deepest one with a code decides them.
		while (t != null) {
			if (t instanceof ServerException) {
				ServerException se = (ServerException) t;
				String errorCode = se.getErrorCode();
				if (errorCode != null) {
					setErrorCode(extractErrorNumbers(errorCode));
					setErrorIdentifier(errorCode);
					setErrorSource(1);
				}
				setSubErrorNumber(-1);

				if ("SESSN0005I".equals(se.getErrorCode())) {
					try {
						String[] parameters = se.getParameters();
						if (parameters != null && parameters.length > 0) {
							((ApiContextImpl) BluelineContext.getInstance()).registerInvalidSession(parameters[0]);
							// Setting t to null ends the scan before getCause is followed.
							t = null;
						}
					} catch (Exception e1) {

					}
				}
			}
			if (t != null) {
				t = t.getCause();
			}
		}

	}

	public SEDNABlueLineException(String msgStr, int errorSource, int errorNumber, int subErrorNumber) {
		super(msgStr, errorSource, errorNumber, subErrorNumber);
	}

	/**
	 * Keeps digits in place and leaves the null char elsewhere; trim strips the leading and
	 * trailing ones, so SESSN0005I yields 0005, parsed as 5.
	 */
	private int extractErrorNumbers(String errorString) {
		char[] arr = new char[errorString.length()];
		for (int i = 0; i < errorString.length(); i++) {
			if (Character.isDigit(errorString.charAt(i))) {
				arr[i] = errorString.charAt(i);
			}
		}
		return Integer.parseInt(new String(arr).trim());
	}

}
