package de.sytavia.doxis4.kubernetes;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Some utilities for the Kubernetes cluster
 */
public final class ClusterUtils {

    private static final Log LOG = LogFactory.getLog(ClusterUtils.class);

    /**
     * The name of the environment variable that indicates that this container runs as a Kubernetes Pod
     */
    public static final String KUBERNETES_SERVICE_HOST_ENVIRONMENT_VARIABLE_NAME = "KUBERNETES_SERVICE_HOST";

    /**
     * Set once when the class loads and never changes afterwards, so changing the environment
     * while running has no effect.
     */
    private static boolean RUNS_IN_KUBERNETES_CLUSTER;

    /**
     * The environment variable that activates kubernetes auto detection
     */
    public static final String KUBERNETES_AUTO_DETECTION = "DX4_KUBERNETES_AUTO_DETECTION";

    static {
        boolean kubernetesAutoDetection = false;
        String kubernetesAutoDetectionEnv = System.getenv(KUBERNETES_AUTO_DETECTION);
        // Detection stays off unless the variable parses as true; Boolean.parseBoolean accepts
        // only "true", ignoring case, and treats anything else as false.
        if (StringUtils.isNotBlank(kubernetesAutoDetectionEnv)) {
            kubernetesAutoDetection = Boolean.parseBoolean(kubernetesAutoDetectionEnv);
        }
        if (kubernetesAutoDetection) {
            final String kubernetesServiceHost = System.getenv(KUBERNETES_SERVICE_HOST_ENVIRONMENT_VARIABLE_NAME);
            if (LOG.isDebugEnabled()) {
                LOG.debug("The Kubernetes service host environment variable is set to '" + kubernetesServiceHost + "'.");
            }
            // With detection on, an unset or blank service host still counts as running outside
            // the cluster.
            RUNS_IN_KUBERNETES_CLUSTER = StringUtils.isNotBlank(kubernetesServiceHost);
        } else {
            RUNS_IN_KUBERNETES_CLUSTER = false;
        }
    }

    private ClusterUtils() {
        super();
    }

    /**
     * @return {@code true} if the application runs in a Kubernetes Pod, {@code false} otherwise
     */
    public static boolean runsInKubernetesCluster() {
        return RUNS_IN_KUBERNETES_CLUSTER;
    }
}
