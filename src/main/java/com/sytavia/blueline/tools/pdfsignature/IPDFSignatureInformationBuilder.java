package com.sytavia.blueline.tools.pdfsignature;

/**
 * IPDF signature information builder in the Blueline API.
 */
public interface IPDFSignatureInformationBuilder {

	IPDFSignatureInformationBuilder setReason(String reason);

	IPDFSignatureInformationBuilder setLocation(String location);

	IPDFSignatureInformation build();
}
