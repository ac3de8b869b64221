package de.sytavia.doxis4.kubernetes;

import io.fabric8.kubernetes.client.DefaultKubernetesClient;
import io.fabric8.kubernetes.client.KubernetesClient;

import java.util.function.Function;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Some utils to facilitate the usage of the Kubernetes API
 */
public final class KubernetesAPIUtils {

    private static final Log LOG = LogFactory.getLog(KubernetesAPIUtils.class);

    private KubernetesAPIUtils() {
        super();
    }

    /**
     * Function call that can be used for reading and writing Secrets or Config Maps using the Kubernetes API. The {@link Function}
     * is called with a Kubernetes client object instance that can be used for the I/O.
     *
     * @param function the function that is executed
     * @param <R>      the return value of the function
     * @return the result of the function execution
     */
    public static <R> R kubernetesAPIFunctionCall(final Function<KubernetesClient, R> function) {
        // A new client is built and closed for every call; the returned suppliers hold only
        // fetched objects, so they still work after it is closed.
        try (final KubernetesClient client = new DefaultKubernetesClient()) {
            client.getConfiguration().setNamespace(NamespaceUtils.getKubernetesNamespace());
            return function.apply(client);
        } catch (final RuntimeException e) {
            // Runtime failures, including a missing namespace variable, are logged and rethrown
            // unchanged.
            LOG.error(e);
            throw e;
        }
    }
}
