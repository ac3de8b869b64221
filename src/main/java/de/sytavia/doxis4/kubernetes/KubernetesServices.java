package de.sytavia.doxis4.kubernetes;

/**
 * Contains all known Kubernetes services
 */
public enum KubernetesServices {

    /**
     * The CSB service
     */
    CSB("csb");

    private final String serviceName;

    KubernetesServices(final String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * @return the name of the Kubernetes service
     */
    public String getServiceName() {
        return serviceName;
    }
}
