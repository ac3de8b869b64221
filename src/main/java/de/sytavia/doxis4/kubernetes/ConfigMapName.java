package de.sytavia.doxis4.kubernetes;

/**
 * Contains all known config maps
 */
public enum ConfigMapName {

    /**
     * Config map for saving domain information
     */
    DOMAIN_INFO("dx4-domaininfo");

    private final String configMapName;

    private ConfigMapName(final String configMapName) {
        this.configMapName = configMapName;
    }

    /**
     * @return the config map name that is used inside the kubernetes cluster
     */
    public String getConfigMapName() {
        // Adds the environment suffix, e.g. "dx4-domaininfo" becomes "dx4-domaininfo-as" for
        // server type "AS" and no server context.
        return Environment.name(this.configMapName);
    }
}
