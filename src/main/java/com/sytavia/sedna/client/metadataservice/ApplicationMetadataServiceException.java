package com.sytavia.sedna.client.metadataservice;

import com.sytavia.sedna.client.exception.ServiceException;

/**
 * The Class ApplicationMetadataServiceException is a general exception of
 * {@link ApplicationMetadataService}.
 */

public class ApplicationMetadataServiceException extends ServiceException {
    
    /**
     * Constructs a new ApplicationMetadataServiceException with the
     * specified detail message and nested exception.
     * @param message The detail message.
     * @param cause The nested exception.
     */
    public ApplicationMetadataServiceException(String message, Throwable cause) {
    	// This is the only constructor, so this exception always carries a message and cause. No
    	// serialVersionUID is declared, so Java computes one.
    	super(message, cause);
    }
    
}
