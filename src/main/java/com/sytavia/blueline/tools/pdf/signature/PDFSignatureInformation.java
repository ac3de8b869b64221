package com.sytavia.blueline.tools.pdf.signature;

import com.sytavia.blueline.signature.ISignerInformation;
import com.sytavia.blueline.tools.pdfsignature.IPDFSignatureInformation;
import com.sytavia.blueline.tools.pdfsignature.IPDFSignatureInformationBuilder;
import java.util.Date;

/**
 * Signer name, reason and location of a PDF signature; a signature read from a PDF also has its
 * date and signer. New ones are made by {@link SignatureInfoBuilder}.
 */
public class PDFSignatureInformation implements IPDFSignatureInformation {

	private final String name;

	private final String reason;

	private final String location;

	private final Date signDate;

	private final ISignerInformation signer;

	PDFSignatureInformation(String name, String reason, String location, Date signDate, ISignerInformation signer) {
		this.name = name;
		this.reason = reason;
		this.location = location;
		this.signDate = signDate;
		this.signer = signer;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getReason() {
		return reason;
	}

	@Override
	public String getLocation() {
		return location;
	}

	@Override
	public Date getSignDate() {
		return signDate;
	}

	@Override
	public ISignerInformation getSigner() {
		return signer;
	}

	/**
	 * Builds the information of a signature still to be made, for the signer of the given name.
	 */
	public static class SignatureInfoBuilder implements IPDFSignatureInformationBuilder {

		private final String name;

		private String reason;

		private String location;

		public SignatureInfoBuilder(String name) {
			this.name = name;
		}

		@Override
		public IPDFSignatureInformationBuilder setReason(String reason) {
			this.reason = reason;
			return this;
		}

		@Override
		public IPDFSignatureInformationBuilder setLocation(String location) {
			this.location = location;
			return this;
		}

		@Override
		public IPDFSignatureInformation build() {
			return new PDFSignatureInformation(name, reason, location, null, null);
		}
	}
}
