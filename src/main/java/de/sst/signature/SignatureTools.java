package de.sst.signature;

import com.sytavia.blueline.signature.ISignatureTools;
import com.sytavia.blueline.signature.ISignerInformation;
import com.sytavia.blueline.signature.exceptions.SignatureException;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.operator.DefaultAlgorithmNameFinder;

/**
 * Signature tools of the helper library: read the signers of a CMS (PKCS#7) signature, attached or
 * detached, together with the certificates the signature carries.
 */
public class SignatureTools implements ISignatureTools {

	/**
	 * The signing time of the first signer, or null when the signature holds none.
	 *
	 * @throws SignatureException
	 *            when the bytes are no CMS signature
	 */
	public static Date getCreationDateFromSignature(byte[] signature) {
		Collection<SignerInformation> signers = parse(signature).getSignerInfos().getSigners();
		if (signers.isEmpty() || signers.iterator().next().getSignedAttributes() == null) {
			return null;
		}
		Attribute signingTime = signers.iterator().next().getSignedAttributes().get(CMSAttributes.signingTime);
		if (signingTime == null) {
			return null;
		}
		ASN1Encodable value = signingTime.getAttrValues().getObjectAt(0);
		return Time.getInstance(value).getDate();
	}

	/**
	 * One entry per signer whose certificate the signature carries; names as in RFC 2253, the
	 * serial number in decimal, the hash algorithm by name (for example "SHA256"), the signature
	 * algorithm by name (for example "RSA") and, as its info, by object identifier.
	 *
	 * @throws SignatureException
	 *            when the bytes are no CMS signature
	 */
	@Override
	public ISignerInformation[] getSignerInformations(byte[] signature) {
		CMSSignedData signedData = parse(signature);
		DefaultAlgorithmNameFinder names = new DefaultAlgorithmNameFinder();
		JcaX509CertificateConverter converter = new JcaX509CertificateConverter();
		List<ISignerInformation> result = new ArrayList<>();
		for (SignerInformation signer : signedData.getSignerInfos().getSigners()) {
			@SuppressWarnings("unchecked")
			Collection<X509CertificateHolder> matches = signedData.getCertificates().getMatches(signer.getSID());
			if (matches.isEmpty()) {
				continue;
			}
			try {
				X509Certificate certificate = converter.getCertificate(matches.iterator().next());
				result.add(new SignerInfo(certificate,
						names.getAlgorithmName(signer.getDigestAlgorithmID().getAlgorithm()),
						names.getAlgorithmName(new ASN1ObjectIdentifier(signer.getEncryptionAlgOID())),
						signer.getEncryptionAlgOID()));
			}
			catch (CertificateException e) {
				throw new SignatureException("Unreadable signer certificate: " + e.getMessage());
			}
		}
		return result.toArray(new ISignerInformation[0]);
	}

	/**
	 * Bytes after the signature (the zero padding of a PDF signature's reserved space) are ignored.
	 */
	private static CMSSignedData parse(byte[] signature) {
		try (ASN1InputStream in = new ASN1InputStream(signature)) {
			return new CMSSignedData(ContentInfo.getInstance(in.readObject()));
		}
		catch (IOException | CMSException | RuntimeException e) {
			throw new SignatureException("Not a CMS signature: " + e.getMessage());
		}
	}
}
