/*
 * Adapts a Sedna model search criterion to the Blueline IAdditionalItemSearchCriteria interface by
 * holding one model object and forwarding every getter and setter to it. Property and operator
 * enums are converted in both directions through SednaUtil.convertEnum, while the search value
 * passes through unchanged. getSednaObject returns the same wrapped instance, so changes made
 * through the setters show up in that model object.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.AdditionalItemSearchOperator;
import com.sytavia.blueline.AdditionalItemSearchProperty;
import com.sytavia.blueline.IAdditionalItemSearchCriteria;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;

public class AdditionalItemSearchCriteria
        implements
        IAdditionalItemSearchCriteria {

    /**
     * The wrapped model criterion, which every accessor reads or writes; it is never null after
     * construction succeeds.
     */
    private com.sytavia.sedna.client.model.search.AdditionalItemSearchCriteria sednaCriteria = null;

    public AdditionalItemSearchCriteria(com.sytavia.sedna.client.model.search.AdditionalItemSearchCriteria criteria) {
        this.sednaCriteria = criteria;
        // A null criterion is rejected here, so the accessors below can dereference sednaCriteria
        // without checks.
        if (sednaCriteria == null) {
            throw new SEDNABlueLineException("SearchCriteria is empty");
        }
    }

    public AdditionalItemSearchProperty getAdditionalItemSearchProperty() {
        return SednaUtil.convertEnum(AdditionalItemSearchProperty.class,
                sednaCriteria.getAdditionalItemSearchProperty());
    }

    public AdditionalItemSearchOperator getAdditionalItemSearchOperator() {
        return SednaUtil.convertEnum(AdditionalItemSearchOperator.class,
                sednaCriteria.getAdditionalItemSearchOperator());
    }

    /**
     * The value is returned as stored, with no type conversion in either direction.
     */
    public Object getValue() {
        return sednaCriteria.getValue();
    }

    @Override
    public void setAdditionalItemSearchProperty(AdditionalItemSearchProperty searchProperty) {
        sednaCriteria
                .setAdditionalItemSearchProperty(SednaUtil.convertEnum(
                        com.sytavia.sedna.client.model.search.AdditionalItemSearchProperty.class, searchProperty));
    }

    @Override
    public void setAdditionalItemSearchOperator(AdditionalItemSearchOperator searchOperator) {
        sednaCriteria.setAdditionalItemSearchOperator(
                SednaUtil.convertEnum(com.sytavia.sedna.client.model.search.AdditionalItemSearchOperator.class,
                        searchOperator));
    }

    @Override
    public void setValue(Object searchValue) {
        sednaCriteria.setValue(searchValue);
    }

    public com.sytavia.sedna.client.model.search.AdditionalItemSearchCriteria getSednaObject() {
        return sednaCriteria;
    }

}
