package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.ISession;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.bluelineimpl.BluelineFixture;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.AttributeDataType;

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
      final String namespaceId = StandInFixture.namespace(sedna, "http://standin.test/memos", "memo");
      StandInFixture.documentType(sedna, namespaceId, "memo", StandInFixture.attributeDefinition(sedna, namespaceId, "subject", AttributeDataType.STRING));
      StandInFixture.contentRepository(sedna, namespaceId, "http://127.0.0.1:9/storage", "memos", "MM");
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
