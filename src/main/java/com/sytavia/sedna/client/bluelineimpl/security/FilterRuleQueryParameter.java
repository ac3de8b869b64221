/*
 * Holds the criteria for one filter rule search: the filter rule type, one set of orga elements
 * per permission kind, descriptor IDs, filter operators, a value list with its own operator, and
 * paging by offset and maximum hits. FilterRuleService creates it through
 * createFilterRuleQueryParameter. Callers fill it with the setters, and searchFilterRules reads it
 * back through the getters. Setters keep the caller's collections as given, while getters hand out
 * read-only views of them. A null collection therefore stays null, and later changes the caller
 * makes to a stored collection show through the view.
 */
package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.IOrgaElement;
import com.sytavia.blueline.security.IFilterOperator;
import com.sytavia.blueline.security.IFilterRuleQueryParameter;
import com.sytavia.blueline.security.IFilterRuleType;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class FilterRuleQueryParameter implements IFilterRuleQueryParameter {

    IFilterRuleType filterRuleType;
    Set<IOrgaElement> readPermittedOrgaElements;
    Set<IOrgaElement> searchPermittedOrgaElements;
    Set<IOrgaElement> writePermittedOrgaElements;
    Set<String> descriptorIDs;
    Set<IFilterOperator> filterOperators;
    List<String> values;
    IFilterOperator filterOperatorForValues;
    int offset;
    int maxHits;

    /**
     * Rejects a null type with SEDNABlueLineException. The constructor is protected, so outside
     * this package it is reached through FilterRuleService.createFilterRuleQueryParameter or a
     * subclass.
     */
    protected FilterRuleQueryParameter(IFilterRuleType filterRuleType) {
        if( filterRuleType == null ){
            throw new SEDNABlueLineException("Parameter filterRuleType must no be null");
        }
        this.filterRuleType = filterRuleType;
    }

    public IFilterRuleType getFilterRuleType() {
        return filterRuleType;
    }

    public void setFilterRuleType(IFilterRuleType filterRuleType) {
        this.filterRuleType = filterRuleType;
    }

    public Set<IOrgaElement> getReadPermittedOrgaElements() {
        return unmodifiableSet(this.readPermittedOrgaElements);
    }

    public void setReadPermittedOrgaElements(Set<IOrgaElement> readPermittedOrgaElements) {
        this.readPermittedOrgaElements = readPermittedOrgaElements;
    }

    public Set<IOrgaElement> getSearchPermittedOrgaElements() {
        return unmodifiableSet(this.searchPermittedOrgaElements);
    }

    public void setSearchPermittedOrgaElements(Set<IOrgaElement> searchPermittedOrgaElements) {
        this.searchPermittedOrgaElements = searchPermittedOrgaElements;
    }

    public Set<IOrgaElement> getWritePermittedOrgaElements() {
        return unmodifiableSet(this.writePermittedOrgaElements);
    }

    public void setWritePermittedOrgaElements(Set<IOrgaElement> writePermittedOrgaElements) {
        this.writePermittedOrgaElements = writePermittedOrgaElements;
    }

    public Set<String> getDescriptorIDs() {
        return unmodifiableSet(this.descriptorIDs);
    }

    public void setDescriptorIDs(Set<String> descriptorIDs) {
        this.descriptorIDs = descriptorIDs;
    }

    /**
     * The generic signature lets a Set<? extends T> come back typed as Set<T>. A null set yields
     * null, not an empty set, so callers must check for null.
     */
    private static <T> Set<T> unmodifiableSet(Set<? extends T> set ){
        if( set != null ){
            return Collections.<T>unmodifiableSet(set);
        }
        return null;
    }

    public Set<IFilterOperator> getFilterOperators() {
        return unmodifiableSet(this.filterOperators);
    }

    public void setFilterOperators(Set<IFilterOperator> filterOperators) {
        this.filterOperators = filterOperators;
    }

    /**
     * Works like the set getters: a read-only view, or null when no values were set.
     */
    public List<String> getValues() {
        if( this.values != null ){
            return Collections.unmodifiableList(this.values);
        }
        return null;
    }

    /**
     * The operator and the values are stored together as one criterion. searchFilterRules sends
     * the operator as null when it is null or UNKNOWN.
     */
    public void setValues( IFilterOperator filterOperator, List<String> values ) {
        this.filterOperatorForValues = filterOperator;
        this.values = values;
    }

    /**
     * Offset and maxHits are 0 until set and are passed to the security service unchanged.
     */
    public int getOffset() {
        return this.offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;

    }

    public int getMaxHits() {
        return this.maxHits;
    }

    public void setMaxHits(int maxHits) {
        this.maxHits = maxHits;
    }

    public IFilterOperator getFilterOperatorForValues() {
        return this.filterOperatorForValues;
    }

}
