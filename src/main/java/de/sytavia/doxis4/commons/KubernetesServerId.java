/*
 * Keeps a server id as one entry, named by key, in the DOMAIN_INFO Kubernetes config map. ServerId
 * supplies the old-id and change-monitor handling, while this class only reads, saves or removes
 * the entry.
 */
package de.sytavia.doxis4.commons;

import de.sytavia.doxis4.kubernetes.ConfigMapName;
import de.sytavia.doxis4.kubernetes.ConfigMapUtils;
import de.sytavia.doxis4.kubernetes.VersionedResource;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.function.BiConsumer;

import org.apache.commons.lang3.StringUtils;

public class KubernetesServerId extends ServerId {

  private final String key;

  public KubernetesServerId(ServerId oldServerId, BiConsumer<ServerId, String> changeMonitor, String key) {
    super(oldServerId, changeMonitor);
    this.key = key;
  }

  @Override
  protected String _get() throws IOException {
    VersionedResource<Map<String, String>> versionedResource = ConfigMapUtils.loadConfigMap(ConfigMapName.DOMAIN_INFO);
    // A config map that cannot be loaded reads as no id, not as an error.
    if (versionedResource == null) {
      return null;
    }

    String id = versionedResource.getResource().get(this.key);
    // A missing or empty entry both read back as null.
    return StringUtils.isEmpty(id) ? null : id;
  }

  @Override
  protected void _set(String id) throws IOException {
    // Only null removes the entry. An empty string is saved as-is, though _get reads it back as
    // null.
    if (id == null) {
      ConfigMapUtils.removeMapEntry(ConfigMapName.DOMAIN_INFO, key);
    } else {
      // Only this one key is passed, so other entries in the map are not part of the update.
      ConfigMapUtils.saveConfigMap(ConfigMapName.DOMAIN_INFO, Collections.singletonMap(key, id), true);
    }
  }

  @Override
  public String location() {
    // Used in messages, e.g. key "server" in the k8s-configmap named by DOMAIN_INFO.
    return "key \"" + key + "\" in the k8s-configmap \"" + ConfigMapName.DOMAIN_INFO.getConfigMapName() + "\"";
  }

}
