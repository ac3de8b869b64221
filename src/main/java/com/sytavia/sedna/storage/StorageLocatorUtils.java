/*
 * Adds and removes the ENC(...) marker around encrypted locator strings, and packs a plain
 * locator, its SHA-256 hash and a StorageScope into a small JSON object.
 * generateHashedLocatorString writes the fields hash, locator and scope, and
 * getHashedStorageLocator reads them back into a HashedLocator; both use the public key constants
 * below.
 */
package com.sytavia.sedna.storage;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility methods to handle locator strings.
 * 
 * 
 */
public final class StorageLocatorUtils {

    private static final Log log = LogFactory.getLog(StorageLocatorUtils.class);

    public static final String HASH_STRING = "hash";

    public static final String LOCATOR_STRING = "locator";

    public static final String SCOPE = "scope";

    public static final String ENCRYPTION_PREFIX = "ENC(";

    public static final String ENCRYPTION_SUFFIX = ")";

    private StorageLocatorUtils() {
    }

    /**
     * Returns the base64 encoded SHA-256 hash values of a unencrypted locator string.
     */
    public static String getLocatorHashValue(final String locator) {
        try {
            // Every Java platform must provide SHA-256, so the catch below is not expected to run;
            // a null locator fails on getBytes with a NullPointerException.
            final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(locator.getBytes(StandardCharsets.UTF_8));
            // The 32-byte digest becomes a 44-character Base64 string ending in one '=' pad, since
            // 32 bytes are ten full 3-byte groups plus two left over.
            return Base64.encodeBase64String(messageDigest.digest());
        }
        catch (final NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean isEncrypted(final String value) {
        // For example "ENC(abc)" qualifies while "ENC(abc" or a blank value does not; only the
        // outer markers are checked, not the content.
        return StringUtils.isNotBlank(value) && value.startsWith(ENCRYPTION_PREFIX) && value.endsWith(ENCRYPTION_SUFFIX);
    }

    public static String getRAWEncryptedString(final String value) {
        // Returns the text between the first ENC( and the next ), so "ENC(a)b)" yields "a"; null
        // input or a missing marker gives null.
        return StringUtils.substringBetween(value, ENCRYPTION_PREFIX, ENCRYPTION_SUFFIX);
    }

    public static String wrapEncryptedRAWString(final String value) {
        // No check is made for an existing marker, so wrapping twice gives "ENC(ENC(x))", and
        // getRAWEncryptedString then returns "ENC(x".
        return ENCRYPTION_PREFIX + value + ENCRYPTION_SUFFIX;
    }

    public static String generateHashedLocatorString(final String locator,
                                                     final StorageScope storageScope) throws IOException {
        final String base64LocatorHash = getLocatorHashValue(locator);
        try (final StringWriter stringWriter = new StringWriter(100)) {
            final JsonFactory factory = new JsonFactory();
            try (JsonGenerator generator = factory.createGenerator(stringWriter)) {
                generator.writeStartObject();
                generator.writeStringField(HASH_STRING, base64LocatorHash);
                generator.writeStringField(LOCATOR_STRING, locator);
                generator.writeStringField(SCOPE, storageScope.name());
                generator.writeEndObject();
            }
            // The inner try has already closed the generator, which flushes its buffered output,
            // so the writer now holds the whole object.
            return stringWriter.toString();
        }
    }

    /**
     * Plain holder filled by getHashedStorageLocator; any field absent from the JSON stays null.
     */
    public static class HashedLocator {

        private String locator;
        private String locatorHashValue;
        private StorageScope storageScope;

        public String getLocator() {
            return locator;
        }

        public void setLocator(final String locator) {
            this.locator = locator;
        }

        public String getLocatorHashValue() {
            return locatorHashValue;
        }

        public void setLocatorHashValue(final String locatorHashValue) {
            this.locatorHashValue = locatorHashValue;
        }

        public StorageScope getStorageScope() {
            return storageScope;
        }

        public void setStorageScope(final StorageScope storageScope) {
            this.storageScope = storageScope;
        }
    }

    public static HashedLocator getHashedStorageLocator(final String hashedLocatorStr) throws IOException {
        try (final JsonParser jsonParser = new JsonFactory().createParser(hashedLocatorStr)) {
            final HashedLocator hashedLocator = new HashedLocator();
            // The parser marks itself closed at the end of input, which ends this loop. Field
            // names are matched at any depth, unknown names are skipped, and a repeated name keeps
            // its last value.
            while (!jsonParser.isClosed()) {
                final JsonToken jsonToken = jsonParser.nextToken();
                if (JsonToken.FIELD_NAME.equals(jsonToken)) {
                    final String fieldName = jsonParser.getCurrentName();
                    jsonParser.nextToken();
                    if (HASH_STRING.equals(fieldName)) {
                        hashedLocator.setLocatorHashValue(jsonParser.getValueAsString());
                    }
                    else if (LOCATOR_STRING.equals(fieldName)) {
                        hashedLocator.setLocator(jsonParser.getValueAsString());
                    }
                    else if (SCOPE.equals(fieldName)) {
                        // An unknown scope name makes valueOf throw IllegalArgumentException,
                        // which neither catch below handles, so it reaches the caller unchanged.
                        hashedLocator.setStorageScope(StorageScope.valueOf(jsonParser.getValueAsString()));
                    }
                }
            }
            return hashedLocator;

        }
        catch (final JsonParseException e) {
            // JsonParseException is a subtype of IOException, so it must be caught first. Both
            // paths log the input and rethrow a new IOException whose only detail is the fixed
            // message.
            log.error(String.format("Cannot parse json input string '%s' with message '%s'.", hashedLocatorStr,
                    e.getMessage()), e);
            throw new IOException("Cannot parse encrypted locator string.");
        }
        catch (final IOException e) {
            log.error(String.format("IO Exception on json input string parsing '%s' with message '%s'.",
                    hashedLocatorStr, e.getMessage()), e);
            throw new IOException("Cannot parse encrypted locator string.");
        }
    }
}
