/*
 * Wraps an AttributeDefinitionData transfer object as a client-side attribute definition. Getters
 * read the dto's fields or its string-keyed additional properties, and CommonUtils.safeValueOf
 * turns stored names into enum constants. Most setters write back and call setDirtyFlag, which
 * lets save decide whether an update is needed. A SchemaFactory taken from the session builds
 * references to this definition from its Sedna id, and attach points that factory at the current
 * session. Setters for global value lists and EDP scope write only on servers of 4.0 or later, and
 * validation setters only on 4.1 or later; on older servers they log a warning and drop the value.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.exception.IllegalAttributeValueException;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.LazyInitializationFailedException;
import com.sytavia.sedna.client.exception.ObjectStorageFailedException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.factory.SchemaFactory;
import com.sytavia.sedna.client.model.AttributeAuditRelevance;
import com.sytavia.sedna.client.model.AttributeDataSource;
import com.sytavia.sedna.client.model.AttributeDataType;
import com.sytavia.sedna.client.model.AttributeDefinitionProtectionLevel;
import com.sytavia.sedna.client.model.AttributeDefinitionReference;
import com.sytavia.sedna.client.model.AttributeEdpScope;
import com.sytavia.sedna.client.model.AttributeIndexOption;
import com.sytavia.sedna.client.model.AttributeIndexType;
import com.sytavia.sedna.client.model.AttributeScope;
import com.sytavia.sedna.client.model.AttributeValidationActivation;
import com.sytavia.sedna.client.model.AttributeValidationType;
import com.sytavia.sedna.client.model.Enumeration;
import com.sytavia.sedna.client.model.FulltextUsage;
import com.sytavia.sedna.client.model.MultiValueType;
import com.sytavia.sedna.client.model.WorkflowAttributeIndexType;
import com.sytavia.sedna.client.model.WorkflowAttributeScope;
import com.sytavia.sedna.client.model.instance.AdditionalItemType;
import com.sytavia.sedna.client.model.schema.GlobalValueListType;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.beans.SessionDependentBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.services.transfer.xf.types.AttributeDefinitionData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import de.sytavia.doxis4.commons.utils.CommonUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation der Schnittstelle {@link AttributeDefinitionInt}.
 *
 */
public class AttributeDefinitionImpl extends NameableOwnedObjectImpl<AttributeDefinitionData> implements AttributeDefinitionInt {
    private static final long serialVersionUID = 3242000043518377466L;
    private static final Log LOGGER = LogFactory.getLog(AttributeDefinitionImpl.class);

    /**
     * Kept on this object rather than in the dto, so save never sends it, and its setter does not
     * set the dirty flag.
     */
    private String securityObjectTypeId = null;

    /**
     * Transient, so it is null after deserialization until attach takes the factory from the new
     * session.
     */
    private transient SchemaFactory schemaFactory;

    /**
     * Without a session no schema factory is kept, and both createReference variants throw
     * InvalidSessionException until the definition is attached to a session.
     */
    AttributeDefinitionImpl(SEDNASessionBean session, AttributeDefinitionData data) {
        super(session, data);

        if (session != null) {
            schemaFactory = session.getSchemaFactory();
        }
    }

    @Override
    public void attach(SEDNASession sednaSession, SessionCacheStrategy strategy, Set<Integer> hash) {
        // Identity hashes of instances already attached are passed down through super.attach, so
        // an instance reached a second time in the same object graph returns at once instead of
        // attaching again.
        int hashnr = System.identityHashCode(this);

        // A null set marks the outermost call, which creates a synchronized set with room for 20
        // entries to share with the nested calls.
        if (hash == null) {
            hash = Collections.synchronizedSet(new HashSet<Integer>(20));
        } else if (hash.contains(hashnr)) {
            return;
        }

        super.attach(sednaSession, strategy, hash);

        // The hash is recorded after the superclass attach, and only if that call has not already
        // added it.
        if (!hash.contains(hashnr)) {
            hash.add(hashnr);
        }

        // factory store the current session, which is needed to create references, so this must be updated in case of caching
        if (schemaFactory != null) {
            ((SessionDependentBean)schemaFactory).setSession((SEDNASessionBean)sednaSession);
        } else if (sednaSession != null) {
            // A definition built without a session gets its factory here, after which both
            // createReference variants stop throwing.
            schemaFactory = ((SEDNASessionBean)sednaSession).getSchemaFactory();
        }
    }

    @Override
    public int getNumericId() {
        // Returns -1 when the additional property "numeric_id" is absent.
        return dto.getAdditionalPropertySingleValue("numeric_id", Integer.class, -1);
    }

    @Override
    public AttributeDefinitionReference createReference() throws InvalidSessionException {
        if (schemaFactory == null) {
            throw new InvalidSessionException(ErrorMessages.getString("Model.sessionNotSet"));
        }

        // The no-argument form builds a reference with mandatory and readonly both false. It uses
        // the current Sedna id, which is null before the first save.
        return schemaFactory.createAttributeDefinitionReference(getSednaId(), false, false);
    }

    @Override
    public AttributeDefinitionReference createReference(boolean mandatory, boolean readonly) throws InvalidSessionException {
        if (schemaFactory == null) {
            throw new InvalidSessionException(ErrorMessages.getString("Model.sessionNotSet"));
        }

        return schemaFactory.createAttributeDefinitionReference(getSednaId(), mandatory, readonly);
    }

    @Override
    public AttributeDataSource getDataSource() {
        return CommonUtils.safeValueOf(AttributeDataSource.class, dto.getDataSource());
    }

    @Override
    public AttributeDataType getDataType() {
        return CommonUtils.safeValueOf(AttributeDataType.class, dto.getAttributeDataType());
    }

    public AttributeDataType getExternalDataType() {
        // Reads the "external_type" property and falls back to the dto's own data type string, so
        // without that property the result matches getDataType.
        return CommonUtils.safeValueOf(AttributeDataType.class,
                dto.getAdditionalPropertySingleValue("external_type", String.class,
                        dto.getAttributeDataType()));
    }

    // --- Access to AttributeDefinitionInt attributes --------------------------------------------------------------------------------------------

    public String getDefaultValue() {
        return dto.getDefaultValue();
    }

    public Enumeration getEnumeration() throws InvalidSessionException {
        Enumeration enumeration = null;
        // The enumeration is fetched from the schema service on every call and is not cached; an
        // invalid session fails here before any lookup.
        checkSessionValidity();
        try {
            if (getEnumerationId() != null) {
                // With no enumeration id, no service call is made and null is returned.
                enumeration = getSEDNASession().getSchemaService().findEnumeration(getEnumerationId());
            }
        } catch (ServiceException e) {
            // A service failure is rethrown as LazyInitializationFailedException, keeping the
            // original message and cause.
            throw new LazyInitializationFailedException(e.getMessage(), e);
        }
        return enumeration;
    }

    public String getEnumerationId() {
        return dto.getEnumerationId();
    }

    public String getFormatString() {
        return dto.getFormatString();
    }

    @Override
    public FulltextUsage getFulltextUsage() {
        return CommonUtils.safeValueOf(FulltextUsage.class, dto.getFulltextUsage());
    }

    @Override
    public boolean getFulltextCombining() {
        // Stored as the additional property "ft_comb" and read as false when absent.
        return dto.getAdditionalPropertyBoolean("ft_comb", false);
    }

    @Override
    public AttributeIndexType getIndexType() {
        return CommonUtils.safeValueOf(AttributeIndexType.class, dto.getAttributeIndexType());
    }

    private String getWorkflowIndexTypeName() {
        // Returns the raw stored name so that setWorkflowIndexType can compare names, including
        // null, without converting them to enum constants.
        return dto.getAdditionalPropertySingleValue("wfl_idx_type", String.class);
    }

    @Override
    public WorkflowAttributeIndexType getWorkflowIndexType() {
        return CommonUtils.safeValueOf(WorkflowAttributeIndexType.class, getWorkflowIndexTypeName());
    }

    @Override
    public boolean isWorkflowTaskAttribute() {
        return getWorkflowIndexType().isTaskAttributeIndexType();
    }

    @Override
    public boolean isWorkflowProcessInstanceAttribute() {
        // Defined as the negation of isWorkflowTaskAttribute, so each workflow index type counts
        // as exactly one of task or process-instance.
        return !getWorkflowIndexType().isTaskAttributeIndexType();
    }

    @Override
    public int getLength() {
        return dto.getLength();
    }
    
    @Override
    public int getExternalLength() {
        // Falls back to getLength() when no "external_length" property is present.
        return dto.getAdditionalPropertySingleValue("external_length", Integer.class, getLength());
    }

    @Override
    public MultiValueType getMultiValueType() {
        return CommonUtils.safeValueOf(MultiValueType.class, dto.getMultivalueType());
    }

    @Override
    public String getOwnerId() {
        return dto.getOwnerId();
    }

    @Override
    public AttributeDefinitionProtectionLevel getProtectionLevel() {
        return CommonUtils.safeValueOf(AttributeDefinitionProtectionLevel.class, dto.getProtectionLevel());
    }

    @Override
    public String getQueryLiteral() {
        return dto.getQueryLiteral();
    }

    @Override
    public String getQueryOperators() {
        return dto.getQueryOperators();
    }

    @Override
    public String getRestrictingTypeId() {
        return dto.getRestrictingTypeIdForReference();
    }

    @Override
    public AttributeScope getScope() {
        return CommonUtils.safeValueOf(AttributeScope.class, dto.getAttributeScope());
    }

    @Override
    public WorkflowAttributeScope getWorkflowScope() {
        return CommonUtils.safeValueOf(WorkflowAttributeScope.class, dto.getAdditionalPropertySingleValue("wfl_scope",
                String.class));
    }

    @Override
    public String getSecurityObjectTypeId() {
        return securityObjectTypeId;
    }

    @Override
    public String getShortName() {
        return dto.getShortName();
    }

    @Override
    public String getValueType() {
        return dto.getValueType();
    }

    @Override
    public void save() throws ObjectStorageFailedException, InvalidSessionException {
        // The session is checked before the branch, so even a clean definition fails on an invalid
        // session.
        checkSessionValidity();
        try {
            // A null Sedna id means the definition was never stored, so it is created. A stored
            // one is sent only when dirty, so a clean one makes no service call. In both cases dto
            // is replaced by the DTO the server returns, which picks up server-assigned values
            // such as the id.
            if (getSednaId() == null) {
                // Neue Instanz erzeugen
                dto = ((AttributeDefinitionImpl)getSEDNASession().getSchemaManagementService().createAttributeDefinition(this)).getDTO();
            } else if (isDirty()) {
                // Aenderungen an existierender Instanz speichern
                dto = ((AttributeDefinitionImpl)getSEDNASession().getSchemaManagementService().updateAttributeDefinition(this)).getDTO();
            }
        } catch (Exception e) {
            // Every exception from either service call, including runtime ones, is wrapped with
            // its message and cause.
            throw new ObjectStorageFailedException(e.getMessage(), e);
        }

    }

    public void setDataSource(AttributeDataSource attrDataSource) {
        // The enum's name is stored; a null argument throws NullPointerException from name()
        // before the dto changes. The other enum setters that call name() directly behave the same
        // way.
        dto.setDataSource(attrDataSource.name());
        setDirtyFlag(dto);
    }

    public void setDefaultValue(String defaultValue) {
        dto.setDefaultValue(defaultValue);
        setDirtyFlag(dto);
    }

    public void setFormatString(String formatString) {
        dto.setFormatString(formatString);
        setDirtyFlag(dto);
    }

    @Override
    public void setFulltextUsage(FulltextUsage fulltextUsage) {
        dto.setFulltextUsage(fulltextUsage.name());
        setDirtyFlag(dto);
    }

    @Override
    public void setFulltextCombining(boolean fulltextCombining) {
        setAdditionalProperty("ft_comb", fulltextCombining);
        setDirtyFlag(dto);
    }

    @Override
    public void setIndexType(AttributeIndexType indexType) {
        // Compares enum constants so that setting the current type leaves the dirty flag
        // untouched; a null type is rejected instead of clearing the field.
        AttributeIndexType currentIndexType = getIndexType();
        if (indexType != null) {
            if (indexType != currentIndexType) {
                dto.setAttributeIndexType(indexType.name());
                setDirtyFlag(dto);
            }
        } else {
            throw new IllegalAttributeValueException("attribute index type null");
        }
    }

    @Override
    public void setWorkflowIndexType(WorkflowAttributeIndexType workflowIndexType) {
        // Null is allowed and clears the property. For example, a stored name with a null argument
        // writes null and sets the dirty flag, while null with null returns early.
        String currentIndexType = getWorkflowIndexTypeName();
        String newIndexType = workflowIndexType == null ? null : workflowIndexType.name();
        if (Objects.equals(currentIndexType, newIndexType)) {
            return; //indexType had been the same, nothing to do
        }
        setAdditionalProperty("wfl_idx_type", newIndexType);
        setDirtyFlag(dto);
    }

    @Override
    public void setLength(int length) {
        dto.setLength(length);
        setDirtyFlag(dto);
    }

    @Override
    public void setMultiValueType(MultiValueType multivalueType) {
        dto.setMultivalueType(multivalueType.name());
        setDirtyFlag(dto);
    }

    @Override
    public void setQueryLiteral(String queryLiteral) {
        dto.setQueryLiteral(queryLiteral);
        setDirtyFlag(dto);
    }

    @Override
    public void setQueryOperators(String queryOperators) {
        dto.setQueryOperators(queryOperators);
        setDirtyFlag(dto);
    }

    @Override
    public void setRestrictingTypeId(String restrictingTypeID) {
        dto.setRestrictingTypeIdForReference(restrictingTypeID);
        setDirtyFlag(dto);
    }

    /**
     * set the id of the security object type this attribute has been defined for
     *
     * @param securityObjectTypeId
     */
    public void setSecurityObjectTypeId(String securityObjectTypeId) {
        this.securityObjectTypeId = securityObjectTypeId;
    }

    @Override
    public void setShortName(String shortName) {
        dto.setShortName(shortName);
        setDirtyFlag(dto);
    }

    @Override
    public void setValueType(String valueType) {
        dto.setValueType(valueType);
        setDirtyFlag(dto);
    }

    @Override
    public void setWorkflowScope(WorkflowAttributeScope workflowAttributeScope) {
        // A null scope is written as a null value for "wfl_scope".
        setAdditionalProperty("wfl_scope", workflowAttributeScope == null ? null : workflowAttributeScope.name());
    }

    @Override
    public String toString() {
        // Gives the name and data type, for example "Title, type: " followed by the data type
        // constant.
        return getName() + ", type: " + getDataType();
    }

    @Override
    public AttributeAuditRelevance getAttributeAuditRelevance() {
        return CommonUtils.safeValueOf(AttributeAuditRelevance.class,
                dto.getAdditionalPropertySingleValue("audt_relevant", String.class));
    }

    @Override
    public void setAttributeAuditRelevance(AttributeAuditRelevance attributeAuditRelevance) {
        // A null argument stores AttributeAuditRelevance.NOT_RELEVANT instead of clearing the
        // property.
        setAdditionalProperty("audt_relevant",
                attributeAuditRelevance == null ? AttributeAuditRelevance.NOT_RELEVANT : attributeAuditRelevance.name());
    }

    @Override
    public AdditionalItemType getAdditionalItemType() {
        String itemType = dto.getAdditionalPropertySingleValue("additional_item_type", String.class);
        return CommonUtils.safeValueOf(AdditionalItemType.class, itemType);
    }

    @Override
    public AttributeIndexOption getAttributeIndexOption() {
        return CommonUtils.safeValueOf(AttributeIndexOption.class,
                dto.getAdditionalPropertySingleValue("index_option", String.class));
    }

    @Override
    public void setAttributeIndexOption(AttributeIndexOption attributeIndexOption) {
        setAdditionalProperty("index_option", attributeIndexOption != null ? attributeIndexOption.name() : null);
    }

    @SuppressWarnings("deprecation")
    @Override
    public String getRawGlobalValueListReference() {
        return dto.getAdditionalPropertySingleValue("gvl_ref_id", String.class);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setRawGlobalValueListReference(String rawGlobalValueListReference) {
        setAdditionalProperty("gvl_ref_id", rawGlobalValueListReference);
    }

    @SuppressWarnings("deprecation")
    @Override
    public GlobalValueListType getGlobalValueListType() {
        // The raw reference is mapped by GlobalValueListType.byId; null when no reference is
        // stored.
        final String val = getRawGlobalValueListReference();
        if (null != val) {
            return GlobalValueListType.byId(val);
        } else {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public String getGlobalValueListReference() {
        final String val = getRawGlobalValueListReference();
        if (null != val) {
            // It is the raw value but we have to distinguish the two cases:
            // 1) The raw globalValueListReference is a GlobalValueListType.id =====> getGlobalValueListReference() == null
            // 2) The raw globalValueListReference is a custom something else =====> getGlobalValueListReference() != null
            return (GlobalValueListType.CUSTOM.equals(getGlobalValueListType()) ? val : null);
        } else {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setGlobalValueListTypeAndReference(GlobalValueListType type, String globalValueListId) {
        // On servers of 4.0 or later, a null type needs a null id and clears the reference. CUSTOM
        // needs a non-blank id and stores that id as the raw value. Any other type needs a null id
        // and stores the type's own id. For example, CUSTOM with "  " throws
        // IllegalArgumentException. On older servers nothing changes and no exception is thrown.
        if (getSEDNASession().isServerVersionGreaterOrEqual_4_0()) {

            if (null == type) {
                if (null != globalValueListId) {
                    throw new IllegalArgumentException("The provided globalValueListId must be NULL if GlobalValueListType != CUSTOM");
                }

                setRawGlobalValueListReference(null);

            } else if (GlobalValueListType.CUSTOM.equals(type)) {
                if (StringUtils.isBlank(globalValueListId)) {
                    throw new IllegalArgumentException("You must provided a globalValueListId if you use GlobalValueListType == CUSTOM");
                }

                setRawGlobalValueListReference(globalValueListId);

            } else {
                if (null != globalValueListId) {
                    throw new IllegalArgumentException("The provided globalValueListId must be NULL if GlobalValueListType != CUSTOM");
                }

                // GlobalValueListType.id is the raw value
                setRawGlobalValueListReference(type.getId());
            }
            // Reached only after a branch has written successfully; a rejected argument throws
            // before the dirty flag is set.
            setDirtyFlag(dto);

        } else {
            LOGGER.warn("server is too old to support 'globalValueListReference'. Provided value will be ignored.");
        }
    }




    @Override
    public Integer getGlobalValueListIdColumnIndex() {
        return  dto.getAdditionalPropertySingleValue("gvl_id_column_index", Integer.class);
    }

    @Override
    public void setGlobalValueListIdColumnIndex(Integer globalValueListIdColumnIndex) {
        if (getSEDNASession().isServerVersionGreaterOrEqual_4_0()) {
            // Null is accepted and written as a null value with state UPDATE; the same pattern is
            // used for the name and sort column indexes, the EDP scope and the validation
            // properties.
            dto.setAdditionalPropertyWithNullValues("gvl_id_column_index",
                    globalValueListIdColumnIndex,
                    TOState.UPDATE);
            setDirtyFlag(dto);
        } else {
            LOGGER.warn("server is too old to support 'globalValueListIdColumnIndex'. Provided value will be ignored.");
        }
    }

    @Override
    public Integer getGlobalValueListNameColumnIndex() {
        return dto.getAdditionalPropertySingleValue("gvl_name_column_index", Integer.class);
    }

    @Override
    public void setGlobalValueListNameColumnIndex(Integer globalValueListNameColumnIndex) {
        if (getSEDNASession().isServerVersionGreaterOrEqual_4_0()) {
            dto.setAdditionalPropertyWithNullValues("gvl_name_column_index",
                    globalValueListNameColumnIndex,
                    TOState.UPDATE);
            setDirtyFlag(dto);
        } else {
            LOGGER.warn("server is too old to support 'globalValueListNameColumnIndex'. Provided value will be ignored.");
        }
    }

    @Override
    public Integer getGlobalValueListSortColumnIndex() {
        return dto.getAdditionalPropertySingleValue("gvl_sort_column_index", Integer.class);
    }

    @Override
    public void setGlobalValueListSortColumnIndex(Integer globalValueListSortColumnIndex) {
        if (getSEDNASession().isServerVersionGreaterOrEqual_4_0()) {
            dto.setAdditionalPropertyWithNullValues("gvl_sort_column_index",
                    globalValueListSortColumnIndex,
                    TOState.UPDATE);
            setDirtyFlag(dto);
        } else {
            LOGGER.warn("server is too old to support 'globalValueListSortColumnIndex'. Provided value will be ignored.");
        }
    }

    @Override
    public AttributeEdpScope getEdpScope() {
        // Returns AttributeEdpScope.CSB when "edp_scope" is absent.
        return dto.getAdditionalPropertySingleValue("edp_scope",
                AttributeEdpScope.class, AttributeEdpScope.CSB);
    }

    @Override
    public void setEdpScope(AttributeEdpScope scope) {
        if (getSEDNASession().isServerVersionGreaterOrEqual_4_0()) {
            dto.setAdditionalPropertyWithNullValues("edp_scope",
                    scope,
                    TOState.UPDATE);
            setDirtyFlag(dto);
        } else {
            LOGGER.warn("server is too old to support 'edpScope'. Provided value will be ignored.");
        }
    }
    
    @Override
    public AttributeValidationActivation getValidationActivation() {
    	// Returns AttributeValidationActivation.OFF when "a_vali_activ" is absent.
    	return dto.getAdditionalPropertySingleValue("a_vali_activ",
    			 AttributeValidationActivation.class, AttributeValidationActivation.OFF);
    }

	@Override
	public void setValidationActivation(AttributeValidationActivation activation) {
		// Validation settings need a 4.1 server, one step higher than the global value list and
		// EDP settings.
		if (getSEDNASession().isServerVersionGreaterOrEqual_4_1()) {
			dto.setAdditionalPropertyWithNullValues("a_vali_activ", 
					activation, TOState.UPDATE);
			setDirtyFlag(dto);
		} else {
			LOGGER.warn("server is too old to support 'attribute value validation'. Provided value will be ignored.");
		}
	}

	@Override
	public AttributeValidationType getValidationType() {
		return dto.getAdditionalPropertySingleValue("a_vali_type", 
				AttributeValidationType.class);
	}

	@Override
	public void setValidationType(AttributeValidationType type) {
		if (getSEDNASession().isServerVersionGreaterOrEqual_4_1()) {
			dto.setAdditionalPropertyWithNullValues("a_vali_type",
					type, TOState.UPDATE);
			setDirtyFlag(dto);
		} else {
			LOGGER.warn("server is too old to support 'attribute value validation'. Provided value will be ignored.");
		}
	}

	@Override
	public String getValidationScript() {
		return dto.getAdditionalPropertySingleValue("a_vali_script",
				String.class);
	}

	@Override
	public void setValidationScript(String script) {
		if (getSEDNASession().isServerVersionGreaterOrEqual_4_1()) {
			dto.setAdditionalPropertyWithNullValues("a_vali_script", 
					script, TOState.UPDATE);
			setDirtyFlag(dto);
		} else {
			LOGGER.warn("server is too old to support 'attribute value validation'. Provided value will be ignored.");
		}
	}

	@Override
	public String getValidationErrorMessage() {
		return dto.getAdditionalPropertySingleValue("a_vali_err_msg", String.class);
	}

	@Override
	public void setValidationErrorMessage(String message) {
		if (getSEDNASession().isServerVersionGreaterOrEqual_4_1()) {
			dto.setAdditionalPropertyWithNullValues("a_vali_err_msg",
					message, TOState.UPDATE);
			setDirtyFlag(dto);
		} else {
			LOGGER.warn("server is too old to support 'attribute value validation'. Provided value will be ignored.");
		}
	}
}
