/*
 * Signals a failed agent execution call, carrying either an ErrorCode or an underlying cause to
 * ServiceException.
 */
package com.sytavia.sedna.client.agentexecutionservice;

import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;

public class AgentExecutionServiceException extends ServiceException {

    private static final long serialVersionUID = 1L;

    /**
     * Used when the failure is described by an error code rather than a wrapped throwable.
     */
    public AgentExecutionServiceException(String message, ErrorCode errorCode) {
        super(message, errorCode);
    }

    public AgentExecutionServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
