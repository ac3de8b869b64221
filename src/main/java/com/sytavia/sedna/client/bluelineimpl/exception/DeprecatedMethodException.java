/*
 * Unchecked exception for deprecated methods; its one constructor takes no arguments, so the
 * message is always MSG.
 */
package com.sytavia.sedna.client.bluelineimpl.exception;

public class DeprecatedMethodException extends UnsupportedOperationException {

    private static final long serialVersionUID = -7397377052445828442L;

    public static final String MSG = "Deprecated methods are not supported in the blueline adapter";

    public DeprecatedMethodException() {
        super(MSG);
    }
}
