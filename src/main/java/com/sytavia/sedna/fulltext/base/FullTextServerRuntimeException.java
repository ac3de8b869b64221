package com.sytavia.sedna.fulltext.base;

import de.sytavia.sst.shared.lang.MessageCode;
import de.sytavia.sst.shared.lang.MessagedRuntimeException;

/**
 * Exception thrown by fulltext service with a runtime exception using the message code mechanism.
 *
 */
public class FullTextServerRuntimeException extends MessagedRuntimeException {

    /**
     * This value differs from FullTextServerException's; each class keeps its own. Changing it
     * breaks deserialization of stored instances.
     */
    private static final long serialVersionUID = -2419464045973812253L;

    /**
     * Not passed to the superclass. It stays null until setDetailMessage is called, and only then
     * does getMessage append it.
     */
    private String detailMessage;
    
    /**
     * Construct exception
     * 
     * @param errorCode Code of thrown exception
     * @param parameters Parameters to error message
     */
    public FullTextServerRuntimeException(MessageCode errorCode, Object... parameters) {
        // The cast binds null to the cause parameter, so it is not taken as one of the message
        // parameters.
        super(errorCode, (Throwable)null, parameters);
    }

    /**
     * Create a FulltextServerRuntime exception with causing exception
     * 
     * @param errorCode
     * @param cause
     * @param parameters
     */
    public FullTextServerRuntimeException(MessageCode errorCode, Throwable cause, Object... parameters) {
        super(errorCode, cause, parameters);
    }
    
    /**
     * @return detailed error message
     */
    public String getDetailMessage() {
        return detailMessage;
    }
    
    /**
     * Get camel-case error code
     * @return camel-case error code
     */
    public String getErrorCode() {
    	return message.getCode().asString();
    }

    /**
     * @return exception message, extended by detail message (if set)
     */
    public String getMessage() {
        String msg = super.getMessage();
        // Example: base message "msg" with detail "d" gives "msg [d]". Without a detail, the base
        // message is returned unchanged.
        if (detailMessage != null)
            msg += " [" + detailMessage + "]";
        return msg;
    }

    public MessageCode getCode() {
        return message.getCode();
    }
    
    /**
     * @return parameters delivered in factory method
     */
    public Object[] getParameters() {
        return message.getParameters();
    }
    
    /**
     * @param detailMessage the detailMessage to set
     */
    public void setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
    }
}
