/*
 * Base for agent execution service implementations: it holds the agent and document converters,
 * binds AgentExecutionServiceException as the exception type of the generic SEDNAService, and
 * creates that exception through newServiceException. The converters are injected through setters.
 * setSession also hands the session to the agent converter, so that converter should be set first.
 */
package com.sytavia.sedna.clientimpl.services.agentexecutionservice;

import com.sytavia.sedna.client.agentexecutionservice.AgentExecutionServiceException;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;
import com.sytavia.sedna.clientimpl.model.converter.AgentConverter;
import com.sytavia.sedna.clientimpl.model.converter.DocumentConverter;
import com.sytavia.sedna.clientimpl.services.SEDNAService;

public abstract class BaseAgentExecutionServiceImpl extends SEDNAService<AgentExecutionServiceException> {

    protected AgentConverter agentConverter;
    protected DocumentConverter documentConverter;

    protected BaseAgentExecutionServiceImpl() {
        super(AgentExecutionServiceException.class);
    }

    public void setAgentConverter(AgentConverter agentConverter) {
        this.agentConverter = agentConverter;
    }

    public void setDocumentConverter(DocumentConverter documentConverter) {
        this.documentConverter = documentConverter;
    }

    @Override
    public void setSession(SEDNASessionBean sessionBean) {
        super.setSession(sessionBean);
        // If setAgentConverter is called after setSession, the converter does not receive the
        // session from here. The documentConverter is never given the session in this method.
        if (this.agentConverter != null) {
            this.agentConverter.setSession(sessionBean);
        }
    }

    /**
     * Always throws, using error code JAVAPI0006. A null name is replaced by a generic placeholder
     * so the message stays readable.
     */
    protected static void throwUnderConstruction(String apiServiceMethodName) throws AgentExecutionServiceException {
        if (null == apiServiceMethodName) {
            apiServiceMethodName = "API-Service.method";
        }
        throw new AgentExecutionServiceException("AgentExecutionService." + apiServiceMethodName + "() is still under Construction (not yet implemented)!",
        		ErrorCode.JAVAPI0006);
    }

	@Override
	protected AgentExecutionServiceException newServiceException(String message,
			Throwable cause) {
		return new AgentExecutionServiceException(message, cause);
	}
}
