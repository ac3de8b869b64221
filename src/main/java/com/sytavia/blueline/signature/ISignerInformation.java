/*
 * Read-only certificate details of one signer; ISignatureTools returns an array of these for given
 * signature bytes.
 */
package com.sytavia.blueline.signature;

import java.util.Date;

/**
 * Signer information in the Blueline API.
 */
public interface ISignerInformation {

	String getHashAlgorithm();

	String getIssuer();

	String getSerialNumber();

	String getSignatureAlgorithm();

	String getSignatureAlgorithmInfo();

	String getSubjectCN();

	Date getValidFrom();

	Date getValidTo();
}
