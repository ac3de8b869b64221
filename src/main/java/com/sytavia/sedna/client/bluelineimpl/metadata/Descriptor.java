/*
 * Wraps a Sedna AttributeDefinition so it can be used through the Blueline descriptor interfaces,
 * turning its data type, fulltext and index settings, workflow index type, validation settings and
 * value-list references into the matching Blueline values. Many accessors check for a missing
 * definition and then return null, 0, -1, false or a default enum value instead. The external ID
 * is built from MIGRATED_ID_PREFIX and the Sedna ID through CsbBluelineUtils, and equality and
 * hashing both go by the Sedna ID. Value-type details come from a DescriptorFormat that is created
 * on first use and then cached.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata;

import com.sytavia.blueline.DescriptorIndexType;
import com.sytavia.blueline.DescriptorUsage;
import com.sytavia.blueline.DescriptorValidationType;
import com.sytavia.blueline.IDescriptorFormat;
import com.sytavia.blueline.IFormatString;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ISystem;
import com.sytavia.blueline.metaDataComponents.DatabaseDescriptorScope;
import com.sytavia.sedna.client.bluelineimpl.ISednaObjectWrapper;
import com.sytavia.sedna.client.bluelineimpl.IValueEx;
import com.sytavia.sedna.client.bluelineimpl.exception.DeprecatedMethodException;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.NotSupported;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinition;
import com.sytavia.sedna.client.model.AttributeIndexOption;
import com.sytavia.sedna.client.model.AttributeIndexType;
import com.sytavia.sedna.client.model.AttributeValidationActivation;
import com.sytavia.sedna.client.model.FulltextUsage;
import com.sytavia.sedna.client.model.MultiValueType;
import com.sytavia.sedna.client.model.SednaObject;
import com.sytavia.sedna.client.model.WorkflowAttributeIndexType;
import com.sytavia.sedna.clientimpl.model.AttributeDefinitionInt;

import de.serac.bluelineimpl.interfaces.IDescriptorInternal;

import java.util.EnumMap;

public class Descriptor extends BluelineObject implements IDescriptorInternal, ISednaObjectWrapper {
	
	/**
	 * Gives getDescriptorType its integer code for each Sedna data type; OBJECT, SOFTLINK, STRING,
	 * STRING_FIXED and TAXONOMY all share 10, which is also the result when no definition is set,
	 * while enumeration and reference take their codes from IValueEx.
	 */
	private static EnumMap<AttributeDataType, Integer> dataTypeMapping = new EnumMap<AttributeDataType, Integer>(AttributeDataType.class);
	
	/**
	 * The Sedna Object, this object is wrapping
	 */
	private AttributeDefinition attributeDefinition;
	
	/**
	 * Passed to CsbBluelineUtils.getExternalId by both the static getExternalId and the instance
	 * getId, so both produce the same external ID for the same Sedna ID.
	 */
	public static final String MIGRATED_ID_PREFIX = "10000002";

	static {
		dataTypeMapping.put(AttributeDataType.BLOB, 13);
		dataTypeMapping.put(AttributeDataType.BOOL, 11);
		dataTypeMapping.put(AttributeDataType.DATE, 6);
		dataTypeMapping.put(AttributeDataType.DATETIME, 8);
		dataTypeMapping.put(AttributeDataType.ENUMERATION, IValueEx.TYPE_ENUMERATION);
		dataTypeMapping.put(AttributeDataType.FLOATINGPOINT, 5);
		dataTypeMapping.put(AttributeDataType.INTEGER, 2);
		dataTypeMapping.put(AttributeDataType.LONGINTEGER, 3);
		dataTypeMapping.put(AttributeDataType.OBJECT, 10);
		dataTypeMapping.put(AttributeDataType.REFERENCE, IValueEx.TYPE_REFERENCE);
		dataTypeMapping.put(AttributeDataType.SOFTLINK, 10);
		dataTypeMapping.put(AttributeDataType.STRING, 10);
		dataTypeMapping.put(AttributeDataType.STRING_FIXED, 10);
		dataTypeMapping.put(AttributeDataType.TAXONOMY, 10);
	}

	/**
	 * Leaves the session and the definition unset, so the accessors fall back to their
	 * no-definition results.
	 */
	protected Descriptor() {
		// nothing
	}
	
	/**
	 * Returns an external BLUELINE ID for a given Sedna object
	 * @param sednaId  The Sedna ID
	 * @return an external BLUELINE ID for a given Sedna object
	 */
	public static String getExternalId(String sednaId) {
		return CsbBluelineUtils.getExternalId(MIGRATED_ID_PREFIX, sednaId);
	}
	
	public Descriptor(final Session session, AttributeDefinition def) {
		super(session);

		// def is stored as given and may be null; the accessors treat null as having no
		// definition.
		attributeDefinition = def;

	}

	/**
	 * @return the attributeDefinition
	 */
	public AttributeDefinition getAttributeDefinition() {
		return attributeDefinition;
	}

	@Override
	public String getName() {
		return (attributeDefinition != null) ? attributeDefinition.getName() : null;
	}

	/**
	 * The fully qualified name of the descriptor
	 */
    @Override
    public String getFullyQualifiedName() {
        if(attributeDefinition!=null) {
            // The metadata service combines the definition's namespace ID with the plain name to
            // build the qualified name.
            return this.session.getMetaDataService().getFullyQualifiedName(attributeDefinition.getNamespaceId(),getName());
        }
        return null;
    }

	public String getLabel() {
		return (attributeDefinition != null) ? attributeDefinition.getLabel() : null;
	}

	@Override
	public String getQueryLiteral() {
		// The query literal is the definition's short name, not its name.
		return (attributeDefinition != null) ? attributeDefinition.getShortName() : null;
	}

	@Override
	public int getLength() {
		return (attributeDefinition != null) ? attributeDefinition.getLength() : 0;
	}

	@NotSupported(reason = NotSupported.Reason.DEPRECATED)
	public IFormatString getFormat() {
		// Always throws DeprecatedMethodException; format information is reached through
		// getDescriptorFormat instead.
		throw new DeprecatedMethodException();
	}

	/**
	 * Being transient, the cached format is not serialized and is null again after
	 * deserialization, so getDescriptorFormat rebuilds it on its next call.
	 */
	private transient IDescriptorFormat descriptorFormat;

	@Override
	public IDescriptorFormat getDescriptorFormat() {
		if (descriptorFormat == null) {
			descriptorFormat = new DescriptorFormat(session, attributeDefinition);
		}
		return descriptorFormat;
	}

	@Override
	public String getId() {
		// Unlike getInternalId, which returns the raw Sedna ID, this combines that ID with
		// MIGRATED_ID_PREFIX.
		return CsbBluelineUtils.getExternalId(MIGRATED_ID_PREFIX, getSednaId());
	}

	@Override
	public String getInternalId() {
		return (attributeDefinition != null) ? attributeDefinition.getSednaId() : null;
	}
	
	public String getSednaId() {
		return (attributeDefinition != null) ? attributeDefinition.getSednaId() : null;
	}

	public ISystem getSystem() {
		return session.getSystem();
	}

	@Override
	public int getType() {
		// Uses the format's numbering, not dataTypeMapping: a DATE attribute without a format
		// string gives 1 here but 6 from getDescriptorType.
		return getDescriptorFormat().getValueType();
	}

	@Override
	public int getDescriptorType() {
		if (attributeDefinition != null) {
			// The mapped Integer is unboxed to int.
			return dataTypeMapping.get( attributeDefinition.getDataType() );
		}
		return 10;
	}

	public boolean isIndex() {
		// True for both plain indexing and indexing with a fulltext tag; getDescriptorUsage may be
		// evaluated twice.
		return DescriptorUsage.INDEX.equals(getDescriptorUsage()) || DescriptorUsage.INDEX_WITH_FULLTEXT_TAG.equals(getDescriptorUsage());
	}

	@Override
	public boolean isFulltextReferenz() {
		// Only the descriptor whose Sedna ID equals this one fixed value counts as the fulltext
		// reference.
		return "00000015-0002-9000-0000-000000000001".equals(getSednaId());
	}

	@Override
	public boolean isFulltext() {
		// Only fulltext usage INDEX yields FULLTEXT; COPY-based usages carry a fulltext tag but do
		// not count here.
		return DescriptorUsage.FULLTEXT.equals(getDescriptorUsage());
	}

	public String getSecurityObjectClassName(){
		return "DescriptorDefinitions";
	}

	public String getSecurityObjectID() {
		return getSednaId();
	}

	@Override
	public boolean equals(Object object) {
		// Two wrappers around definitions with the same Sedna ID are equal; if this descriptor has
		// no Sedna ID, its identity hash code is compared with the other object's hashCode.
		if (object instanceof Descriptor) {
			String sednaId = getSednaId();
			if (sednaId != null) {
				return sednaId.equals(((Descriptor)object).getSednaId());
			} else {
				return hashCode() == object.hashCode(); // replaces comparison of 2 null sednaIds
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Matches equals for non-null IDs: equal ID strings give equal hash codes.
		String sednaId = getSednaId();
		if (sednaId != null) {
			return sednaId.hashCode();
		} else {
			return System.identityHashCode(this);
		}
	}

	/**
	 * this method will be used in generating SQL query statements. Generally a value of a descriptor has to be set into singlequotes
	 * @return true if the queryliteral should be in singlequotes
	 */
	public boolean needsQuoteInQuery() {
		// The task-workbasket IDs only matter when isInternal is true; this class returns false
		// there, so here the result comes from the data-type check alone.
		final boolean internalTaskDescNeedsQuotes = isInternal() &&
				switch (getId()) {
					case "TaskCurrentWorkbasketID", "TaskCurrentWorkbasket", "TaskPreviousWorkbasketID",
							"TaskPreviousWorkbasket", "TaskOriginalWorkbasketID", "TaskOriginalWorkbasket",
							"TaskDecisionID" -> true;
					default -> false;
				};
		return internalTaskDescNeedsQuotes || needsQuoteInQuery(attributeDefinition);
	}

	/**
	 * Needs a non-null definition, as getDataType is called directly; only enumeration, reference,
	 * string, fixed string and softlink are quoted, so for example an INTEGER attribute gives
	 * false.
	 */
	static boolean needsQuoteInQuery(AttributeDefinition attributeDefinition) {
		AttributeDataType type = attributeDefinition.getDataType();
		switch (type) {
			case ENUMERATION:
			case REFERENCE:
			case STRING:
			case STRING_FIXED:
			case SOFTLINK:
				return true;
		}
		return false;
	}

	@Override
	public AttributeDefinition getSednaObject() {
		return attributeDefinition;
	}

	@Override
	public Class<? extends SednaObject> getSednaType() {
		return AttributeDefinition.class;
	}

	@Override
	public String toString() {
		if (attributeDefinition != null) {
			// Produces "name (externalId)(sednaId)"; without a definition the trailing internal-ID
			// part is left out.
			return getName() + " (" + getId() + ")(" + getInternalId() + ")";
		} else {
			return getName() + " (" + getId() + ")";
		}
	}

  @Override
  public boolean isInternal() {
    return false;
  }

  @Override
  public int getMultiValueType() {
	// 0 stands for single value or no definition, 1 for LIST and 2 for SET.
	int rc = 0;
    if (attributeDefinition != null) {
      if (MultiValueType.LIST.equals(attributeDefinition.getMultiValueType())) {
		rc = 1;
	}
      else if (MultiValueType.SET.equals(attributeDefinition.getMultiValueType())) {
		rc = 2;
	}
    }
    return rc;
  }

		
	public String getDisplayString() {
		return getDisplayString(session);
	}
	
	/**
	 * The label is preferred over the name; with a session the chosen text is translated, falling
	 * back to the untranslated text when the translation is null, and with no session no
	 * translation is attempted.
	 */
	public String getDisplayString(final ISession session) {
		if (session == null) {
			if (getLabel() != null) {
				return getLabel();
			}
			return getName();
		}
		if (getLabel() != null) {
			String rc = session.getTranslation(getLabel());
			if (rc == null) {
				rc = getLabel();
			}
			return rc;
		}
		else { 
			String rc = session.getTranslation(getName());
			if (rc == null) {
				rc = getName();
			}
			return rc;
		}
	}

	public boolean isFulltextAttribute() {
		// False when there is no definition; otherwise the definition's fulltext-combining flag.
		return (attributeDefinition != null) ? attributeDefinition.getFulltextCombining() : false;
	}

	@Override
	public boolean isBpmTaskDescriptor() {
		if (attributeDefinition != null) {
			WorkflowAttributeIndexType workflowIndexType = attributeDefinition.getWorkflowIndexType();
			if (workflowIndexType != null) {
				// Only the four TASK workflow index types mark a BPM task descriptor; a null type
				// gives false.
				switch (workflowIndexType) {
				case TASK:
				case TASK_INDEXED:
				case TASK_VERTICAL:
				case TASK_VERTICAL_BLOB:
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean isBpmProcessInstanceDescriptor() {
		if (attributeDefinition != null) {
			WorkflowAttributeIndexType workflowIndexType = attributeDefinition.getWorkflowIndexType();
			if (workflowIndexType != null) {
				// Only the three PROCESS workflow index types qualify.
				switch (workflowIndexType) {
				case PROCESS:
				case PROCESS_INDEXED:
				case PROCESS_VERTICAL:
					return true;
				}
			}
		}
		return false;
	}

	public long getNumericID() {
		return (attributeDefinition != null) ? attributeDefinition.getNumericId() : 0;
	}

	/**
	 * Fulltext usage INDEX wins over everything. COPY gives INDEX_WITH_FULLTEXT_TAG when the index
	 * type is HORIZONTAL_INDEXED or its version-independent variant, and
	 * NON_INDEX_WITH_FULLTEXT_TAG otherwise. Without fulltext usage, the same two index types give
	 * INDEX and anything else NON_INDEX; for example, COPY with a vertical index type gives
	 * NON_INDEX_WITH_FULLTEXT_TAG.
	 */
	public DescriptorUsage getDescriptorUsage() {
		if (attributeDefinition != null) {
			if (FulltextUsage.INDEX.equals(attributeDefinition.getFulltextUsage())) {
				return DescriptorUsage.FULLTEXT;
			}
			if (FulltextUsage.COPY.equals(attributeDefinition.getFulltextUsage())) {
				if ((AttributeIndexType.HORIZONTAL_INDEXED.equals(attributeDefinition.getIndexType()))
						|| (AttributeIndexType.HORIZONTAL_INDEXED_VERSIONINDEPENDENT.equals(attributeDefinition.getIndexType()))) {
					return DescriptorUsage.INDEX_WITH_FULLTEXT_TAG;
				}
				return DescriptorUsage.NON_INDEX_WITH_FULLTEXT_TAG;
			}
			if ((AttributeIndexType.HORIZONTAL_INDEXED.equals(attributeDefinition.getIndexType()))
					|| (AttributeIndexType.HORIZONTAL_INDEXED_VERSIONINDEPENDENT.equals(attributeDefinition.getIndexType()))) {
				return DescriptorUsage.INDEX;
			}
		}
		return DescriptorUsage.NON_INDEX;
	}

	/**
	 * Unlike getDescriptorUsage, COPY always yields INDEX_WITH_FULLTEXT_TAG, and indexing is read
	 * from the workflow index type (PROCESS_INDEXED or TASK_INDEXED) instead of the attribute
	 * index type.
	 */
	public DescriptorUsage getBpmDescriptorUsage() {
		if (attributeDefinition != null) {
			if (FulltextUsage.INDEX.equals(attributeDefinition.getFulltextUsage())) {
				return DescriptorUsage.FULLTEXT;
			}
			if (FulltextUsage.COPY.equals(attributeDefinition.getFulltextUsage())) {
				return DescriptorUsage.INDEX_WITH_FULLTEXT_TAG;
			}
			if (WorkflowAttributeIndexType.PROCESS_INDEXED.equals(attributeDefinition.getWorkflowIndexType()) || WorkflowAttributeIndexType.TASK_INDEXED.equals(attributeDefinition.getWorkflowIndexType())) {
				return DescriptorUsage.INDEX;
			}
		}
		return DescriptorUsage.NON_INDEX;
	}

	public DescriptorIndexType getIndexType() {
		if(attributeDefinition == null) {
			return DescriptorIndexType.DEFAULT;
		}
		AttributeIndexOption indexOption = attributeDefinition.getAttributeIndexOption();
		if(indexOption == null) {
			return DescriptorIndexType.DEFAULT;
		}
		switch(attributeDefinition.getAttributeIndexOption()){
			case CASE_INSENSITIVE: return DescriptorIndexType.CASE_INSENSITIVE;
			case CASE_SENSITIVE: return DescriptorIndexType.CASE_SENSITIVE;
			case DEFAULT: return DescriptorIndexType.DEFAULT;
			// Any index option other than the three listed maps to UNKNOWN.
			default: return DescriptorIndexType.UNKNOWN;
		}
	}

	public boolean isVersionIndependent() {
		if (attributeDefinition != null) {
			AttributeIndexType attributeIndexType = attributeDefinition.getIndexType();
			// Only these three version-independent index types count; plain HORIZONTAL_INDEXED
			// does not.
			if (AttributeIndexType.HORIZONTAL_INDEXED_VERSIONINDEPENDENT == attributeIndexType
					|| AttributeIndexType.HORIZONTAL_VERSIONINDEPENDENT == attributeIndexType
					|| AttributeIndexType.VERTICAL_VERSIONINDEPENDENT == attributeIndexType) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getStringMatrixID() {
		String gvlID = null;
		if (attributeDefinition != null) {
			// For an AttributeDefinitionInt, the raw global value list reference is used when set;
			// otherwise, and for other implementations, the public reference is used.
			gvlID = (attributeDefinition instanceof AttributeDefinitionInt) ?
					( ((AttributeDefinitionInt)attributeDefinition).getRawGlobalValueListReference() != null) ? ((AttributeDefinitionInt)attributeDefinition).getRawGlobalValueListReference() : attributeDefinition.getGlobalValueListReference() 
					: attributeDefinition.getGlobalValueListReference();
		}
		return gvlID;
	}

	@Override
	public int getStringMatrixDataColumn() {
		// -1 when there is no definition or no column index; the display and sort column getters
		// below follow the same rule.
		return (	attributeDefinition != null
				&&	attributeDefinition.getGlobalValueListIdColumnIndex()	!= null)
				? attributeDefinition.getGlobalValueListIdColumnIndex().intValue() : -1;
	}

	@Override
	public int getStringMatrixDisplayColumn() {
		return (	attributeDefinition != null
				&&	attributeDefinition.getGlobalValueListNameColumnIndex()	!= null)
				? attributeDefinition.getGlobalValueListNameColumnIndex().intValue() : -1;
	}

	public int getStringMatrixSortColumn() {
		return (	attributeDefinition != null
				&&	attributeDefinition.getGlobalValueListSortColumnIndex()	!= null)
				? attributeDefinition.getGlobalValueListSortColumnIndex().intValue() : -1;
	}

	public boolean isDescriptorValidationActivated() {
		return (	attributeDefinition != null
				&&	attributeDefinition.getValidationActivation() != null
				&&	AttributeValidationActivation.ON.equals(attributeDefinition.getValidationActivation()));
	}

	public DescriptorValidationType getDescriptorValidationType() {
		// Only FEEL_SCRIPT and GVL have a Blueline counterpart; any other validation type, or
		// none, gives null.
		if (attributeDefinition != null && attributeDefinition.getValidationType() != null) {
			switch (attributeDefinition.getValidationType()) {
			case FEEL_SCRIPT:
				return DescriptorValidationType.SCRIPT;
			case GVL:
				return DescriptorValidationType.STRING_MATRIX;
			default:
				break;
			}
		}
		return null;
	}

	public String getDescriptorValidationScript() {
		return (attributeDefinition != null) ? attributeDefinition.getValidationScript() : null;
	}

	public String getDescriptorValidationErrorMessage() {
		return (attributeDefinition != null) ? attributeDefinition.getValidationErrorMessage() : null;
	}

	public DatabaseDescriptorScope getDatabaseScope() {
		// The conversion goes by the EDP scope's ordinal, so the result depends on the declaration
		// order of that enum's constants.
		return (	attributeDefinition != null
				&&	attributeDefinition.getEdpScope() != null
				)
				? DatabaseDescriptorScope.fromEDPScope( attributeDefinition.getEdpScope().ordinal() )
				: null;
	}
}
