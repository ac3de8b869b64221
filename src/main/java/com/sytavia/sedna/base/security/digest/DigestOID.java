/*
 * Pairs hashing algorithms with their object identifiers and lets callers find a constant by
 * algorithm name through a map built once in the static initializer.
 */
package com.sytavia.sedna.base.security.digest;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration of algorithms for hash value calculation.
 * 
 *
 */
public enum DigestOID {
	OID_RSA_MD5("1.2.840.113549.2.5", "MD5"),
	OID_OIWSEC_sha1("1.3.14.3.2.26", "SHA-1"),
	OID_NIST_sha256("2.16.840.1.101.3.4.2.1", "SHA-256"),
	OID_NIST_sha384("2.16.840.1.101.3.4.2.2", "SHA-384"),
	OID_NIST_sha512("2.16.840.1.101.3.4.2.3", "SHA-512"),
	/**
	 * These four have no OID, so OID is null for them.
	 */
	PBKDF_2(null, "PBKDF2"),
	B_CRYPT(null, "BCrypt"),
	S_CRYPT(null, "SCrypt"),
	ARGON_2(null, "Argon2");

	public final String OID;

	public final String algorithmName;

	DigestOID(String oid, String algorithmName) {
		this.OID = oid;
		this.algorithmName = algorithmName;
	}

	/**
	 * Returns null for an unknown or null name; matching is case-sensitive, so "sha-256" finds
	 * nothing.
	 */
	public static DigestOID getByAlgorithmName(String algorithmName) {
		return BY_ALGORITHM_NAME.get(algorithmName);
	}

	static final Map<String, DigestOID> BY_ALGORITHM_NAME;
	static
	{
		BY_ALGORITHM_NAME = new HashMap<>(DigestOID.values().length + 2);
		for (DigestOID digest : DigestOID.values())
		{
			BY_ALGORITHM_NAME.put(digest.algorithmName, digest);
		}
	}
}
