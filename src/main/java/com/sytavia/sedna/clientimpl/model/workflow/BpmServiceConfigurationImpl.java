/*
 * Exposes the BPM service settings as typed properties over the inherited configuration. Each
 * getter and setter reads or writes one BpmConfigurationEntry key, so the accessors share that
 * configuration without keeping fields of their own.
 */
package com.sytavia.sedna.clientimpl.model.workflow;

import com.sytavia.sedna.base.workflow.BpmConfigurationEntry;
import com.sytavia.sedna.client.model.workflow.BpmServiceConfiguration;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.model.ServiceConfiguration;
import com.sytavia.sedna.services.transfer.xf.types.ServiceConfigurationData;

public class BpmServiceConfigurationImpl extends ServiceConfiguration
        implements BpmServiceConfiguration {
    public BpmServiceConfigurationImpl(SEDNASessionBean session,
            ServiceConfigurationData dto) {
        super(session, dto);
    }

    @Override
    public boolean isWorkbasketAccessHierarchical() {
        // The stored value is auto-unboxed. A null value throws NullPointerException, and a
        // value of another type throws ClassCastException.
        return BpmConfigurationEntry.WORKBASKET_ACCESS_HIERARCHICAL.get(configuration);
    }

    @Override
    public void setWorkbasketAccessHierarchical(boolean workbasketAccessHierarchical) {
        // Stores the boolean, auto-boxed, under the entry's key in the shared configuration.
        BpmConfigurationEntry.WORKBASKET_ACCESS_HIERARCHICAL.set(
                configuration, workbasketAccessHierarchical);
    }

    @Override
    public boolean isWorkbasketAdditionalAccessHierarchical() {
        // Unboxes like isWorkbasketAccessHierarchical: a missing value throws
        // NullPointerException.
        return BpmConfigurationEntry.WORKBASKET_ADDITIONAL_ACCESS_HIERARCHICAL.get(configuration);
    }

    @Override
    public void setWorkbasketAdditionalAccessHierarchical(
            boolean workbasketAdditionalAccessHierarchical) {
        BpmConfigurationEntry.WORKBASKET_ADDITIONAL_ACCESS_HIERARCHICAL.set(
                configuration, workbasketAdditionalAccessHierarchical);
    }

    @Override
    public int getBpmn2ModelerPropertiesLevel() {
        // The stored value is unboxed. A null entry throws NullPointerException.
        return BpmConfigurationEntry.BPMN2_MODELER_PROPERTIES_LEVEL.get(configuration);
    }

    @Override
    public void setBpmn2ModelerPropertiesLevel(int propertiesLevel) {
        // Stores the int, auto-boxed, under the properties-level key.
        BpmConfigurationEntry.BPMN2_MODELER_PROPERTIES_LEVEL.set(
                configuration, propertiesLevel);
    }
}
