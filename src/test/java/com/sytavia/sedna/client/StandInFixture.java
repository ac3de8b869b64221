package com.sytavia.sedna.client;

import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.factory.StorageFactory;
import com.sytavia.sedna.client.model.AttributeAuditRelevance;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AttributeIndexOption;
import com.sytavia.sedna.client.model.AttributeIndexType;
import com.sytavia.sedna.client.model.AttributeScope;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.DataStoreType;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.MixedMimetypeMode;
import com.sytavia.sedna.client.model.MultiValueType;
import com.sytavia.sedna.client.model.RetentionMode;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.storageservice.StorageManagementService;

import java.nio.file.Path;
import java.util.Properties;

import standin.server.Settings;
import standin.server.StandInServer;

/**
 * For the client-job tests: the stand-in server of stubs/standin.properties, started in-process on
 * a free port, and a SEDNAServer connected to it; and the schema and storage most tests set up
 * through a session (also the Blueline ones, through their session's SEDNA session).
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
    return properties;
  }

  /** A session of the settings' user with the given role (null: the user's first). */
  public SEDNASession login(String role) throws ServerException {
    return sedna.getSEDNAServerSession(settings.getUser(), settings.getPassword(), role, settings.getCustomer(), null, properties(), "stand-in test");
  }

  /** Creates a namespace of the URI and short cut and gives its id. */
  public static String namespace(SEDNASession session, String uri, String shortCut) throws Exception {
    return session.getSchemaManagementService().createNamespace(session.getSchemaFactory().createNamespace(uri, shortCut)).getSednaId();
  }

  /** Creates an indexed single-valued attribute definition of the name and data type (a string of at most 100 characters). */
  public static AttributeDefinition attributeDefinition(SEDNASession session, String namespaceId, String name, AttributeDataType type)
      throws Exception {
    return session.getSchemaManagementService().createAttributeDefinition(session.getSchemaFactory().createAttributeDefinition(namespaceId, name,
        AttributeIndexType.HORIZONTAL_INDEXED, type, MultiValueType.NONE, AttributeScope.DEFAULT, type == AttributeDataType.STRING ? 100 : 0, name,
        AttributeAuditRelevance.NOT_RELEVANT, AttributeIndexOption.DEFAULT));
  }

  /** Creates a document type of the name with the attribute definitions. */
  public static DocumentType documentType(SEDNASession session, String namespaceId, String name, AttributeDefinition... attributeDefinitions)
      throws Exception {
    final DocumentType type = session.getSchemaManagementService().createDocumentType(session.getSchemaFactory().createDocumentType(namespaceId, name,
        false, false, SchemaMetaType.DOCUMENT, null, true, false, MixedMimetypeMode.ALLOWED, null));
    for (final AttributeDefinition attributeDefinition : attributeDefinitions) {
      type.addAttributeDefinition(attributeDefinition, false, false);
    }
    return type;
  }

  /**
   * Creates a storage system at the URL with a data store and the default storage profile, and a
   * content repository of the name and short name on that data store.
   */
  public static ContentRepository contentRepository(SEDNASession session, String namespaceId, String storageUrl, String name, String shortName)
      throws Exception {
    final StorageFactory factory = session.getStorageFactory();
    final StorageManagementService management = session.getStorageManagementService();
    final String systemId = management.createStorageSystem(factory.createStorageSystem(namespaceId, "storage", null, storageUrl, "local", "1", null))
        .getSednaId();
    final String storeId = management.createDataStore(factory.createDataStore(systemId, "store", "db", DataStoreType.FILESYSTEM, false, 0, 0))
        .getSednaId();
    management.createStorageProfile(factory.createStorageProfile(namespaceId, "default", null, "the default profile", true, systemId, null));
    return management.createContentRepository(factory.createContentRepository(name, shortName, namespaceId, storeId, false,
        RetentionMode.OPTIONAL_RETENTION_CONTROL));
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
