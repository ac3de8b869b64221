package com.sytavia.sedna.clientimpl.comm;

import com.sytavia.sedna.client.exception.ConnectionFailedException;

/**
 * No more active nodes are available to make a server-call.
 * 
 */
public class NoActiveNodeAvailableException extends ConnectionFailedException
{
	/**
	 * A fixed id keeps serialized instances readable as long as the class stays compatible.
	 */
	private static final long serialVersionUID = 5686342424309169662L;

	/**
	 * @param message
	 *        not null, a message describing the reason for the creation of this exception
	 */
	public NoActiveNodeAvailableException(String message)
	{
		// Used when there is no underlying exception to chain.
		super(message);
	}

	/**
	 * @param message
	 *        not null, a message describing the reason for the creation of this exception
	 * @param cause
	 *        probably not null, a chained exception causing this {@code NoActiveNodeAvailableException}
	 */
	public NoActiveNodeAvailableException(String message, Throwable cause)
	{
		super(message, cause);
	}

}
