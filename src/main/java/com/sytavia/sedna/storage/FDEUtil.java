/*
 * Converts FDE bytes to and from standard Base64 text and checks an encoded FDE's decoded size;
 * checkFDELength reuses decodeFDE, so null or empty input yields null and passes.
 */
package com.sytavia.sedna.storage;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;

public class FDEUtil {

    private static final int MAX_FDE_LENGTH = 999;

    private FDEUtil() {}

    public static String encodeFDE(final byte[] fde) {
        String result = null;
        if (fde != null && fde.length > 0) {
            result = new String(Base64.encodeBase64(fde), StandardCharsets.UTF_8);
        }

        return result;
    }

    public static byte[] decodeFDE(final String encodedFDE) {
        byte[] result = null;

        if (StringUtils.isNotEmpty(encodedFDE)) {
            result = Base64.decodeBase64(encodedFDE.getBytes(StandardCharsets.UTF_8));
        }

        return result;
    }

    public static boolean checkFDELength(final String base64fde) {
        final byte[] fdeBytes = decodeFDE(base64fde);

        // The limit counts decoded bytes, not characters: 999 bytes encode to 1332 Base64
        // characters and still pass.
        return fdeBytes == null ? true : fdeBytes.length <= MAX_FDE_LENGTH;
    }
}
