package de.sytavia.doxis4.kubernetes;

import java.util.function.Supplier;

/**
 * Represents a resource from a Kubernetes cluster, version enabled
 *
 * @param <T> The object type of the resource, e.g., a Kubernetes {@link io.fabric8.kubernetes.api.model.Secret} or a map of String
 */
public class VersionedResource<T> {

    /**
     * The Kubernetes resourceVersion from the metadata, read together with the resource.
     */
    private final String resourceVersion;
    private final Supplier<T> resourceSupplier;

    /**
     * Package-private, so only the utilities of this package create instances.
     */
    VersionedResource(final Supplier<T> resourceSupplier, final String resourceVersion) {
        super();
        this.resourceSupplier = resourceSupplier;
        this.resourceVersion = resourceVersion;
    }

    /**
     * @return the resource version information
     */
    public String getResourceVersion() {
        return this.resourceVersion;
    }

    /**
     * @return the resource reference
     */
    public T getResource() {
        // Evaluates the supplier on every call, so decoding work and its failures repeat here
        // rather than happening at load time.
        return this.resourceSupplier.get();
    }
}
