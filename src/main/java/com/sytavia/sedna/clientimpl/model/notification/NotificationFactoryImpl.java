/*
 * Builds new, unsaved notification objects for client callers: Velocity templates, object
 * subscriptions and search subscriptions. The permission-checked create methods call
 * checkCreatePermission first, then build a transfer data object marked TOState.CREATE with the
 * EMAIL channel, wrap it through one of the static factory methods, fill in the details, and run
 * the matching validators through validateUserInput before returning it. The session's
 * isServerVersionGreaterOrEqual_3_0 check decides between the current data types and the
 * deprecated older ones. Old search entity subscriptions are then turned into SearchSubscription
 * by the converter. Validators are fetched lazily by bean name and cached under the instance lock.
 */
package com.sytavia.sedna.clientimpl.model.notification;

import com.sytavia.sedna.base.notification.ChannelType;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.factory.NotificationFactory;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.CompoundEntity;
import com.sytavia.sedna.client.model.CompoundEntityType;
import com.sytavia.sedna.client.model.Document;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.Group;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.User;
import com.sytavia.sedna.client.model.notification.IncludedReceiver;
import com.sytavia.sedna.client.model.notification.NotificationAggregationType;
import com.sytavia.sedna.client.model.notification.NotificationReceiverType;
import com.sytavia.sedna.client.model.notification.ObjectSubscription;
import com.sytavia.sedna.client.model.notification.ObjectSubscriptionDetails;
import com.sytavia.sedna.client.model.notification.SearchEntitySubscription;
import com.sytavia.sedna.client.model.notification.SearchEntitySubscriptionDetails;
import com.sytavia.sedna.client.model.notification.SearchSubscription;
import com.sytavia.sedna.client.model.notification.SearchSubscriptionDetails;
import com.sytavia.sedna.client.model.notification.SubscriptionSearchRangeUnit;
import com.sytavia.sedna.client.model.notification.TemplateTargetType;
import com.sytavia.sedna.client.model.notification.TemplateType;
import com.sytavia.sedna.client.model.notification.VelocityTemplate;
import com.sytavia.sedna.client.model.workflow.ProcessInstance;
import com.sytavia.sedna.client.model.workflow.ProcessType;
import com.sytavia.sedna.client.model.workflow.Task;
import com.sytavia.sedna.client.model.workflow.Workbasket;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.AbstractFactory;
import com.sytavia.sedna.clientimpl.model.converter.NotificationConverter;
import com.sytavia.sedna.clientimpl.model.validation.ObjectSubscriptionDetailsValidator;
import com.sytavia.sedna.clientimpl.model.validation.ObjectSubscriptionValidator;
import com.sytavia.sedna.clientimpl.model.validation.PublicSubscriptionDetailsValidator;
import com.sytavia.sedna.clientimpl.model.validation.SearchEntitySubscriptionDetailsValidator;
import com.sytavia.sedna.clientimpl.model.validation.SearchEntitySubscriptionValidator;
import com.sytavia.sedna.clientimpl.model.validation.SearchSubscriptionDetailsValidator;
import com.sytavia.sedna.clientimpl.model.validation.SearchSubscriptionValidator;
import com.sytavia.sedna.clientimpl.model.validation.VelocityTemplateValidator;
import com.sytavia.sedna.services.transfer.xf.types.ObjectSubscription2Data;
import com.sytavia.sedna.services.transfer.xf.types.ObjectSubscriptionData;
import com.sytavia.sedna.services.transfer.xf.types.ObjectSubscriptionDetails2Data;
import com.sytavia.sedna.services.transfer.xf.types.ObjectSubscriptionDetailsData;
import com.sytavia.sedna.services.transfer.xf.types.SearchEntitySubscriptionData;
import com.sytavia.sedna.services.transfer.xf.types.SearchEntitySubscriptionDetailsData;
import com.sytavia.sedna.services.transfer.xf.types.SearchSubscriptionData;
import com.sytavia.sedna.services.transfer.xf.types.SearchSubscriptionDetailsData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;
import com.sytavia.sedna.services.transfer.xf.types.VelocityTemplateData;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.Validator;

/**
 * Factory for notification templates and subscriptions on top of AbstractFactory, which supplies
 * the session, checkCreatePermission, validateUserInput and getBean. The converter arrives through
 * setter injection, and setSession forwards the session to it, so injection must happen before
 * setSession is called. Instances share their cached validators across calls.
 */
public class NotificationFactoryImpl extends AbstractFactory implements NotificationFactory {

	/**
	 * The validators are looked up lazily on first use.
	 */
	private Validator templateValidator;

	/**
	 * Validates the ObjectSubscription itself. The same instance serves personal and public
	 * subscriptions on both server generations, and it is filled by
	 * getObjectSubscriptionValidator.
	 */
	private Validator objectSubscriptionValidator;

	/**
	 * Validates the details part of an object subscription. It runs after the subscription-level
	 * validator and before the public-details check.
	 */
	private Validator objectSubscriptionDetailsValidator;

	/**
	 * Used only on the pre-3.0 search path, which builds a SearchEntitySubscription before
	 * converting it.
	 */
	private Validator searchEntitySubscriptionValidator;

	/**
	 * Validates SearchEntitySubscription details on the pre-3.0 search path, after the
	 * subscription-level check.
	 */
	private Validator searchEntitySubscriptionDetailsValidator;

	/**
	 * Validates SearchSubscription objects built by the full search overload. The two-argument
	 * builder used by the no-argument public methods does not run it.
	 */
	private Validator searchSubscriptionValidator;

	/**
	 * Validates SearchSubscription details, after the subscription-level validator.
	 */
	private Validator searchSubscriptionDetailsValidator;

	/**
	 * Shared by all three subscription kinds. It is run on the details only when the subscription
	 * is not personal, so it covers the receiver data that personal subscriptions leave null.
	 */
	private Validator publicSubscriptionDetailsValidator;

	/**
	 * Passed the session in setSession. Used to turn an old SearchEntitySubscription into a
	 * SearchSubscription when the server is older than 3.0.
	 */
	protected NotificationConverter converter;

	@Autowired
	public void setNotificationConverter(final NotificationConverter converter) {
		this.converter = converter;
	}

	/**
	 * The base factory gets the session first and the converter second, so both work against the
	 * same session.
	 */
	@Override
	public void setSession(final SEDNASessionBean newSession) {
		super.setSession(newSession);
		// Throws NullPointerException if the converter has not been injected yet.
		this.converter.setSession(newSession);
	}

	/**
	 * Permission-checked variant that also records whether the template may be used in personal
	 * subscriptions. It delegates construction and validation to the five-argument overload. It
	 * then sets target type, template type and the flag on the returned object, so the validator
	 * has already run before the flag is applied.
	 */
	@Override
	public VelocityTemplate createVelocityTemplate(
			final String namespaceID,
			final String name,
			final TemplateTargetType templateTargetType,
			final TemplateType templateType,
			final String templateDefinition,
			final boolean doNotUseWithinPersonalSubscriptions)
	throws NoPermissionException
	{
		// Runs before anything is built, so a NoPermissionException leaves no half-made template
		// behind.
		checkCreatePermission("00000028-0009-9000-0000-000000000002", "00000028-0008-9000-0000-000000000004");

		final VelocityTemplate velocityTemplate = createVelocityTemplate(namespaceID, name, templateTargetType, templateType, templateDefinition);
		velocityTemplate.setTemplateTargetType(templateTargetType);
		velocityTemplate.setTemplateType(templateType);
		// Set after validateUserInput has run inside the delegate, so this value is not seen by
		// the template validator.
		velocityTemplate.setDoNotUseForPersonalSubscriptions(doNotUseWithinPersonalSubscriptions);

		return velocityTemplate;
	}

	/**
	 * Builds and validates a template without any permission check. The six-argument overload
	 * wraps it with the check and the personal-use flag.
	 */
	@Override
	public VelocityTemplate createVelocityTemplate(
			final String namespaceID,
			final String name,
			final TemplateTargetType templateTargetType,
			final TemplateType templateType,
			final String templateDefinition)
	{
		final VelocityTemplateData data = new VelocityTemplateData();
		// The CREATE state marks the transfer object as new rather than loaded.
		data.setState(TOState.CREATE);
		// Wraps the empty data object first. The setters below then write through the wrapper
		// instead of into the data directly.
		final VelocityTemplate impl = createVelocityTemplate(this.session, data);
		impl.setNamespaceId(namespaceID);
		impl.setName(name);
		impl.setTemplateDefinition(templateDefinition);
		impl.setTemplateTargetType(templateTargetType);
		impl.setTemplateType(templateType);
		// Validation runs only after every field is set, so it sees the complete template. The
		// simple class name is passed as the object name.
		super.validateUserInput(getTemplateValidator(), impl, VelocityTemplate.class.getSimpleName());
		return impl;
	}

	/**
	 * Wraps existing template data without a permission check or validation. The instance methods
	 * above use it for freshly created data.
	 */
	public static VelocityTemplate createVelocityTemplate(final SEDNASessionBean session, final VelocityTemplateData data)
	{
		return new VelocityTemplateImpl(session, data);
	}

	/**
	 * Resolves a compound entity into the identifiers a subscription targets: id, content
	 * repository id, instance date and an optional schema meta type. The session version then
	 * picks the current or the deprecated builder. Any InvalidSessionException raised in the try
	 * block is rethrown as LazyInitializationFailedException.
	 */
	private ObjectSubscription createObjectSubscription(final CompoundEntity compoundEntity, final boolean isPersonalSubscription, final Set<String> receivers, final Set<String> externalReceivers, final Set<AttributeDefinition> receiverAttributeDefinitions)
	{
		try
		{
			if (null == compoundEntity)
				throw new IllegalArgumentException("target object has to be set");

			SchemaMetaType schemaMetaType = null;
			final CompoundEntityType type = compoundEntity.getInformationObjectType();
			// A type without a schema meta type leaves schemaMetaType null, and the builders then
			// skip setting it on the details. A name with no matching constant makes valueOf throw
			// IllegalArgumentException.
			if (null != type.getSchemaMetaType())
				schemaMetaType = SchemaMetaType.valueOf(type.getSchemaMetaType());

			// Servers at 3.0 or later get ObjectSubscription2Data. Older ones get the deprecated
			// ObjectSubscriptionData.
			if (session.isServerVersionGreaterOrEqual_3_0())
			{
				return createObjectSubscription(compoundEntity.getSednaId(), compoundEntity.getContentRepositoryId(), compoundEntity.getInstanceDate(),
						schemaMetaType, isPersonalSubscription, receivers, externalReceivers, receiverAttributeDefinitions);
			}
			else
			{
				return createOldObjectSubscription(compoundEntity.getSednaId(), compoundEntity.getContentRepositoryId(), compoundEntity.getInstanceDate(),
						schemaMetaType, isPersonalSubscription, receivers, externalReceivers, receiverAttributeDefinitions);
			}
		}
		catch (final InvalidSessionException e)
		{
			throw new LazyInitializationFailedException(e);
		}
	}

	/**
	 * Same resolution as the compound entity variant, but the type comes from getDocumentType and
	 * there is no exception translation around the calls.
	 */
	private ObjectSubscription createObjectSubscription(final Document document, final boolean isPersonalSubscription, final Set<String> receivers, final Set<String> externalReceivers, final Set<AttributeDefinition> receiverAttributeDefinitions)
	{
		if (null == document)
			throw new IllegalArgumentException("target object has to be set");

		SchemaMetaType schemaMetaType = null;
		final DocumentType documentType = document.getDocumentType();
		// A null schema meta type on the document type is allowed and simply leaves it unset on
		// the subscription details.
		if (null != documentType.getSchemaMetaType())
			schemaMetaType = SchemaMetaType.valueOf(documentType.getSchemaMetaType());

		if (session.isServerVersionGreaterOrEqual_3_0())
		{
			return createObjectSubscription(document.getSednaId(), document.getContentRepositoryId(), document.getInstanceDate(), schemaMetaType,
					isPersonalSubscription, receivers, externalReceivers, receiverAttributeDefinitions);
		}
		else
		{
			return createOldObjectSubscription(document.getSednaId(), document.getContentRepositoryId(), document.getInstanceDate(), schemaMetaType,
					isPersonalSubscription, receivers, externalReceivers, receiverAttributeDefinitions);
		}
	}

	/**
	 * Process instances always use the current builder, with no server version switch. The type
	 * lookup's InvalidSessionException is translated into LazyInitializationFailedException.
	 */
	private ObjectSubscription createObjectSubscription(final ProcessInstance processInstance, final boolean isPersonalSubscription,
			final Set<String> receivers, final Set<String> externalReceivers,
			final Set<AttributeDefinition> receiverAttributeDefinitions)
	{
		if (null == processInstance)
			throw new IllegalArgumentException("target object has to be set");

		ProcessType processType = null;
		try
		{
			processType = processInstance.getInformationObjectType();
		}
		catch (final InvalidSessionException e)
		{
			throw new LazyInitializationFailedException(e);
		}
		// Unlike the entity and document variants, there is no null check here. The process type
		// must have a schema meta type, or Enum.valueOf throws on a null name.
		final SchemaMetaType schemaMetaType = SchemaMetaType.valueOf(processType.getSchemaMetaType());

		return createObjectSubscription(processInstance.getSednaId(), processInstance.getContentRepositoryId(), processInstance.getInstanceDate(),
				schemaMetaType, isPersonalSubscription, receivers, externalReceivers, receiverAttributeDefinitions);
	}

	/**
	 * Mirrors the process instance variant for a task: the process type comes from the task and
	 * the current builder is always used.
	 */
	private ObjectSubscription createObjectSubscription(final Task task, final boolean isPersonalSubscription, final Set<String> receivers,
			final Set<String> externalReceivers, final Set<AttributeDefinition> receiverAttributeDefinitions)
	{
		if (null == task)
			throw new IllegalArgumentException("no target object found");

		ProcessType processType = null;
		try
		{
			processType = task.getInformationObjectType();
		}
		catch (final InvalidSessionException e)
		{
			e.printStackTrace();
		}
		final SchemaMetaType schemaMetaType = SchemaMetaType.valueOf(processType.getSchemaMetaType());

		return createObjectSubscription(task.getSednaId(), task.getContentRepositoryId(), task.getInstanceDate(), schemaMetaType, isPersonalSubscription,
				receivers, externalReceivers, receiverAttributeDefinitions);
	}

	/**
	 * Builds an object subscription in the format used by servers before 3.0. Apart from the data
	 * classes it follows the same steps as the current builder, and the two should be changed
	 * together.
	 */
	@Deprecated
	private ObjectSubscription createOldObjectSubscription(final String informationObjectId, final String contentRepositoryId, final Date instanceDate, final SchemaMetaType schemaMetaType, final boolean isPersonalSubscription, final Set<String> receivers, final Set<String> externalReceivers, final Set<AttributeDefinition> receiverAttributeDefinitions)
	{
		final ObjectSubscriptionData data = new ObjectSubscriptionData();
		data.setPersonalSubscription(isPersonalSubscription);
		data.setChannelType(ChannelType.EMAIL);
		data.setState(TOState.CREATE);

		final ObjectSubscriptionDetailsData detailsData = new ObjectSubscriptionDetailsData();
		detailsData.setTargetObjectContentRepositoryId(contentRepositoryId);
		detailsData.setTargetObjectId(informationObjectId);
		detailsData.setTargetObjectInstanceDate(instanceDate);

		if (null != schemaMetaType)
			detailsData.setTargetObjectSchemaMetaType(com.sytavia.sedna.base.schema.SchemaMetaType.valueOf(schemaMetaType.name()));

		// The details data must be attached before wrapping, because the static factory creates a
		// details wrapper only when getDetails() is non-null. The receiver setters below rely on
		// that wrapper.
		data.setDetails(detailsData);

		final ObjectSubscription objectSubscription = createObjectSubscription(session, data);
		// Receivers are written through the details wrapper after creation. Personal subscriptions
		// pass null for all three receiver sets.
		objectSubscription.getDetails().setReceivers(receivers);
		objectSubscription.getDetails().setExternalReceivers(externalReceivers);
		objectSubscription.getDetails().setReceiverAttributeDefinitions(receiverAttributeDefinitions);

		// Validation order: subscription first, then details, then the public-only details check.
		// The public check is skipped for personal subscriptions.
		super.validateUserInput(getObjectSubscriptionValidator(), objectSubscription, ObjectSubscription.class.getSimpleName());

		super.validateUserInput(getObjectSubscriptionDetailsValidator(), objectSubscription.getDetails(), ObjectSubscriptionDetails.class.getSimpleName());

		if (!objectSubscription.isPersonalSubscription())
		{
			// The public details check reports under the ObjectSubscription name even though it
			// validates the details object.
			super.validateUserInput(getPublicSubscriptionDetailsValidator(), objectSubscription.getDetails(), ObjectSubscription.class.getSimpleName());
		}

		return objectSubscription;
	}

	/**
	 * Builds an object subscription in the format used by servers at 3.0 or later. The receiver
	 * sets and validation match the deprecated builder; only the data classes differ.
	 */
	private ObjectSubscription createObjectSubscription(final String informationObjectId, final String contentRepositoryId, final Date instanceDate, final SchemaMetaType schemaMetaType, final boolean isPersonalSubscription, final Set<String> receivers, final Set<String> externalReceivers, final Set<AttributeDefinition> receiverAttributeDefinitions)
	{
		final ObjectSubscription2Data data = new ObjectSubscription2Data();
		data.setPersonalSubscription(isPersonalSubscription);
		data.setChannelType(ChannelType.EMAIL);
		data.setState(TOState.CREATE);

		final ObjectSubscriptionDetails2Data detailsData = new ObjectSubscriptionDetails2Data();
		detailsData.setTargetObjectContentRepositoryId(contentRepositoryId);
		detailsData.setTargetObjectId(informationObjectId);
		detailsData.setTargetObjectInstanceDate(instanceDate);

		if (null != schemaMetaType)
			detailsData.setTargetObjectSchemaMetaType(com.sytavia.sedna.base.schema.SchemaMetaType.valueOf(schemaMetaType.name()));

		data.setDetails(detailsData);

		// Resolves to the ObjectSubscription2Data overload by the static type of data, producing
		// an ObjectSubscriptionImpl.
		final ObjectSubscription objectSubscription = createObjectSubscription(session, data);
		objectSubscription.getDetails().setReceivers(receivers);
		objectSubscription.getDetails().setExternalReceivers(externalReceivers);
		objectSubscription.getDetails().setReceiverAttributeDefinitions(receiverAttributeDefinitions);

		super.validateUserInput(getObjectSubscriptionValidator(), objectSubscription, ObjectSubscription.class.getSimpleName());

		super.validateUserInput(getObjectSubscriptionDetailsValidator(), objectSubscription.getDetails(), ObjectSubscriptionDetails.class.getSimpleName());

		if (!objectSubscription.isPersonalSubscription())
		{
			// Non-personal subscriptions must also pass the shared public details validator, for
			// example the receivers gathered by collectReceivers.
			super.validateUserInput(getPublicSubscriptionDetailsValidator(), objectSubscription.getDetails(), ObjectSubscription.class.getSimpleName());
		}

		return objectSubscription;
	}

	/**
	 * Wraps pre-3.0 object subscription data. A details wrapper is attached only when the data
	 * carries details, and it reads through the parent subscription it is given.
	 */
	@Deprecated
	public static ObjectSubscription createObjectSubscription(final SEDNASessionBean session, final ObjectSubscriptionData data)
	{
		final OldObjectSubscriptionImpl objectSubscription = new OldObjectSubscriptionImpl(session, data);

		if (null != data.getDetails())
		{
			final OldObjectSubscriptionDetailsImpl objectSubscriptionDetails = new OldObjectSubscriptionDetailsImpl(objectSubscription);
			objectSubscription.setDetails(objectSubscriptionDetails);
		}

		return objectSubscription;
	}

	/**
	 * Wraps current object subscription data. It has no permission check or validation, and it
	 * adds a details wrapper only when getDetails() is non-null.
	 */
	public static ObjectSubscription createObjectSubscription(final SEDNASessionBean session, final ObjectSubscription2Data data)
	{
		final ObjectSubscriptionImpl objectSubscription = new ObjectSubscriptionImpl(session, data);

		if (null != data.getDetails())
		{
			final ObjectSubscriptionDetailsImpl objectSubscriptionDetails = new ObjectSubscriptionDetailsImpl(objectSubscription);
			objectSubscription.setDetails(objectSubscriptionDetails);
		}

		return objectSubscription;
	}

	/**
	 * Personal subscriptions carry no receiver sets, so null is passed for users, external
	 * receivers and attribute definitions alike.
	 */
	@Override
	public ObjectSubscription createPersonalObjectSubscription(final CompoundEntity monitoredObject)
	throws NoPermissionException
	{
		// Personal variants pass a different second identifier than the public variants below.
		checkCreatePermission("00000028-0009-9000-0000-000000000001", "00000028-0008-9000-0000-000000000002");
		return createObjectSubscription(monitoredObject, true, null, null, null);
	}

	@Override
	public ObjectSubscription createPersonalObjectSubscription(final Document monitoredObject)
	throws NoPermissionException
	{
		checkCreatePermission("00000028-0009-9000-0000-000000000001", "00000028-0008-9000-0000-000000000002");
		return createObjectSubscription(monitoredObject, true, null, null, null);
	}

	@Override
	public ObjectSubscription createPersonalObjectSubscription(
			final ProcessInstance monitoredObject)
	throws NoPermissionException
	{
		checkCreatePermission("00000028-0009-9000-0000-000000000001", "00000028-0008-9000-0000-000000000002");
		return createObjectSubscription(monitoredObject, true, null, null, null);
	}

	/**
	 * Merges user and group ids into one receiver id set. A null collection is skipped, and the
	 * result is never null. For example, users null and groups {g1, g2} give {g1, g2}, while empty
	 * inputs give an empty set. Equal ids collapse because the result is a HashSet.
	 */
	private Set<String> collectReceivers(final Set<User> users, final Set<Group> groups)
	{
		final Set<String> receivers = new HashSet<String>();

		if (null != users)
		{
			for (final User u : users)
			{
				receivers.add(u.getSednaId());
			}
		}

		if (null != groups)
		{
			for (final Group g : groups)
			{
				receivers.add(g.getSednaId());
			}
		}

		return receivers;
	}

	/**
	 * The public variants flatten users and groups into ids with collectReceivers and pass
	 * external receivers and attribute definitions through unchanged, with isPersonalSubscription
	 * set to false.
	 */
	@Override
	public ObjectSubscription createPublicObjectSubscription(final CompoundEntity monitoredObject, final Set<User> users, final Set<Group> groups, final Set<String> externalReceivers, final Set<AttributeDefinition> receiverAttributeDefinitions)
	throws NoPermissionException
	{
		checkCreatePermission("00000028-0009-9000-0000-000000000001", "00000028-0008-9000-0000-000000000001");
		return createObjectSubscription(monitoredObject, false, collectReceivers(users, groups), externalReceivers, receiverAttributeDefinitions);
	}

	@Override
	public ObjectSubscription createPublicObjectSubscription(final Document monitoredObject, final Set<User> users, final Set<Group> groups, final Set<String> externalReceivers, final Set<AttributeDefinition> receiverAttributeDefinitions)
	throws NoPermissionException
	{
		checkCreatePermission("00000028-0009-9000-0000-000000000001", "00000028-0008-9000-0000-000000000001");
		return createObjectSubscription(monitoredObject, false, collectReceivers(users, groups), externalReceivers, receiverAttributeDefinitions);
	}

	@Override
	public ObjectSubscription createPublicObjectSubscription(final ProcessInstance monitoredObject, final Set<User> users, final Set<Group> groups, final Set<String> externalReceivers, final Set<AttributeDefinition> receiverAttributeDefinitions)
	throws NoPermissionException
	{
		checkCreatePermission("00000028-0009-9000-0000-000000000001", "00000028-0008-9000-0000-000000000001");
		return createObjectSubscription(monitoredObject, false, collectReceivers(users, groups), externalReceivers, receiverAttributeDefinitions);
	}

	/**
	 * Pre-3.0 search subscription builder. The result is validated here as a
	 * SearchEntitySubscription and converted by the callers afterwards.
	 */
	@Deprecated
	private SearchEntitySubscription createSearchEntitySubscription(final boolean isPersonalSubscription, final String searchStatement, final NotificationAggregationType aggregationType, final long queryScheduleDelay, final SubscriptionSearchRangeUnit searchRangeUnit, final Date startDate, final Date endDate, final int searchRangeCount, final Set<String> receivers, final Set<String> externalReceivers, final Set<AttributeDefinition> receiverAttributeDefinitions)
	{
		final SearchEntitySubscriptionData data = new SearchEntitySubscriptionData();
		data.setPersonalSubscription(isPersonalSubscription);
		data.setChannelType(ChannelType.EMAIL);
		data.setState(TOState.CREATE);

		final SearchEntitySubscriptionDetailsData detailsData = new SearchEntitySubscriptionDetailsData();
		// The empty details data must be set before wrapping, so that the static factory attaches
		// the details wrapper the setters below write into.
		data.setDetails(detailsData);

		final SearchEntitySubscription impl = createSearchEntitySubscription(this.session, data);
		impl.getDetails().setSearchStatement(searchStatement);
		impl.getDetails().setAggregationType(aggregationType);
		impl.getDetails().setQueryScheduleDelay(queryScheduleDelay);
		impl.getDetails().setSearchRangeUnit(searchRangeUnit);
		impl.getDetails().setSearchRangeStart(startDate);
		impl.getDetails().setSearchRangeEnd(endDate);
		impl.getDetails().setSearchRangeCount(searchRangeCount);
		impl.getDetails().setReceivers(receivers);
		impl.getDetails().setExternalReceivers(externalReceivers);
		impl.getDetails().setReceiverAttributeDefinitions(receiverAttributeDefinitions);

		// Uses the deprecated search entity validators rather than the SearchSubscription ones,
		// matching the object type built here.
		super.validateUserInput(getSearchEntitySubscriptionValidator(), impl, SearchEntitySubscription.class.getSimpleName());

		super.validateUserInput(getSearchEntitySubscriptionDetailsValidator(), impl.getDetails(), SearchEntitySubscriptionDetails.class.getSimpleName());

		if (!impl.isPersonalSubscription())
		{
			super.validateUserInput(getPublicSubscriptionDetailsValidator(), impl.getDetails(), SearchEntitySubscription.class.getSimpleName());
		}
		return impl;
	}

	/**
	 * Builds an empty search subscription that has only the personal flag, the EMAIL channel,
	 * CREATE state and the receiver type. It returns without running any validator, unlike the
	 * full overload.
	 */
	private SearchSubscription createSearchSubscription(final boolean isPersonalSubscription, final NotificationReceiverType notificationReceiverType)
	{
		final SearchSubscriptionData data = new SearchSubscriptionData();
		data.setPersonalSubscription(isPersonalSubscription);
		data.setChannelType(ChannelType.EMAIL);
		data.setState(TOState.CREATE);

		if (null != notificationReceiverType)
		{
			// Maps the client receiver type to the base enum by constant name. GENERAL and
			// WORKBASKET are the values passed in by the public methods.
			data.setReceiverType(CommonUtils.safeValueOf(com.sytavia.sedna.base.notification.NotificationReceiverType.class, notificationReceiverType.name()));
		}
		else
		{
			// Personal search subscriptions pass null here, so the receiver type stays explicitly
			// unset.
			data.setReceiverType(null);
		}

		final SearchSubscriptionDetailsData detailsData = new SearchSubscriptionDetailsData();
		data.setDetails(detailsData);

		return createSearchSubscription(this.session, data);
	}

	/**
	 * Full search subscription builder. It starts from the two-argument builder, writes every
	 * search and receiver setting through the details wrapper, and then runs the subscription,
	 * details and, for public subscriptions, public details validators.
	 */
	private SearchSubscription createSearchSubscription(
			final boolean isPersonalSubscription,
			final String searchStatement,
			final NotificationAggregationType aggregationType,
			final long queryScheduleDelay,
			final SubscriptionSearchRangeUnit searchRangeUnit,
			final Date startDate, final Date endDate,
			final int searchRangeCount,
			final Set<String> receivers,
			final Set<String> externalReceivers,
			final Set<AttributeDefinition> receiverAttributeDefinitions,
			final NotificationReceiverType notificationReceiverType)
	{
		final SearchSubscription impl = createSearchSubscription(isPersonalSubscription, notificationReceiverType);

		impl.getDetails().setSearchStatement(searchStatement);
		impl.getDetails().setAggregationType(aggregationType);
		impl.getDetails().setQueryScheduleDelay(queryScheduleDelay);
		impl.getDetails().setSearchRangeUnit(searchRangeUnit);
		impl.getDetails().setSearchRangeStart(startDate);
		impl.getDetails().setSearchRangeEnd(endDate);
		// searchRangeCount is passed through as given. Its meaning together with searchRangeUnit,
		// startDate and endDate is left to the validators.
		impl.getDetails().setSearchRangeCount(searchRangeCount);
		impl.getDetails().setReceivers(receivers);
		impl.getDetails().setExternalReceivers(externalReceivers);
		impl.getDetails().setReceiverAttributeDefinitions(receiverAttributeDefinitions);

		super.validateUserInput(getSearchSubscriptionValidator(), impl, SearchSubscription.class.getSimpleName());

		super.validateUserInput(getSearchSubscriptionDetailsValidator(), impl.getDetails(), SearchSubscriptionDetails.class.getSimpleName());

		if (!impl.isPersonalSubscription())
		{
			super.validateUserInput(getPublicSubscriptionDetailsValidator(), impl.getDetails(), SearchSubscription.class.getSimpleName());
		}
		return impl;
	}

	/**
	 * Wraps pre-3.0 search entity data, adding a details wrapper only when the data carries
	 * details.
	 */
	@Deprecated
	public static SearchEntitySubscription createSearchEntitySubscription(final SEDNASessionBean session, final SearchEntitySubscriptionData data)
	{
		final SearchEntitySubscriptionImpl impl = new SearchEntitySubscriptionImpl(session, data);

		if (null != data.getDetails())
		{
			final SearchEntitySubscriptionDetailsImpl details = new SearchEntitySubscriptionDetailsImpl(impl);
			impl.setDetails(details);
		}

		return impl;
	}

	/**
	 * Wraps search subscription data and rebuilds the included receivers from two additional
	 * property lists. The details wrapper is added only when data has details.
	 */
	public static SearchSubscription createSearchSubscription(final SEDNASessionBean session, final SearchSubscriptionData data)
	{
		final SearchSubscriptionImpl impl = new SearchSubscriptionImpl(session, data);

		// included receivers are transferred as parallel lists of user and group ids
		final List<String> rec = data.getAdditionalPropertyList("notification_incl_receiver_id", String.class);
		// The two lists are read as parallel: entry i of the receiver id list pairs with entry i
		// of the group id list.
		final List<String> grp = data.getAdditionalPropertyList("notification_incl_receiver_group_id", String.class);

		if (rec != null && grp != null) {
			// Included receivers are set only when both lists are present and non-empty. If either
			// is missing or empty, setIncludedReceivers is not called at all.
			if (!rec.isEmpty() && !grp.isEmpty()) {
				final Set<IncludedReceiver> esclList = new HashSet<IncludedReceiver>();
				// The loop runs over the receiver id list, so the group list must have at least as
				// many entries. For example, rec [u1, u2] with grp [g1, g2] yields receivers (u1,
				// g1) and (u2, g2).
				for (int i = 0; i < rec.size(); ++i) {
					final IncludedReceiver e = new IncludedReceiverImpl();
					e.setUserId(rec.get(i));
					e.setGroupId(grp.get(i));
					esclList.add(e);
				}
				impl.setIncludedReceivers(esclList);
			}
		}
		if (null != data.getDetails())
		{
			final SearchSubscriptionDetailsImpl details = new SearchSubscriptionDetailsImpl(impl);
			impl.setDetails(details);
		}

		return impl;
	}

	/**
	 * On 3.0 or later servers it builds a SearchSubscription directly. Older servers get a
	 * deprecated SearchEntitySubscription, validated as such, that the converter then turns into a
	 * SearchSubscription.
	 */
	@Override
	public SearchSubscription createPersonalSearchSubscription(
			final String searchStatement,
			final NotificationAggregationType aggregationType,
			final long queryScheduleDelay,
			final SubscriptionSearchRangeUnit searchRangeUnit,
			final Date startDate, final Date endDate,
			final int searchRangeCount)
	throws NoPermissionException
	{
		checkCreatePermission("00000028-0009-9000-0000-000000000001", "00000028-0008-9000-0000-000000000002");
		if (this.session.isServerVersionGreaterOrEqual_3_0())
		{
			// Personal subscriptions carry no receivers and a null receiver type.
			return createSearchSubscription(true, searchStatement, aggregationType, queryScheduleDelay, searchRangeUnit, startDate, endDate, searchRangeCount, null, null, null, (NotificationReceiverType) null);
		}
		else
		{
			final SearchEntitySubscription sES = createSearchEntitySubscription(true, searchStatement, aggregationType, queryScheduleDelay, searchRangeUnit, startDate, endDate, searchRangeCount, null, null, null);
			// Validation has already run on the old object, so the converted result is not
			// validated again here.
			return this.converter.convertSearchEntitySubscription2(sES);
		}
	}

	/**
	 * Public search subscription with users and groups merged into receiver ids. On current
	 * servers the receiver type is GENERAL; the pre-3.0 path has no receiver type and goes through
	 * the converter.
	 */
	@Override
	public SearchSubscription createPublicSearchSubscription(
			final String searchStatement,
			final NotificationAggregationType aggregationType,
			final long queryScheduleDelay,
			final SubscriptionSearchRangeUnit searchRangeUnit,
			final Date startDate,
			final Date endDate,
			final int searchRangeCount,
			final Set<User> users,
			final Set<Group> groups,
			final Set<String> externalReceivers,
			final Set<AttributeDefinition> receiverAttributeDefinitions)
	throws NoPermissionException
	{
		checkCreatePermission("00000028-0009-9000-0000-000000000001", "00000028-0008-9000-0000-000000000001");
		if (this.session.isServerVersionGreaterOrEqual_3_0())
		{
			return createSearchSubscription(false, searchStatement, aggregationType, queryScheduleDelay, searchRangeUnit, startDate, endDate, searchRangeCount, collectReceivers(users, groups), externalReceivers, receiverAttributeDefinitions, NotificationReceiverType.GENERAL);
		}
		else
		{
			final SearchEntitySubscription sES = createSearchEntitySubscription(false, searchStatement, aggregationType, queryScheduleDelay, searchRangeUnit, startDate, endDate, searchRangeCount, collectReceivers(users, groups), externalReceivers, receiverAttributeDefinitions);
			return this.converter.convertSearchEntitySubscription2(sES);
		}
	}

	/**
	 * Returns an empty public subscription of receiver type GENERAL without running validators,
	 * for the caller to fill in.
	 */
	@Override
	public SearchSubscription createPublicSearchSubscription()
	throws NoPermissionException
	{
		checkCreatePermission("00000028-0009-9000-0000-000000000001", "00000028-0008-9000-0000-000000000001");
		return createSearchSubscription(false, NotificationReceiverType.GENERAL);
	}

	/**
	 * Public search subscription addressed to workbaskets. There is no server version switch, and
	 * external receivers and attribute definitions are always null.
	 */
	@Override
	public SearchSubscription createPublicWorkbasketSubscription(
			final String searchStatement,
			final NotificationAggregationType aggregationType,
			final long queryScheduleDelay,
			final SubscriptionSearchRangeUnit searchRangeUnit,
			final Date startDate,
			final Date endDate,
			final int searchRangeCount,
			final Set<Workbasket> receivers)
	throws NoPermissionException
	{
		checkCreatePermission("00000028-0009-9000-0000-000000000001", "00000028-0008-9000-0000-000000000001");

		// A null receivers argument leaves an empty set rather than null, the same way
		// collectReceivers behaves.
		final Set<String> receiverIds = new HashSet<String>();
		if (null != receivers)
		{
			for (final Workbasket workbasket : receivers)
			{
				receiverIds.add(workbasket.getSednaId());
			}
		}

		return createSearchSubscription(false, searchStatement, aggregationType, queryScheduleDelay, searchRangeUnit, startDate, endDate, searchRangeCount, receiverIds, null, null, NotificationReceiverType.WORKBASKET);
	}

	/**
	 * Empty workbasket subscription with receiver type WORKBASKET. As with the other no-argument
	 * variant, no validation runs.
	 */
	@Override
	public SearchSubscription createPublicWorkbasketSubscription()
	throws NoPermissionException
	{
		checkCreatePermission("00000028-0009-9000-0000-000000000001", "00000028-0008-9000-0000-000000000001");
		return createSearchSubscription(false, NotificationReceiverType.WORKBASKET);
	}

	/**
	 * Returns a fresh, unattached IncludedReceiverImpl without calling checkCreatePermission.
	 */
	@Override
	public IncludedReceiver createIncludedReceiver()
	throws NoPermissionException
	{
		return new IncludedReceiverImpl();
	}


	/**
	 * Holding the instance lock makes concurrent first calls fetch the bean only once. Later calls
	 * return the cached instance.
	 */
	@Override
	public Validator getTemplateValidator()
	{
		synchronized (this)
		{
			if (this.templateValidator == null)
				this.templateValidator = getBean("velocityTemplateValidator", VelocityTemplateValidator.class);

			return this.templateValidator;
		}
	}

	/**
	 * Lazily fetches the bean named objectSubscriptionValidator under the instance lock and caches
	 * it.
	 */
	@Override
	public Validator getObjectSubscriptionValidator()
	{
		synchronized (this)
		{
			if (this.objectSubscriptionValidator == null)
				this.objectSubscriptionValidator = getBean("objectSubscriptionValidator", ObjectSubscriptionValidator.class);

			return this.objectSubscriptionValidator;
		}
	}

	/**
	 * Same lazy, locked lookup for the bean named objectSubscriptionDetailsValidator.
	 */
	@Override
	public Validator getObjectSubscriptionDetailsValidator()
	{
		synchronized (this)
		{
			if (this.objectSubscriptionDetailsValidator == null)
				this.objectSubscriptionDetailsValidator = getBean("objectSubscriptionDetailsValidator", ObjectSubscriptionDetailsValidator.class);

			return this.objectSubscriptionDetailsValidator;
		}
	}

	/**
	 * Deprecated lookup, used only on the pre-3.0 search path.
	 */
	@Override
	@Deprecated
	public Validator getSearchEntitySubscriptionValidator()
	{
		synchronized (this)
		{
			if (this.searchEntitySubscriptionValidator == null)
				this.searchEntitySubscriptionValidator = getBean("searchEntitySubscriptionValidator", SearchEntitySubscriptionValidator.class);

			return this.searchEntitySubscriptionValidator;
		}
	}

	/**
	 * Deprecated details validator lookup for the pre-3.0 search path, cached after the first
	 * call.
	 */
	@Override
	@Deprecated
	public Validator getSearchEntitySubscriptionDetailsValidator()
	{
		synchronized (this)
		{
			if (this.searchEntitySubscriptionDetailsValidator == null)
				this.searchEntitySubscriptionDetailsValidator = getBean("searchEntitySubscriptionDetailsValidator", SearchEntitySubscriptionDetailsValidator.class);

			return this.searchEntitySubscriptionDetailsValidator;
		}
	}

	/**
	 * Lazily fetches and caches the bean named searchSubscriptionValidator.
	 */
	@Override
	public Validator getSearchSubscriptionValidator()
	{
		synchronized (this)
		{
			if (this.searchSubscriptionValidator == null)
				this.searchSubscriptionValidator = getBean("searchSubscriptionValidator", SearchSubscriptionValidator.class);

			return this.searchSubscriptionValidator;
		}
	}

	/**
	 * Lazily fetches and caches the bean named searchSubscriptionDetailsValidator.
	 */
	@Override
	public Validator getSearchSubscriptionDetailsValidator()
	{
		synchronized (this)
		{
			if (this.searchSubscriptionDetailsValidator == null)
				this.searchSubscriptionDetailsValidator = getBean("searchSubscriptionDetailsValidator", SearchSubscriptionDetailsValidator.class);

			return this.searchSubscriptionDetailsValidator;
		}
	}

	/**
	 * Fetched once and shared by all three subscription kinds for their public-only details check.
	 */
	@Override
	public Validator getPublicSubscriptionDetailsValidator()
	{
		synchronized (this)
		{
			if (this.publicSubscriptionDetailsValidator == null)
				this.publicSubscriptionDetailsValidator = getBean("publicSubscriptionDetailsValidator", PublicSubscriptionDetailsValidator.class);

			return this.publicSubscriptionDetailsValidator;
		}
	}
}
