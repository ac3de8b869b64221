package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectCreationFailedException;

import java.util.Date;

/**
 * This layer contains information about a signature operation.
 */
public interface SignatureLayer extends Layer {

  /**
   * May be null; the setter describes the issuer name as present only when available.
   */
  String getCertificateIssuerName();

  /**
   * Kept as a String, so serial numbers of any length or format pass through unparsed.
   */
  String getCertificateSerialNumber();

  String getCertificateSubjectName();

  /**
   * Together with the valid-to date it bounds the certificate validity; either may be null when
   * unavailable.
   */
  Date getCertificateValidFromDate();

  Date getCertificateValidToDate();

  /**
   * Algorithm stated inside the certificate, not the hash algorithm used for the signature itself.
   */
  String getCertSignatureAlgorithm();

  /**
   * Free-text companion to the certificate signature algorithm; no format is defined by this type.
   */
  String getCertSignatureAlgorithmInfo();

  /**
   * Index of the last content object from the container
   *
   * @see ContentObjectContainer
   */
  int getEndNumberOfContentObject();

  /**
   * Date and time of the last uploaded signature for a digital signature
   * for a compound document<br>
   */
  Date getLastSignatureRenewalDate();

  /**
   *
   * @return The signature decision, if available.
   */
  String getSignatureDecision();

  /**
   * Hash algorithm of the signature, as opposed to the certificate algorithms above.
   */
  String getSignatureHashAlgorithm();

  /**
   * Index of the first content object from the container
   *
   * @see ContentObjectContainer
   */
  int getStartNumberOfContentObject();

  /**
   *
   * @param certificateIssuerName The name of certificate issuer, if available.
   */
  void setCertificateIssuerName(String certificateIssuerName);

  /**
   *
   * @param certificateSerialNumber The certificate serial number, if available.
   */
  void setCertificateSerialNumber(String certificateSerialNumber);

  /**
   *
   * @param certificateSubjectName The certificate subject name, if available.
   */
  void setCertificateSubjectName(String certificateSubjectName);

  /**
   *
   * @param certificateValidFromDate The certificate valid from date, if available.
   */
  void setCertificateValidFromDate(Date certificateValidFromDate);

  /**
   *
   * @param certificateValidToDate The certificate valid to date, if available.
   */
  void setCertificateValidToDate(Date certificateValidToDate);


  /**
   *
   * @param certSignatureAlgorithm Signature algorithm used whthin the certificate.
   */
  void setCertSignatureAlgorithm(String certSignatureAlgorithm);

  /**
   *
   * @param certSignatureAlgorithmInfo Signature algorithm information used whthin the certificate.
   */
  void setCertSignatureAlgorithmInfo(String certSignatureAlgorithmInfo);

  /**
   * Sets index of the last content object from the container
   *
   * @see ContentObjectContainer
   */
  void setEndNumberOfContentObject(int endNumberOfContentObject);

  /**
   * It contains the date and time at which the last signature was uploaded.
   *
   * @param lastSignatureRenewalDate The last signature renewal date.
   */
  void setLastSignatureRenewalDate(Date lastSignatureRenewalDate);

  /**
   * @param signatureDecision the signature decision.
   */
  void setSignatureDecision(String signatureDecision);

  /**
   *
   * @param signatureHashAlgorithm The hash algorithm used for the signature.
   */
  void setSignatureHashAlgorithm(String signatureHashAlgorithm);

  /**
   * Sets index of the first content object from the container
   *
   * @see ContentObjectContainer
   */
  void setStartNumberOfContentObject(int startNumberOfContentObject);

  /**
   * Adds a storage locator that is not yet in the list of this layer.
   */
  void addStorageLocator(StorageLocator storageLocator);

  /**
   * Creates a storage locator for the given data store and locator string and adds it to this layer.
   */
  StorageLocator addStorageLocator(String dataStoreId, String locatorString) throws ObjectCreationFailedException, InvalidSessionException;
}
