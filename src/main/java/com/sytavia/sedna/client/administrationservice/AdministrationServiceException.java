/*
 * Signals a failed administration service call, wrapping a message and its cause in
 * ServiceException.
 */
package com.sytavia.sedna.client.administrationservice;

import com.sytavia.sedna.client.exception.ServiceException;

public class AdministrationServiceException extends ServiceException {

    private static final long serialVersionUID = -3379904395787396589L;

    /** Constructor for the class */
    public AdministrationServiceException(String message, Exception e) {
        super(message, e);
    }

    /**
     * Widens the cause to any Throwable; a caller passing a value typed as Exception resolves to
     * the overload above instead.
     */
    public AdministrationServiceException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
