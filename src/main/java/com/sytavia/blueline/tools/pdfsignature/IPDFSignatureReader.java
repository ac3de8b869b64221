package com.sytavia.blueline.tools.pdfsignature;

import java.util.List;

/**
 * IPDF signature reader in the Blueline API: the signatures of a PDF in the order they were added.
 */
public interface IPDFSignatureReader {

	List<IPDFSignatureInformation> getSignatures();
}
