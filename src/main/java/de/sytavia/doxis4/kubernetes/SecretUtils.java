package de.sytavia.doxis4.kubernetes;

import io.fabric8.kubernetes.api.model.Secret;
import io.fabric8.kubernetes.api.model.SecretBuilder;
import io.fabric8.kubernetes.client.dsl.Resource;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.annotation.Nonnull;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;

/**
 * Provides methods to read and update Kubernetes secrets
 */
public final class SecretUtils {

    /**
     * The key for the secret key itself
     */
    public static final String SECRET_KEY_NAME = "secret.key";

    /**
     * The name of the key algorithm key
     */
    public static final String KEY_ALGORITHM = "algorithm";

    private SecretUtils() {
        super();
    }

    /**
     * Returns the entries of a Kubernetes secret for the given secret name.
     *
     * @param secretName the name of the secret that should be loaded
     * @return the versioned resource object
     */
    public static VersionedResource<SecretKey> readSecretKey(final SecretName secretName) {
        // Returns null when the secret does not exist; the key is decoded only when getResource is
        // called, and again on each call.
        return KubernetesAPIUtils.kubernetesAPIFunctionCall(kubernetesClient -> {
            final Resource<Secret> secretResource =
                    kubernetesClient.secrets().withName(secretName.getKubernetesSecretName());
            final Secret secret = secretResource.get();
            final VersionedResource<SecretKey> result;
            if (secret != null) {
                result = new VersionedResource<>(() -> {
                    // Secret data values are Base64: this entry holds the Base64 key bytes and the
                    // algorithm entry the Base64 of its UTF-8 name.
                    final String base64SecretKey = secret.getData().get(SECRET_KEY_NAME);
                    final String base64KeyAlgorithm = secret.getData().get(KEY_ALGORITHM);
                    final String keyAlgorithm = base64KeyAlgorithm == null ? null : getStringFromBase64String(base64KeyAlgorithm);
                    final SecretKey secretKey;
                    // Yields a null key when either entry is blank.
                    if (StringUtils.isNotBlank(base64SecretKey) && StringUtils.isNotBlank(keyAlgorithm)) {
                        secretKey = new SecretKeySpec(Base64.getDecoder().decode(base64SecretKey), keyAlgorithm);
                    } else {
                        secretKey = null;
                    }
                    return secretKey;
                }, secret.getMetadata().getResourceVersion());
            } else {
                result = null;
            }
            return result;
        });
    }

    /**
     * Returns the entries of a Kubernetes secret for the given secret name.
     *
     * @param secretName the name of the secret that should be loaded
     * @return the versioned resource object
     */
    public static VersionedResource<KeyPair> readKeyPair(final SecretName secretName) {
        return KubernetesAPIUtils.kubernetesAPIFunctionCall(kubernetesClient -> {
            final Resource<Secret> secretResource =
                    kubernetesClient.secrets().withName(secretName.getKubernetesSecretName());
            final Secret secret = secretResource.get();
            final VersionedResource<KeyPair> result;
            if (secret != null) {
                // As with secret keys, a missing secret gives null and decoding repeats on each
                // getResource call.
                result = new VersionedResource<>(
                        () -> {
                            final String algorithm = secret.getData().get(KEY_ALGORITHM);
                            final String publicKeyString = secret.getData().get(PUBLIC_KEY_NAME);
                            final byte[] publicKeyRawData = Base64.getDecoder().decode(publicKeyString);
                            final String privateKeyString = secret.getData().get(PRIVATE_KEY_NAME);
                            final byte[] privateKeyRawData = Base64.getDecoder().decode(privateKeyString);
                            try {
                                // The private key is read as PKCS#8 and the public key as X.509,
                                // the formats getEncoded returns for these keys.
                                final KeyFactory kf = KeyFactory.getInstance(
                                        StringUtils.isNotBlank(algorithm) ? getStringFromBase64String(algorithm) : "RSA");
                                final PrivateKey privateKey = kf.generatePrivate(
                                        new PKCS8EncodedKeySpec(privateKeyRawData));
                                final PublicKey publicKey = kf.generatePublic(new X509EncodedKeySpec(publicKeyRawData));
                                return new KeyPair(publicKey, privateKey);
                            } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
                                // Checked key errors surface as unchecked exceptions, which the
                                // API wrapper logs and rethrows.
                                throw new RuntimeException(e);
                            }
                        }, secret.getMetadata().getResourceVersion());
            } else {
                result = null;
            }
            return result;
        });
    }

    /**
     * Writes a secret key to the Kubernetes secret {@code secretName}
     *
     * @param secretName the name of the secret
     * @param secretKey  the secret key that should be written
     */
    public static void writeSecretKey(final SecretName secretName, final SecretKey secretKey) {
        KubernetesAPIUtils.kubernetesAPIFunctionCall(kubernetesClient -> {
            final Resource<Secret> secretResource =
                    kubernetesClient.secrets().withName(secretName.getKubernetesSecretName());
            Secret secret = secretResource.get();
            final String base64SecretKey = Base64.getEncoder().encodeToString(secretKey.getEncoded());
            // A new secret gets only the key and algorithm entries; an existing one keeps its
            // other entries and has these two overwritten.
            if (secret == null) {
                secret = new SecretBuilder()
                        .withNewMetadata().withName(secretName.getKubernetesSecretName()).endMetadata()
                        .addToData(SECRET_KEY_NAME, base64SecretKey)
                        .addToData(KEY_ALGORITHM, getKeyAlgorithmInBase64(secretKey))
                        .build();
            } else {
                secret.getData().put(SECRET_KEY_NAME, base64SecretKey);
                secret.getData().put(KEY_ALGORITHM, getKeyAlgorithmInBase64(secretKey));
            }
            kubernetesClient.secrets().createOrReplace(secret);
            return null;
        });
    }

    /**
     * Writes a key pair to the Kubernetes secret {@code secretName}
     *
     * @param secretName the name of the secret
     * @param keyPair    the key pair that should be written
     */
    public static void writeKeyPair(final SecretName secretName, final KeyPair keyPair) {
        KubernetesAPIUtils.kubernetesAPIFunctionCall(kubernetesClient -> {
            final Resource<Secret> secretResource =
                    kubernetesClient.secrets().withName(secretName.getKubernetesSecretName());
            Secret secret = secretResource.get();
            final String base64PublicKey = Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
            final String base64PrivateKey = Base64.getEncoder().encodeToString(keyPair.getPrivate().getEncoded());
            // The algorithm comes from the private key, e.g. "RSA" is stored as "UlNB".
            final String keyAlgorithmInBase64 = getKeyAlgorithmInBase64(keyPair.getPrivate());
            // A new secret gets exactly these three entries; an existing one keeps its other
            // entries and has these overwritten.
            if (secret == null) {
                secret = new SecretBuilder()
                        .withNewMetadata().withName(secretName.getKubernetesSecretName()).endMetadata()
                        .addToData(PUBLIC_KEY_NAME, base64PublicKey)
                        .addToData(PRIVATE_KEY_NAME, base64PrivateKey)
                        .addToData(KEY_ALGORITHM, keyAlgorithmInBase64)
                        .build();
            } else {
                secret.getData().put(PUBLIC_KEY_NAME, base64PublicKey);
                secret.getData().put(PRIVATE_KEY_NAME, base64PrivateKey);
                secret.getData().put(KEY_ALGORITHM, keyAlgorithmInBase64);
            }
            kubernetesClient.secrets().createOrReplace(secret);
            return null;
        });
    }

    /**
     * Deletes a secret from the Kubernetes cluster
     *
     * @param secretName the name of the secret
     * @return {@code true} if deletion was successful, {@code false} in all other cases
     */
    public static boolean deleteSecret(final SecretName secretName) {
        return KubernetesAPIUtils.kubernetesAPIFunctionCall(kubernetesClient -> {
            final Resource<Secret> kubSecretResource =
                    kubernetesClient.secrets().withName(secretName.getKubernetesSecretName());
            // The secret is fetched twice, once to test for it and once to pass to delete.
            if (kubSecretResource.get() != null) {
                final Boolean deleted =
                        !kubernetesClient.secrets().delete(kubSecretResource.get()).isEmpty();
                // Returns false when the secret is absent or delete gives no result.
                return (deleted != null) ? deleted : false;
            } else {
                return false;
            }
        });
    }

    /**
     * Base64 of the UTF-8 algorithm name, e.g. "AES" gives "QUVT", since Kubernetes secret data is
     * stored as Base64.
     */
    @Nonnull
    private static String getKeyAlgorithmInBase64(@Nonnull final Key secretKey) {
        final byte[] keyAlgorithmBytes = secretKey.getAlgorithm().getBytes(StandardCharsets.UTF_8);
        return Base64.getEncoder().encodeToString(keyAlgorithmBytes);
    }

    @Nonnull
    private static String getBase64StringData(@Nonnull final String string) {
        return Base64.getEncoder().encodeToString(string.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Inverse of getBase64StringData, e.g. "QUVT" gives "AES".
     */
    @Nonnull
    private static String getStringFromBase64String(@Nonnull final String keyAlgorithmBase64String) {
        final byte[] keyAlgorithmBytes = Base64.getDecoder().decode(keyAlgorithmBase64String);
        return new String(keyAlgorithmBytes, StandardCharsets.UTF_8);
    }

    /**
     * Reads an ID from a secret
     *
     * @param secretName name of the secret
     * @return the ID as String
     */
    public static String readIdString(final SecretName secretName) {
        return KubernetesAPIUtils.kubernetesAPIFunctionCall(kubernetesClient -> {
            final Resource<Secret> secretResource =
                    kubernetesClient.secrets().withName(secretName.getKubernetesSecretName());
            final Secret secret = secretResource.get();
            // Stays null when the secret does not exist.
            String result = null;
            if (secret != null) {
                // Reads the same "string_data" entry that writeIdString fills.
                result = getStringFromBase64String(secret.getData().get("string_data"));
            }
            return result;
        });
    }

    /**
     * Writes an ID to a Kubernetes secret
     *
     * @param secretName the name of the secret
     * @param idString   the ID as String
     */
    public static void writeIdString(final SecretName secretName, final String idString) {
        KubernetesAPIUtils.kubernetesAPIFunctionCall(kubernetesClient -> {
            final Resource<Secret> secretResource =
                    kubernetesClient.secrets().withName(secretName.getKubernetesSecretName());
            Secret secret = secretResource.get();
            // An existing secret keeps its other entries; only the ID entry is overwritten.
            if (secret != null) {
                secret.getData().put("string_data", getBase64StringData(idString));
            } else {
                secret = new SecretBuilder()
                        .withNewMetadata().withName(secretName.getKubernetesSecretName()).endMetadata()
                        .addToData("string_data", getBase64StringData(idString))
                        .build();
            }
            kubernetesClient.secrets().createOrReplace(secret);
            return null;
        });
    }

    /**
     * The name of the public key entry
     */
    private static final String PUBLIC_KEY_NAME = "public.key";

    /**
     * The name of the private key entry
     */
    private static final String PRIVATE_KEY_NAME = "private.key";

    private static final String STRING_DATA = "string_data";
}
