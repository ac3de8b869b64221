/*
 * Blueline adapter exception that forwards its message and cause to SEDNABlueLineException, whose
 * cause-taking constructors read server error codes from the cause chain.
 */
package com.sytavia.sedna.client.bluelineimpl.exception;

public class BluelineAdapterException extends SEDNABlueLineException {

    public BluelineAdapterException(String msgStr, Exception e) {
        super(msgStr, e);
    }

    public BluelineAdapterException(String s) {
        super(s);
    }

    public BluelineAdapterException(Exception e) {
        super(e);
    }
}
