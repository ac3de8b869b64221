/*
 * One clause of a system event filter query, built on ExpandableData: an index, the event property
 * to test, an operator and a comparison value. An entry made with the no-argument constructor has
 * index 0, EVENT_CLASS, EQUALS and a null value, while the four-argument constructor sets all four
 * values at once.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import com.sytavia.sedna.base.systemevent.FilterQueryClauseOperator;
import com.sytavia.sedna.base.systemevent.FilterQueryEventProperty;

public class SysEvtFilterQueryClauseEntryData extends ExpandableData {

    private static final long serialVersionUID = -2366783803733208762L;

    /**
     * The index is not checked for range or uniqueness here, so two entries can carry the same
     * index.
     */
    private int index = 0;

    private FilterQueryEventProperty filterQueryEventProperty = FilterQueryEventProperty.EVENT_CLASS;

    private FilterQueryClauseOperator filterQueryClauseOperator = FilterQueryClauseOperator.EQUALS;

    private String value;

    public SysEvtFilterQueryClauseEntryData() {
    }

    /**
     * Every argument overwrites the field default, so passing null for the property or operator
     * leaves that field null rather than EVENT_CLASS or EQUALS.
     */
    public SysEvtFilterQueryClauseEntryData(int index, FilterQueryEventProperty filterQueryEventProperty, FilterQueryClauseOperator filterQueryClauseOperator, String value) {
        this.index = index;
        this.filterQueryEventProperty = filterQueryEventProperty;
        this.filterQueryClauseOperator = filterQueryClauseOperator;
        this.value = value;
    }

    public FilterQueryClauseOperator getFilterQueryClauseOperator() {
        return this.filterQueryClauseOperator;
    }

    public void setFilterQueryClauseOperator(FilterQueryClauseOperator filterQueryClauseOperator) {
        this.filterQueryClauseOperator = filterQueryClauseOperator;
    }

    public FilterQueryEventProperty getFilterQueryEventProperty() {
        return this.filterQueryEventProperty;
    }

    public void setFilterQueryEventProperty(FilterQueryEventProperty filterQueryEventProperty) {
        this.filterQueryEventProperty = filterQueryEventProperty;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
