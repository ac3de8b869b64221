package com.sytavia.sedna.fulltext.base;

import de.sytavia.sst.shared.lang.MessageCode;
import de.sytavia.sst.shared.lang.MessagedRuntimeException;

/**
 * Exception thrown by fulltext service
 * 
 */
public class FullTextServerException extends MessagedRuntimeException {

    /**
     * Changing this value breaks deserialization of instances serialized with the current value.
     */
    private static final long serialVersionUID = -2419464045873812253L;

    /**
     * Not passed to the superclass. It stays null until setDetailMessage is called, and only then
     * does getMessage append it.
     */
    private String detailMessage;
    
    /**
     * Construct exception
     * 
     * @param code Code of thrown exception
     * @param parameters Parameters to error message
     */
    public FullTextServerException ( MessageCode code, Object... parameters ) {
        // The cast binds null to the cause parameter, so it is not taken as one of the message
        // parameters.
        super(code, (Throwable)null, parameters);
    }

    /**
     * Construct exception with involved causing exception
     * 
     * @param code
     * @param cause
     * @param parameters
     */
    public FullTextServerException ( MessageCode code, Throwable cause, Object... parameters ) {
        super(code, cause, parameters);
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

    public MessageCode getCode() {
        return message.getCode();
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
