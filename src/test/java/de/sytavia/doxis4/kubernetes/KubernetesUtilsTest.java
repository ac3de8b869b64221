/*
 * Runs the config map, secret and endpoint utilities against one mock API server shared by the
 * whole class. startServer must run first: it points the fabric8 client configuration at the mock
 * through system properties, and turns off the kubeconfig and service-account lookups so that no
 * real cluster is reached. The server keeps its stored objects across tests, so the config map
 * test relies on no other test creating DOMAIN_INFO.
 */
package de.sytavia.doxis4.kubernetes;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.fabric8.kubernetes.api.model.EndpointsBuilder;
import io.fabric8.kubernetes.api.model.ServiceBuilder;
import io.fabric8.kubernetes.client.server.mock.KubernetesServer;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Config maps, secrets and endpoints through the clients the utilities create, against fabric8's
 * mock API server (CRUD mode). KUBERNETES_NAMESPACE and DX4_SERVER_TYPE come from the surefire
 * configuration.
 */
class KubernetesUtilsTest {

  /**
   * The system properties startServer sets, listed so that stopServer can clear each one and later
   * tests in the same JVM do not reach the stopped server.
   */
  private static final String[] CLIENT_PROPERTIES = {"kubernetes.master", "kubernetes.auth.tryKubeConfig", "kubernetes.auth.tryServiceAccount"};

  /** Held so that its level (no request log) stays set. */
  private static final Logger MOCK_SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

  private static KubernetesServer server;

  @BeforeAll
  static void startServer() {
    MOCK_SERVER_LOG.setLevel(Level.WARNING);
    // The first flag, false, serves plain HTTP rather than HTTPS.
    server = new KubernetesServer(false, true);
    // The master URL read below is only valid once before() has started the server.
    server.before();
    System.setProperty("kubernetes.master", server.getClient().getConfiguration().getMasterUrl());
    System.setProperty("kubernetes.auth.tryKubeConfig", "false");
    System.setProperty("kubernetes.auth.tryServiceAccount", "false");
  }

  @AfterAll
  static void stopServer() {
    for (String property : CLIENT_PROPERTIES) {
      System.clearProperty(property);
    }
    server.after();
  }

  @Test
  void configMapSaveLoadMergeRemoveEntry() {
    // With nothing stored yet, loading an absent config map gives null, not an empty map.
    assertNull(ConfigMapUtils.loadConfigMap(ConfigMapName.DOMAIN_INFO));

    ConfigMapUtils.saveConfigMap(ConfigMapName.DOMAIN_INFO, Map.of("a", "1", "b", "2"), false);
    assertEquals(Map.of("a", "1", "b", "2"), ConfigMapUtils.loadConfigMap(ConfigMapName.DOMAIN_INFO).getResource());

    // With merge true the new entries are laid over the stored ones: a stays 1, b changes from 2
    // to 3, and c is added.
    ConfigMapUtils.saveConfigMap(ConfigMapName.DOMAIN_INFO, Map.of("b", "3", "c", "4"), true);
    assertEquals(Map.of("a", "1", "b", "3", "c", "4"), ConfigMapUtils.loadConfigMap(ConfigMapName.DOMAIN_INFO).getResource());

    // Removal reports whether the key was present, so removing a a second time gives false and
    // changes nothing.
    assertTrue(ConfigMapUtils.removeMapEntry(ConfigMapName.DOMAIN_INFO, "a"));
    assertFalse(ConfigMapUtils.removeMapEntry(ConfigMapName.DOMAIN_INFO, "a"));
    assertEquals(Map.of("b", "3", "c", "4"), ConfigMapUtils.loadConfigMap(ConfigMapName.DOMAIN_INFO).getResource());

    // With merge false the stored data is replaced as a whole, so b and c are gone and only d
    // remains.
    ConfigMapUtils.saveConfigMap(ConfigMapName.DOMAIN_INFO, Map.of("d", "5"), false);
    assertEquals(Map.of("d", "5"), ConfigMapUtils.loadConfigMap(ConfigMapName.DOMAIN_INFO).getResource());
  }

  @Test
  void secretKeyAndKeyPairWriteReadDelete() throws Exception {
    SecretKey secretKey = KeyGenerator.getInstance("AES").generateKey();
    SecretUtils.writeSecretKey(SecretName.DOMAIN_KEY, secretKey);
    assertEquals(secretKey, SecretUtils.readSecretKey(SecretName.DOMAIN_KEY).getResource());

    KeyPair keyPair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
    SecretUtils.writeKeyPair(SecretName.CSB_KEYPAIR, keyPair);
    KeyPair read = SecretUtils.readKeyPair(SecretName.CSB_KEYPAIR).getResource();
    // KeyPair does not define equals, so the two keys are compared by their encoded bytes.
    assertArrayEquals(keyPair.getPublic().getEncoded(), read.getPublic().getEncoded());
    assertArrayEquals(keyPair.getPrivate().getEncoded(), read.getPrivate().getEncoded());

    assertTrue(SecretUtils.deleteSecret(SecretName.DOMAIN_KEY));
    // After deletion, reading gives null and a second deletion reports false.
    assertNull(SecretUtils.readSecretKey(SecretName.DOMAIN_KEY));
    assertFalse(SecretUtils.deleteSecret(SecretName.DOMAIN_KEY));
  }

  @Test
  void serviceEndpointsAsURLs() {
    String namespace = NamespaceUtils.getKubernetesNamespace();
    // Before the csb service exists in the namespace, the endpoint lookup is expected to fail with
    // IllegalStateException rather than give an empty set.
    assertThrows(IllegalStateException.class, () -> EndpointUtils.getCSBEndpoints(true));

    server.getClient().services().inNamespace(namespace).resource(new ServiceBuilder().withNewMetadata().withName("csb").endMetadata().build()).create();
    server.getClient().endpoints().inNamespace(namespace).resource(new EndpointsBuilder().withNewMetadata().withName("csb").endMetadata()
        .addNewSubset().addNewAddress().withIp("10.0.0.1").endAddress().addNewAddress().withIp("10.0.0.2").withHostname("csb-1").endAddress()
        .addNewPort().withName("http").withPort(8080).endPort().endSubset().build()).create();

    assertEquals(Set.of("http://10.0.0.1:8080/sedna-transfer-service-xf/services", "http://csb-1:8080/sedna-transfer-service-xf/services"),
        EndpointUtils.getCSBEndpoints(true));
    // a service of another namespace, with its endpoints there
    server.getClient().services().inNamespace("other").resource(new ServiceBuilder().withNewMetadata().withName("csb").endMetadata().build()).create();
    server.getClient().endpoints().inNamespace("other").resource(new EndpointsBuilder().withNewMetadata().withName("csb").endMetadata()
        .addNewSubset().addNewAddress().withIp("10.0.1.1").endAddress().addNewPort().withName("https").withPort(8443).endPort().endSubset().build()).create();
    // Only the address stored in the namespace other is returned. The https port 8443 gives an
    // https URL, and with null as the third argument no path follows the port.
    assertEquals(Set.of("https://10.0.1.1:8443"), EndpointUtils.getServiceEndpoints("other", "csb", null));
  }
}
