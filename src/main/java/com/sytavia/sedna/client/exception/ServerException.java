package com.sytavia.sedna.client.exception;

import com.sytavia.sedna.clientimpl.messages.ErrorCode;

/**
 * Representation of a failure on server side during execution of API methods.
 */
public class ServerException extends ClientException {

	/**
	 * Always false at construction. Only setUtxRolledBack changes it, and the value can change
	 * after the exception is created.
	 */
	private boolean utxRolledBack = false;
	
	/**
	 * Creation of an exception containing message and errorCode.
	 * 
	 * @param message
	 *            the message for the exceptions state
	 * @param errorCode
	 *            the ErrorCode for the exception.
	 */
	public ServerException(String message, ErrorCode errorCode) {
		// Carries an error code but no details, so getErrorCode returns this code.
		super(message, errorCode);
	}

	/**
	 * Creation of an exception with given cause.
	 * 
	 * @param message
	 *            the message for the exceptions state
	 * @param cause
	 *            the cause of the exception
	 */
	public ServerException(String message, Throwable cause) {
		// A ClientRuntimeException cause passes on its details, and possibly its code, through the
		// base constructor.
		super(message, cause);
	}

	/**
	 * Reports if the UTX was rolled back.
	 * @return true if the UTX was rolled back.
	 */
	public boolean isUtxRolledBack() {
		return utxRolledBack;
	}

	/**
	 * Sets the utx-rolledback-state of this exception.
	 * @param utxRolledBack true if the utx was rolled back.
	 */
	public void setUtxRolledBack(boolean utxRolledBack) {
		// Callers reading isUtxRolledBack see whatever was last set, including changes made after
		// the exception was thrown.
		this.utxRolledBack = utxRolledBack;
	}

}
