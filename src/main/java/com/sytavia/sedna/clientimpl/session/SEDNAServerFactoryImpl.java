/*
 * Builds one global Spring context at construction from fixed classpath XML files. The profile and
 * cache files are added only when their flags are enabled. The servers and the cache service come
 * out of that context: each newInstance takes a SEDNAServerImpl bean and initializes it with the
 * given properties. close shuts the context down and then clears Spring's static reflection and
 * introspection caches.
 */
package com.sytavia.sedna.clientimpl.session;

import com.sytavia.sedna.client.SEDNAServer;
import com.sytavia.sedna.client.cacheservice.CacheService;
import com.sytavia.sedna.clientimpl.util.SEDNASpringContext;
import com.sytavia.sedna.clientimpl.util.SEDNAUtilsImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

import org.springframework.beans.CachedIntrospectionResults;
import org.springframework.context.ApplicationContext;
import org.springframework.core.ResolvableType;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.util.ReflectionUtils;

public class SEDNAServerFactoryImpl implements SEDNAServerFactory {
  private ApplicationContext context;

  public SEDNAServerFactoryImpl() {
    Collection<String> configLocations = new ArrayList<>();
    configLocations.add("classpath:com/sytavia/sedna/clientimpl/spring/global/communication.xml");
    configLocations.add("classpath:com/sytavia/sedna/clientimpl/spring/global/service.xml");
    // The two flags are read once here. Changing them later has no effect on an existing factory.
    if(SEDNAUtilsImpl.isProfileEnabled())
      configLocations.add("classpath:com/sytavia/sedna/clientimpl/spring/global/profile.xml");
    if(SEDNAUtilsImpl.isCacheEnabled())
      configLocations.add("classpath:com/sytavia/sedna/clientimpl/spring/global/cache.xml");
    configLocations.add("classpath:com/sytavia/sedna/clientimpl/spring/global/session-refresh.xml");
    configLocations.add("classpath:com/sytavia/sedna/clientimpl/spring/global/validation.xml");
    context = SEDNASpringContext.createApplicationContext(null, "SEDNA Client Framework Global Context", configLocations);
  }

  public CacheService getCacheService() {
    return context.getBean(CacheService.class);
  }

  public SEDNAServer newInstance(Properties properties) {
    SEDNAServerImpl server = context.getBean(SEDNAServerImpl.class);
    server.initialize(properties);
    return server;
  }

  /**
   * The cache clearing sits in finally, so it still runs when closing the context throws.
   */
  public void close() {
    try {
      SEDNASpringContext.close(context);
    }
    finally {
      ReflectionUtils.clearCache();
      AnnotationUtils.clearCache();
      ResolvableType.clearCache();
      // Drops cached bean introspection for this class's loader, so Spring's static caches no
      // longer hold classes loaded by it.
      CachedIntrospectionResults.clearClassLoader(getClass().getClassLoader());
    }
  }
}
