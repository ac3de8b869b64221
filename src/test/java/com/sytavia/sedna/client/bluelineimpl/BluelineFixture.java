package com.sytavia.sedna.client.bluelineimpl;

import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.IProperties;
import com.sytavia.blueline.ISERFactory;
import com.sytavia.blueline.ISerClassFactory;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ISystem;
import com.sytavia.blueline.ITicket;

import java.nio.file.Path;

import standin.server.Settings;
import standin.server.StandInServer;

/**
 * For the Blueline job tests: the stand-in server of stubs/standin.properties, started in-process
 * on a free port, and a document server reached through {@link ISERFactory} with properties that
 * point at it; {@link #login()} gives a session of the settings' user.
 */
public final class BluelineFixture implements AutoCloseable {
  public final Settings settings;
  public final StandInServer server;
  public final ISerClassFactory factory;
  public final IDocumentServer documentServer;

  private BluelineFixture(Settings settings) throws Exception {
    this.settings = settings;
    this.server = StandInServer.start(settings);
    try {
      this.factory = ISERFactory.getCSBFactoryInstance();
      this.documentServer = factory.getDocumentServerInstance(properties());
    } catch (Exception | Error e) {
      server.close();
      throw e;
    }
  }

  public static BluelineFixture start() throws Exception {
    return new BluelineFixture(Settings.read(Path.of("stubs/standin.properties")).onPort(0));
  }

  /** Blueline properties pointing at the stand-in. */
  public IProperties properties() {
    final IProperties properties = ISERFactory.getCSBFactoryInstance().getPropertiesInstance();
    properties.setProperty("Global", "SeratioServerName", "127.0.0.1");
    properties.setProperty("Global", "SeratioPort", String.valueOf(server.getPort()));
    // the stand-in keeps no permissions: every user may do everything ([Doxis4] keeps the case of
    // its keys, which go to the SEDNA client as they are)
    properties.setProperty("Doxis4", "com.sytavia.sedna.disableClientSidePermissionCheck", "true");
    return properties;
  }

  /** The system of the settings' customer. */
  public ISystem system() {
    return documentServer.getSystem(settings.getCustomer());
  }

  /** A ticket for the settings' user with the given password. */
  public ITicket login(String password) {
    return documentServer.login(system(), settings.getUser(), password.toCharArray());
  }

  /** A session of the settings' user. */
  public ISession login() {
    return documentServer.createSession(login(settings.getPassword()));
  }

  @Override
  public void close() {
    try {
      documentServer.close();
    } finally {
      server.close();
    }
  }
}
