/*
 * Metadata exception whose cause-taking constructor links the cause and scans its chain, copying
 * error code, identifier and source from every ServerException found, so the deepest one with a
 * code wins. A SESSN0005I code with parameters registers its first parameter as an invalid session
 * and ends the scan. Failures in that registration are logged as warnings rather than thrown.
 */
package com.sytavia.sedna.client.bluelineimpl.exception;

import com.sytavia.blueline.BluelineContext;
import com.sytavia.blueline.MetaDataException;
import com.sytavia.context.ApiContextImpl;
import com.sytavia.sedna.client.exception.ServerException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * MetaDataException for blueLine service
 */
public class SEDNAMetaDataException extends MetaDataException {

	private static final long serialVersionUID = 3402746403484903167L;
	private static final Log LOG = LogFactory.getLog(SEDNAMetaDataException.class);

	public SEDNAMetaDataException() {
		super();
	}

	public SEDNAMetaDataException(String msgStr) {
		super(msgStr);
	}

	public SEDNAMetaDataException(Exception e) {
		super(e);
		// A Throwable's cause can be set only once, so initCause runs only when super left none.
		if (getCause() == null) {
			this.initCause(e);
		}
		Throwable t = e;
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
							// A null t ends the loop, because getCause is then not followed.
							t = null;
						}
					} catch (Exception e1) {
						LOG.warn(e1);
					}
				}
			}
			if (t != null) {
				t = t.getCause();
			}
		}

	}

	/**
	 * Example: SESSN0005I leaves the digits 0005 between null chars that trim removes, giving 5.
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
