/*
 * ClientException variant whose single constructor needs message, cause and error code together.
 */
package com.sytavia.sedna.client.exception;

import com.sytavia.sedna.clientimpl.messages.ErrorCode;

public class SessionPoolException extends ClientException {

	public SessionPoolException(String message, Throwable cause, ErrorCode errorCode) {
		super(message, cause, errorCode);
	}
}
