/*
 * Verifies SHA256withRSA signatures against one built-in RSA public key. The constructor decodes
 * that X.509-encoded key once, and validate creates a new Signature object on each call. If
 * loading the key fails, the error is only logged and publicKey stays null.
 */
package de.sytavia.doxis4.licenseevaluation;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LicenseSignatureValidator {

    public static final String SIGNATURE_ALGORITHM = "SHA256withRSA";
    private static final Log log = LogFactory.getLog(LicenseSignatureValidator.class);
    
	private PublicKey publicKey;

	public LicenseSignatureValidator() {
        byte[] key = Base64.decodeBase64("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCZX//f2/7YfuATefFBwS9SSFrDKE8nEhNkIM+Xn3Wi4T7il+hZglC5PvQHv2LHLT/oodScktajbg8iOWSTOlRE64OjgdwWRWFMSvxjNORq05m+miUloowT0vFJr2qvbATvaJ9bOWt1hM+ZUUJekrdjyR2N+pt2zXdbvEiquIz4AwIDAQAB".getBytes());
        try {
        	publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
        } catch (InvalidKeySpecException e) {
        	log.error("Invalid Key Spec: ", e);
        } catch (NoSuchAlgorithmException e) {
        	log.error("No Such algorithm", e);
        }
	}
	
	/**
	 * Returns true only when the signature verifies over data. Any exception, for example from a
	 * key that did not load or from malformed input, is logged and reported as false.
	 */
	public boolean validate(byte[] data, byte[] signature) {
	    boolean result = false;	
	    try {
            Signature sign = Signature.getInstance(SIGNATURE_ALGORITHM);
			sign.initVerify(publicKey);
		    sign.update(data);
	        result = sign.verify(signature);
			return result;
		} catch (Exception e) {
			log.error("Could not validate license signature!", e);
			return false;
		}
	}

}
