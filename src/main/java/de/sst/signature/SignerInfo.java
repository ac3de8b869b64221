package de.sst.signature;

import com.sytavia.blueline.signature.ISignerInformation;
import java.security.cert.X509Certificate;
import java.util.Date;
import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * What a CMS signature tells of one signer: its certificate and the algorithms it signed with.
 */
class SignerInfo implements ISignerInformation {

	private final X509Certificate certificate;

	private final String hashAlgorithm;

	private final String signatureAlgorithm;

	private final String signatureAlgorithmInfo;

	SignerInfo(X509Certificate certificate, String hashAlgorithm, String signatureAlgorithm, String signatureAlgorithmInfo) {
		this.certificate = certificate;
		this.hashAlgorithm = hashAlgorithm;
		this.signatureAlgorithm = signatureAlgorithm;
		this.signatureAlgorithmInfo = signatureAlgorithmInfo;
	}

	@Override
	public String getHashAlgorithm() {
		return hashAlgorithm;
	}

	@Override
	public String getIssuer() {
		return certificate.getIssuerX500Principal().getName();
	}

	@Override
	public String getSerialNumber() {
		return certificate.getSerialNumber().toString();
	}

	@Override
	public String getSignatureAlgorithm() {
		return signatureAlgorithm;
	}

	@Override
	public String getSignatureAlgorithmInfo() {
		return signatureAlgorithmInfo;
	}

	/**
	 * The common name of the subject, or the whole subject name where it has none.
	 */
	@Override
	public String getSubjectCN() {
		String subject = certificate.getSubjectX500Principal().getName();
		try {
			for (Rdn rdn : new LdapName(subject).getRdns()) {
				if ("CN".equalsIgnoreCase(rdn.getType())) {
					return rdn.getValue().toString();
				}
			}
		}
		catch (InvalidNameException e) {
			// RFC 2253 names from a certificate always parse
		}
		return subject;
	}

	@Override
	public Date getValidFrom() {
		return certificate.getNotBefore();
	}

	@Override
	public Date getValidTo() {
		return certificate.getNotAfter();
	}
}
