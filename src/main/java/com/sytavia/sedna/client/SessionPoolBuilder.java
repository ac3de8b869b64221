/*
 * Declares a fluent builder for SessionPool whose setters each return the builder, so options can
 * be chained before build is called. The settings it collects are the ones exposed through
 * SessionPoolConfiguration, and the nested SessionFactory supplies the sessions.
 */
package com.sytavia.sedna.client;

import com.sytavia.sedna.client.exception.ClientException;

import java.util.function.Consumer;

public interface SessionPoolBuilder extends SessionPoolConfiguration {
    
    /**
     * This shares its simple name with com.sytavia.sedna.client.factory.SessionFactory, so a file
     * importing both must qualify one of them.
     */
    public static interface SessionFactory {
        /**
         * Called with a server and a user name to produce a SEDNASession, with failures reported
         * as ClientException.
         */
        public SEDNASession createSession(SEDNAServer server, String user) throws ClientException;
    }

    public SessionPoolBuilder setName(String name);

    public SessionPoolBuilder setMinSize(int minSize);

    public SessionPoolBuilder setMaxSize(int maxSize);

    public SessionPoolBuilder setMaxSizeExcess(int maxSizeExcess);

    public SessionPoolBuilder setMaxPreInstantiationAge(long preInstantiationThreshold);

    public SessionPoolBuilder setMaxConcurrency(int maxConcurrency);

    public SessionPoolBuilder setTimeout(long sessionTakeoverTimeout);

    public SessionPoolBuilder setSessionFactory(SessionFactory sessionFactory);

    public SessionPoolBuilder setOnReturnAction(Consumer<SEDNASession> onReturnAction);

    public SessionPool build();
}
