/*
 * Declares the creation of notification objects: Velocity templates, object and search
 * subscriptions, and included receivers. It also exposes the Spring Validator instances used to
 * check them. Every method here declares NoPermissionException. Object subscriptions come in
 * personal and public forms for three targets: a Document, a ProcessInstance or a CompoundEntity.
 * The public forms also take sets of included users, groups, addresses and attribute definitions.
 */
package com.sytavia.sedna.client.factory;

import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.CompoundEntity;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.Group;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.client.model.notification.IncludedReceiver;
import com.sytavia.sedna.client.model.notification.NotificationAggregationType;
import com.sytavia.sedna.client.model.notification.ObjectSubscription;
import com.sytavia.sedna.client.model.notification.SearchSubscription;
import com.sytavia.sedna.client.model.notification.SubscriptionSearchRangeUnit;
import com.sytavia.sedna.client.model.notification.TemplateTargetType;
import com.sytavia.sedna.client.model.notification.TemplateType;
import com.sytavia.sedna.client.model.notification.VelocityTemplate;
import com.sytavia.sedna.client.model.workflow.ProcessInstance;
import com.sytavia.sedna.client.model.workflow.Workbasket;

import java.util.Date;
import java.util.Set;

import org.springframework.validation.Validator;

public interface NotificationFactory {

	/**
	 * Unlike the overload below, this takes a label, the template body as data and a
	 * defaultTemplateMarked flag, but no namespace ID.
	 */
	public VelocityTemplate createVelocityTemplate(final String name, final String label, final TemplateTargetType targetType, final TemplateType templateType, final String data, final boolean defaultTemplateMarked) throws NoPermissionException;

	/**
	 * Creates and validates a velocity template without the flag for personal subscriptions.
	 */
	public VelocityTemplate createVelocityTemplate(final String namespaceID, final String name, final TemplateTargetType templateTargetType, final TemplateType templateType, final String templateDefinition) throws NoPermissionException;
	
	/**
	 * Takes only the target object. The subscribing user is not an argument, so the signature does
	 * not say whose subscription it becomes.
	 */
	public ObjectSubscription createPersonalObjectSubscription(final Document doc) throws NoPermissionException;
	public ObjectSubscription createPersonalObjectSubscription(final ProcessInstance pi) throws NoPermissionException;
	public ObjectSubscription createPersonalObjectSubscription(final CompoundEntity compoundEntity) throws NoPermissionException;
	
	/**
	 * The included users, groups, address strings and attributes arrive as Sets. Under the Set
	 * contract, equal entries collapse to one before the call, so duplicates cannot reach the
	 * factory.
	 */
	public ObjectSubscription createPublicObjectSubscription(final Document doc, final Set<User> includedUsers, final Set<Group> includedGroups, final Set<String> includedAddresses, final Set<AttributeDefinition> includedAttributes) throws NoPermissionException;
	public ObjectSubscription createPublicObjectSubscription(final ProcessInstance pi, final Set<User> includedUsers, final Set<Group> includedGroups, final Set<String> includedAddresses, final Set<AttributeDefinition> includedAttributes) throws NoPermissionException;
	public ObjectSubscription createPublicObjectSubscription(final CompoundEntity compoundEntity, final Set<User> includedUsers, final Set<Group> includedGroups, final Set<String> includedAddresses, final Set<AttributeDefinition> includedAttributes) throws NoPermissionException;
	
	
	/**
	 * Search subscriptions take an aggregation type, a long aggregation interval, a range unit, an
	 * inner date range and an int calendarDayOfMonth. The signature enforces no range on the
	 * interval or the day.
	 */
	public SearchSubscription createPersonalSearchSubscription(final String name,
			final NotificationAggregationType aggregationType,
			final long aggregationInterval,
			final SubscriptionSearchRangeUnit searchRangeUnit,
			final Date innerRangeFrom, final Date innerRangeTo, final int calendarDayOfMonth) throws NoPermissionException;

	/**
	 * Takes the same schedule arguments as the personal form, plus the same four included sets as
	 * the public object subscriptions.
	 */
	public SearchSubscription createPublicSearchSubscription(final String name,
			final NotificationAggregationType aggregationType,
			final long aggregationInterval,
			final SubscriptionSearchRangeUnit searchRangeUnit,
			final Date innerRangeFrom, final Date innerRangeTo, final int calendarDayOfMonth,
			final Set<User> includedUsers, final Set<Group> includedGroups,
			final Set<String> includedAddresses,
			final Set<AttributeDefinition> includedAttributes) throws NoPermissionException;
	
	/**
	 * Takes none of the schedule or receiver fields of the overload above.
	 */
	public SearchSubscription createPublicSearchSubscription() throws NoPermissionException;

	/**
	 * Returns the SearchSubscription type and shares its schedule arguments, but replaces the four
	 * included sets with a set of Workbasket objects.
	 */
	public SearchSubscription createPublicWorkbasketSubscription(final String name,
			final NotificationAggregationType aggregationType,
			final long aggregationInterval,
			final SubscriptionSearchRangeUnit searchRangeUnit,
			final Date innerRangeFrom, final Date innerRangeTo, final int calendarDayOfMonth,
			final Set<Workbasket> wbs) throws NoPermissionException;

	public SearchSubscription createPublicWorkbasketSubscription() throws NoPermissionException;

	public IncludedReceiver createIncludedReceiver() throws NoPermissionException;

	/**
	 * The validators this factory applies to the templates, subscriptions and subscription details it creates.
	 */
	public Validator getTemplateValidator() throws NoPermissionException;

	/**
	 * Object subscriptions have one validator for the subscription and another for its details.
	 * Search subscriptions follow the same split further down.
	 */
	public Validator getObjectSubscriptionValidator() throws NoPermissionException;

	public Validator getObjectSubscriptionDetailsValidator() throws NoPermissionException;

	/**
	 * Because of the annotation, calls compile with a deprecation warning; the same holds for the
	 * details validator below.
	 */
	@Deprecated
	public Validator getSearchEntitySubscriptionValidator() throws NoPermissionException;

	@Deprecated
	public Validator getSearchEntitySubscriptionDetailsValidator() throws NoPermissionException;

	public Validator getSearchSubscriptionValidator() throws NoPermissionException;

	public Validator getSearchSubscriptionDetailsValidator() throws NoPermissionException;

	/**
	 * A details validator for public subscriptions, separate from the object and search details
	 * validators above.
	 */
	public Validator getPublicSubscriptionDetailsValidator() throws NoPermissionException;

}
