/*
 * Encrypts strings with RSA under a public key that is built once and cached, splitting the UTF-8
 * bytes into padded blocks and wrapping the joined ciphertext in Base64 as ENC3(...), which
 * Encrypted.get reads back as version 3.
 */
package de.sytavia.doxis4.commons;

import de.sytavia.doxis4.tools.IStringEncryptor;
import de.sytavia.sst.shared.lang.LangBaseUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class StringEncryptor implements IStringEncryptor {
    public static final String MARKER = "ENC";

    private static volatile Key KEY;

    /**
     * Lazy setup without locking: threads racing on first use may each build a key from the same
     * bytes, and the volatile field publishes whichever write comes last.
     */
    private static Key key() throws Exception {
        if (KEY == null) {
            // X.509-encoded RSA public key (placeholder)
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(new byte[]{
                    0
            });
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            KEY = keyFactory.generatePublic(keySpec);
        }
        return KEY;
    }

    public static boolean isEncrypted(String value) {
        return Encrypted.get(value) != null;
    }

    @Override
    public String encryptString(String string) {
        return encrypt(string);
    }

    public static String encrypt(String input) {
        return LangBaseUtils.noCheckedExceptions(() -> {
            Cipher cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.ENCRYPT_MODE, key());

            ByteArrayOutputStream os = new ByteArrayOutputStream(1024);
            byte[] input_bytes = input.getBytes(StandardCharsets.UTF_8);
            // encrypt in blocks, leaving room for the 11 bytes of PKCS#1 padding
            int max_length = cipher.getOutputSize(0) - 11;
            // With a 2048-bit key the block size is 256 - 11 = 245, so 500 input bytes are
            // encrypted as blocks of 245, 245 and 10, giving 768 output bytes; empty input gives
            // ENC3().
            for (int i = 0; i < input_bytes.length; i += max_length) {
                os.write(cipher.doFinal(input_bytes, i, Math.min(max_length, input_bytes.length - i)));
            }
            os.flush();

            return MARKER + "3(" + Base64.getEncoder().encodeToString(os.toByteArray()) + ")";
        });
    }
}
