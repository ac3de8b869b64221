/*
 * Tests the notification services on one server and session, started once in start, shared by all
 * tests through static fields and closed in stop. Setup creates a namespace, a document type and a
 * content repository, and each test uses them to create its own document before subscribing to it.
 * Subscriptions and templates are built through NotificationFactory, stored through
 * NotificationManagementService and read back through NotificationService, so each check goes
 * through the server. Each test deletes the subscriptions or templates it made, while its
 * documents stay on the shared server.
 */
package com.sytavia.sedna.client.notificationservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.StandInFixture;
import com.sytavia.sedna.client.factory.NotificationFactory;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.ContentRepository;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.IdentifiableObject;
import com.sytavia.sedna.client.model.ReleaseStatus;
import com.sytavia.sedna.client.model.notification.NotificationAggregationType;
import com.sytavia.sedna.client.model.notification.ObjectSubscription;
import com.sytavia.sedna.client.model.notification.ObjectSubscriptionDetails;
import com.sytavia.sedna.client.model.notification.SearchSubscription;
import com.sytavia.sedna.client.model.notification.SubscriptionSearchRangeUnit;
import com.sytavia.sedna.client.model.notification.TemplateTargetType;
import com.sytavia.sedna.client.model.notification.TemplateType;
import com.sytavia.sedna.client.model.notification.VelocityTemplate;

import java.util.Collections;
import java.util.Date;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The notification jobs of the client against the stand-in server: a subscription to a document
 * and a search subscription with their details, found and deleted; templates created, found,
 * changed and deleted.
 */
class NotificationJobsTest {
  private static StandInFixture standIn;
  private static SEDNASession session;
  private static String namespaceId;
  private static DocumentType letter;
  private static ContentRepository repository;

  @BeforeAll
  static void start() throws Exception {
    standIn = StandInFixture.start();
    session = standIn.login(null);
    // The namespace, type and repository created here are used by every test, so a test must not
    // delete or change them.
    namespaceId = StandInFixture.namespace(session, "http://standin.test/notifications", "ntf");
    letter = StandInFixture.documentType(session, namespaceId, "letter");
    repository = StandInFixture.contentRepository(session, namespaceId, "http://127.0.0.1:9/storage", "letters", "LT");
  }

  @AfterAll
  static void stop() throws Exception {
    // The session is closed before the fixture it came from.
    session.close();
    standIn.close();
  }

  @Test
  void subscribesToADocumentAndToASearch() throws Exception {
    final NotificationFactory factory = session.getNotificationFactory();
    final NotificationManagementService management = session.getNotificationManagementService();
    final NotificationService notifications = session.getNotificationService();
    // A new released document with no attributes is made here, so this test subscribes to its own
    // document.
    final Document document = session.getDocumentService().createDocument(session.getDocumentFactory().createDocument(letter, repository, new Date(), false,
        ReleaseStatus.RELEASED, Collections.emptyList()));

    final ObjectSubscription watch = factory.createPersonalObjectSubscription(document);
    // Events are added on the details object before the subscription is stored, and the found copy
    // must carry exactly this one event.
    watch.getDetails().addNotificationEvent("DOCUMENT_CHANGED");
    watch.setLabel("watch the letter");
    final String watchId = management.createObjectSubscription(watch).getSednaId();
    final ObjectSubscription found = notifications.findObjectSubscription(watchId);
    assertEquals("watch the letter", found.getLabel());
    assertEquals(document.getSednaId(), found.getDetails().getTargetObjectId());
    assertEquals(Set.of("DOCUMENT_CHANGED"), found.getDetails().getNotificationEvents());
    // The by-object lookup needs both the document id and the repository id. Only the watch
    // subscription is expected here, since the search subscription is created later.
    assertEquals(Set.of(watchId), notifications.findSubscriptionsByObject(document.getSednaId(), repository.getSednaId()).stream()
        .map(IdentifiableObject::getSednaId).collect(Collectors.toSet()));

    // Arguments follow the factory's order: statement, aggregation type, 60000, range unit DAY,
    // two nulls and 1. The test checks only that the statement survives storage.
    final SearchSubscription letters = factory.createPersonalSearchSubscription("SELECT * FROM letter", NotificationAggregationType.ALL_ITEMS, 60000,
        SubscriptionSearchRangeUnit.DAY, null, null, 1);
    final String lettersId = management.createSearchSubscription(letters).getSednaId();
    assertEquals("SELECT * FROM letter", notifications.findSearchSubscription(lettersId).getDetails().getSearchStatement());

    assertTrue(management.deleteSubscription(watchId));
    assertTrue(management.deleteSubscription(lettersId));
    // After deletion the by-object lookup returns an empty collection, while the by-id search
    // lookup below throws NotificationServiceException.
    assertTrue(notifications.findSubscriptionsByObject(document.getSednaId(), repository.getSednaId()).isEmpty());
    assertThrows(NotificationServiceException.class, () -> notifications.findSearchSubscription(lettersId));
  }

  @Test
  void keepsTheReceiverAttributesAndEventsOfASavedSubscription() throws Exception {
    // The attribute definition is created here rather than in setup because only this test uses
    // it.
    final AttributeDefinition reviewer = StandInFixture.attributeDefinition(session, namespaceId, "reviewer", AttributeDataType.STRING);
    final Document document = session.getDocumentService().createDocument(session.getDocumentFactory().createDocument(letter, repository, new Date(),
        false, ReleaseStatus.RELEASED, Collections.emptyList()));
    final ObjectSubscription watch = session.getNotificationFactory().createPersonalObjectSubscription(document);
    watch.getDetails().addNotificationEvent("DOCUMENT_CHANGED");
    watch.getDetails().addReceiverAttributeDefinition(reviewer);
    // save stores the subscription through the object itself, and afterwards the object has an id
    // that the later lookup and delete use.
    watch.save();
    final ObjectSubscriptionDetails details = watch.getDetails();
    assertEquals(Set.of(reviewer), details.getReceiverAttributeDefinitions());

    // The events are set to the set read from the same details, and this must leave them
    // unchanged.
    details.setNotificationEvents(details.getNotificationEvents());
    assertEquals(Set.of("DOCUMENT_CHANGED"), details.getNotificationEvents());
    assertTrue(details.removeReceiverAttributeDefinition(reviewer));
    // This second save must write the removal, since the fresh lookup below finds no receiver
    // attribute definitions.
    watch.save();
    assertTrue(session.getNotificationService().findObjectSubscription(watch.getSednaId()).getDetails().getReceiverAttributeDefinitions().isEmpty());
    assertTrue(session.getNotificationManagementService().deleteSubscription(watch.getSednaId()));
  }

  @Test
  void keepsTemplates() throws Exception {
    final NotificationManagementService management = session.getNotificationManagementService();
    final NotificationService notifications = session.getNotificationService();
    final VelocityTemplate subject = management.createVelocityTemplate(session.getNotificationFactory().createVelocityTemplate(namespaceId, "subject",
        TemplateTargetType.OBJECT, TemplateType.SUBJECT, "Changed: $document.title"));
    // Looking the template up by name plus namespace must return the same stored template as its
    // id.
    assertEquals(subject.getSednaId(), notifications.findVelocityTemplateByNameNamespace("subject", namespaceId).getSednaId());

    subject.setTemplateDefinition("Changed: $document.name");
    management.updateVelocityTemplate(subject);
    // The definition is changed locally and reaches the server only through
    // updateVelocityTemplate.
    assertEquals("Changed: $document.name", notifications.findVelocityTemplate(subject.getSednaId()).getTemplateDefinition());

    assertTrue(management.deleteVelocityTemplate(subject.getSednaId()));
    // After the delete, the id is absent from the full id list.
    assertFalse(notifications.findAllVelocityTemplateIds().contains(subject.getSednaId()));
  }
}
