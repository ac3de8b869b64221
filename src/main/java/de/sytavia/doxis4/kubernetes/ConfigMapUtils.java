package de.sytavia.doxis4.kubernetes;

import io.fabric8.kubernetes.api.model.ConfigMap;
import io.fabric8.kubernetes.api.model.ConfigMapBuilder;
import io.fabric8.kubernetes.client.dsl.Resource;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provides methods to read and update Kubernetes config maps
 */
public final class ConfigMapUtils {

    private static final Log LOG = LogFactory.getLog(ConfigMapUtils.class);

    private ConfigMapUtils() {
        super();
    }

    /**
     * Returns all entries of a Kubernetes config map for the given {@code configMapName}.
     *
     * @param configMapName the name of the config map that should be loaded
     * @return the versioned resource object
     */
    public static VersionedResource<Map<String, String>> loadConfigMap(@Nonnull final ConfigMapName configMapName) {
        // Returns null when the config map does not exist, just like the String overload.
        return loadConfigMap(configMapName.getConfigMapName());
    }

    /**
     * Returns all entries of a Kubernetes config map for the given {@code configMapName}.
     *
     * @param configMapName the name of the config map that should be loaded
     * @return the versioned resource object
     */
    @Nullable
    public static VersionedResource<Map<String, String>> loadConfigMap(@Nonnull final String configMapName) {
        // The lookup runs in the client's namespace, which is taken from the KUBERNETES_NAMESPACE
        // variable.
        return KubernetesAPIUtils.kubernetesAPIFunctionCall(kubernetesClient -> {
            final Resource<ConfigMap> existingConfigMapResource =
                    kubernetesClient.configMaps().withName(configMapName);
            final ConfigMap configMap = existingConfigMapResource.get();
            if (configMap != null) {
                // The supplier hands out the data map of the object fetched here, so later changes
                // in the cluster are not seen; the resource version is the one read with it.
                return new VersionedResource<>(configMap::getData, configMap.getMetadata().getResourceVersion());
            } else {
                return null;
            }
        });
    }

    /**
     * Save the given values to a Kubernetes config map
     *
     * @param configMapName    the name of the config map
     * @param values           the values that should be saved. Can be empty if no map entries should be added
     * @param mergeMapEntries  If {@code true} the values are merged with the already existing map entries. If {@code false} the existing
     *                         map entries are completely replaced with the values
     */
    public static void saveConfigMap(@Nonnull final ConfigMapName configMapName, @Nonnull final Map<String, String> values,
                                     final boolean mergeMapEntries) {
        saveConfigMap(configMapName.getConfigMapName(), values, mergeMapEntries);
    }

    /**
     * Removes a given map entry from Kubernetes config map, looking up the {@code configMapName} and  {@code mapKey} parameters.
     *
     * @param configMapName the name of the config map
     * @param mapKey        the id of the map entry that should be removed
     * @return {@code true} if the map entry was found and removed, {@code false} if no such entry was found
     */
    public static boolean removeMapEntry(@Nonnull final ConfigMapName configMapName, @Nonnull final String mapKey) {
        return KubernetesAPIUtils.kubernetesAPIFunctionCall(kubernetesClient -> {
            final Resource<ConfigMap> existingConfigMapResource =
                    kubernetesClient.configMaps().withName(configMapName.getConfigMapName());
            final ConfigMap configMap = existingConfigMapResource.get();
            // Returns false without writing anything when the config map or the key is absent.
            if ((configMap != null) && (configMap.getData().containsKey(mapKey))) {
                configMap.getData().remove(mapKey);
                // The whole map is written back, so all entries other than mapKey are kept.
                kubernetesClient.configMaps().createOrReplace(configMap);
                return true;
            }
            return false;
        });
    }

    /**
     * Save the given values to the Kubernetes config map with the given cluster name
     *
     * @param configMapName    the name of the config map inside the cluster
     * @param values           the values that should be saved
     * @param mergeMapEntries  If {@code true} the values are merged with the already existing map entries, otherwise they
     *                         replace them
     */
    public static void saveConfigMap(@Nonnull final String configMapName, @Nonnull final Map<String, String> values,
                                     final boolean mergeMapEntries) {
        KubernetesAPIUtils.kubernetesAPIFunctionCall(kubernetesClient -> {
            final Resource<ConfigMap> existingConfigMapResource = kubernetesClient.configMaps().withName(configMapName);
            ConfigMap configMap = existingConfigMapResource.get();
            // A missing map is created with exactly the given values; mergeMapEntries only matters
            // when the map already exists.
            if (configMap == null) {
                configMap = new ConfigMapBuilder()
                        .withNewMetadata().withName(configMapName).endMetadata()
                        .addToData(values)
                        .build();
                LOG.debug("Created kubernetes config map '" + configMapName + "'.");
            } else {
                if (mergeMapEntries) {
                    final ConfigMap finalConfigMap = configMap;
                    // Merging overwrites the values of keys already present and keeps all other
                    // existing entries.
                    values.forEach((key, value) -> {
                        finalConfigMap.getData().put(key, value);
                    });
                } else {
                    // Replacing drops every existing entry that is not in values, so an empty map
                    // clears the config map.
                    configMap.setData(values);
                }
                LOG.debug("Updated existing kubernetes config map '" + configMapName + "'.");
            }
            // createOrReplace sends the whole object, whether it was newly built or fetched and
            // changed.
            kubernetesClient.configMaps().createOrReplace(configMap);
            LOG.debug("Created or updated kubernetes config map '" + configMapName + "'.");
            return null;
        });
    }
}
