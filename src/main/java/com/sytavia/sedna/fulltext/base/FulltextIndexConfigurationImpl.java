/*
 * Base configuration that holds only an immutable config id, given directly or taken from another
 * configuration's getConfigID.
 */
package com.sytavia.sedna.fulltext.base;

public class FulltextIndexConfigurationImpl implements FulltextIndexConfiguration {
    protected final String configId;

    public FulltextIndexConfigurationImpl(FulltextIndexConfiguration inCfg) {
        this.configId = inCfg.getConfigID();
    }

    public FulltextIndexConfigurationImpl(String configId) {
        this.configId = configId;
    }

    @Override
    public String getConfigID() {
        return configId;
    }

}
