/*
 * Declares how notification data is converted between client model objects and their transfer
 * forms. Methods that take an untyped Object build model objects: subscriptions, Velocity
 * templates, search results, service configuration and event assignments. The overloads taking
 * model types return Object, except convertSearchSubscription2, which returns
 * SearchEntitySubscriptionData. Several names exist in both directions, so the argument's
 * compile-time type picks the direction: a SearchSubscription held in an Object variable reaches
 * convertSearchSubscription(Object) and is read as incoming data.
 */
package com.sytavia.sedna.clientimpl.model.converter;

import com.sytavia.sedna.client.model.notification.EventAssignment;
import com.sytavia.sedna.client.model.notification.IncludedReceiver;
import com.sytavia.sedna.client.model.notification.NotificationServiceConfiguration;
import com.sytavia.sedna.client.model.notification.ObjectSubscription;
import com.sytavia.sedna.client.model.notification.SearchEntitySubscription;
import com.sytavia.sedna.client.model.notification.SearchSubscription;
import com.sytavia.sedna.client.model.notification.SubscriptionSearchResult;
import com.sytavia.sedna.client.model.notification.VelocityTemplate;
import com.sytavia.sedna.services.transfer.xf.types.SearchEntitySubscriptionData;

import java.util.Set;

public interface NotificationConverter
extends Converter
{

  public abstract ObjectSubscription convertObjectSubscription(Object dto);

  /**
   * Deprecated together with its outgoing twin. convertSearchEntitySubscription2 takes the same
   * Object input but yields a SearchSubscription, which is the type the other subscription methods
   * here accept.
   */
  @Deprecated
  public abstract SearchEntitySubscription convertSearchEntitySubscription(Object dto);

  public abstract SearchSubscription convertSearchEntitySubscription2(Object dto);

  public abstract SearchSubscription convertSearchSubscription(Object dto);

  public abstract VelocityTemplate convertVelocityTemplate(Object dto);

  /**
   * Both overloads yield a Set of templates, one from a Set of inputs and one from an array, so
   * the caller's container decides which applies.
   */
  public abstract Set<VelocityTemplate> convertVelocityTemplates(Set<Object> dto);

  public abstract Set<VelocityTemplate> convertVelocityTemplates(Object[] dto);

  public abstract SubscriptionSearchResult convertSearchResult(Object dto);

  public abstract Object convertObjectSubscription(ObjectSubscription subscription);

  @Deprecated
  public abstract Object convertSearchEntitySubscription(SearchEntitySubscription subscription);

  public abstract Object convertSearchSubscription(SearchSubscription subscription);

  /**
   * Takes the same model type as convertSearchSubscription but is typed to return
   * SearchEntitySubscriptionData rather than a plain Object.
   */
  public abstract SearchEntitySubscriptionData convertSearchSubscription2(SearchSubscription s);

  public abstract Object convertVelocityTemplate(VelocityTemplate velocityTemplate);

  public abstract NotificationServiceConfiguration convertConfiguration(Object config);

  public abstract Object convertConfiguration(NotificationServiceConfiguration config);

  /**
   * Returns an array, unlike the Set-returning template conversions above.
   */
  public abstract EventAssignment[] convertEventAssignment(Object config);

  /**
   * Takes the whole Set of receivers and returns one Object, so the outgoing form is a single
   * value for the set.
   */
  public abstract Object convertIncludedReceiver(Set<IncludedReceiver> includedReceiver);
}
