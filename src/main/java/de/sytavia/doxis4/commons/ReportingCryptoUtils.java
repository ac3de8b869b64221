package de.sytavia.doxis4.commons;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Local checks of the reporting client: the integrity hash of a hand-written reporting query and
 * the reporting accounts.
 * <p>
 * <b>Integrity hash:</b> Base64 of SHA-256 over the UTF-8 bytes of component type, component
 * subtype, query and modifier, each followed by a NUL character ({@code null} counts as empty).
 * <p>
 * <b>Reporting accounts:</b> read from the properties file named by the system property
 * {@value #ACCOUNTS_PROPERTY}; one line per account,
 * {@code <account>=<USER|SUPERUSER>:<Base64 salt>:<Base64 hash>}, the hash being the 256-bit
 * PBKDF2WithHmacSHA256 of the password with the account's own random salt and
 * {@value #PASSWORD_ITERATIONS} iterations. Without that file, or for an unknown account, a wrong
 * password or a malformed line, the account type is {@code INVALID}.
 */
public final class ReportingCryptoUtils {

	/** System property naming the reporting accounts file. */
	private static final String ACCOUNTS_PROPERTY = "com.sytavia.sedna.client.reportingAccounts";

	private static final String INVALID = "INVALID";

	/** PBKDF2 iterations of a stored reporting password hash. */
	private static final int PASSWORD_ITERATIONS = 600000;

	private ReportingCryptoUtils() {
	}

	/**
	 * @return the integrity hash of a reporting query, as described in the class comment
	 */
	private static String createIntegrityHash(final String componentType, final String componentSubtype,
			final String query, final String modifiedBy) {
		final MessageDigest digest = sha256();
		for (final String part : new String[] { componentType, componentSubtype, query, modifiedBy }) {
			if (part != null) {
				digest.update(part.getBytes(StandardCharsets.UTF_8));
			}
			digest.update((byte) 0);
		}
		return Base64.getEncoder().encodeToString(digest.digest());
	}

	/**
	 * @return {@code true} if {@code checksum} is the integrity hash of the other arguments
	 */
	public static boolean validateIntegrity(final String componentType, final String componentSubtype,
			final String query, final String modifiedBy, final String checksum) {
		if (checksum == null) {
			return false;
		}
		final byte[] expected = createIntegrityHash(componentType, componentSubtype, query, modifiedBy)
				.getBytes(StandardCharsets.US_ASCII);
		return MessageDigest.isEqual(expected, checksum.trim().getBytes(StandardCharsets.US_ASCII));
	}

	/**
	 * @return the name of the account's reporting user type ({@code USER} or {@code SUPERUSER}),
	 *         or {@code INVALID} if the account is unknown or the password wrong
	 */
	public static String validatePassword(final String account, final String password) throws IOException {
		if (account == null || password == null) {
			return INVALID;
		}
		final String file = System.getProperty(ACCOUNTS_PROPERTY);
		if (file == null || file.isEmpty()) {
			return INVALID;
		}
		final Properties accounts = new Properties();
		try (InputStream in = Files.newInputStream(Paths.get(file))) {
			accounts.load(in);
		}
		final String entry = accounts.getProperty(account);
		if (entry == null) {
			return INVALID;
		}
		final int colon = entry.indexOf(':');
		final int saltEnd = entry.indexOf(':', colon + 1);
		if (colon < 0 || saltEnd < 0) {
			return INVALID;
		}
		final byte[] stored;
		final byte[] given;
		try {
			stored = Base64.getDecoder().decode(entry.substring(saltEnd + 1).trim());
			given = pbkdf2(password, Base64.getDecoder().decode(entry.substring(colon + 1, saltEnd).trim()));
		} catch (final IllegalArgumentException e) {
			return INVALID;
		}
		return MessageDigest.isEqual(stored, given) ? entry.substring(0, colon).trim() : INVALID;
	}

	private static byte[] pbkdf2(final String password, final byte[] salt) {
		try {
			return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
					.generateSecret(new PBEKeySpec(password.toCharArray(), salt, PASSWORD_ITERATIONS, 256)).getEncoded();
		} catch (final GeneralSecurityException e) {
			throw new IllegalStateException("PBKDF2WithHmacSHA256 is not available.", e);
		}
	}

	private static MessageDigest sha256() {
		try {
			return MessageDigest.getInstance("SHA-256");
		} catch (final NoSuchAlgorithmException e) {
			throw new IllegalStateException("SHA-256 is not available.", e);
		}
	}
}
