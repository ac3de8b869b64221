/*
 * Sets up federation data through the setup session's lower-level federation service, then reads
 * it back through the Blueline federation service of a second session. Two providers are created
 * with configurations of KEY=VALUE lines separated by newlines, a content repository is bound to
 * the first provider by id, and a search view with a QUERY_TEXT is created on that repository. The
 * read side must take host, port, database type and JNDI name from those configurations and return
 * null for keys a configuration lacks. The repository appears as the provider's only external
 * database, and the view hangs under that database.
 */
package com.sytavia.sedna.client.bluelineimpl.federation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.sytavia.blueline.ISession;
import com.sytavia.blueline.federation.ExternalDataProviderType;
import com.sytavia.blueline.federation.IEDPDatabase;
import com.sytavia.blueline.federation.IExternalDataProvider;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.bluelineimpl.BluelineFixture;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.factory.FederationFactory;
import com.sytavia.sedna.client.model.federation.EDPType;
import com.sytavia.sedna.client.model.federation.ExternalContentRepository;
import com.sytavia.sedna.client.model.federation.ExternalDataProvider;
import com.sytavia.sedna.client.model.federation.ExternalDataProviderView;
import com.sytavia.sedna.client.model.federation.ExternalDataProviderViewUsage;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The Blueline federation jobs against the stand-in server: the external data providers of the
 * system queried with the connection settings of their configurations, their external databases
 * and the views of a database with their query texts.
 */
class FederationJobsTest {

  @Test
  void queriesTheExternalDataProvidersWithTheirDatabasesAndViews() throws Exception {
    try (BluelineFixture blueline = BluelineFixture.start()) {
      final ISession setup = blueline.login();
      final SEDNASession sedna = ((Session) setup).getSednaSession();
      // Written in full because the unqualified name FederationService below is the Blueline type
      // in this package.
      final com.sytavia.sedna.client.federationservice.FederationService federation = sedna.getFederationService();
      final FederationFactory factory = sedna.getFederationFactory();
      final String namespaceId = StandInFixture.namespace(sedna, "http://standin.test/federation", "fed");
      // The first provider's configuration gives only a datasource type and name, so it has no
      // host.
      final ExternalDataProvider erp = federation.createExternalDataProvider(factory.createExternalDataProvider(namespaceId, "erp", EDPType.JDBC,
          null, "DATASOURCE_TYPE=postgres\nDATASOURCE_NAME=java:/jdbc/erp\n".getBytes(StandardCharsets.UTF_8), null), null);
      federation.createExternalDataProvider(factory.createExternalDataProvider(namespaceId, "archive", EDPType.DOXIS4, null,
          "HOST_NAME=archive.test\nPORT=8080\nCUSTOMER_NAME=acme\nUSER_NAME=reader\n".getBytes(StandardCharsets.UTF_8), null), null);
      // Bound to the first provider through its id, so it becomes that provider's external
      // database with the short name erpord.
      final ExternalContentRepository orders = federation.createExternalContentRepository(factory.createExternalContentRepository(namespaceId,
          "ERP orders", "erpord", null, erp.getId()), null);
      final ExternalDataProviderView open = factory.createExternalDataProviderView(namespaceId, "Open orders", "open", orders,
          ExternalDataProviderViewUsage.SEARCH);
      // The configuration is set on the view model before the service creates the view from it.
      open.setConfiguration("QUERY_TEXT=SELECT * FROM orders WHERE state = 'open'".getBytes(StandardCharsets.UTF_8));
      federation.createExternalDataProviderView(open);

      final ISession session = blueline.login();
      final FederationService blFederation = session.getFederationService();
      final IExternalDataProvider jdbc = blFederation.getExternalDataProviderByName("erp");
      assertEquals(ExternalDataProviderType.JDBC, jdbc.getType());
      assertEquals("postgres", jdbc.getDatabaseType());
      assertEquals("java:/jdbc/erp", jdbc.getJNDIName());
      // The first provider's configuration has no HOST_NAME key, so the host is null.
      assertNull(jdbc.getHost());
      final IExternalDataProvider doxis = blFederation.getExternalDataProviderByName("archive");
      assertEquals("archive.test", doxis.getHost());
      // The port comes back as the string "8080".
      assertEquals("8080", doxis.getPort());
      // No key in the second provider's configuration gives it a user role.
      assertNull(doxis.getUserRole());

      final List<IEDPDatabase> databases = jdbc.getExternalDatabases(session);
      assertEquals(List.of("erpord"), databases.stream().map(IEDPDatabase::getShortName).toList());
      // The database points back to the very provider object it was listed from, not to a copy.
      assertSame(jdbc, databases.get(0).getExternalDataProvider());
      // The query text is everything after the first "=" of QUERY_TEXT=, so "state = 'open'" keeps
      // its own "=".
      assertEquals("SELECT * FROM orders WHERE state = 'open'", databases.get(0).getExternalDataProviderViews().get(0).getQueryText());
      // The setup session is logged out before the fixture closes.
      blueline.documentServer.logout(setup);
    }
  }
}
