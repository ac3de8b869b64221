/*
 * Adapts a Sedna information object type to the Blueline IObjectClass interface. The constructor
 * translates the type's deletion-reference check and its read and write rule usages once. The
 * descriptor ID arrays, the content-link, fulltext and comment-preview flags, and the
 * additional-item map are filled together by initDescriptorIds in one pass over the attribute
 * definition references. Every getter that needs them calls it first, and later calls reuse the
 * result. The primary-parent, retention and propagation getters query the Sedna type on each call.
 * Most of the primary-parent getters throw SEDNABlueLineException when the type lacks the needed
 * capability interface.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.AdditionalItemType;
import com.sytavia.blueline.InheritPrimaryParentRetention;
import com.sytavia.blueline.metaDataComponents.DescriptorPropagationType;
import com.sytavia.blueline.metaDataComponents.IArchiveDlg;
import com.sytavia.blueline.metaDataComponents.IDescriptorPropagation;
import com.sytavia.blueline.metaDataComponents.IObjectClass;
import com.sytavia.blueline.metaDataComponents.IDocumentTemplate;
import com.sytavia.blueline.notification.ITemplateDefinition;
import com.sytavia.blueline.security.DeletionConstraint;
import com.sytavia.blueline.security.ReadAccessRuleUsage;
import com.sytavia.blueline.security.WriteAccessRuleUsage;
import com.sytavia.intuitivMetaData.implementation.TranslatedObject2;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.model.AllowedAsParentType;
import com.sytavia.sedna.client.model.AttDefMappingType;
import com.sytavia.sedna.client.model.AttributeDefinitionMappingSupport;
import com.sytavia.sedna.client.model.AttributeDefinitionReference;
import com.sytavia.sedna.client.model.CheckUpReferencesOnDelete;
import com.sytavia.sedna.client.model.CompoundEntityType;
import com.sytavia.sedna.client.model.DocumentType;
import com.sytavia.sedna.client.model.EntityType;
import com.sytavia.sedna.client.model.FilterSecurityRegulations;
import com.sytavia.sedna.client.model.InformationObjectType;
import com.sytavia.sedna.client.model.InheritPermissionBehaviour;
import com.sytavia.sedna.client.model.InheritRetentionBehaviour;
import com.sytavia.sedna.client.model.MappedAttributeDefinition;
import com.sytavia.sedna.client.model.PrimaryParentSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * @see ObjectClassBase
 */
public abstract class ObjectClass extends ObjectClassBase implements IObjectClass {
	/**
	 * Used only by areContentLinksAllowed to warn about a half-configured type.
	 */
	private static final Log log = LogFactory.getLog(ObjectClass.class);

	/**
	 * Cleared to null by disposeCachedObjects, together with keyChangeDialogs.
	 */
	protected volatile IArchiveDlg[] archiveDialogs;
	protected IArchiveDlg[] keyChangeDialogs;

	protected IDocumentTemplate[] templates;

	/**
	 * Reset to false by disposeCachedObjects, so the display rules count as not yet built after a
	 * dispose.
	 */
	protected boolean displayRulesInitialized = false;
	protected String displayNameRule;
	protected String displayTypeRule;

	protected TranslatedObject2 translatedObject = new TranslatedObject2();

	protected Date modificationDate;

	protected ReadAccessRuleUsage readAccessRuleUsage = null;
	protected WriteAccessRuleUsage writeAccessRuleUsage = null;

	/**
	 * Stays NONE unless the constructor finds a document or compound entity type with a mapped
	 * reference-check setting.
	 */
	private DeletionConstraint deletionConstraint = DeletionConstraint.NONE;

	/**
	 * A null value means initDescriptorIds has not yet completed. It is the only guard that method
	 * checks, and the mandatory and read-only arrays are assigned in the same step.
	 */
	private String[] assignedDescriptorIds = null;

	private String[] mandatoryDescriptorIds = null;

	private String[] readOnlyDescriptorIds = null;

	/**
	 * areContentLinksAllowed returns true only when this and contentLinkTypeAllowed are both set.
	 */
	private boolean contentLinkAllowed = false;

	private boolean contentLinkTypeAllowed = false;


	/**
	 * Like commentPreviewAllowed, this is set from the raw ID whether or not the attribute passes
	 * the visibility filter, and it is never reset once true.
	 */
	private boolean fulltextAllowed = false;

	/**
	 * Keys are lowercase attribute definition IDs, and only true values are stored. A missing key
	 * therefore reads as not allowed.
	 */
	protected Map<String, Boolean> additionalItemAllowedByTypeMap = new HashMap<>();

	private boolean commentPreviewAllowed = false;

	/**
	 * Constructor
	 * 
	 * @param session session object
	 * @param informationObjectType sedna information object type
	 */
	public ObjectClass(Session session, InformationObjectType informationObjectType) {
		super(session, informationObjectType);

		// Other type kinds keep the NONE default without looking at any reference setting.
		if (informationObjectType instanceof DocumentType || informationObjectType instanceof CompoundEntityType) {
			CheckUpReferencesOnDelete checkUpReferencesOnDelete = null;

			if (informationObjectType instanceof DocumentType) {
				DocumentType documentType = (DocumentType) informationObjectType;
				checkUpReferencesOnDelete = documentType.getCheckUpReferencesOnDelete();
			}
			// The two checks are independent, so an object that is both kinds ends with the
			// compound entity value.
			if (informationObjectType instanceof CompoundEntityType) {
				CompoundEntityType compoundEntityType = (CompoundEntityType) informationObjectType;
				checkUpReferencesOnDelete = compoundEntityType.getCheckUpReferencesOnDelete();
			}

			// A non-null value outside the three mapped constants leaves the constraint at its
			// NONE default.
			if (checkUpReferencesOnDelete != null) {
				if (CheckUpReferencesOnDelete.NEVER == checkUpReferencesOnDelete) {
					deletionConstraint = DeletionConstraint.NONE;
				} else if (CheckUpReferencesOnDelete.USED_AS_TARGET == checkUpReferencesOnDelete) {
					deletionConstraint = DeletionConstraint.NO_DELETION_WHEN_REFERENCED;
				} else if (CheckUpReferencesOnDelete.USED_AS_TARGET_IN_FROZEN_RECORD == checkUpReferencesOnDelete) {
					deletionConstraint = DeletionConstraint.NO_DELETION_WHEN_REFERENCED_BY_FROZEN_SOURCE;
				}
			} else {
				deletionConstraint = DeletionConstraint.NONE;
			}
		}

		// Both helpers read from the constructor argument, so they do not depend on any later lazy
		// initialization.
		initReadAccessRuleUsage(informationObjectType.getReadAccessRuleUsage());

		initWriteAccessRuleUsage(informationObjectType.getWriteAccessRuleUsage());
	}

	/**
	 * Each comparison runs independently. A null or unmapped Sedna value leaves
	 * writeAccessRuleUsage null, which is what getWriteAccessRuleUsage then returns.
	 */
	private void initWriteAccessRuleUsage(com.sytavia.sedna.client.model.WriteAccessRuleUsage sednaWriteAccessRuleUsage) {
		if (com.sytavia.sedna.client.model.WriteAccessRuleUsage.NONE == sednaWriteAccessRuleUsage) {
			this.writeAccessRuleUsage = WriteAccessRuleUsage.NONE;
		}
		if (com.sytavia.sedna.client.model.WriteAccessRuleUsage.READ_RULES == sednaWriteAccessRuleUsage) {
			this.writeAccessRuleUsage = WriteAccessRuleUsage.READ_RULES;
		}
		if (com.sytavia.sedna.client.model.WriteAccessRuleUsage.SEARCH_RULES == sednaWriteAccessRuleUsage) {
			this.writeAccessRuleUsage = WriteAccessRuleUsage.SEARCH_RULES;
		}
		if (com.sytavia.sedna.client.model.WriteAccessRuleUsage.WRITE_RULES == sednaWriteAccessRuleUsage) {
			this.writeAccessRuleUsage = WriteAccessRuleUsage.WRITE_RULES;
		}
	}

	/**
	 * Only NONE, READ_RULES and SEARCH_RULES are translated. Any other value, including null,
	 * leaves readAccessRuleUsage null.
	 */
	private void initReadAccessRuleUsage(com.sytavia.sedna.client.model.ReadAccessRuleUsage sednaReadAccessRuleUsage) {
		if (com.sytavia.sedna.client.model.ReadAccessRuleUsage.NONE == sednaReadAccessRuleUsage) {
			this.readAccessRuleUsage = ReadAccessRuleUsage.NONE;
		}
		if (com.sytavia.sedna.client.model.ReadAccessRuleUsage.READ_RULES == sednaReadAccessRuleUsage) {
			this.readAccessRuleUsage = ReadAccessRuleUsage.READ_RULES;
		}
		if (com.sytavia.sedna.client.model.ReadAccessRuleUsage.SEARCH_RULES == sednaReadAccessRuleUsage) {
			this.readAccessRuleUsage = ReadAccessRuleUsage.SEARCH_RULES;
		}
	}


	/**
	 * fills all descriptor id arrays
	 */
	public void initDescriptorIds() throws InvalidSessionException {
		// This runs once in practice. After the arrays are assigned, every later call returns at
		// once. If an exception escapes the loop, the arrays stay null and the next call walks all
		// references again.
		if (assignedDescriptorIds == null) {
			List<String> descriptorList = new ArrayList<>();
			List<String> mandantoryDescriptorList = new ArrayList<>();
			List<String> readOnlyDescriptorList = new ArrayList<>();

			List<AttributeDefinitionReference> attributeReferences = getSednaInformationObjectType()
					.getAttributeDefinitionReferences();

			VisibleAttributeDefinitionFilter filter = new VisibleAttributeDefinitionFilter();

			// Every reference passes through both helpers. The first fills the three lists and the
			// fulltext and comment-preview flags; the second fills the additional-item map and the
			// content-link flags.
			for (AttributeDefinitionReference attributeDefinitionReference : attributeReferences) {
				fillCorrespondingListWithAttributeDefRef(descriptorList, mandantoryDescriptorList, readOnlyDescriptorList, filter, attributeDefinitionReference);
				assignTrueForAttributeDefinitionReference(attributeDefinitionReference);
			}

			// The lists become fixed arrays only after the loop finishes, so no getter ever sees a
			// partly filled array.
			assignedDescriptorIds = descriptorList.toArray(new String[0]);
			mandatoryDescriptorIds = mandantoryDescriptorList.toArray(new String[0]);
			readOnlyDescriptorIds = readOnlyDescriptorList.toArray(new String[0]);
		}
	}

	private void fillCorrespondingListWithAttributeDefRef(List<String> descriptorList, List<String> mandantoryDescriptorList,
			List<String> readOnlyDescriptorList, VisibleAttributeDefinitionFilter filter,
			AttributeDefinitionReference attributeDefinitionReference) throws InvalidSessionException {
		SednaUtil.checkParameterNotNull(descriptorList, "descriptorList");
		SednaUtil.checkParameterNotNull(mandantoryDescriptorList, "mandantoryDescriptorList");
		SednaUtil.checkParameterNotNull(readOnlyDescriptorList, "readOnlyDescriptorList");
		SednaUtil.checkParameterNotNull(filter, "filter");
		SednaUtil.checkParameterNotNull(attributeDefinitionReference, "attributeDefinitionReference");

		// These are exact, case-sensitive ID comparisons. A matching reference sets its flag even
		// when the filter below rejects its attribute definition.
		if ("00000015-0002-9000-0000-000000000001".equals(attributeDefinitionReference.getAttributeDefinitionId())) {
			fulltextAllowed = true;
		}
		if ("00000002-0002-9000-0000-000000000095".equals(attributeDefinitionReference.getAttributeDefinitionId())) {
			commentPreviewAllowed = true;
		}

		// Only visible definitions reach the lists, each under its external ID derived with the
		// "10000002" prefix. The mandatory and read-only lists are subsets of the assigned list.
		// For example, a visible mandatory read-only reference lands in all three, while an
		// invisible mandatory one lands in none.
		if (filter.accept(attributeDefinitionReference.getAttributeDefinition())) {
			String id = CsbBluelineUtils.getExternalId("10000002", attributeDefinitionReference.getAttributeDefinitionId());

			descriptorList.add(id);

			if (attributeDefinitionReference.isMandatory()) {
				mandantoryDescriptorList.add(id);
			}
			if (attributeDefinitionReference.isReadonly()) {
				readOnlyDescriptorList.add(id);
			}
		}
	}

	private void assignTrueForAttributeDefinitionReference(AttributeDefinitionReference attributeDefinitionReference) {
		// Lowercasing with a fixed English locale lets IDs in upper or mixed case match the
		// lowercase case labels. It also keeps the results independent of the default locale.
		String attrDefRefId = attributeDefinitionReference.getAttributeDefinitionId().toLowerCase(Locale.ENGLISH);
			switch (attrDefRefId) {
			case "00000002-0002-9000-0000-000000000085":
				additionalItemAllowedByTypeMap.put("00000002-0002-9000-0000-000000000085", true);
				break;
			case "00000002-0002-9000-0000-000000000086":
				additionalItemAllowedByTypeMap.put("00000002-0002-9000-0000-000000000086", true);
				break;
			case "00000002-0002-9000-0000-000000000088":
				additionalItemAllowedByTypeMap.put("00000002-0002-9000-0000-000000000088", true);
				break;
			case "00000002-0002-9000-0000-000000000087":
				additionalItemAllowedByTypeMap.put("00000002-0002-9000-0000-000000000087", true);
				break;
			case "00000002-0002-9000-0000-000000000089":
				additionalItemAllowedByTypeMap.put("00000002-0002-9000-0000-000000000089", true);
				break;
			case "00000002-0002-9000-0000-000000000090":
				additionalItemAllowedByTypeMap.put("00000002-0002-9000-0000-000000000090", true);
				break;
			case "00000007-0002-9000-0000-000000000008":
				contentLinkAllowed = true;
				break;
			case "00000007-0002-9000-0000-000000000009":
				contentLinkTypeAllowed = true;
				break;
			default:
				break;
			}
	}

	/* (non-Javadoc)
	 * @see com.sytavia.sedna.client.bluelineimpl.metadata.ObjectClassBase#getDeletionConstraint()
	 */
	@Override
	public DeletionConstraint getDeletionConstraint() {
		return deletionConstraint;
	}

	/**
	 * @see com.sytavia.blueline.IObjectClass#getAssignedDescriptorIDs()
	 */
	@Override
	public String[] getAssignedDescriptorIDs() {
		// Lazy initialization may throw the checked InvalidSessionException, which is rethrown
		// wrapped in the unchecked SEDNABlueLineException. The cached array itself is returned, so
		// the same instance is shared across calls. The next two getters follow the same pattern.
		try {
			initDescriptorIds();
		} catch (InvalidSessionException e) {
			throw new SEDNABlueLineException(e);
		}
		return assignedDescriptorIds;
	}

	/**
	 * @see com.sytavia.blueline.IObjectClass#getMandatoryDescriptorIDs()
	 */
	@Override
	public String[] getMandatoryDescriptorIDs() {
		try {
			initDescriptorIds();
		} catch (InvalidSessionException e) {
			throw new SEDNABlueLineException(e);
		}
		return mandatoryDescriptorIds;
	}

	/**
	 * @see com.sytavia.blueline.IObjectClass#getReadOnlyDescriptorIDs()
	 */
	@Override
	public String[] getReadOnlyDescriptorIDs() {
		try {
			initDescriptorIds();
		} catch (InvalidSessionException e) {
			throw new SEDNABlueLineException(e);
		}
		return readOnlyDescriptorIds;
	}

	/**
	 * gets the available descriptor profiles
	 * 
	 * @return array of profile IDs
	 */
	public String[] getAssignedDescriptorProfileIDs() {
		// No caching here: the profile IDs are read from the type and copied into a new array on
		// every call.
		return getSednaInformationObjectType().getAttributeProfileIds().toArray(new String[0]);
	}

	/**
	 * dispose all cached data
	 */
	public void disposeCachedObjects() {
		// The descriptor arrays and the flags from initDescriptorIds are not cleared here, so they
		// survive a dispose.
		archiveDialogs = null;
		keyChangeDialogs = null;
		displayRulesInitialized = false;
	}

	@Override
	public boolean isAdditionalItemTypeAllowed(AdditionalItemType additionalItemType) {
		// A null argument is rejected with an exception, unlike isAdoptFulltextAdditionalItems,
		// which returns false for null.
		if (additionalItemType == null) {
			throw new SEDNABlueLineException("AdditionalItemType is null");
		}
		try {
			initDescriptorIds();
		} catch (InvalidSessionException e) {
			throw new SEDNABlueLineException(e);
		}
		// The map is keyed by attribute definition ID, so the Blueline enum is converted first.
		// Boolean.TRUE.equals turns a missing entry into false rather than a NullPointerException.
		String attributeDefinitionID = SednaUtil.getAttributeDefinitionID(additionalItemType);
		Boolean allowed = additionalItemAllowedByTypeMap.get(attributeDefinitionID);
		return Boolean.TRUE.equals(allowed);
	}

	@Override
	public boolean isCheckFilterRulesWithinObjectContext() {
		// Types that do not implement FilterSecurityRegulations always report false.
		if (getSednaInformationObjectType() instanceof FilterSecurityRegulations) {
			return ((FilterSecurityRegulations) getSednaInformationObjectType()).getCheckFilterRulesWithinObjectContext();
		}
		return false;
	}

	public ReadAccessRuleUsage getReadAccessRuleUsage() {
		return readAccessRuleUsage;
	}

	/* (non-Javadoc)
	 * @see com.sytavia.sedna.client.bluelineimpl.metadata.ObjectClassBase#getWriteAccessRuleUsage()
	 */
	@Override
	public WriteAccessRuleUsage getWriteAccessRuleUsage() {
		return writeAccessRuleUsage;
	}

	/* (non-Javadoc)
	 * @see com.sytavia.sedna.client.bluelineimpl.metadata.ObjectClassBase#isAdoptFulltextAdditionalItems(com.sytavia.blueline.AdditionalItemType)
	 */
	@Override
	public boolean isAdoptFulltextAdditionalItems(AdditionalItemType additionalItemType) {
		// Null is answered with false rather than an exception.
		if (null == additionalItemType) {
			return false;
		}

		Set<com.sytavia.sedna.client.model.instance.AdditionalItemType> set = getSednaInformationObjectType()
				.getAdditionalItemsForFulltext();

		
		// Each Sedna plural constant is translated to its Blueline singular constant before
		// comparing. A Sedna value outside the four handled constants yields a null comparable,
		// which never equals the non-null argument. For example, the set {COMMENTS, RATINGS} with
		// RATING matches on the RATINGS entry and returns true.
		for (Iterator<com.sytavia.sedna.client.model.instance.AdditionalItemType> iterator = set.iterator(); iterator
				.hasNext();) {
			com.sytavia.sedna.client.model.instance.AdditionalItemType typeToCompare = iterator.next();
			AdditionalItemType comparable = null;
			if (com.sytavia.sedna.client.model.instance.AdditionalItemType.COMMENTS == typeToCompare) {
				comparable = AdditionalItemType.COMMENT;
			} else if (com.sytavia.sedna.client.model.instance.AdditionalItemType.RATINGS == typeToCompare) {
				comparable = AdditionalItemType.RATING;
			} else if (com.sytavia.sedna.client.model.instance.AdditionalItemType.POSITION_ITEMS == typeToCompare) {
				comparable = AdditionalItemType.POSITION_ITEM;
			} else if (com.sytavia.sedna.client.model.instance.AdditionalItemType.USER_DEFINED == typeToCompare) {
				comparable = AdditionalItemType.USER_DEFINED;
			}
			if (comparable == additionalItemType) {
				return true;
			}
		}

		return false;
	}

	/**
	 * gets the BLUELINE ID of the Primary Parent Type
	 * 
	 * @return primary parent type id
	 * @throws SEDNABlueLineException
	 */
	public String getPrimaryParentTypeID() {
		// The ID is converted twice: first with the "10000004" prefix, then the result with
		// "30000008". The second call works on the output of the first, so the order matters.
		if (getSednaInformationObjectType() instanceof PrimaryParentSupport) {
			String id = ((PrimaryParentSupport) getSednaInformationObjectType()).getAssociatedPrimaryObjectParentTypeId();
			id = CsbBluelineUtils.getExternalId("10000004", id);
			id = CsbBluelineUtils.getExternalId("30000008", id);
			return id;
		} else {
			throw new SEDNABlueLineException(getFeatureNotSupportedMsg());
		}
	}

	private String getFeatureNotSupportedMsg() {
		return "PrimaryParent features are not supported for type/class \"" + getSednaInformationObjectType().getName() + "\"";
	}

	/**
	 * checks if object is a Primary Parent object only referenced by a Link
	 * 
	 * @return primary parent via link only
	 * @throws SEDNABlueLineException
	 */
	public boolean isPrimaryParentViaLinkOnly() {
		// Like the other primary-parent getters, this throws rather than returning a default when
		// the type lacks PrimaryParentSupport.
		if (getSednaInformationObjectType() instanceof PrimaryParentSupport) {
			return ((PrimaryParentSupport) getSednaInformationObjectType()).isRequiresRelationshipForParent();
		} else {
			throw new SEDNABlueLineException(getFeatureNotSupportedMsg());
		}
	}

	/**
	 * gets if primary parent is automatically determined
	 * 
	 * @return auto determine primary parent.
	 * @throws SEDNABlueLineException
	 */
	public boolean isAutoDeterminePrimaryParent() {
		if (getSednaInformationObjectType() instanceof PrimaryParentSupport) {
			return ((PrimaryParentSupport) getSednaInformationObjectType()).isAutomaticallyEstablishPrimaryParentConnection();
		} else {
			throw new SEDNABlueLineException(getFeatureNotSupportedMsg());
		}
	}

	/**
	 * gets if permissions are inherited from primary parent
	 * 
	 * @return true when permissions are inherited
	 * @throws SEDNABlueLineException
	 */
	public boolean isInheritPrimaryParentPermissions() {
		if (getSednaInformationObjectType() instanceof PrimaryParentSupport) {
			InheritPermissionBehaviour permissionBehavior = ((PrimaryParentSupport)getSednaInformationObjectType()).getInheritedPermissionBehaviour();
			// Comparing from the constant side means a null behaviour yields false instead of a
			// NullPointerException.
			return InheritPermissionBehaviour.PRIMARY_PARENT.equals(permissionBehavior);
		} else {
			throw new SEDNABlueLineException(getFeatureNotSupportedMsg());
		}
	}

	/**
	 * Returns the inherit primary parent retention <b>(feature supported by SEDNA next
	 * generation engine only from version 3.2 on)</b>.
	 * @return The inherit primary parent retention.
	 */
	public InheritPrimaryParentRetention getInheritPrimaryParentRetention() {
		// The type check here is against EntityType, not PrimaryParentSupport. For other types
		// this method throws, which isChangingInheritPrimaryParentRetentionAllowed relies on.
		if (getSednaInformationObjectType() instanceof EntityType) {
			// A negative comparison result means the server is older than 3.2.0. In that case
			// INACTIVE is reported without reading the type's setting.
			if (session.compareServerVersionTo(3, 2, 0) < 0) {
				return InheritPrimaryParentRetention.INACTIVE;
			}
			InheritRetentionBehaviour retentionBehavior = ((EntityType) getSednaInformationObjectType()).getInheritRetentionFromPrimaryParentObject();
			// A missing setting is passed on as null. Constants beyond the three handled ones map
			// to UNKNOWN.
			if (retentionBehavior == null) {
				return null;
			}
			switch (retentionBehavior) {
			case ACTIVE:
				return InheritPrimaryParentRetention.ACTIVE;
			case INACTIVE:
				return InheritPrimaryParentRetention.INACTIVE;
			case IRREVERSIBLE_ACTIVE:
				return InheritPrimaryParentRetention.IRREVERSIBLE_ACTIVE;
			default:
				return InheritPrimaryParentRetention.UNKNOWN;
			}
		} else {
			throw new SEDNABlueLineException(getFeatureNotSupportedMsg());
		}
	}
	
	/**
	 * Returns if the inherit primary parent retention can be changed when 
	 * creating or modifying objects, with this information object type.
	 * @return True, if the setting can be changed, false if not.
	 */
	public boolean isChangingInheritPrimaryParentRetentionAllowed() {
		// Any RuntimeException, including the SEDNABlueLineException thrown for non-entity types,
		// is turned into false. A null retention from getInheritPrimaryParentRetention gives true,
		// because only IRREVERSIBLE_ACTIVE blocks changes. For example, ACTIVE gives true and
		// IRREVERSIBLE_ACTIVE gives false.
		try {
			if (session.compareServerVersionTo(3, 2, 0) < 0) {
				return false;
			}
			InheritPrimaryParentRetention inherit = getInheritPrimaryParentRetention();
			return !InheritPrimaryParentRetention.IRREVERSIBLE_ACTIVE.equals(inherit);			
		} catch (RuntimeException e) {
			return false;
		}
	}

	@Override
	public boolean areContentLinksAllowed() {
		try {
			initDescriptorIds();
		} catch (InvalidSessionException e) {
			throw new SEDNABlueLineException(e);
		}
		// Both flags come from initDescriptorIds. Both set gives true and neither set gives false.
		// If exactly one is set, a warning is logged and false is returned.
		if (contentLinkAllowed && contentLinkTypeAllowed) {
			return true;
		}
		if ((!contentLinkAllowed) && (!contentLinkTypeAllowed)) {
			return false;
		}
		log.warn("Inconsistent configuration of infotmation object type: ContentLinkAllowed: " + contentLinkAllowed
				+ ", ContentLinkTypeAllowed: " + contentLinkTypeAllowed);
		return false;
	}

	@Override
	public List<IDescriptorPropagation> getDescriptorPropagations() {
		try {
			InformationObjectType informationObjectType = getSednaInformationObjectType();
			if (informationObjectType instanceof AttributeDefinitionMappingSupport) {
				// Each mapping runs from a source definition to a target definition. Targets are
				// grouped under the source's external ID, and the TreeMap orders the result by
				// that ID. For example, A→X, A→Y and B→Z yield two propagations, A with [X, Y] and
				// B with [Z]. A repeated target is listed twice.
				List<MappedAttributeDefinition> defs = ((AttributeDefinitionMappingSupport)informationObjectType).getMappedAttributeDefinitions(AttDefMappingType.METADATA_INHERITANCE);
				// Group by the propagation source
				Map<String, List<String>> propagations = new TreeMap<String, List<String>>();
				if (defs != null) {
					for (MappedAttributeDefinition attDef : defs) {
						String id = Descriptor.getExternalId(attDef.getMyAttributeDefinitionId());
						String targetId = Descriptor.getExternalId(attDef.getMappedAttributeDefinitionId());
						List<String> list = propagations.get(id);
						if (list == null) {
							list = new ArrayList<String>();
							propagations.put(id, list);
						}
						list.add(targetId);
					}
				}
				// If defs is null, a new empty modifiable list is returned. Types without mapping
				// support fall through to the immutable empty list at the end.
				List<IDescriptorPropagation> rc = new ArrayList<IDescriptorPropagation> ();
				for (Map.Entry<String, List<String>> entry : propagations.entrySet()) {
					DescriptorPropagation propagation = new DescriptorPropagation(entry.getKey(), entry.getValue());
					rc.add(propagation);
				}
				return rc;
			}
		} catch (InvalidSessionException e) {
			throw new SEDNABlueLineException(e);
		}
		return Collections.emptyList();
	}

	@Override
	public DescriptorPropagationType getDescriptorPropagationType() {
		InformationObjectType informationObjectType = getSednaInformationObjectType();
		if (informationObjectType instanceof AllowedAsParentType) {
			// A missing behaviour, a type that is not an AllowedAsParentType, and any unmapped
			// constant all end in NONE.
			if (((AllowedAsParentType)informationObjectType).getInheritAttributeDefinitionBehaviour() == null) {
				return DescriptorPropagationType.NONE;
			}
			switch (((AllowedAsParentType)informationObjectType).getInheritAttributeDefinitionBehaviour()) {
			case NONE:
				return DescriptorPropagationType.NONE;
			case INITIAL_WITH_OVERWRITING:
				return DescriptorPropagationType.INITIAL;
			case INITIAL_WITHOUT_OVERWRITING:
				return DescriptorPropagationType.INITIAL_NO_OVERWRITE;
			case SYNCHRONIZED_INHERITANCE:
				return DescriptorPropagationType.SYNCHRONIZED;
			default:
				break;
			}
		}
		return DescriptorPropagationType.NONE;
	}


	@Override
	public String getDefaultAdaptiveCardTemplateDefinitionID() {
		return getSednaInformationObjectType().getDefaultTemplateIdForAdaptiveCards();
	}

	@Override
	public ITemplateDefinition getDefaultAdaptiveCardTemplateDefinition() {
		// The template definition is looked up through the session's metadata service on every
		// call and is not cached here.
		String id = getDefaultAdaptiveCardTemplateDefinitionID();
		return getSession().getMetaDataService().getTemplateDefinition(id);
	}

	@Override
	public boolean isFulltextAllowedForContent() {
		// The flag is meaningful only after initDescriptorIds has scanned the references, so the
		// lazy initialization runs first. isCommentPreviewAllowed below follows the same pattern.
		try {
			initDescriptorIds();
		} catch (InvalidSessionException e) {
			throw new SEDNABlueLineException(e);
		}
		return fulltextAllowed;
	}

	@Override
	public boolean isCommentPreviewAllowed() {
		try {
			initDescriptorIds();
		} catch (InvalidSessionException e) {
			throw new SEDNABlueLineException(e);
		}

		return commentPreviewAllowed ;
	}


}
