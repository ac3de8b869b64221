package de.sytavia.sst.shared.pool;

import java.util.concurrent.TimeoutException;

/**
 * Thrown when no element of a pool became available within the timeout.
 */
public class PoolTimeoutException extends TimeoutException {
	private static final long serialVersionUID = 1L;

	public PoolTimeoutException(String message) {
		super(message);
	}
}
