package standin.server;

import com.sytavia.sedna.services.transfer.cxf.CSBDataBindingContext;
import com.sytavia.sedna.services.transfer.cxf.CSBServiceFactory;
import com.sytavia.sedna.services.transfer.cxf.SednaWSExceptionType;
import com.sytavia.sedna.services.transfer.xf.ws.TransportServiceWS;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.Bus;
import org.apache.cxf.BusFactory;
import org.apache.cxf.endpoint.Server;
import org.apache.cxf.endpoint.ServerImpl;
import org.apache.cxf.frontend.ServerFactoryBean;
import org.apache.cxf.wsdl.service.factory.ReflectionServiceFactoryBean;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * The stand-in for the server that the client talks to, used for tests and trials: publishes every
 * {@code com.sytavia.sedna.services.transfer.xf.ws.*ServiceWS} interface on 127.0.0.1 at
 * {@code http://127.0.0.1:<port>/sedna-transfer-service-xf/services/<service name>}, with CXF's
 * simple frontend on its Jetty transport and the project's own {@link CSBServiceFactory} and Aegis
 * setup, so that it speaks the same SOAP as the client. Every call goes to one {@link Dispatcher},
 * which keeps in memory what clients send.
 * <p>
 * Start: {@code java standin.server.StandInServer [settings file]} (default
 * {@code stubs/standin.properties}); in-process: {@link #start(Settings)}.
 */
public final class StandInServer implements AutoCloseable {
  private static final Log log = LogFactory.getLog(StandInServer.class);

  /** The path below which the client finds the services (see the client's ServerImpl). */
  public static final String BASE_PATH = "/sedna-transfer-service-xf/services";

  private static final String WS_PACKAGE = "com.sytavia.sedna.services.transfer.xf.ws";
  /** The CXF loggers that note each service built and published: held at warnings while the stand-in publishes its services. */
  private static final Logger[] CXF_NOTES = {Logger.getLogger(ReflectionServiceFactoryBean.class.getName()), Logger.getLogger(ServerImpl.class.getName())};

  private final Bus bus;
  private final List<Server> servers = new ArrayList<>();
  private final int port;
  private final Dispatcher dispatcher;

  private StandInServer(Settings settings, int port) throws Exception {
    this.port = port;
    this.dispatcher = new Dispatcher(settings);
    this.bus = BusFactory.newInstance().createBus();
    final CSBDataBindingContext aegisContext = new CSBDataBindingContext(false);
    // the same type mappings as the client's Aegis context
    aegisContext.setCustomTypes(List.of(new SednaWSExceptionType()));
    aegisContext.afterPropertiesSet();
    final Level[] levels = new Level[CXF_NOTES.length];
    for (int i = 0; i < CXF_NOTES.length; i++) {
      levels[i] = CXF_NOTES[i].getLevel();
      CXF_NOTES[i].setLevel(Level.WARNING);
    }
    try {
      publish(port, aegisContext);
    } finally {
      for (int i = 0; i < CXF_NOTES.length; i++) {
        CXF_NOTES[i].setLevel(levels[i]);
      }
    }
    log.info("stand-in server: " + servers.size() + " services at http://127.0.0.1:" + port + BASE_PATH + "/");
  }

  /** Publishes every service interface on the port, served by the dispatcher. */
  private void publish(int port, CSBDataBindingContext aegisContext) throws Exception {
    for (final Class<?> serviceClass : serviceInterfaces()) {
      final String serviceName = StringUtils.removeEnd(serviceClass.getSimpleName(), "WS");
      final CSBServiceFactory serviceFactory = new CSBServiceFactory();
      serviceFactory.setBus(bus);
      serviceFactory.setServiceClass(serviceClass);
      if (serviceClass.equals(TransportServiceWS.class)) {
        serviceFactory.setNamespace("http://transport.base.sedna.sytavia.com");
      }
      serviceFactory.init(aegisContext, serviceName);
      final ServerFactoryBean factory = new ServerFactoryBean(serviceFactory);
      factory.setBus(bus);
      factory.setServiceClass(serviceClass);
      factory.setAddress("http://127.0.0.1:" + port + BASE_PATH + "/" + serviceName);
      factory.setServiceBean(Proxy.newProxyInstance(serviceClass.getClassLoader(), new Class<?>[] {serviceClass}, dispatcher));
      servers.add(factory.create());
    }
  }

  /**
   * Starts the stand-in with the given settings; port 0 takes a free port.
   */
  public static StandInServer start(Settings settings) throws Exception {
    int port = settings.port;
    if (port == 0) {
      try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
        port = socket.getLocalPort();
      }
    }
    return new StandInServer(settings, port);
  }

  public int getPort() {
    return port;
  }

  @Override
  public void close() {
    for (final Server server : servers) {
      server.destroy();
    }
    bus.shutdown(true);
  }

  /**
   * The *ServiceWS interfaces of the transfer layer.
   */
  static Set<Class<?>> serviceInterfaces() throws IOException, ClassNotFoundException {
    final Set<Class<?>> interfaces = new LinkedHashSet<>();
    for (final Resource resource : new PathMatchingResourcePatternResolver().getResources("classpath*:" + WS_PACKAGE.replace('.', '/') + "/*WS.class")) {
      final Class<?> type = Class.forName(WS_PACKAGE + "." + StringUtils.removeEnd(resource.getFilename(), ".class"));
      if (type.isInterface() && type.getSimpleName().matches(".*Service(Management)?WS")) interfaces.add(type);
    }
    return interfaces;
  }

  /**
   * Starts the stand-in from a settings file and runs until the process ends.
   */
  public static void main(String[] args) throws Exception {
    final StandInServer server = start(Settings.read(Path.of(args.length > 0 ? args[0] : "stubs/standin.properties")));
    Runtime.getRuntime().addShutdownHook(new Thread(server::close));
    System.out.println("stand-in server listening on http://127.0.0.1:" + server.getPort() + BASE_PATH + "/ (Ctrl-C ends it)");
    Thread.currentThread().join();
  }
}
