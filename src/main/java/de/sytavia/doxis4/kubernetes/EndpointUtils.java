package de.sytavia.doxis4.kubernetes;

import io.fabric8.kubernetes.api.model.EndpointPort;
import io.fabric8.kubernetes.api.model.EndpointSubset;
import io.fabric8.kubernetes.api.model.Endpoints;
import io.fabric8.kubernetes.api.model.Service;
import io.fabric8.kubernetes.client.dsl.Resource;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Returns the endpoints of Kubernetes services
 */
public final class EndpointUtils {

    private static final Log LOG = LogFactory.getLog(EndpointUtils.class);

    private EndpointUtils() {
        super();
    }

    /**
     * Returns a set of endpoints for a given service name. The namespace and context are needed as parameters. The namespace
     * can be retrieved from the {@link NamespaceUtils} class. The context by default refers to the servlet context of a servlet,
     * but can also be used for other purposes.
     *
     * @param namespace   the namespace that contains the service
     * @param serviceName the name of the service
     * @param context     a context that should be appended to each service endpoint found. Can be {@code null}
     * @return all endpoints of the service. Can be empty if the service has no endpoints. Each endpoint is a full URL
     */
    public static Set<String> getServiceEndpoints(final String namespace, final String serviceName, final String context) {
        return KubernetesAPIUtils.kubernetesAPIFunctionCall(kubernetesClient -> {
            final Resource<Service> serviceResource =
                    kubernetesClient.services().inNamespace(namespace).withName(serviceName);
            final Service service = serviceResource.get();
            // A missing service is an error, while a service without an Endpoints object yields an
            // empty set.
            if (service == null) {
                throw new IllegalStateException(String.format("Kubernetes service '%s' could not be found.", serviceName));
            }
            final Endpoints endpoints = kubernetesClient.endpoints().inNamespace(namespace).withName(serviceName).get();
            if (endpoints != null) {
                // Addresses of all subsets are pooled, with a non-blank hostname preferred over
                // the IP; duplicates collapse in the set.
                final Set<String> addresses = endpoints.getSubsets().stream().map(EndpointSubset::getAddresses)
                        .flatMap(Collection::stream)
                        .map(endpointAddress -> {
                            if (StringUtils.isNotBlank(endpointAddress.getHostname())) {
                                return endpointAddress.getHostname();
                            } else {
                                return endpointAddress.getIp();
                            }
                        }).collect(Collectors.toSet());
                if (LOG.isDebugEnabled()) {
                    LOG.debug(String.format("Service '%s' addresses: %s", serviceName, addresses));
                }
                // Every port of every subset is paired with every pooled address, so 2 addresses
                // and 2 ports give 4 URLs, or fewer if some coincide.
                final Set<String> endpointPorts = endpoints.getSubsets().stream().map(EndpointSubset::getPorts)
                        .flatMap(Collection::stream).map(endpointPort -> {
                            return addresses.stream().map(address -> getEndpointURL(endpointPort, address, context))
                                    .collect(Collectors.toList());
                        }).flatMap(Collection::stream).collect(Collectors.toSet());
                if (LOG.isDebugEnabled()) {
                    LOG.debug(String.format("Service '%s' endpoints: %s", serviceName, endpointPorts));
                }
                return endpointPorts;
            } else {
                return Collections.emptySet();
            }
        });
    }

    private static String getEndpointURL(final EndpointPort endpointPort, final String address, final String context) {
        final StringBuilder sb = new StringBuilder(256);
        sb.append(endpointPort.getName()).append(':').append("//").append(address).append(':').append(endpointPort.getPort());
        // A null or blank context adds nothing, not even a trailing slash.
        if (StringUtils.isNotBlank(context)) {
            sb.append('/').append(context);
        }
        return sb.toString();
    }

    /**
     * Returns the service endpoints of the sedna transfer service. If {@code includeServletContext} is set to
     * {@code true} the context {@link #CSB_DEFAULT_CONTEXT} is appended to each endpoint, otherwise only the
     * root endpoints are returned.
     *
     * @param includeServletContext {@code true} if the CSB servlet context should be appended, {@code false} if only the
     *                              root endpoints are desired
     * @return the endpoints for the sedna transfer service
     */
    public static Set<String> getCSBEndpoints(final boolean includeServletContext) {
        final String context = includeServletContext ? CSB_DEFAULT_CONTEXT : null;
        // The CSB service name is used without the environment suffix that secrets and config maps
        // get.
        return getServiceEndpoints(NamespaceUtils.getKubernetesNamespace(), KubernetesServices.CSB.getServiceName(),
                context);
    }

    /**
     * The default context used by the CSB servlet
     */
    public static final String CSB_DEFAULT_CONTEXT = "sedna-transfer-service-xf/services";
}
