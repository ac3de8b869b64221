package com.sytavia.blueline;

/**
 * Ticket in the Blueline API.
 */
public interface ITicket {

	Exception getServerException();

	boolean isValid();
}
