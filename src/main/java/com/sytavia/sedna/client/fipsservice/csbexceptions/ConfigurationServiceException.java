/*
 * Configuration service error wrapper; the ServiceException's message becomes the fallback
 * localized message.
 */
package com.sytavia.sedna.client.fipsservice.csbexceptions;

import com.sytavia.sedna.client.exception.ServiceException;

public class ConfigurationServiceException extends CSBServiceException {

	public ConfigurationServiceException (ServiceException ex) {
		super(ex);
	}

}
