/*
 * Generates AES secret keys and RSA key pairs and converts them to and from PEM-style text.
 * Writing Base64-encodes a key's encoded bytes between BEGIN and END lines; reading drops those
 * lines, decodes the Base64 and rebuilds the key from raw bytes (AES), X.509 (public) or PKCS#8
 * (private). The three createKeyPair overloads all end in the one taking a SecureRandom, and no
 * state is kept between calls.
 */
package com.sytavia.sedna.kernel.security.crypt;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * Interface for crating and reading keys as defined in the internal Sedna crypto format to PEM files and vv.
 *
 */
public class SednaKeyGenerator
{
  public static final String SYMMETRIC_KEY_ALGORITHM = "AES";
  public static final String ASYMMETRIC_KEY_ALGORITHM = "RSA";
  
  public SecretKey createKey(int keylength) throws NoSuchAlgorithmException
  {
    KeyGenerator keyGen = KeyGenerator.getInstance(SYMMETRIC_KEY_ALGORITHM);
    SecureRandom random = new SecureRandom();
    // AES accepts only 128, 192 or 256 bits; any other length, such as 100, makes init throw
    // InvalidParameterException.
    keyGen.init(keylength, random);
    return keyGen.generateKey();
  }
  
  public KeyPair createKeyPair(int keylength) throws NoSuchAlgorithmException
  {
    SecureRandom random = SecureRandom.getInstance( "SHA1PRNG" );
    return createKeyPair( keylength, random );
  }
  
  public KeyPair createKeyPair(int keylength, byte[] seed) throws NoSuchAlgorithmException
  {
    SecureRandom random = SecureRandom.getInstance( "SHA1PRNG" );
    // The seed is set before any random output is drawn, so it feeds the generator from its start.
    random.setSeed( seed );
    return createKeyPair( keylength, random );
  }
  
  public KeyPair createKeyPair(int keylength, SecureRandom random) throws NoSuchAlgorithmException
  {
    KeyPairGenerator kpg = KeyPairGenerator.getInstance(ASYMMETRIC_KEY_ALGORITHM);
    kpg.initialize( keylength, random );
    return kpg.generateKeyPair();
  }
  
  /**
   * Each stream is read to its end and closed by readB64FileContent before the keys are rebuilt.
   */
  public KeyPair deserializeKeyPair(InputStream publicKey, InputStream privateKey) throws NoSuchAlgorithmException, InvalidKeySpecException, IOException 
  {
    return readEncodedKeyPair( readB64FileContent(publicKey), readB64FileContent(privateKey));
  }
  
  public SecretKey deserializeSecretKey(InputStream is) throws IOException 
  {
     return readEncodedKey( readB64FileContent(is) );
  }  
  
  
  public SecretKey readEncodedKey(byte[] encoded)
  {
    // SecretKeySpec throws IllegalArgumentException when the decoded bytes are empty, so an input
    // holding only header lines fails here.
    return new SecretKeySpec(encoded, SYMMETRIC_KEY_ALGORITHM);
  }
  
  public KeyPair readEncodedKeyPair(byte[] ecodedPublicKey, byte[] encodedPrivateKey) throws NoSuchAlgorithmException, InvalidKeySpecException 
  {
    X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(ecodedPublicKey);
        
    PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(encodedPrivateKey);
    // The public and private keys are decoded independently and are not checked to belong
    // together.
    KeyFactory keyFactory = KeyFactory.getInstance(ASYMMETRIC_KEY_ALGORITHM);
    PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
    PrivateKey privateKey = keyFactory.generatePrivate(privateKeySpec);
    return new KeyPair(publicKey, privateKey);
  }
  
  
  public void serializePrivateKey( KeyPair pair, OutputStream os) throws IOException {
    // The private key's encoded form is PKCS#8, which readEncodedKeyPair expects back.
    writeEncoded(pair.getPrivate().getEncoded(), os, "PRIVATE KEY");
  }
  
  public void serializePublicKey( KeyPair pair, OutputStream os) throws IOException {
    writeEncoded(pair.getPublic().getEncoded(), os, "PUBLIC KEY");
  }
  
  public void serializeSecretKey( SecretKey key, OutputStream os) throws IOException {
    // The header text is never checked on reading, since every line starting with five dashes is
    // skipped.
    writeEncoded(key.getEncoded(), os, "AES KEY");
  }
  
  private byte[] readB64FileContent(InputStream is) throws IOException {
    StringBuilder sb = new StringBuilder();
    // Closing the reader also closes the caller's stream, unlike writeEncoded, which only flushes.
    try ( LineNumberReader lnr = new LineNumberReader( new InputStreamReader(is) ) ) {
      String line;
      while ( (line = lnr.readLine()) != null )
      {
        // skip the PEM header and footer lines
        if ( line.startsWith( "-----" ) )
          continue;
        sb.append(line);
      }
    }
    // readLine drops the line breaks, so the chunked lines join back into one continuous Base64
    // string.
    return Base64.decodeBase64( sb.toString().getBytes() );
  }
  
  private void writeEncoded(byte[] encoded, OutputStream os, String header ) throws IOException
  {
    // Chunked mode splits the output into 76-character lines, each ending with CRLF, so the END
    // marker starts on its own line.
    String b64 = new String( Base64.encodeBase64( encoded, true ) );
    if ( header != null ) {
      os.write( ("-----BEGIN " + header + "-----" + System.lineSeparator()).getBytes() );
    }
    os.write( b64.getBytes() );
    if ( header != null ) {
      os.write( ("-----END " + header + "-----" + System.lineSeparator()).getBytes() );    
    }
    // The stream is flushed but left open; closing it stays with the caller.
    os.flush();
  }  
}
