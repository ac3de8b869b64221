package com.sytavia.sedna.client.bluelineimpl;

import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.IProperties;
import com.sytavia.blueline.ISERFactory;
import com.sytavia.blueline.ISerClassFactory;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ISystem;
import com.sytavia.blueline.ITicket;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.model.SchemaMetaType;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import standin.server.Settings;
import standin.server.StandInServer;

/**
 * For the Blueline job tests: the stand-in server of stubs/standin.properties, started in-process
 * on a free port, and a document server reached through {@link ISERFactory} with properties that
 * point at it; {@link #login()} gives a session of the settings' user. The client metadata the
 * tests store goes through a SEDNA session.
 */
public final class BluelineFixture implements AutoCloseable {
  /** The application under which the clients keep their metadata. */
  private static final String CLIENT_APPLICATION = "{3FF75AD1-60DE-11d6-82FC-0050046B79CC}";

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

  /**
   * Creates the namespace of the clients' metadata (short cut iecm) and in it a type of application
   * metadata for each name; gives the types' ids by name.
   */
  public static Map<String, String> metadataTypes(SEDNASession sedna, String... names) throws Exception {
    final String iecm = StandInFixture.namespace(sedna, "http://de.sytavia.doxis4/iecm", "iecm");
    final Map<String, String> types = new HashMap<>();
    for (final String name : names) {
      types.put(name, sedna.getSchemaManagementService().createInformationObjectType(sedna.getSchemaFactory().createInformationObjectType(iecm, name,
          false, SchemaMetaType.APPLICATION_META_DATA, null, false, null)).getSednaId());
    }
    return types;
  }

  /** Stores client metadata of the type with the data id, name and XML, below the parent (null: none). */
  public static void metadata(SEDNASession sedna, String typeId, String dataId, String name, String xml, String parentId) throws Exception {
    sedna.getApplicationMetadataService().createApplicationMetaData(sedna.getSchemaFactory().createApplicationMetaData(CLIENT_APPLICATION, dataId,
        name, null, null, xml.getBytes(StandardCharsets.UTF_8), typeId, parentId));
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
