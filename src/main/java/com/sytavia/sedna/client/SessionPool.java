/*
 * Declares a closable pool that hands out SEDNASession objects by session ID, or by user within a
 * timeout.
 */
package com.sytavia.sedna.client;

public interface SessionPool extends SessionPoolConfiguration, AutoCloseable {

    public void start(String user);

    public SEDNASession getSession(String sessionId);

    public SEDNASession getSession(String user, long timeout);

    public void refresh(String newUser);

    @Override
    public void close();
}
