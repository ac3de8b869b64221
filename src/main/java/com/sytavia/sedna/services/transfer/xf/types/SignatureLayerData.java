/*
 * Layer data describing one signature: the certificate's signature algorithm, issuer, serial
 * number, subject and validity dates, plus the hash algorithm, a decision, the date of the last
 * renewal and the start and end numbers of the content objects it covers. The copy constructor
 * passes the three dates through DTO.clone and assigns the strings and ints directly. Setters and
 * getters store and return whatever reference they are given, so only the copy constructor treats
 * dates differently.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;

public class SignatureLayerData extends LayerData {

  private static final long serialVersionUID = -8722484172338300868L;

  private String certSignatureAlgorithm;
  private String certSignatureAlgorithmInfo;
  private String certificateIssuerName;
  private String certificateSerialNumber;
  private String certificateSubjectName;
  private String signatureHashAlgorithm;
  private String signatureDecision;
  private Date certificateValidToDate;
  private Date certificateValidFromDate;
  private Date dateOfLastSignatureRenewal;
  private int startNumberOfContentObject;
  private int endNumberOfContentObject;

  /**
   * Leaves the strings and dates null and both content-object numbers zero.
   */
  public SignatureLayerData() {
  }

  public SignatureLayerData(SignatureLayerData original) {
    // super(original) is called even for a null original. The null check below only guards this
    // class's fields, which then stay as the no-arg constructor leaves them.
    super(original);
    if (null != original) {
      this.certSignatureAlgorithm = original.certSignatureAlgorithm;
      this.certSignatureAlgorithmInfo = original.certSignatureAlgorithmInfo;
      this.certificateIssuerName = original.certificateIssuerName;
      this.certificateSerialNumber = original.certificateSerialNumber;
      this.certificateSubjectName = original.certificateSubjectName;
      this.signatureHashAlgorithm = original.signatureHashAlgorithm;
      this.signatureDecision = original.signatureDecision;
      // Only the Date fields go through DTO.clone; everything else is assigned directly.
      this.certificateValidToDate = DTO.clone(original.certificateValidToDate);
      this.certificateValidFromDate = DTO.clone(original.certificateValidFromDate);
      this.dateOfLastSignatureRenewal = DTO.clone(original.dateOfLastSignatureRenewal);
      // Nothing checks that the start number is at most the end number, either here or in the
      // setters.
      this.startNumberOfContentObject = original.startNumberOfContentObject;
      this.endNumberOfContentObject = original.endNumberOfContentObject;
    }
  }

  public String getCertSignatureAlgorithm() {
    return certSignatureAlgorithm;
  }

  public void setCertSignatureAlgorithm(String certSignatureAlgorithm) {
    this.certSignatureAlgorithm = certSignatureAlgorithm;
  }

  public String getCertSignatureAlgorithmInfo() {
    return certSignatureAlgorithmInfo;
  }

  public void setCertSignatureAlgorithmInfo(String certSignatureAlgorithmInfo) {
    this.certSignatureAlgorithmInfo = certSignatureAlgorithmInfo;
  }

  public String getCertificateIssuerName() {
    return certificateIssuerName;
  }

  public void setCertificateIssuerName(String certificateIssuerName) {
    this.certificateIssuerName = certificateIssuerName;
  }

  public String getCertificateSerialNumber() {
    return certificateSerialNumber;
  }

  public void setCertificateSerialNumber(String certificateSerialNumber) {
    this.certificateSerialNumber = certificateSerialNumber;
  }

  public String getCertificateSubjectName() {
    return certificateSubjectName;
  }

  public void setCertificateSubjectName(String certificateSubjectName) {
    this.certificateSubjectName = certificateSubjectName;
  }

  public String getSignatureHashAlgorithm() {
    return signatureHashAlgorithm;
  }

  public void setSignatureHashAlgorithm(String hashAlgorithm) {
    this.signatureHashAlgorithm = hashAlgorithm;

  }

  public String getSignatureDecision() {
    return signatureDecision;
  }

  public void setSignatureDecision(String signatureDecision) {
    this.signatureDecision = signatureDecision;
  }

  public Date getCertificateValidToDate() {
    return certificateValidToDate;
  }

  /**
   * Stores the given Date reference directly; only the copy constructor runs dates through
   * DTO.clone.
   */
  public void setCertificateValidToDate(Date certificateValidToDate) {
    this.certificateValidToDate = certificateValidToDate;
  }

  public Date getCertificateValidFromDate() {
    return certificateValidFromDate;
  }

  public void setCertificateValidFromDate(Date certificateValidFromDate) {
    this.certificateValidFromDate = certificateValidFromDate;
  }

  /**
   * The bean property is named lastSignatureRenewalDate, although the field is
   * dateOfLastSignatureRenewal.
   */
  public Date getLastSignatureRenewalDate() {
    return dateOfLastSignatureRenewal;
  }

  public void setLastSignatureRenewalDate(Date dateOfLastSignatureRenewal) {
    this.dateOfLastSignatureRenewal = dateOfLastSignatureRenewal;
  }

  public int getStartNumberOfContentObject() {
    return startNumberOfContentObject;
  }

  public void setStartNumberOfContentObject(int startNumberOfContentObject) {
    this.startNumberOfContentObject = startNumberOfContentObject;
  }

  public int getEndNumberOfContentObject() {
    return endNumberOfContentObject;
  }

  public void setEndNumberOfContentObject(int endNumberOfContentObject) {
    this.endNumberOfContentObject = endNumberOfContentObject;
  }
  
}
