/*
 * Base for the scheduling service implementations: it hands SchedulingServiceException's class to
 * the SEDNAService constructor and supplies the factory that wraps a message and cause in that
 * exception type.
 */
package com.sytavia.sedna.clientimpl.services.schedulingservice;

import com.sytavia.sedna.client.schedulingservice.SchedulingServiceException;
import com.sytavia.sedna.clientimpl.services.SEDNAService;

public abstract class AbstractSchedulingServiceImpl extends SEDNAService<SchedulingServiceException> {
    protected AbstractSchedulingServiceImpl() {
        super(SchedulingServiceException.class);
    }

    /* (non-Javadoc)
     * @see com.sytavia.sedna.clientimpl.services.SEDNAService#newServiceException(java.lang.String, java.lang.Throwable)
     */
    @Override
    protected SchedulingServiceException newServiceException(String message, Throwable cause) {
        return new SchedulingServiceException(message, cause);
    }
}
