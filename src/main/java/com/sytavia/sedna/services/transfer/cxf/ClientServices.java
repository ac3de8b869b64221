/*
 * Caches pools of CXF client proxies, keyed by URL plus a compression flag. withService finds or
 * creates the Pool for a key and runs the operation with a pooled service. A Pool builds each new
 * service through ServiceHolder.create. That method takes a CSBServiceFactory and the AegisContext
 * from Spring, configures the factory, and builds the proxy with ClientProxyFactoryBean.
 * Subclasses choose the ClientService subtype through newService.
 */
package com.sytavia.sedna.services.transfer.cxf;

import com.sytavia.sedna.services.transfer.xf.ws.TransportServiceWS;

import de.sytavia.sst.shared.collections.SERCollectionUtils;
import de.sytavia.sst.shared.lang.Function1;
import de.sytavia.sst.shared.pool.SimplePool;
import de.sytavia.sst.shared.text.DurationFormatUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.annotation.Resource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.Bus;
import org.apache.cxf.aegis.AegisContext;
import org.apache.cxf.frontend.ClientProxyFactoryBean;
import org.apache.cxf.transport.common.gzip.GZIPOutInterceptor;
import org.springframework.context.ApplicationContext;

public abstract class ClientServices<S extends ClientService> {
  private static final Log log = LogFactory.getLog(ClientServices.class);
  @Resource
  private ApplicationContext context;
  @Resource
  private Bus bus;

  /**
   * One holder per key, never removed. computeIfAbsent on a ConcurrentHashMap creates at most one
   * Pool per key even when calls race.
   */
  private final Map<String, ClientServices<S>.ServiceHolder> servicesByURL = new ConcurrentHashMap<>();

  protected abstract S newService(Class<?> serviceClass, String key, String url, Object proxy);

  public <T, E extends Exception> T withService(Supplier<Class<?>> serviceClassSupplier, String url, boolean compressed, Function1<S, T, E> operation) throws E {
    final String key = compressed ? url + ", compressed" : url;
    // The supplier is called only when a new Pool is created for the key.
    return servicesByURL.computeIfAbsent(key, s -> new Pool(key, serviceClassSupplier.get(), url, compressed)).execute(operation);
  }

  public <T, W, E extends Exception> T withService(final String baseURL, final Class<W> serviceClass, final boolean compressed, final Function1<W, T, E> operation) throws E {
    return withService(() -> serviceClass, baseURL + "/" + CSBServiceFactory.serviceName(serviceClass), compressed, service -> operation.apply((W)service.proxy));
  }

  public static Class<?> getServiceInterface(final String name) throws ClassNotFoundException {
    // For example, the name "Foo" resolves to the class FooWS in that package. An unknown name
    // throws ClassNotFoundException.
    return Class.forName("com.sytavia.sedna.services.transfer.xf.ws." + name + "WS");
  }

  abstract class ServiceHolder {
    final String key;
    final Class<?> serviceClass;
    final String url;
    final boolean compressed;

    ServiceHolder(final String key, final Class<?> serviceClass, final String url, final boolean compressed) {
      this.key = key;
      this.serviceClass = serviceClass;
      this.url = url;
      this.compressed = compressed;
    }

    abstract <T, E extends Exception> T execute(final Function1<S, T, E> operation) throws E;

    S create() {
      final boolean trace = log.isTraceEnabled();
      final long startTime = trace ? System.currentTimeMillis() : 0L;

      // The service class, namespace and properties must be set on the factory before init below,
      // because init reads them.
      final CSBServiceFactory factoryBean = context.getBean(CSBServiceFactory.class);
      factoryBean.setServiceClass(serviceClass);

      if (serviceClass.equals(TransportServiceWS.class)) {
        factoryBean.setNamespace("http://transport.base.sedna.sytavia.com");
      }
      // Creates the property map if it is missing, then requests gzip for outgoing messages.
      if (compressed) {
        Map<String, Object> properties = factoryBean.getProperties();
        if (properties == null) {
          properties = SERCollectionUtils.newHashMap(1);
          factoryBean.setProperties(properties);
        }
        properties.put(GZIPOutInterceptor.USE_GZIP_KEY, GZIPOutInterceptor.UseGzip.YES);
      }
      factoryBean.init(context.getBean(AegisContext.class), CSBServiceFactory.serviceName(serviceClass));

      final ClientProxyFactoryBean factory = new ClientProxyFactoryBean();
      factory.setBus(bus);
      factory.setServiceFactory(factoryBean);
      factory.setServiceClass(serviceClass);
      factory.setAddress(url);

      final Object proxy = factory.create();
      if (trace) {
        log.trace("proxy for the service \"" + CSBServiceFactory.serviceName(serviceClass) + "\" created in " + DurationFormatUtils.autoFormatDuration(System.currentTimeMillis() - startTime));
      }
      // Uses the service class as ClientProxyFactoryBean reports it, with the holder's key and
      // URL.
      return newService(factory.getServiceClass(), key, url, proxy);
    }
  }

  class Pool extends ClientServices<S>.ServiceHolder {

    Pool(final String key, final Class<?> serviceClass, final String url, final boolean compressed) {
      super(key, serviceClass, url, compressed);
    }

    /**
     * The pool obtains new services by calling create on this holder.
     */
    final SimplePool<S, RuntimeException> pool = new SimplePool<>() {
      @Override
      protected S newElement() throws RuntimeException {
        return Pool.this.create();
      }
    };

    @Override
    <T, E extends Exception> T execute(final Function1<S, T, E> operation) throws E {
      return pool.withElement(operation);
    }

  }
}
