/*
 * Recognizes strings made of ENC, optional digits and a parenthesized Base64 body, and returns
 * their version and decoded bytes, or null for null or non-matching input.
 */
package de.sytavia.doxis4.commons;

import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Encrypted {
    private static final Pattern PATTERN = Pattern.compile("^ENC(\\d*)\\((.*)\\)$");
    final int version;
    final byte[] data;

    private Encrypted(int version, byte[] data) {
        this.version = version;
        this.data = data;
    }

    static Encrypted get(String value) {
        if (value == null) return null;
        Matcher matcher = PATTERN.matcher(value);
        if (! matcher.matches()) return null;

        String versionStr = matcher.group(1);
        // No digits means version 1, so ENC(...) gives 1 and ENC3(...) gives 3.
        int version = versionStr == null || versionStr.isEmpty() ? 1 : Integer.parseInt(versionStr);

        // A body that is not valid Base64 throws IllegalArgumentException instead of returning
        // null.
        return new Encrypted(version, Base64.getDecoder().decode(matcher.group(2)));
    }
}
