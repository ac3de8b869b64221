/*
 * Memos.start provides the Blueline fixture, a logged-in session and a namespace id, which all
 * tests share between the start and stop calls. Subscriptions are created either on a document or
 * on the server, committed, read back by id, listing or query, and deleted. Templates are created
 * through the client session behind the Blueline session and read through a later login.
 */
package com.sytavia.sedna.client.bluelineimpl.notification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.notification.INotificationSubscription;
import com.sytavia.blueline.notification.INotificationSubscriptionQuery;
import com.sytavia.blueline.notification.INotificationTemplate;
import com.sytavia.blueline.notification.NotificationType;
import com.sytavia.blueline.notification.SubscriptionType;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.bluelineimpl.security.Memos;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.notification.TemplateTargetType;
import com.sytavia.sedna.client.model.notification.TemplateType;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Blueline notification jobs against the stand-in server: a subscription on a document and a
 * query subscription created, read and deleted; the notification templates.
 */
class NotificationJobsTest {
  private static Memos memos;
  private static IDocumentServer server;
  private static ISession session;

  @BeforeAll
  static void start() throws Exception {
    memos = Memos.start();
    server = memos.blueline.documentServer;
    session = memos.session;
  }

  @AfterAll
  static void stop() {
    memos.close();
  }

  @Test
  void subscribesToADocumentReadsAndDeletesTheSubscription() {
    // Each run archives a new document, so its list of subscriptions starts out empty.
    final IDocument memo = Memos.archived(session, "watched");
    final INotificationSubscription subscription = memo.createNotificationSubscription(SubscriptionType.PERSONAL);
    // The subscription exists on the server only after commit; the document then lists exactly
    // this one.
    subscription.commit();

    final INotificationSubscription[] found = memo.getNotificationSubscriptions();
    assertEquals(1, found.length);
    assertEquals(subscription.getID(), found[0].getID());
    final INotificationSubscription read = server.getNotificationSubscription(session, NotificationType.OBJECT, subscription.getID());
    // the subscribed document's id names no version
    assertEquals(memo.getDocumentID().getUniqueKey(),
        server.getClassFactory().getDocumentIdInstance(read.getObjectSubscriptionDetails().getSubscribedDocumentID()).getUniqueKey());

    // Deleted through the object that was read from the server; the document's list is empty
    // afterwards.
    server.deleteNotificationSubscription(session, read);
    assertEquals(0, memo.getNotificationSubscriptions().length);
  }

  @Test
  void createsFindsAndDeletesAQuerySubscription() {
    // A query subscription is tied to no document; its name is set before the commit that stores
    // it.
    final INotificationSubscription subscription = server.createNotificationSubscription(session, NotificationType.QUERY, SubscriptionType.PERSONAL);
    subscription.setName("new memos");
    subscription.commit();

    final INotificationSubscriptionQuery query = server.createNotificationSubscriptionQuery(session);
    // Filtering on QUERY keeps the document subscriptions of the other test out of the result.
    query.setNotificationType(NotificationType.QUERY);
    assertEquals(List.of("new memos"), Arrays.stream(query.execute()).map(INotificationSubscription::getName).collect(Collectors.toList()));
    assertEquals("new memos", server.getNotificationSubscription(session, NotificationType.QUERY, subscription.getID()).getName());

    server.deleteNotificationSubscription(session, subscription);
    // The same query object, run again after the delete, returns nothing, so execute reads the
    // server anew on each call.
    assertEquals(0, query.execute().length);
  }

  @Test
  void readsTheNotificationTemplates() throws Exception {
    final SEDNASession sedna = ((Session) session).getSednaSession();
    // Created in the fixture's namespace as a subject template for objects; the returned id is
    // matched against the listing below.
    final String id = sedna.getNotificationManagementService().createVelocityTemplate(sedna.getNotificationFactory().createVelocityTemplate(
        memos.namespaceId, "changed", TemplateTargetType.OBJECT, TemplateType.SUBJECT, "Changed: $document.subject")).getSednaId();
    final ISession later = memos.blueline.login();

    final INotificationTemplate template = server.getNotificationTemplateByName(later, "changed");
    assertEquals("Changed: $document.subject", template.getVelocityTemplateDefinition());
    assertEquals(NotificationType.OBJECT, template.getNotificationType());
    // The template was created without a subscription type, yet it reads as PERSONAL.
    assertEquals(SubscriptionType.PERSONAL, template.getSubscriptionType());
    assertTrue(Arrays.asList(server.getNotificationTemplates(later)).stream().anyMatch(found -> id.equals(found.getID())));
  }
}
