/*
 * Security exception that, when given a cause, links it and walks its cause chain, copying error
 * code, identifier and source from each ServerException found. A ServerException with code
 * SESSN0005I and parameters also registers its first parameter as an invalid session with the
 * current context, and the walk ends there. The numeric error code comes from extractNumbers,
 * which keeps only the digits of the identifier.
 */
package com.sytavia.sedna.client.bluelineimpl.exception;

import com.sytavia.blueline.BluelineContext;
import com.sytavia.blueline.security.BLSecurityException;
import com.sytavia.blueline.security.IAccessIdentifierSource;
import com.sytavia.blueline.security.ISecurityObject;
import com.sytavia.context.ApiContextImpl;
import com.sytavia.sedna.client.exception.ServerException;

public class SEDNABLSecurityException extends BLSecurityException {

	private static final long serialVersionUID = -2347098910165054321L;

	public SEDNABLSecurityException(IAccessIdentifierSource ais, ISecurityObject securityObject, long right,
			String msgStr) {
		super(ais, securityObject, right, msgStr);
	}

	public SEDNABLSecurityException(IAccessIdentifierSource ais, ISecurityObject securityObject, long right,
			String msgStr, Exception e) {
		super(ais, securityObject, right, msgStr);
		// A null cause skips the chain walk, so the error fields stay as the superclass set them.
		if (e != null) {
			setErrorCodes(e);
		}
	}

	private void setErrorCodes(Exception e) {
		// A Throwable accepts its cause only once, so initCause runs only when no cause is set
		// yet.
		if (getCause() == null) {
			this.initCause(e);
		}
		Throwable t = e;
		// A ServerException deeper in the chain overwrites fields set by one nearer the top, so
		// the last one with a code decides them unless SESSN0005I stops the walk first.
		while (t != null) {
			if (t instanceof ServerException) {
				ServerException se = (ServerException) t;
				String errorCode = se.getErrorCode();
				if (errorCode != null) {
					setErrorCode(extractNumbers(errorCode));
					setErrorIdentifier(errorCode);
					setErrorSource(1);
				}
				setSubErrorNumber(-1);

				if ("SESSN0005I".equals(se.getErrorCode())) {
					try {
						String[] parameters = se.getParameters();
						if (parameters != null && parameters.length > 0) {
							((ApiContextImpl) BluelineContext.getInstance()).registerInvalidSession(parameters[0]);
							// Clearing t ends the loop, because the step to getCause below is
							// skipped for null.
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

	/**
	 * Digits are copied to their own positions and the other slots stay as the null char, which
	 * trim removes from both ends; for example SESSN0005I becomes 0005 and parses to 5.
	 */
	private int extractNumbers(String errorString) {
		char[] arr = new char[errorString.length()];
		for (int i = 0; i < errorString.length(); i++) {
			if (Character.isDigit(errorString.charAt(i))) {
				arr[i] = errorString.charAt(i);
			}
		}
		return Integer.parseInt(new String(arr).trim());
	}

}
