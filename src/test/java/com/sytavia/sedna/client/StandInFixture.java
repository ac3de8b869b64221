package com.sytavia.sedna.client;

import com.sytavia.sedna.client.exception.ServerException;

import java.nio.file.Path;
import java.util.Properties;

import standin.server.Settings;
import standin.server.StandInServer;

/**
 * For the client-job tests: the stand-in server of stubs/standin.properties, started in-process on
 * a free port, and a SEDNAServer connected to it.
 */
public final class StandInFixture implements AutoCloseable {
  public final Settings settings;
  public final StandInServer server;
  public final SEDNAServer sedna;

  private StandInFixture(Settings settings) throws Exception {
    this.settings = settings;
    this.server = StandInServer.start(settings);
    try {
      this.sedna = SEDNAServer.newInstance(properties());
    } catch (Exception e) {
      server.close();
      throw e;
    }
  }

  public static StandInFixture start() throws Exception {
    return new StandInFixture(Settings.read(Path.of("stubs/standin.properties")).onPort(0));
  }

  public static StandInFixture start(Settings settings) throws Exception {
    return new StandInFixture(settings);
  }

  public Properties properties() {
    final Properties properties = new Properties();
    properties.setProperty(SEDNASessionProperties.SEDNASERVER, "127.0.0.1");
    properties.setProperty(SEDNASessionProperties.SEDNASERVERPORT, String.valueOf(server.getPort()));
    // the stand-in keeps no permissions: every user may do everything
    properties.setProperty("com.sytavia.sedna.disableClientSidePermissionCheck", "true");
    return properties;
  }

  /** A session of the settings' user with the given role (null: the user's first). */
  public SEDNASession login(String role) throws ServerException {
    return sedna.getSEDNAServerSession(settings.getUser(), settings.getPassword(), role, settings.getCustomer(), null, properties(), "stand-in test");
  }

  @Override
  public void close() {
    try {
      sedna.shutdown();
    } finally {
      server.close();
    }
  }
}
