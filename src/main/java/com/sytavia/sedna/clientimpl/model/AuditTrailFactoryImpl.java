/*
 * Builds client-side audit trail objects for the current session. Most builders fill a transfer
 * data object, wrap it in an implementation bound to `session`, run a lazily fetched validator
 * over the wrapper, and set the create flag on the data. Builders that both validate and set the
 * create flag always validate first. Several builders ask the session for the server version and
 * choose different data types, implementations or rules, so the same call can yield different
 * objects on different servers. The validator fields are shared by all callers of one factory
 * instance and are filled on first use through synchronized getters.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.base.audittrail.PreserveStatus;
import com.sytavia.sedna.client.factory.AuditTrailFactory;
import com.sytavia.sedna.client.model.ActivationStatus;
import com.sytavia.sedna.client.model.ActivationStatusEntry;
import com.sytavia.sedna.client.model.AuditBlackWhiteListConfig;
import com.sytavia.sedna.client.model.AuditLifetimeConfiguration;
import com.sytavia.sedna.client.model.AuditNumericId;
import com.sytavia.sedna.client.model.AuditQuery;
import com.sytavia.sedna.client.model.AuditQueryOrderColumn;
import com.sytavia.sedna.client.model.AuditRecord;
import com.sytavia.sedna.client.model.AuditTargetReference;
import com.sytavia.sedna.client.model.OperationType;
import com.sytavia.sedna.client.model.OrderByStatement;
import com.sytavia.sedna.client.model.OrderType;
import com.sytavia.sedna.client.model.SchemaMetaType;
import com.sytavia.sedna.client.model.TimeUnit;
import com.sytavia.sedna.clientimpl.model.validation.ActivationStatusEntryValidator;
import com.sytavia.sedna.clientimpl.model.validation.AuditLifetimeConfigurationValidator;
import com.sytavia.sedna.clientimpl.model.validation.AuditQueryValidator;
import com.sytavia.sedna.clientimpl.model.validation.AuditRecordValidator;
import com.sytavia.sedna.clientimpl.model.validation.AuditTargetReferenceValidator;
import com.sytavia.sedna.clientimpl.model.validation.OperationTypeValidator;
import com.sytavia.sedna.clientimpl.model.validation.OrderByStatementValidator;
import com.sytavia.sedna.services.transfer.xf.types.ActivationStatusEntryData;
import com.sytavia.sedna.services.transfer.xf.types.AuditLifetimeConfigurationData;
import com.sytavia.sedna.services.transfer.xf.types.AuditQuery2Data;
import com.sytavia.sedna.services.transfer.xf.types.AuditQueryData;
import com.sytavia.sedna.services.transfer.xf.types.AuditRecordData;
import com.sytavia.sedna.services.transfer.xf.types.AuditTargetReferenceData;
import com.sytavia.sedna.services.transfer.xf.types.BlackWhiteListConfigData;
import com.sytavia.sedna.services.transfer.xf.types.OperationTypeData;
import com.sytavia.sedna.services.transfer.xf.types.OrderByStatementData;

import de.sytavia.doxis4.commons.utils.CommonUtils;
import de.sytavia.sst.shared.lang.StringUtils;

import java.util.Date;

public class AuditTrailFactoryImpl extends AbstractFactory implements AuditTrailFactory
{
	/**
	 * Each validator field stays null until its getter first fetches the bean; after that the
	 * cached instance is returned on every call and never fetched again.
	 */
	private OperationTypeValidator operationTypeValidator;
	private AuditQueryValidator auditQueryValidator;
	private AuditRecordValidator auditRecordValidator;
	private OrderByStatementValidator orderByStatementValidator;
	private ActivationStatusEntryValidator activationStatusEntryValidator;
	private AuditLifetimeConfigurationValidator auditLifetimeConfigurationValidator;
	private AuditTargetReferenceValidator auditTargetReferenceValidator;
	
	public AuditTrailFactoryImpl()
	{
		super();
	}

	/**
	 * Records a document content retrieval under a fixed operation type number taken from the last
	 * eight characters of the constant ID. Only target1 supplies the content repository ID; a null
	 * target1 leaves it unset, yet the record is still marked object-based.
	 */
	@Override
	public AuditRecord createAuditRecordRetrieveDocumentContent(AuditTargetReference target1Reference, AuditTargetReference target2Reference, AuditTargetReference target3Reference, String description)
	{
		AuditRecordData auditRecordData = new AuditRecordData();
		if (target1Reference != null)
			auditRecordData.setContentRepositoryId(target1Reference.getContentRepositoryId());
		auditRecordData.setDescription(description);
		auditRecordData.setOperationTypeNr(extractOperationTypeNr("00000014-0015-9000-0000-000010850001"));
		auditRecordData.setNonObjectBasedRecord(false);
		
		// The wrapper is built before the targets are set, because the targets are applied through
		// the wrapper's setters and not through the data object.
		AuditRecordImpl auditRecordImpl = new AuditRecordImpl(session, auditRecordData);
		
		auditRecordImpl.setTarget1Reference(target1Reference);
		auditRecordImpl.setTarget2Reference(target2Reference);
		auditRecordImpl.setTarget3Reference(target3Reference);
		
		// The targets must be in place before this call so the record validator checks the
		// complete record.
		validateUserInput(getAuditRecordValidator(), auditRecordImpl, "audit record");
		
		// The flag is set only after validation, so if validateUserInput throws, the data is never
		// marked as created.
		SednaObjectImpl.setCreateFlag(auditRecordData);
		
		return auditRecordImpl;
	}
	
	/**
	 * Builds a record for a caller-supplied operation type number. On servers at 3.0 or later, the
	 * number decides which kind of record this is and whether a content repository is needed; any
	 * other number is rejected with IllegalArgumentException. On older servers, any number is
	 * accepted and the targets alone decide the flags.
	 */
	public AuditRecord createAuditRecordForExternalOperation(int operationTypeNr, AuditTargetReference target1Reference, AuditTargetReference target2Reference, AuditTargetReference target3Reference, String description)
	{
		final int AUDIT_CATEGORY_EXTERNAL_GLOBAL = 8000;
		final int AUDIT_CATEGORY_EXTERNAL = 9000;
		final int OT_DOCUMENT_APPLICATION_DATA_CHANGED = 10800036;
		final int OT_RELATIONSHIP_APPLICATION_DATA_CHANGED = 10900028;
		final int OT_WPF_BPI_APPLICATION_DATA_CHANGED = 11600007;

		AuditRecordData auditRecordData = new AuditRecordData();
		
		auditRecordData.setDescription(description);
		auditRecordData.setOperationTypeNr(operationTypeNr);
		
		if(session.isServerVersionGreaterOrEqual_3_0())
		{
			// Integer division keeps the leading digits as the category. For example, 90000005 /
			// 10000 = 9000 (external), 80000012 / 10000 = 8000 (external global), and 10800036 /
			// 10000 = 1080, which only passes through its explicit constant. A negative number
			// yields a negative category and falls through to the final throw.
			int auditCategoryNr = operationTypeNr/10000;
			if (auditCategoryNr == AUDIT_CATEGORY_EXTERNAL || operationTypeNr == OT_DOCUMENT_APPLICATION_DATA_CHANGED || operationTypeNr == OT_RELATIONSHIP_APPLICATION_DATA_CHANGED || operationTypeNr == OT_WPF_BPI_APPLICATION_DATA_CHANGED)
			{
				// External and application-data records need target1 with a non-empty content
				// repository ID; a null target1 or an empty ID throws instead of creating an
				// object-based record without a repository.
				if (target1Reference != null && StringUtils.isNotEmpty(target1Reference.getContentRepositoryId()))
				{
					auditRecordData.setContentRepositoryId(target1Reference.getContentRepositoryId());
					auditRecordData.setNonObjectBasedRecord(false);
				}
				else
				{
					throw new IllegalArgumentException("The content repository ID in target1 must be set for records of category EXTERNAL as well as for operation types 10800036 / 10900028 / 11600007.");
				}
			}
			else if (auditCategoryNr == AUDIT_CATEGORY_EXTERNAL_GLOBAL)
			{
				// Global records set no content repository ID and are non-object-based, although
				// any targets passed in are still attached below.
				auditRecordData.setNonObjectBasedRecord(true);
			}
			else
				throw new IllegalArgumentException("Operation type numbers must be between 80000001 and 80009999 for external global records, between 90000001 and 90009999 for external records or 10800036 / 10900028 / 11600007 for logging application data changes");
		}
		else
		{
			// Older servers get no number checks. target1 alone supplies the repository ID, even
			// when it is empty.
			if (target1Reference != null)
				auditRecordData.setContentRepositoryId(target1Reference.getContentRepositoryId());
			
			// The record is non-object-based only when all three targets are null; a single
			// non-null target makes it object-based.
			if(target1Reference == null && target2Reference == null && target3Reference == null)
				auditRecordData.setNonObjectBasedRecord(true);
			else
				auditRecordData.setNonObjectBasedRecord(false);
		}
		
		AuditRecordImpl auditRecordImpl = new AuditRecordImpl(session, auditRecordData);
		
		auditRecordImpl.setTarget1Reference(target1Reference);
		auditRecordImpl.setTarget2Reference(target2Reference);
		auditRecordImpl.setTarget3Reference(target3Reference);
		
		validateUserInput(getAuditRecordValidator(), auditRecordImpl, "audit record");
		
		SednaObjectImpl.setCreateFlag(auditRecordData);
		
		return auditRecordImpl;
	}
	
	public OperationType createOperationType(int subNr, boolean globalCategory, String description, String descriptionTarget1, String descriptionTarget2, String descriptionTarget3)
	{
		OperationTypeData operationTypeData = new OperationTypeData();
		// The flag only selects between two fixed category IDs, which are passed on unchanged.
		operationTypeData.setCategoryId(globalCategory ? "00000014-0016-9000-0000-000000008000" : "00000014-0016-9000-0000-000000009000");
		operationTypeData.setSubNr(subNr);
		operationTypeData.setDescription(description);
		operationTypeData.setDescriptionTarget1(descriptionTarget1);
		operationTypeData.setDescriptionTarget2(descriptionTarget2);
		operationTypeData.setDescriptionTarget3(descriptionTarget3);

		// Servers below 3.2 get an explicit INDEFINITE preserve status; newer servers receive the
		// data with the preserve status left unset.
		if(!session.isServerVersionGreaterOrEqual_3_2())
		{
			operationTypeData.setPreserveStatus(PreserveStatus.INDEFINITE);
		}
		
		OperationTypeImpl operationTypeImpl = new OperationTypeImpl(session, operationTypeData); 
		
		validateUserInput(getOperationTypeValidator(), operationTypeImpl, "operation type");
		
		SednaObjectImpl.setCreateFlag(operationTypeData);
		
		return operationTypeImpl;
	}

	/**
	 * The query carries no create flag, but it is still validated right after it is built.
	 */
	@Override
	public AuditQuery createAuditQuery()
	{
		AuditQuery auditQueryImpl;
		
		// Servers at 3.3 or later get AuditQueryImpl over AuditQuery2Data; older ones get
		// OldAuditQueryImpl over AuditQueryData, both behind the same AuditQuery interface.
		if(session.isServerVersionGreaterOrEqual_3_3())
		{
			auditQueryImpl = new AuditQueryImpl(session, new AuditQuery2Data());
		}
		else
		{
			auditQueryImpl = new OldAuditQueryImpl(session, new AuditQueryData());
		}

		validateUserInput(getAuditQueryValidator(), auditQueryImpl, "audit query");
		return auditQueryImpl;
	}
	
	@Override
	public AuditTargetReference createTargetReference(String sednaId, String contentRepositoryId, SchemaMetaType metaType)
	{
		// Delegates with a null instance date, so the result matches the four-argument form called
		// without a date.
		return createTargetReference(sednaId,contentRepositoryId,metaType,null);
	}

	@Override
	public AuditTargetReference createTargetReference(String sednaId, String contentRepositoryId, SchemaMetaType metaType, Date instanceDate)
	{
		AuditTargetReferenceData refDto = new AuditTargetReferenceData();
		refDto.setReferenceId(sednaId);
		refDto.setContentRepositoryId(contentRepositoryId);
		// The client-side meta type is mapped onto the base schema enum that the data object
		// stores, through CommonUtils.safeValueOf.
		refDto.setMetaType(CommonUtils.safeValueOf(com.sytavia.sedna.base.schema.SchemaMetaType.class, metaType));
		refDto.setInstanceDate(instanceDate);

		AuditTargetReference targetReferenceImpl = new AuditTargetReferenceImpl(session, refDto);

		validateUserInput(getAuditTargetReferenceValidator(), targetReferenceImpl, "audit target reference");

		return targetReferenceImpl;
	}

	public OrderByStatement createOrderByStatement(AuditQueryOrderColumn orderColumn, OrderType orderType)
	{
		OrderByStatement oldOrderByStatementImpl;

		// Servers at 3.3 or later wrap an OrderByStatementData; older ones wrap the kernel's own
		// OrderByStatementImpl, whose short name clashes with this package's class and so is
		// written in full.
		if(session.isServerVersionGreaterOrEqual_3_3())
		{
			OrderByStatementData orderByStatementData = new OrderByStatementData();
			oldOrderByStatementImpl = new OrderByStatementImpl(session, orderByStatementData);
		}
		else
		{
			com.sytavia.sedna.kernel.audit.OrderByStatementImpl orderByStatementData = new com.sytavia.sedna.kernel.audit.OrderByStatementImpl();
			oldOrderByStatementImpl = new OldOrderByStatementImpl(session, orderByStatementData);
		}

		// Column and order type are set through the common interface, so both branches share these
		// steps and the single validation that follows.
		oldOrderByStatementImpl.setOrderColumn(orderColumn);
		oldOrderByStatementImpl.setOrderType(orderType);

		validateUserInput(getOrderByStatementValidator(), oldOrderByStatementImpl, "order by statement");

		return oldOrderByStatementImpl;
	}

	@Override
	public ActivationStatusEntry createActivationStatusEntry(String contentRepositoryId, String contentRepositoryName, ActivationStatus activationStatus)
	{
		// The client ActivationStatus is mapped to the base audit trail enum before it is passed
		// to the data constructor.
		ActivationStatusEntryData data = new ActivationStatusEntryData(contentRepositoryId, contentRepositoryName, CommonUtils.safeValueOf(com.sytavia.sedna.base.audittrail.ActivationStatus.class, activationStatus));
		ActivationStatusEntryImpl activationStatusEntryImpl = new ActivationStatusEntryImpl(session, data);
		validateUserInput(getActivationStatusEntryValidator(), activationStatusEntryImpl, "activationStatusEntry");
		
		SednaObjectImpl.setCreateFlag(data);
		return activationStatusEntryImpl;
	}

	/**
	 * Unlike the other builders, this one does not use the session and performs no validation and
	 * no create flag step; only the numeric ID and the meta type are set.
	 */
	public AuditNumericId createNumericId(Long id, SchemaMetaType schemaMetaType)
	{
		AuditNumericId obj = new AuditNumericIdImpl();
		obj.setNumericId(id);
		obj.setMetaType(schemaMetaType);
		return obj;
	}
	
	/**
	 * Same as the Long overload, except that the identifier is stored through setId as a string.
	 */
	public AuditNumericId createNumericId(String uuid, SchemaMetaType schemaMetaType)
	{
		AuditNumericId obj = new AuditNumericIdImpl();
		obj.setId(uuid);
		obj.setMetaType(schemaMetaType);
		return obj;
	}
	
	/**
	 * Reads the trailing eight characters as a decimal int, so an ID ending in 12345678 yields
	 * 12345678. An ID shorter than eight characters throws StringIndexOutOfBoundsException, and
	 * non-digit characters throw NumberFormatException.
	 */
	private int extractOperationTypeNr(String operationTypeId)
	{
		return Integer.parseInt(operationTypeId.substring(operationTypeId.length() - 8));
	}

	/**
	 * Returns an empty configuration that is flagged as created without validation; the caller
	 * fills in and checks the fields later.
	 */
	public AuditLifetimeConfiguration createAuditLifetimeConfiguration()
	{
		AuditLifetimeConfigurationData auditLifetimeConfigurationData = new AuditLifetimeConfigurationData();
		AuditLifetimeConfigurationImpl auditLifetimeConfigurationImpl = new AuditLifetimeConfigurationImpl(session, auditLifetimeConfigurationData);
		SednaObjectImpl.setCreateFlag(auditLifetimeConfigurationData);
		return auditLifetimeConfigurationImpl;
	}

	public AuditLifetimeConfiguration createAuditLifetimeConfiguration(String sourceContentRepositoryId, String targetContentRepositoryId, String documentTypeId, int chunkSize,
			TimeUnit chunkSizeTimeUnit, boolean archivingEnabled, int minAgeForArchival, TimeUnit minAgeForArchivalTimeUnit, boolean deletionEnabled, int minAgeForDeletion,
			TimeUnit minAgeForDeletionTimeUnit, boolean deleteUnarchivedRecords)
	{
		AuditLifetimeConfigurationData data = new AuditLifetimeConfigurationData();
		// The wrapper is created before the data fields are set, so validation runs only once
		// every field below has been assigned.
		AuditLifetimeConfigurationImpl auditLifetimeConfigurationImpl = new AuditLifetimeConfigurationImpl(session, data);
		data.setSourceContentRepositoryId(sourceContentRepositoryId);
		data.setTargetContentRepositoryId(targetContentRepositoryId);
		data.setDocumentTypeId(documentTypeId);
		data.setChunkSize(chunkSize);
		
		// Each TimeUnit argument is mapped to the base audit trail enum through
		// CommonUtils.safeValueOf before it is stored.
		data.setChunkSizeTimeUnit(CommonUtils.safeValueOf(com.sytavia.sedna.base.audittrail.TimeUnit.class, chunkSizeTimeUnit));
		data.setArchivingEnabled(archivingEnabled);
		data.setMinAgeForArchival(minAgeForArchival);
		data.setMinAgeForArchivalTimeUnit(CommonUtils.safeValueOf(com.sytavia.sedna.base.audittrail.TimeUnit.class, minAgeForArchivalTimeUnit));
		data.setDeletionEnabled(deletionEnabled);
		data.setMinAgeForDeletion(minAgeForDeletion);
		data.setMinAgeForDeletionTimeUnit(CommonUtils.safeValueOf(com.sytavia.sedna.base.audittrail.TimeUnit.class, minAgeForDeletionTimeUnit));
		// Validation runs against the fully populated wrapper; the create flag follows only if it
		// does not throw.
		validateUserInput(getAuditLifetimeConfigurationValidator(), auditLifetimeConfigurationImpl, "audit lifetime configuration");
		SednaObjectImpl.setCreateFlag(data);
		return auditLifetimeConfigurationImpl;
	}
	
	/**
	 * Stores both group IDs as given, with no validation, and sets the create flag before the
	 * wrapper is built.
	 */
	public AuditBlackWhiteListConfig createAuditBlackWhiteListConfig(String blackListGroupId, String whiteListGroupId)
	{
		BlackWhiteListConfigData data = new BlackWhiteListConfigData();
		data.setBlackListGroupId(blackListGroupId);
		data.setWhiteListGroupId(whiteListGroupId);
		SednaObjectImpl.setCreateFlag(data);
		return new AuditBlackWhiteListConfigImpl(session, data);
	}

	/**
	 * All getters follow the same lazy pattern: each is synchronized on the factory instance, so
	 * concurrent first calls fetch the bean only once and later calls return the cached instance.
	 */
	private synchronized AuditLifetimeConfigurationValidator getAuditLifetimeConfigurationValidator()
	{
		if(auditLifetimeConfigurationValidator == null)
			auditLifetimeConfigurationValidator = getBean("auditLifetimeConfigurationValidator", AuditLifetimeConfigurationValidator.class);
		
		return auditLifetimeConfigurationValidator;
	}
	
	/**
	 * Public, unlike the lifetime validator getter, so code outside this factory can reuse the
	 * cached record validator.
	 */
	public synchronized AuditRecordValidator getAuditRecordValidator()
	{
		if(auditRecordValidator == null)
			auditRecordValidator = getBean("auditRecordValidator", AuditRecordValidator.class);
		return auditRecordValidator;
	}
	
	public synchronized AuditTargetReferenceValidator getAuditTargetReferenceValidator()
	{
		if(auditTargetReferenceValidator == null)
			auditTargetReferenceValidator = getBean("auditTargetReferenceValidator", AuditTargetReferenceValidator.class);
		return auditTargetReferenceValidator;
	}
	
	public synchronized AuditQueryValidator getAuditQueryValidator()
	{
		if (auditQueryValidator == null)
			auditQueryValidator = getBean("auditQueryValidator", AuditQueryValidator.class);
		return auditQueryValidator;
	}

	public synchronized OperationTypeValidator getOperationTypeValidator()
	{
		if (operationTypeValidator == null)
			operationTypeValidator = getBean("operationTypeValidator", OperationTypeValidator.class);
		return operationTypeValidator;
	}
	
	public synchronized OrderByStatementValidator getOrderByStatementValidator()
	{
		if (orderByStatementValidator == null)
			orderByStatementValidator = getBean("orderByStatementValidator", OrderByStatementValidator.class);
		return orderByStatementValidator;
	}
	
	public synchronized ActivationStatusEntryValidator getActivationStatusEntryValidator()
	{
		if (activationStatusEntryValidator == null)
			activationStatusEntryValidator = getBean("activationStatusEntryValidator", ActivationStatusEntryValidator.class);
		return activationStatusEntryValidator;
	}
}
