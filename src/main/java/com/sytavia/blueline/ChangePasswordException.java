package com.sytavia.blueline;

/**
 * Unchecked exception for a password change that the server refused; the status tells why.
 */
public class ChangePasswordException extends BlueLineException {

	private static final long serialVersionUID = 1L;

	private int status;

	public ChangePasswordException(Throwable cause) {
		super(cause);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
