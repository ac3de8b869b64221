/*
 * Carries the handler and the socket timeout for one call; callServerMethod creates a new one per
 * invocation.
 */
package com.sytavia.sedna.clientimpl.comm.soap;

class CXFInvocationContext {
	final CXFCommunicationHandler	communicationHandler;
	final Integer					socketTimeout;

	CXFInvocationContext(final CXFCommunicationHandler communicationHandler, final Integer socketTimeout) {
		this.communicationHandler = communicationHandler;
		this.socketTimeout = socketTimeout;
	}
}
