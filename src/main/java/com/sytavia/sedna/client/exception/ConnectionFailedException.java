package com.sytavia.sedna.client.exception;

/**
 * Thrown when no connection to the server could be made (e.g. no server node is reachable).
 */
public class ConnectionFailedException extends SEDNAClientFramewareException {

	public ConnectionFailedException(String message) {
		super(message);
	}

	public ConnectionFailedException(String message, Throwable cause) {
		super(message, cause);
	}

}
