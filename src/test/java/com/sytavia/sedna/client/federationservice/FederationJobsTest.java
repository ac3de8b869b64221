/*
 * Builds a federation chain on a fresh server. It creates an external data provider and, on it, an
 * external content repository with query identifier 'erp'. It then adds two SEARCH views to the
 * repository: Orders, marked as default, and Customers. Views are resolved by query identifier,
 * and the repository is linked to an information object type and then unlinked. Finally, deleting
 * the repository is shown to remove its views but keep the provider.
 */
package com.sytavia.sedna.client.federationservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.factory.FederationFactory;
import com.sytavia.sedna.client.model.federation.EDPType;
import com.sytavia.sedna.client.model.federation.ExternalContentRepository;
import com.sytavia.sedna.client.model.federation.ExternalDataProvider;
import com.sytavia.sedna.client.model.federation.ExternalDataProviderView;
import com.sytavia.sedna.client.model.federation.ExternalDataProviderViewUsage;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The federation jobs of the client against the stand-in server: an external data provider with
 * its external content repository and views, a view found by its query identifier (the default
 * view by the repository alone, another by repository and view), repositories by information
 * object type, and the deletion of a repository with its views.
 */
class FederationJobsTest {

  @Test
  void providesRepositoriesAndViewsAndFindsAViewByItsQueryIdentifier() throws Exception {
    try (StandInFixture standIn = StandInFixture.start(); SEDNASession session = standIn.login(null)) {
      final FederationService federation = session.getFederationService();
      final FederationFactory factory = session.getFederationFactory();
      final String namespaceId = StandInFixture.namespace(session, "http://standin.test/federation", "fed");
      assertTrue(federation.isEnabled());

      final ExternalDataProvider provider = federation.createExternalDataProvider(
          factory.createExternalDataProvider(namespaceId, "erp", EDPType.JDBC, null, new byte[] {1}, null), null);
      final ExternalContentRepository repository = federation.createExternalContentRepository(
          factory.createExternalContentRepository(namespaceId, "ERP", "erp", null, provider.getId()), null);
      final ExternalDataProviderView orders = factory.createExternalDataProviderView(namespaceId, "Orders", "orders", repository,
          ExternalDataProviderViewUsage.SEARCH);
      // Marked as default before it is created; the bare identifier 'erp' later resolves to this
      // view.
      orders.setDefaultView(true);
      federation.createExternalDataProviderView(orders);
      federation.createExternalDataProviderView(factory.createExternalDataProviderView(namespaceId, "Customers", "customers", repository,
          ExternalDataProviderViewUsage.SEARCH));

      // Without a view part, the identifier resolves to the default view. 'erp.CUSTOMERS' still
      // finds the view named Customers with short name customers. An unknown view name throws
      // ServerException rather than returning null.
      assertEquals("orders", federation.findExternalDataProviderViewByQueryIdentifier("erp").getShortName());
      final ExternalDataProviderView customers = federation.findExternalDataProviderViewByQueryIdentifier("erp.CUSTOMERS");
      assertEquals("customers", customers.getShortName());
      assertEquals(repository.getId(), customers.getExternalContentRepository().getId());
      assertThrows(ServerException.class, () -> federation.findExternalDataProviderViewByQueryIdentifier("erp.invoices"));

      // The link is by repository id and a plain type string; after removal the lookup returns an
      // empty list, not null.
      federation.addEdpInformationObjectType(repository.getId(), "type-1");
      assertEquals(List.of("erp"), federation.findExternalContentRepositoriesByInformationObjectType("type-1").stream()
          .map(ExternalContentRepository::getShortName).toList());
      federation.removeEdpInformationObjectType(repository.getId(), "type-1");
      assertTrue(federation.findExternalContentRepositoriesByInformationObjectType("type-1").isEmpty());

      // Deleting the repository reports true and takes both views with it, while the provider
      // remains.
      assertTrue(federation.deleteExternalContentRepository(repository.getId()));
      assertTrue(federation.findAllExternalDataProviderViews().isEmpty());
      assertFalse(federation.findAllExternalDataProviders().isEmpty());
    }
  }
}
