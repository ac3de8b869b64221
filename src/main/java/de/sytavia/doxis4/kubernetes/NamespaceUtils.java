package de.sytavia.doxis4.kubernetes;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Some utilities for accessing the namespace environment variables
 */
public final class NamespaceUtils {

    private static final Log LOG = LogFactory.getLog(NamespaceUtils.class);

    private NamespaceUtils() {
        super();
    }

    /**
     * @return the Kubernetes namespace
     * @throws IllegalStateException if the Kubernetes namespace is not defined
     */
    public static String getKubernetesNamespace() {
        // Read on every call, never cached; a blank value counts as unset.
        final String namespace = System.getenv(KUBERNETES_NAMESPACE_ENVIRONMENT_VARIABLE);
        if (LOG.isDebugEnabled()) {
            // Logged before the check, so an unset variable shows up as 'null'.
            LOG.debug("Domain namespace environment variable is set to '" + namespace + "'.");
        }
        if (StringUtils.isNotBlank(namespace)) {
            return namespace;
        } else {
            // Also thrown inside API calls, where the wrapper logs it before passing it on.
            throw new IllegalStateException(
                    "The environment variable 'KUBERNETES_NAMESPACE' is not set. Please map it to your pod namespace "
                            + "in the container definition.");
        }
    }

    /**
     * The name of the environment variable that holds the Kubernetes cluster namespace name in which the pod is running.
     */
    public static final String KUBERNETES_NAMESPACE_ENVIRONMENT_VARIABLE = "KUBERNETES_NAMESPACE";
}
