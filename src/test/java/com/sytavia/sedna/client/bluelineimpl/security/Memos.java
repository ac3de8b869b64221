package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.BluelineFixture;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.factory.SchemaFactory;
import com.sytavia.sedna.client.factory.StorageFactory;
import com.sytavia.sedna.client.model.AttributeAuditRelevance;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AttributeIndexOption;
import com.sytavia.sedna.client.model.AttributeIndexType;
import com.sytavia.sedna.client.model.AttributeScope;
import com.sytavia.sedna.client.model.DataStoreType;
import com.sytavia.sedna.client.model.MixedMimetypeMode;
import com.sytavia.sedna.client.model.MultiValueType;
import com.sytavia.sedna.client.model.RetentionMode;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.storageservice.StorageManagementService;

import java.util.Date;

/**
 * For the Blueline security, notification and audit trail job tests: the Blueline fixture with
 * memos (an archive class with the descriptor subject in the database MM) set up on its stand-in,
 * and memos archived there.
 */
public final class Memos implements AutoCloseable {
  public final BluelineFixture blueline;
  /** A session logged in once the memos were set up. */
  public final ISession session;
  /** The namespace of the memos. */
  public final String namespaceId;

  private Memos(BluelineFixture blueline, ISession session, String namespaceId) {
    this.blueline = blueline;
    this.session = session;
    this.namespaceId = namespaceId;
  }

  /** Starts the Blueline fixture and sets up the archive class memo with the descriptor subject and the database MM. */
  public static Memos start() throws Exception {
    final BluelineFixture blueline = BluelineFixture.start();
    try {
      final ISession setup = blueline.login();
      final SEDNASession sedna = ((Session) setup).getSednaSession();
      final SchemaFactory schema = sedna.getSchemaFactory();
      final String namespaceId = sedna.getSchemaManagementService().createNamespace(schema.createNamespace("http://standin.test/memos", "memo"))
          .getSednaId();
      final AttributeDefinition subject = sedna.getSchemaManagementService().createAttributeDefinition(schema.createAttributeDefinition(namespaceId,
          "subject", AttributeIndexType.HORIZONTAL_INDEXED, AttributeDataType.STRING, MultiValueType.NONE, AttributeScope.DEFAULT, 100, "subject",
          AttributeAuditRelevance.NOT_RELEVANT, AttributeIndexOption.DEFAULT));
      sedna.getSchemaManagementService().createDocumentType(schema.createDocumentType(namespaceId, "memo", false, false, SchemaMetaType.DOCUMENT, null,
          true, false, MixedMimetypeMode.ALLOWED, null)).addAttributeDefinition(subject, false, false);
      final StorageFactory storage = sedna.getStorageFactory();
      final StorageManagementService storageManagement = sedna.getStorageManagementService();
      final String systemId = storageManagement.createStorageSystem(storage.createStorageSystem(namespaceId, "storage", null, "http://127.0.0.1:9/storage",
          "local", "1", null)).getSednaId();
      final String storeId = storageManagement.createDataStore(storage.createDataStore(systemId, "store", "db", DataStoreType.FILESYSTEM, false, 0, 0))
          .getSednaId();
      storageManagement.createContentRepository(storage.createContentRepository("memos", "MM", namespaceId, storeId, false,
          RetentionMode.OPTIONAL_RETENTION_CONTROL));
      blueline.documentServer.logout(setup);
      return new Memos(blueline, blueline.login(), namespaceId);
    } catch (Exception | Error e) {
      blueline.close();
      throw e;
    }
  }

  @Override
  public void close() {
    blueline.close();
  }

  /** A memo with the subject, archived and read back. */
  public static IDocument archived(ISession session, String subject) {
    final IDocument memo = session.getDocumentServer().getClassFactory().getDocumentInstance(session,
        session.getDocumentServer().getArchiveClassByName(session, "memo"), session.getDatabaseByName("MM"), new Date());
    memo.setDescriptorValue("subject", subject);
    session.getDocumentServer().archiveDocument(memo, session);
    return session.getDocumentServer().getDocument4ID(memo.getDocumentID().getID(), session);
  }
}
