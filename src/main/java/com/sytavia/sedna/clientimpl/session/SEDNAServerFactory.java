package com.sytavia.sedna.clientimpl.session;

import com.sytavia.sedna.client.SEDNAServer;
import com.sytavia.sedna.client.cacheservice.CacheService;

import java.util.Properties;

/**
 * Factory interface to customize the creation of {@link SEDNAServer}
 * instances.
 * 
 *
 */
public interface SEDNAServerFactory extends AutoCloseable {

    /**
     * Creates a new instance of a {@link SEDNAServer}.
     * <br><br>
     * @param parameters
     *            to configure the new server instance
     * @return The created server instance.
     */
    SEDNAServer newInstance(Properties parameters);

    /**
     * @return the cache service of this factory
     */
    CacheService getCacheService();
}
