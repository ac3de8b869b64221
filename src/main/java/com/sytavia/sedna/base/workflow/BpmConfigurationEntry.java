package com.sytavia.sedna.base.workflow;

import com.sytavia.sedna.base.ConfigurationEntry;

import org.apache.commons.configuration.Configuration;

/**
 * Each constant pairs a configuration key with a typed read that supplies a default when the key
 * is absent.
 */
public interface BpmConfigurationEntry<T> extends ConfigurationEntry<T> {

    /**
     * Whether the administration client supports workbasket hierarchy when assigning access.
     */
    BpmConfigurationEntry<Boolean> WORKBASKET_ACCESS_HIERARCHICAL = new BpmConfigurationEntry<Boolean>() {
        @Override
        public String key() {
            return "workbasketAccessHierarchical";
        }

        @Override
        public Boolean get(Configuration config) {
            // Defaults to true when the key is absent.
            return config.getBoolean(key(), true);
        }
    };

    /**
     * Whether workbaskets are marked with an additional hierarchy icon.
     */
    BpmConfigurationEntry<Boolean> WORKBASKET_ADDITIONAL_ACCESS_HIERARCHICAL = new BpmConfigurationEntry<Boolean>() {
        @Override
        public String key() {
            return "workbasketAdditionalAccessHierarchical";
        }

        @Override
        public Boolean get(Configuration config) {
            // Defaults to false, unlike WORKBASKET_ACCESS_HIERARCHICAL.
            return config.getBoolean(key(), false);
        }
    };

    /**
     * Possible values:
     * 0 - process type, transitions (and their priority, if applicable),
     *     task types and workbaskets are not selectable
     * 1 - basic process modification (e.g., title, description, id,
     *     workflow documents)
     * 2 - detailed process modification (including process type, transitions
     *     (and their priority, if applicable), task types, workbaskets
     * 3 - expert mode (DecisionRefs and Dependencies editable, SubProcesses with
     *     ReceiverType JAVA as well)
     */
    BpmConfigurationEntry<Integer> BPMN2_MODELER_PROPERTIES_LEVEL = new BpmConfigurationEntry<Integer>() {
        @Override
        public String key() {
            return "bpmn2ModelerPropertiesLevel";
        }

        @Override
        public Integer get(Configuration config) {
            // Defaults to 1 (basic modification). Values are not checked against the range 0 to 3.
            // A non-integer value makes getInt throw a ConversionException.
            return config.getInt(key(), 1);
        }
    };
}
