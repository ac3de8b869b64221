package de.sst.signature;

import com.sytavia.blueline.signature.ISignatureManager;
import com.sytavia.blueline.signature.ISignatureTools;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Signature manager of the helper library: hands out the tools that read CMS (PKCS#7) signatures.
 * registerProvider adds the Bouncy Castle security provider to the JVM's providers where it is not
 * yet installed, so that certificates and signatures with algorithms the JDK lacks can be handled.
 */
public class SignatureManager implements ISignatureManager {

	private final SignatureTools signatureTools = new SignatureTools();

	public SignatureManager(boolean registerProvider) {
		if (registerProvider && Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
			Security.addProvider(new BouncyCastleProvider());
		}
	}

	@Override
	public ISignatureTools getSignatureTool() {
		return signatureTools;
	}
}
