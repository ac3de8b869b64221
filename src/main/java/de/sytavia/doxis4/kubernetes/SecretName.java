package de.sytavia.doxis4.kubernetes;

/**
 * Contains all known secrets
 */
public enum SecretName {

    /**
     * Secret named 'dx4-domainkey'
     */
    DOMAIN_KEY("dx4-domainkey"),

    /**
     * Secret containing the CSB key pair.
     */
    CSB_KEYPAIR("dx4-csbkeypair");

    private final String kubernetesSecretName;

    private SecretName(final String kubernetesSecretName) {
        this.kubernetesSecretName = kubernetesSecretName;
    }

    /**
     * @return the name of the Kubernetes secret
     */
    public String getKubernetesSecretName() {
        // Adds the environment suffix, e.g. "dx4-csbkeypair-as" for server type "AS"; the first
        // call loads Environment, which can fail in a cluster without DX4_SERVER_TYPE.
        return Environment.name(this.kubernetesSecretName);
    }
}
