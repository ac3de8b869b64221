package com.sytavia.blueline.tools.pdfsignature;

import com.sytavia.blueline.signature.ISignerInformation;
import java.util.Date;

/**
 * IPDF signature information in the Blueline API: the name of the signer, reason and location of a
 * PDF signature; for a signature read from a PDF also its date and the signer's certificate data
 * (else null).
 */
public interface IPDFSignatureInformation {

	String getName();

	String getReason();

	String getLocation();

	Date getSignDate();

	ISignerInformation getSigner();
}
