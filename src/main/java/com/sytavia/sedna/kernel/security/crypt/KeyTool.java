package com.sytavia.sedna.kernel.security.crypt;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * Encryption, decryption utilities
 */
public class KeyTool
{

  /**
   * Creates a public key from raw encoded data of a public key
   * 
   * @param keydata the raw data
   * @param algorithm the algorithm
   * @return the public key
   * @throws NoSuchAlgorithmException if no algorithm can be found
   * @throws InvalidKeySpecException if the key spec is invalid
   */
  public static PublicKey createPublicKeyFromRawData(byte[] keydata, String algorithm) throws NoSuchAlgorithmException, InvalidKeySpecException
  {
    // keydata must be the DER X.509 SubjectPublicKeyInfo form that PublicKey.getEncoded() yields.
    // Other bytes fail in generatePublic with InvalidKeySpecException.
    X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(keydata);
    // algorithm must match the key inside keydata, for example RSA. An unknown name throws
    // NoSuchAlgorithmException here.
    KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
    return keyFactory.generatePublic(publicKeySpec);
  }

  /**
   * Creates a private key from raw encoded data of a private key
   * 
   * @param keydata the raw data
   * @param algorithm the algorithm
   * @return the private key
   * @throws NoSuchAlgorithmException if no algorithm can be found
   * @throws InvalidKeySpecException if the key spec is invalid
   */
  public static PrivateKey createPrivateKeyFromRawData(byte[] keydata, String algorithm) throws NoSuchAlgorithmException, InvalidKeySpecException
  {
    // keydata must be DER PKCS#8 PrivateKeyInfo. A bare PKCS#1 RSA key fails with
    // InvalidKeySpecException.
    PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(keydata);
    KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
    return keyFactory.generatePrivate(privateKeySpec);
  }

}
