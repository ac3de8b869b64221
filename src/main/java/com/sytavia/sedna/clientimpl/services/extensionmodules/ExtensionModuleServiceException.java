/*
 * Exception type for the extension-module service; each constructor passes its message together
 * with an error code, a cause, or both, unchanged to the matching ServiceException constructor.
 */
package com.sytavia.sedna.clientimpl.services.extensionmodules;

import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;

public class ExtensionModuleServiceException extends ServiceException {

    public ExtensionModuleServiceException(String message, ErrorCode errorCode) {
        super(message, errorCode);
    }

    public ExtensionModuleServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public ExtensionModuleServiceException(String message, ErrorCode errorCode, Throwable cause) {
        super(message, errorCode, cause);
    }
}
