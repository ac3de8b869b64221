package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.IDescriptor;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.security.IFilterOperator;
import com.sytavia.blueline.security.IFilterRuleEntry;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.metadata.InternalDescriptor;
import com.sytavia.sedna.client.model.FilterOperator;

import java.util.Date;
import java.util.Set;

/**
 * Implementation of a {@link IFilterRuleEntry} object.
 * <p>
 * Defines one entry of an {@link FilterRule}.
 * </p>
 */
public class FilterRuleEntry implements IFilterRuleEntry {
    /**
     * An entry has one of two sources. The first constructor wraps a loaded SEDNA entry; the
     * second sets descriptor, operator and values locally. The getters read the local fields first
     * and fall back to the SEDNA entry.
     */
    private com.sytavia.sedna.client.model.FilterRuleEntry sednaFilterRuleEntry = null;
    private ISession session = null;
    private boolean dirty = false;

    /**
     * If filter rule entry was created by constructor, this is the relevant descriptor and operator and values, if
     * setValue was called.
     */
    private IDescriptor descriptor = null;
    private IFilterOperator operator = null;
    private Set<String> values = null;

    /**
     * A wrapped entry starts not dirty; only the setters mark it changed.
     */
    public FilterRuleEntry(com.sytavia.sedna.client.model.FilterRuleEntry filterRuleEntry, ISession session) {
        this.sednaFilterRuleEntry = filterRuleEntry;
        this.session = session;
    }

    /**
     * @param descriptor
     *     the descriptor
     */
    public FilterRuleEntry(IDescriptor descriptor, IFilterOperator operator, Set<String> values) {
        if (descriptor == null) {
            throw new SEDNABlueLineException("The descriptor for a filter rule entry must not be null");
        }

        // Starts dirty, as isDirty promises for entries built by this constructor.
        this.dirty = true;
        this.descriptor = descriptor;
        this.operator = operator;
        this.values = values;
    }


    /**
     * Returns the descriptor.
     *
     * @return the descriptor
     */
    public IDescriptor getDescriptor() {
        if (descriptor != null) {
            return descriptor;
        }

        // The descriptor is looked up again on every call and is not cached.
        if (sednaFilterRuleEntry.getAttributeDefinition() != null) {
            return getDescriptorByAttributeDefinitionID(session,
                    sednaFilterRuleEntry.getAttributeDefinition().getSednaId());
        }
        return null;
    }

    /**
     * A public descriptor takes precedence. An internal one is used only when it is flagged as
     * relevant for filter rules. Returns null for a null ID or when nothing matches.
     */
    public static IDescriptor getDescriptorByAttributeDefinitionID(ISession session, String attributeDefinitionID) {

        if (attributeDefinitionID == null) {
            return null;
        }

        // First we try to get a public descriptor, as we do NOT need to retrieve the internal one if there is a public one
        IDescriptor desc = session.getDocumentServer().getDescriptor(attributeDefinitionID, session);
        if (desc == null) {
            // If no public descriptor was found try to get an internal descriptor
            for (IDescriptor descriptor : session.getDocumentServer().getInternalDescriptors(session)) {
                // The cast assumes every internal descriptor from the document server is an
                // InternalDescriptor. The first match wins.
                if (((InternalDescriptor)descriptor).isRelevantForFilterRules() &&
                        attributeDefinitionID.equals(((InternalDescriptor)descriptor).getDefiningAttributeDefinitionID())) {
                    desc = descriptor;
                    break;
                }
            }
        }
        return desc;
    }

    /**
     * Returns the descriptorID of the public descriptor this filter rule entry belongs to. If the entry belongs to an
     * internal descriptor, <code>null</code> is returned.
     *
     * @return the descriptorID of the belonging public descriptor
     */
    public String getDescriptorID(){
        // Note that a public descriptor is required here, unlike getAttributeDefinitionID which works with both public and internal ones.
        IDescriptor desc = null;

        // A loaded entry is resolved through its attribute definition. An internal result is
        // turned into null so that only public IDs are returned.
        if (sednaFilterRuleEntry != null) {
            if (sednaFilterRuleEntry.getAttributeDefinition() != null) {
                desc = getDescriptorByAttributeDefinitionID(session, sednaFilterRuleEntry.getAttributeDefinition().getSednaId());
            }
            if (desc != null && desc.isInternal()) {
                desc = null;
            }
        } else {
            if (descriptor != null && !descriptor.isInternal()) {
                desc = descriptor;
            }
        }

        if (desc != null) {
            return desc.getId();
        }

        return null;
    }

    /**
     * Returns the ID of the attribute definition this filter rule refers to. Either the defining attribute definition
     * ID is returned (if the filter rule belongs to an internal descriptor) or the internal ID of the public descriptor
     * (if the filter rule belongs to a public descriptor). <br>
     * Note: This method works with both public and internal descriptors, unlike getDescriptorID which works only with
     * public ones.
     *
     * @return the ID of the belonging attribute definition
     */
    public String getAttributeDefinitionID() {

        IDescriptor desc = getDescriptor();
        if (desc != null) {
            if (desc.isInternal()) {
                return ((InternalDescriptor)desc).getDefiningAttributeDefinitionID();
            } else {
                return desc.getInternalId();
            }
        }

        return null;
    }
    /**
     * {@inheritDoc}
     */
    public String getInternalDescriptorID() {
        IDescriptor desc = null;

        // Mirror of getDescriptorID: here a public result is turned into null.
        if (sednaFilterRuleEntry != null) {
            if (sednaFilterRuleEntry.getAttributeDefinition() != null) {
                desc = getDescriptorByAttributeDefinitionID(session, sednaFilterRuleEntry.getAttributeDefinition().getSednaId());
            }
            if (desc != null && !desc.isInternal()) {
                desc = null;
            }
        } else {
            if (descriptor != null && descriptor.isInternal()) {
                desc = descriptor;
            }
        }

        if (desc != null) {
            return desc.getId();
        }

        return null;
    }

    /**
     * Returns the filter operator used in this filter rule entry (e.g. "=", "!="). This means it returns how the values
     * of a filter rule entry have to be interpreted. The values can be obtained by the method <code>getValues</code>.
     */
    public IFilterOperator getOperator() {

        // A locally set operator overrides the SEDNA one. Any SEDNA value not listed below maps to
        // UNKNOWN.
        if (operator == null) {
            switch (sednaFilterRuleEntry.getOperator()) {
            case ALL:
                return IFilterOperator.ALL;
            case BETWEEN:
                return IFilterOperator.BETWEEN;
            case EQUAL:
                return IFilterOperator.EQUAL;
            case GREATER:
                return IFilterOperator.GREATER;
            case GREATER_OR_EQUAL:
                return IFilterOperator.GREATER_OR_EQUAL;
            case ILIKE:
                return IFilterOperator.ILIKE;
            case IN:
                return IFilterOperator.IN;
            case IS_NOT_NULL:
                return IFilterOperator.IS_NOT_NULL;
            case IS_NULL:
                return IFilterOperator.IS_NULL;
            case LIKE:
                return IFilterOperator.LIKE;
            case NOT_EQUAL:
                return IFilterOperator.NOT_EQUAL;
            case NOT_IN:
                return IFilterOperator.NOT_IN;
            case SMALLER:
                return IFilterOperator.SMALLER;
            case SMALLER_OR_EQUAL:
                return IFilterOperator.SMALLER_OR_EQUAL;
            case FUNCTION:
                return IFilterOperator.FUNCTION;
            default:
                return IFilterOperator.UNKNOWN;
            }
        }
        return operator;
    }

    /**
     * Returns the set of values of this filter rule entry.
     */
    public Set<String> getValues() {

        // A null local set means no values were set locally, so the SEDNA entry's values are
        // returned.
        if (values == null && sednaFilterRuleEntry != null) {
            return sednaFilterRuleEntry.getValues();
        }
        return values;
    }

    /**
     * Sets the values of this filter rule entry and marks it as changed.
     */
    public void setValues(Set<String> values) {
        // The local field and the backing entry are updated together so that getValues and the
        // SEDNA object agree.
        this.values = values;
        if (sednaFilterRuleEntry != null) {
            sednaFilterRuleEntry.setValues(values);
        }
        dirty = true;
    }

    /**
     * Returns <code>true</code> if the FilterRule has been changed since it was created or loaded from the database. It
     * will return also <code>true</code> if the FilterRule was created by the constructor.
     *
     * @return <code>true</code> if FilterRule has been changed
     */
    public boolean isDirty() {
        return dirty;
    }

    public String getID() {
        if (sednaFilterRuleEntry != null) {
            return sednaFilterRuleEntry.getSednaId();
        }
        return null;
    }

    public Date getModificationDate() {
        if (sednaFilterRuleEntry != null) {
            return sednaFilterRuleEntry.getModificationDate();
        }
        return null;
    }

    public com.sytavia.sedna.client.model.FilterRuleEntry getSednaObject() {
        return sednaFilterRuleEntry;
    }

    /**
     * Replacing the backing object leaves the dirty flag unchanged.
     */
    public void setSednaObject(com.sytavia.sedna.client.model.FilterRuleEntry filterRuleEntry) {
        sednaFilterRuleEntry = filterRuleEntry;
    }

    public void setDirty(boolean f){
        this.dirty = f;
    }

    public void setOperator(IFilterOperator filterOperator) {
        // A null operator is ignored and does not mark the entry dirty.
        if( filterOperator == null ){
            return;
        }
        this.operator = filterOperator;
        if (sednaFilterRuleEntry != null) {
            FilterOperator operator = FilterRule.parseFilterOperator(filterOperator);
            sednaFilterRuleEntry.setOperator(operator);
        }
        setDirty(true);
    }

}
