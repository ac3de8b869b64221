/*
 * Both tests build their node list with nodes() from ports picked by deadPort, with failover
 * switched on. The first starts an in-process CXF server on one of those ports to play the
 * answering node and puts a port with nothing listening ahead of it. The second gives both nodes
 * such ports. The SEDNAServer is closed before the CXF server and its bus are torn down, so the
 * client never outlives the node it talks to.
 */
package com.sytavia.sedna.clientimpl.comm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.sedna.client.SEDNAServer;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.services.transfer.cxf.CSBDataBindingContext;
import com.sytavia.sedna.services.transfer.cxf.CSBServiceFactory;
import com.sytavia.sedna.services.transfer.cxf.SednaWSExceptionType;
import com.sytavia.sedna.services.transfer.xf.ws.AdministrationServiceWS;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.List;
import java.util.Properties;

import org.apache.cxf.Bus;
import org.apache.cxf.BusFactory;
import org.apache.cxf.endpoint.Server;
import org.apache.cxf.frontend.ServerFactoryBean;
import org.junit.jupiter.api.Test;

/**
 * Transparent application failover over the nodes named in the properties ("a." and "b."
 * prefixes): a call goes to the next node when the first one is down, and fails naming every
 * node when none answers. The live node is a one-service CXF endpoint answering getSystemTime.
 */
class TAFNodesFailoverTest {

  /**
   * Returned by the fake getSystemTime; the client's Date must carry exactly these milliseconds.
   */
  private static final long SERVER_TIME = 1_234_567_890_000L;

  /**
   * Binds port 0 so the system picks a free port, then closes the socket and returns its number,
   * so nothing listens there afterwards; the first test uses the same helper to pick the port its
   * live server binds.
   */
  private static int deadPort() throws Exception {
    try (ServerSocket s = new ServerSocket(0)) {
      return s.getLocalPort();
    }
  }

  private static Properties nodes(int portA, int portB) {
    final Properties p = new Properties();
    p.setProperty("com.sytavia.sedna.client.transparentApplicationFailover", "true");
    p.setProperty("a.com.sytavia.sedna.server", "127.0.0.1");
    p.setProperty("a.com.sytavia.sedna.serverport", String.valueOf(portA));
    p.setProperty("b.com.sytavia.sedna.server", "127.0.0.1");
    p.setProperty("b.com.sytavia.sedna.serverport", String.valueOf(portB));
    return p;
  }

  @Test
  void callGoesToTheNextNodeWhenTheFirstIsDown() throws Exception {
    final int live = deadPort();
    final Bus bus = BusFactory.newInstance().createBus();
    // The binding is given SednaWSExceptionType and finished with afterPropertiesSet before init
    // receives it.
    final CSBDataBindingContext aegis = new CSBDataBindingContext(false);
    aegis.setCustomTypes(List.of(new SednaWSExceptionType()));
    aegis.afterPropertiesSet();
    final CSBServiceFactory serviceFactory = new CSBServiceFactory();
    serviceFactory.setBus(bus);
    serviceFactory.setServiceClass(AdministrationServiceWS.class);
    serviceFactory.init(aegis, "AdministrationService");
    final ServerFactoryBean factory = new ServerFactoryBean(serviceFactory);
    factory.setBus(bus);
    factory.setServiceClass(AdministrationServiceWS.class);
    factory.setAddress("http://127.0.0.1:" + live + "/sedna-transfer-service-xf/services/AdministrationService");
    // Service bean as a proxy: getSystemTime answers SERVER_TIME and any other call fails, so the
    // test passes only if the client asks for the time.
    factory.setServiceBean(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {AdministrationServiceWS.class},
        (proxy, method, args) -> {
          if (method.getName().equals("getSystemTime")) {
            return SERVER_TIME;
          }
          throw new UnsupportedOperationException(method.getName());
        }));
    final Server server = factory.create();
    // Node a gets a fresh dead port and node b the live one; the try-with-resources closes the
    // client before the finally stops the server and the bus.
    try (SEDNAServer sedna = SEDNAServer.newInstance(nodes(deadPort(), live))) {
      assertEquals(2, sedna.getNodes().size());
      assertEquals(SERVER_TIME, sedna.getServerTime().getTime());
    } finally {
      server.destroy();
      bus.shutdown(true);
    }
  }

  @Test
  void noNodeAvailableNamesEveryNode() throws Exception {
    final int a = deadPort();
    final int b = deadPort();
    try (SEDNAServer sedna = SEDNAServer.newInstance(nodes(a, b))) {
      final ServerException e = assertThrows(ServerException.class, sedna::getServerTime);
      // The actual cause is printed in the failure message when its type differs.
      assertTrue(e.getCause() instanceof NoActiveNodeAvailableException, String.valueOf(e.getCause()));
      final String message = e.getCause().getMessage();
      // Each node must appear as "host:port: ", one entry for a and one for b.
      assertTrue(message.contains("127.0.0.1:" + a + ": ") && message.contains("127.0.0.1:" + b + ": "), message);
    }
  }
}
