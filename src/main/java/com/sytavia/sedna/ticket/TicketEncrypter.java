/*
 * Encrypts and decrypts ticket strings with an AES secret key that is either passed in, parsed
 * from Base64 text, or the shared domain key loaded from the domain.key file under the home
 * directory or from a cluster secret. The static domainKey cache is filled by updateDomainKey, and
 * instances built with the no-argument constructor reload it at most once per KEY_EXPIRATION
 * interval through checkKey, which getCipher and isKeyAvailable run before using the key. The URL
 * methods use plain "AES" and standard Base64, while the URL-safe methods use CBC with a random
 * 16-byte IV prepended to the ciphertext. setDomainKey stores a new key after checking a
 * superadmin ticket against the current one, and checkTicket decrypts a ticket and tests its
 * validity, session, right or customer.
 */
package com.sytavia.sedna.ticket;

import de.sytavia.doxis4.kubernetes.ClusterUtils;
import de.sytavia.doxis4.kubernetes.SecretName;
import de.sytavia.doxis4.kubernetes.SecretUtils;
import de.sytavia.doxis4.kubernetes.VersionedResource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Optional;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is used to encrypt and decrypt Tickets and Base64Ticket;
 */
@SuppressWarnings("WeakerAccess")
public class TicketEncrypter {
  public static final String SYMMETRIC_KEY_ALGORITHM = "AES";
  public static final String NEW_CIPHER_MODE = "AES/CBC/PKCS5Padding";
  public static final String KEY_FILE_NAME = "domain.key";
  public static final String KEY_STORE_SUBDIR = "sedna.conf";
  private static final int KEY_EXPIRATION = 60000;
  /**
   * Static cache shared by every instance; domainKeyFileTime holds the file modification time of
   * the last read, so the file is reread only when it gets newer.
   */
  private static SecretKey domainKey = null;
  private static long domainKeyFileTime = 0;
  public static final String DE_DOXIS4_HOME = "de.doxis4.home";

  private static final Log LOGGER = LogFactory.getLog(TicketEncrypter.class);

  /**
   * This uses {@link #DE_DOXIS4_HOME} or {@link System#getProperty(String)} with parameter {@code user.home}.
   */
  public static String getHome() {
    // The de.doxis4.home property wins whenever it is set; otherwise user.home is used.
    return System.getProperty(DE_DOXIS4_HOME) != null ? System.getProperty(DE_DOXIS4_HOME) : System.getProperty("user.home");
  }

  /**
   * For example, a home of /opt/app gives /opt/app/sedna.conf/domain.key with Unix separators.
   */
  public static String getDomainKeyFilePath() {
    final String dir = FilenameUtils.concat(getHome(), KEY_STORE_SUBDIR);
    return FilenameUtils.concat(dir, KEY_FILE_NAME);
  }

  private SecretKey key;

  private static final int IV_LENGTH = 16;

  /**
   * Resource version of the last secret read; a different version makes updateDomainKey replace
   * the cached key.
   */
  private static String lastResourceVersion;

  public TicketEncrypter(final SecretKey key) {
    this.key = key;
  }

  /**
   * Only this constructor sets validateKeyAfter to a positive time, so only these instances follow
   * later changes of the domain key; the others keep their key fixed.
   */
  public TicketEncrypter() {
    updateDomainKey();
    this.key = domainKey;
    validateKeyAfter = System.currentTimeMillis() + KEY_EXPIRATION;
  }

  public TicketEncrypter(final String key) {
    // A null key leaves the key field null, so isKeyAvailable reports false.
    if (key != null) {
      try {
        String plainKey = key;

        // check for possible PEM-like output from openssl enc -base64
        if (key.startsWith("---")) {
          try (
              final StringReader stringReader = new StringReader(key);
              final BufferedReader reader = new BufferedReader(stringReader)) {
            String line;
            while ((line = reader.readLine()) != null) {
              if (line.length() <= 0 || line.startsWith("----")) {
                continue;
              }

              plainKey = line;
              break;
            }
          }
        }

        // The decoded bytes become the AES key as they are; their length is not checked here, so a
        // wrong length only fails later when a cipher is initialised.
        this.key = readEncodedKey(Base64.decodeBase64(plainKey.getBytes(StandardCharsets.UTF_8)));
      } catch (RuntimeException | IOException e) {
        throw new TicketException(TicketErrorCode.KEY_DECODING_ERROR, e);
      }
    }
  }

  public String decryptTicketForURL(final String encryptedTicket) {
    try {
      // With a null IV the cipher is initialised without parameters, using the provider's default
      // mode for "AES".
      final Cipher cipher = getCipher(Cipher.DECRYPT_MODE, SYMMETRIC_KEY_ALGORITHM, null);
      byte[] enc = Base64.decodeBase64(encryptedTicket.getBytes(StandardCharsets.UTF_8));
      return new String(cipher.doFinal(enc), StandardCharsets.UTF_8);
    } catch (javax.crypto.BadPaddingException bpe) {
      throw new TicketException(TicketErrorCode.DECRYPTION_ERROR, "Maybe the domain.key is invalid or does not match the key in the administration db...");
    } catch (TicketException te) {
      throw te;
    } catch (Exception e) {
      throw new TicketException(TicketErrorCode.DECRYPTION_ERROR, e, e);
    }
  }

  private String encryptTicket(final String clearTicket) {
    final Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, SYMMETRIC_KEY_ALGORITHM, null);
    try {
      final byte[] enc = cipher.doFinal(clearTicket.getBytes(StandardCharsets.UTF_8));
      final byte[] base64Ticket = Base64.encodeBase64(enc);
      return new String(base64Ticket, StandardCharsets.UTF_8);
    } catch (Exception e) {
      throw new TicketException(TicketErrorCode.ENCRYPTION_ERROR, e);
    }
  }

  /**
   * Any failure, including the TicketException from encryptTicket, is wrapped in a new
   * ENCRYPTION_ERROR.
   */
  public String encryptTicketForURL(final String clearTicket) {
    try {
      return encryptTicket(clearTicket);
    } catch (Exception e) {
      throw new TicketException(TicketErrorCode.ENCRYPTION_ERROR, e);
    }
  }

  private static final SecureRandom secureRandom = new SecureRandom();

  public String encryptBase64URLSafeTicket(final String clearTextTicket) {
    try {
      // A fresh random IV per call; the output is IV followed by ciphertext, so a 10-byte ticket
      // pads to 16 cipher bytes, 32 bytes in all, which encode to 43 URL-safe characters without
      // padding.
      byte[] salt = new byte[IV_LENGTH];
      secureRandom.nextBytes(salt);
      Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, NEW_CIPHER_MODE, salt);
      final byte[] data = ArrayUtils.addAll(salt, cipher.doFinal(clearTextTicket.getBytes(StandardCharsets.UTF_8)));
      return Base64.encodeBase64URLSafeString(data);
    } catch (Exception e) {
      LOGGER.error(e.getLocalizedMessage(), e);
      throw new TicketException(TicketErrorCode.ENCRYPTION_ERROR, e);
    }
  }

  public String decryptBase64URLSafeTicket(final String encryptedTicket) {
    String ticket;
    try {
      final byte[] encryptedBytes = Base64.decodeBase64(encryptedTicket);
      // The first 16 bytes are the IV written by encryptBase64URLSafeTicket, and the rest is the
      // ciphertext.
      byte[] salt = ArrayUtils.subarray(encryptedBytes, 0, IV_LENGTH);
      Cipher cipher = getCipher(Cipher.DECRYPT_MODE, NEW_CIPHER_MODE, salt);
      ticket = new String(cipher.doFinal(ArrayUtils.subarray(encryptedBytes, IV_LENGTH, encryptedBytes.length)), StandardCharsets.UTF_8);
    } catch (Exception e) {
      LOGGER.error(e.getLocalizedMessage(), e);
      throw new TicketException(TicketErrorCode.ENCRYPTION_ERROR, e);
    }
    return ticket;
  }

  public boolean isKeyAvailable() {
    checkKey();
    return key != null;
  }

  /**
   * Compares the given string with the decimal hashCode of the current key; the result is empty
   * when no key is available.
   */
  public Optional<Boolean> isSameKey(final String providedHashValueOfKey) {
    assert null != providedHashValueOfKey;
    if (null != providedHashValueOfKey && isKeyAvailable()) {
      return Optional.of(providedHashValueOfKey.equals(getKeyHashCode()));
    }
    return Optional.empty();
  }

  /**
   * -1 means the key is never reloaded; the no-argument constructor and checkKey set it to a time
   * in the future.
   */
  private long validateKeyAfter = -1;

  private void checkKey() {
    // With an instance built at time 0, the first reload happens on the first call after 60000 ms,
    // and the next deadline is then pushed 60000 ms past that call.
    if (validateKeyAfter > 0l && System.currentTimeMillis() > validateKeyAfter) {
      updateDomainKey();
      this.key = domainKey;
      validateKeyAfter = System.currentTimeMillis() + KEY_EXPIRATION;
    }
  }

  private Cipher getCipher(final int opMode, final String cipherMode, final byte[] iv) {
    // Refreshing first makes every new cipher use the current domain key.
    checkKey();
    try {
      Cipher cipher = Cipher.getInstance(cipherMode);
      // A null or empty IV selects initialisation without an IvParameterSpec.
      if (iv != null && iv.length > 0) {
        cipher.init(opMode, key, new IvParameterSpec(iv));
      } else {
        cipher.init(opMode, key);
      }
      return cipher;
    } catch (GeneralSecurityException e) {
      // Key or algorithm problems such as an unusable key length are reported as ENCRYPTION_ERROR
      // with the cause's message or, failing that, its toString.
      String msg = "Could not read domain.key! "
        + (e.getMessage() == null ? e.toString() : "Message: " + e.getMessage());
      throw new TicketException(TicketErrorCode.ENCRYPTION_ERROR, msg);
    }
  }

  public static SecretKey deserializeSecretKey(final InputStream is) throws IOException {
    return readEncodedKey(readB64FileContent(is));
  }

  public static SecretKey readEncodedKey(final byte[] encoded) {
    return new SecretKeySpec(encoded, TicketEncrypter.SYMMETRIC_KEY_ALGORITHM);
  }

  public static boolean setDomainKey(final String superAdminTicket, String newKey, final Long backupTimestamp) {
    // The new key is parsed first, so undecodable text throws KEY_DECODING_ERROR before anything
    // is stored.
    final TicketEncrypter newEncrypter = new TicketEncrypter(newKey);
    if (ClusterUtils.runsInKubernetesCluster()) {
      final VersionedResource<SecretKey> secretKeyVersionedResource = SecretUtils.readSecretKey(SecretName.DOMAIN_KEY);
      if (secretKeyVersionedResource != null) {
        // When a cluster secret exists, a true result means the new key equals the current one and
        // nothing is written; no backup is made in this branch.
        if (checkSuperAdminTicket(superAdminTicket, newEncrypter)) {
          return false;
        }
      }
      SecretUtils.writeSecretKey(SecretName.DOMAIN_KEY, newEncrypter.key);
      return true;
    }

    final File file = getSystemKeyFile();
    try {
      // The ticket is checked only when a key file already exists, so a first key can be written
      // without a valid ticket.
      if (file.exists()) {
        if (checkSuperAdminTicket(superAdminTicket, newEncrypter)) {
          return false;
        }
        // only create a backup file if it is requested
        if (backupTimestamp != null) {
          createBackupFile(file, backupTimestamp);
        }
      }
      final File dir = file.getParentFile();
      if (!dir.exists()) {
        boolean created = dir.mkdirs();
        if (!created) {
          throw new TicketException(TicketErrorCode.DOMAIN_KEY_WRITE_ERROR);
        }
      }
      // The key text is written exactly as given, which is the form readB64FileContent reads back.
      try (FileWriter writer = new FileWriter(file)) {
        writer.write(newKey);
      }
    } catch (TicketException e) {
      // When a backup was requested, a TicketException such as an expired ticket or a failed
      // directory creation makes the method return false instead of throwing.
      if (backupTimestamp == null) {
        throw e;
      }
      return false;
    } catch (IOException e) {
      throw new TicketException(TicketErrorCode.DOMAIN_KEY_WRITE_ERROR, e);
    }
    return true;
  }

  private static boolean checkSuperAdminTicket(final String superAdminTicket, final TicketEncrypter newEncrypter) {
    // The ticket is decrypted with the current domain key; an expired ticket throws, and true is
    // returned only when the new key equals the current key.
    final TicketEncrypter encrypter = new TicketEncrypter();
    final String decryptedTicket = encrypter.decryptTicketForURL(superAdminTicket);
    final TicketImpl ticket = new TicketImpl(decryptedTicket);
    if (!ticket.isValid()) {
      throw ticket.newLifespanExpired();
    }
    if (newEncrypter.key.equals(encrypter.key)) {
      return true;
    }
    return false;
  }

  /**
   * Copies the secret-key file to a backup file named with the given timestamp.
   *
   * @param source file to back up
   * @throws IOException
   */
  private static void createBackupFile(final File source, final Long backupTimestamp) throws IOException {
    if (backupTimestamp == null) {
      return;
    }
    // A timestamp of 42 gives a backup named domain.key-42 next to the source; the copy keeps the
    // file date.
    final File destination = new File(source.getPath() + '-' + backupTimestamp);
    FileUtils.copyFile(source, destination, true);
  }

  private static File getSystemKeyFile() {
    return new File(getDomainKeyFilePath());
  }

  /**
   * All lines not starting with five dashes are joined without separators and decoded as one
   * Base64 string.
   */
  private static byte[] readB64FileContent(final InputStream is) throws IOException {
    final StringBuilder sb = new StringBuilder(1024);
    final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));

    String line;

    while ((line = bufferedReader.readLine()) != null) {
      if (line.startsWith("-----")) {
        continue;
      }

      sb.append(line);
    }
    final byte[] base64bytes = sb.toString().getBytes(StandardCharsets.UTF_8);
    return Base64.decodeBase64(base64bytes);
  }


  /**
   * Synchronized because it reads and replaces the static key cache shared by every instance.
   */
  private static synchronized void updateDomainKey() {
    if (ClusterUtils.runsInKubernetesCluster()) {
      VersionedResource<SecretKey> secretKeyResource = SecretUtils.readSecretKey(SecretName.DOMAIN_KEY);
      if (secretKeyResource != null) {
        String version = secretKeyResource.getResourceVersion();
        // The secret is taken when nothing is cached yet or its resource version changed.
        if (domainKey == null || !StringUtils.equals(version, lastResourceVersion)) {
          domainKey = secretKeyResource.getResource();
          lastResourceVersion = version;
        }
      } else {
        // Without a secret, a key newly read from the file is copied into the secret and the file
        // is deleted; a missing file throws NO_DOMAIN_KEY_FOUND before that.
        if (loadSecretKeyFromFile()) {
          SecretUtils.writeSecretKey(SecretName.DOMAIN_KEY, domainKey);
          LOGGER.info("Migrated domain key from filesystem to kubernetes secret.");
          File keyFile = getSystemKeyFile();
          try {
            Files.deleteIfExists(keyFile.toPath());
          } catch (IOException e) {
            LOGGER.error("Cannot delete domain key file after kubernetes migration.");
          }
        }
      }
    } else {
      loadSecretKeyFromFile();
    }
  }

  /**
   * Returns true only when the key was actually read; a missing file always throws.
   */
  private static boolean loadSecretKeyFromFile() {
    final File keyFile = getSystemKeyFile();
    if (!keyFile.exists()) {
      throw new TicketException(TicketErrorCode.NO_DOMAIN_KEY_FOUND);
    }

    long lastModified = keyFile.lastModified();
    // Rereads when nothing is cached or the file is newer than the last read, e.g. a file time of
    // 2000 after a read at 1000.
    if (domainKey == null || domainKeyFileTime < lastModified) {
      try {
        try (InputStream in = new FileInputStream(keyFile)) {
          domainKey = deserializeSecretKey(in);
          domainKeyFileTime = lastModified;
        }
        return true;
      } catch (IOException e) {
        throw new TicketException(TicketErrorCode.DOMAIN_KEY_READ_ERROR, e);
      }
    }
    return false;
  }

  /**
   * @return the {@link Object#hashCode()} of the secret key used to encrypt this ticket, as string
   */
  public String getKeyHashCode() {
    return String.valueOf(getKeyHashCodeAsInt());
  }

  /**
   * @return the {@link Object#hashCode()} of the secret key used to encrypt this ticket
   */
  public int getKeyHashCodeAsInt() {
    return key.hashCode();
  }

  public static boolean testForUnlimitedEncryptionStrength() {
    try {
      // True only when the allowed AES key length is Integer.MAX_VALUE, that is, with no policy
      // limit; any failure gives false.
      return Cipher.getMaxAllowedKeyLength(TicketEncrypter.SYMMETRIC_KEY_ALGORITHM) == Integer.MAX_VALUE;
    } catch (Exception e) {
      return false;
    }
  }

  public boolean checkTicket(final String ticket, final String customer, final boolean checkForSuperadminTicket) {
    // Decryption failures propagate as TicketException rather than a false result.
    final TicketImpl t = new TicketImpl(decryptTicketForURL(ticket));
    if (checkForSuperadminTicket) {
      // In superadmin mode the customer argument is ignored; the ticket must be valid, have
      // session "Superadmin" and grant right S on "anyE".
      if (!t.isValid() || !StringUtils.equals("Superadmin", t.getSessionId())
        || !t.hasPermission("anyE", Ticket.Right.S)) {
        LOGGER.info("invalid ticket: superadmin");
        return false;
      }
    } else {
      if (!t.isValid()) {
        LOGGER.info("invalid ticket: invalid");
        return false;
      }

      // A null customer skips the customer comparison, so only validity is checked.
      if (customer != null && !StringUtils.equals(t.getCustomer(), customer)) {
        if (LOGGER.isDebugEnabled()) {
          LOGGER.debug("invalid ticket: provided customer '" + customer + "'; in ticket '" + t.getCustomer() + '\'');
        } else {
          LOGGER.info("invalid ticket: customer");
        }
        return false;
      }
    }
    return true;
  }
}
