/*
 * Exception raised by relationship service operations; both constructors pass the message and
 * underlying cause to ServiceException.
 */
package com.sytavia.sedna.client.relationshipservice;

import com.sytavia.sedna.client.exception.ServiceException;

public class RelationshipServiceException extends ServiceException {

	private static final long serialVersionUID = -4119479982581565991L;

	public RelationshipServiceException(String message, Exception nested) {
        super(message, nested);
    }

    /**
     * Accepts any Throwable as cause, but Exception arguments still resolve to the more specific
     * constructor above.
     */
    public RelationshipServiceException(String message, Throwable nested) {
        super(message, nested);
    }

}
