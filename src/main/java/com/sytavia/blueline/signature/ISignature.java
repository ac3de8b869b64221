/*
 * Mutable record of one signature. It holds certificate validity dates, issuer, subject and serial
 * number, hash and signature algorithms, the raw signature and image bytes, a creation date, part
 * numbering and a placement on a page.
 */
package com.sytavia.blueline.signature;

import java.util.Date;

/**
 * Signature in the Blueline API.
 */
public interface ISignature {

	Date getCertificationValidFrom();

	Date getCertificationValidTo();

	Date getCreationDate();

	/**
	 * The placement is a rectangle from (startX, startY) to (endX, endY) on page getPageNum, with
	 * the isUsePosition flag declared alongside it.
	 */
	long getEndX();

	long getEndY();

	/**
	 * Unlike partDocNum and partCount, firstPartDoc has only a getter; this interface declares no
	 * setter for it.
	 */
	long getFirstPartDoc();

	String getHashAlgorithm();

	byte[] getImage();

	String getIssuerName();

	long getPageNum();

	long getPartCount();

	long getPartDocNum();

	String getSerialNumber();

	byte[] getSignature();

	String getSignatureAlgorithm();

	String getSignatureAlgorithmInfo();

	long getStartX();

	long getStartY();

	String getSubjectName();

	/**
	 * This boolean flag sits next to the page and coordinate values and has its own setter below.
	 */
	boolean isUsePosition();

	void setCertificationValidFrom(Date certificationValidFrom);

	void setCertificationValidTo(Date certificationValidTo);

	void setCreationDate(Date creationDate);

	void setEndX(long endX);

	void setEndY(long endY);

	void setHashAlgorithm(String hashAlgorithm);

	void setImage(byte[] image);

	void setIssuerName(String issuerName);

	void setPageNum(long pageNum);

	void setPartCount(long partCount);

	void setPartDocNum(long partDocNum);

	void setSerialNumber(String serialNumber);

	void setSignature(byte[] signature);

	void setSignatureAlgorithm(String signatureAlgorithm);

	void setSignatureAlgorithmInfo(String signatureAlgorithmInfo);

	void setStartX(long startX);

	void setStartY(long startY);

	void setSubjectName(String subjectName);

	void setUsePosition(boolean usePosition);
}
