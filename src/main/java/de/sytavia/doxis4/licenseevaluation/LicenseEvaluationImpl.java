/*
 * Evaluates license XML for one product fixed at construction: the blob is parsed with
 * LicenseParser, the product's entry is looked up, and its signature is checked against a hash
 * string built from the license. licenseBlob2LicenseInfo validates first and then parses the same
 * bytes again into the returned LicenseInfo. The feature checks take an already built LicenseInfo
 * and delegate to its featureValidation and getLicenseFeatureValue, logging warnings for near
 * expiry or tolerated overuse. Failures surface as LicenseEvaluationException with codes from
 * LicenseEvaluationErrorCodes, some of them raised through handleException, which always throws.
 */
package de.sytavia.doxis4.licenseevaluation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.SAXException;

import de.sytavia.doxis4.licenseevaluation.LicenseInfo.FeatureExeedType;

/**
 * This class provides methods for license validation and feature checks.
 *
 */
public class LicenseEvaluationImpl implements LicenseEvaluation {

    /**
     * LOG.
     */
	private static final Log LOG = LogFactory
			.getLog(LicenseEvaluationImpl.class);

    /**
     * The product whose license is evaluated
     */
	private LicenseProductId licenseProductId;

	static {
		String challenge = "defaultchallenge";
		try {
			challenge = InetAddress.getLocalHost().getCanonicalHostName();
		} catch (UnknownHostException e) {
			// Nothing to do...
		}
	}

	/**
	 * The product id selects which product entry every check reads from the license.
	 */
	public LicenseEvaluationImpl(LicenseProductId licenseProductId) {
		this.licenseProductId = licenseProductId;
	}

	/**
	 * Returns null with a warning when the parser yields no info, and turns any parser
	 * configuration, XML, text-parse or I/O failure into LICENSE_CORRUPTED.
	 */
	private LicenseInfo parseLicenseInfo(byte[] xml)
			throws LicenseEvaluationException {
		LicenseInfo licenseInfo = null;
		String msg = null;

		try {
            licenseInfo = new LicenseParser(xml).getLicenseInfo();
			if (null == licenseInfo) {
				msg = "Could not load any license information!";
				LOG.warn(msg);
				return null;
			}
		} catch (ParserConfigurationException | SAXException | ParseException | IOException e) {
			this.handleException(LicenseEvaluationErrorCodes.LICENSE_CORRUPTED,
					msg, e);
		}
		return licenseInfo;
	}

	@Override
	public LicenseInfo licenseBlob2LicenseInfo(byte[] xml)
			throws LicenseEvaluationException {

		// Validation runs first, so a blob with a bad signature or without this product never
		// reaches the caller as a LicenseInfo.
		this.validateLicenseBlob(xml);

        LicenseInfo licenseInfo = this.parseLicenseInfo(xml);
		LOG.debug("License blob successfully parsed @LicenseEvaluationImpl.");
		return licenseInfo;
	}

	@Override
	public void validateLicenseBlob(byte[] xml)
			throws LicenseEvaluationException {
		String msg = null;
		LicenseInfo licenseInfo = null;
		// Each parse failure below is logged and rethrown with the signature-validation code, so
		// execution only continues past this block with a parsed result or null.
		try {
			licenseInfo = new LicenseParser(xml).getLicenseInfo();
		} catch (ParserConfigurationException e) {
			msg = "Parser could not be configured";
			LOG.error(msg);
			this.handleException(
					LicenseEvaluationErrorCodes.LICENSE_SIGNATURE_COULD_NOT_BE_VALIDATED,
					msg, e);
		} catch (SAXException e) {
			msg = "SAX Parser error while parsing license xml";
			LOG.error(msg);
			this.handleException(
					LicenseEvaluationErrorCodes.LICENSE_SIGNATURE_COULD_NOT_BE_VALIDATED,
					msg, e);
		} catch (IOException e) {
			msg = "I/O Error while parsing the license xml";
			LOG.error(msg);
			this.handleException(
					LicenseEvaluationErrorCodes.LICENSE_SIGNATURE_COULD_NOT_BE_VALIDATED,
					msg, e);
		} catch (ParseException e) {
			msg = "License xml could not be parsed";
			LOG.error(msg);
			this.handleException(
					LicenseEvaluationErrorCodes.LICENSE_SIGNATURE_COULD_NOT_BE_VALIDATED,
					msg, e);
		}

		LicenseInfo.LicenseProductInfo licenseProductInfo = null;
		if (null != licenseInfo) {
			licenseProductInfo = licenseInfo
					.getLicenseProductInfo(this.licenseProductId);
		}
		// Covers both a null parse result and a license without this product; the product name is
		// formatted into the message and also passed as the exception parameter.
		if (null == licenseProductInfo) {
			throw new LicenseEvaluationException(
                    LicenseEvaluationErrorCodes.LICENSE_FILE_DOES_NOT_CONTAIN_LICENSE_FOR_PRODUCT,
					MessageFormat.format(
							"The license file does not contain"
									+ " a license for product {0}!",
							this.licenseProductId.name()),
                    this.licenseProductId.name());
		}

		//validate signature. Signature400 has precedence.
		byte[] signature = licenseProductInfo.getSignature400();
		// An absent or empty 400 signature falls back to the plain signature, and the flag makes
		// toHashString build the hash input that matches the chosen signature.
		boolean useSignature400 = true;
		if (null == signature || (signature != null && signature.length == 0)) {
			signature = licenseProductInfo.getSignature();
			useSignature400 = false;
		}
		byte[] licHashString = null;
		boolean validated = false;
		try {
			// licenseInfo is non-null here, since a null one fails the product check above. The
			// same hash string is tried as UTF-8, ISO-8859-1, ISO-8859-15 and finally the platform
			// default encoding, stopping at the first byte form the validator accepts.
			licHashString = licenseInfo.toHashString(this.licenseProductId,
					useSignature400).getBytes("UTF-8");
			LicenseSignatureValidator validator = new LicenseSignatureValidator();
			validated = validator.validate(licHashString, signature);
		} catch (UnsupportedEncodingException e) {
			LOG.warn("Encoding error during license blob analysis. (UTF-8)", e);
		}

		if (!validated) {
			try {
				licHashString = licenseInfo.toHashString(
						this.licenseProductId, useSignature400)
						.getBytes("ISO-8859-1");
				LicenseSignatureValidator validator = new LicenseSignatureValidator();
				validated = validator.validate(licHashString, signature);
			} catch (UnsupportedEncodingException e) {
				LOG.warn("Encoding error during license blob analysis. (ISO-8859-1)",
						e);
			}
		}

		if (!validated) {
			try {
				licHashString = licenseInfo.toHashString(
						this.licenseProductId, useSignature400)
						.getBytes("ISO-8859-15");
				LicenseSignatureValidator validator = new LicenseSignatureValidator();
				validated = validator.validate(licHashString, signature);
			} catch (UnsupportedEncodingException e) {
				LOG.warn("Encoding error during license blob analysis. (ISO-8859-15)",
						e);
			}
		}

		// The last attempt uses the JVM default charset and cannot fail on encoding, so
		// licHashString always holds bytes when the dump below runs.
		if (!validated) {
			licHashString = licenseInfo.toHashString(this.licenseProductId,
					useSignature400).getBytes();
			LicenseSignatureValidator validator = new LicenseSignatureValidator();
			validated = validator.validate(licHashString, signature);
		}

		if (!validated) {

			// Dumps the last tried hash bytes and the signature before throwing, so the mismatch
			// can be inspected.
			this.serializeInvalidLicenseInformation(licHashString, signature);
			throw new LicenseEvaluationException(
					LicenseEvaluationErrorCodes.LICENSE_SIGNATURE_COULD_NOT_BE_VALIDATED,
					"The license file signature could not be validated!"
							+ " The license is corrupt.");
		}

	}

	/**
	 * Writes the data of a license that failed validation to a file in the
	 * temp directory.
	 *
	 * @param licHashString
	 * @param signature
	 */
	private void serializeInvalidLicenseInformation(byte[] licHashString,
			byte[] signature) {
		try {
			// Output goes to a fixed file name in the temp directory and is replaced on each
			// failed validation: both arrays Base64-encoded, then a hex dump of each.
			String dir = System.getProperty("java.io.tmpdir");

			File dumpFile = new File(dir, "invalid-lic.data");

			LOG.debug("Try to write invalid license data to : "
					+ dumpFile.getAbsolutePath());
			try (FileOutputStream fos = new FileOutputStream(dumpFile)) {
				fos.write(Base64.encodeBase64(licHashString));
				fos.write("\n\n".getBytes());
				fos.write(Base64.encodeBase64(signature));
				fos.write("\n\nLicense String:\n".getBytes());
				// HexTool buffers each dump and writes it into this stream without closing it, so
				// the later writes still reach the file.
				HexTool.hexDump(licHashString, fos);
				fos.write("\n\nSignature:\n".getBytes());
				HexTool.hexDump(signature, fos);
				fos.flush();
			}
		} catch (Exception e) {
			// nobody cares at this moment
		}

	}

	@Override
	public FeatureExeedType checkFeatureLicenseExpiration(
			LicenseInfo licenseInfo, LicenseFeatureId id, Date demandedDate)
			throws LicenseEvaluationException {
		FeatureExeedType exceedType = null;
		// A null LicenseInfo is rejected with INVALID_LICENSE_INFO instead of returning null.
		if (null != licenseInfo) {
            //check if the end of the license was reached
            exceedType = licenseInfo.featureValidation(this.licenseProductId, id, demandedDate);

            //check if will run out
            final int threeMonths = 3;
			// The three-month figure only feeds the warning text; whether a feature is about to
			// expire is decided by featureValidation. Any other result is returned without
			// logging.
			if (FeatureExeedType.ABOUT_TO_EXPIRE == exceedType) {

				final Date expirationDate = licenseInfo.getLicenseFeatureValue(
						this.licenseProductId, id).getExpiration();
                LOG.warn("Feature " + id.getId() + " for customer ["
						+ licenseInfo.getCustomerName()
						+ "] will expire in less, than " + threeMonths
						+ " months on "
						+ expirationDate + "! Please renew your license!");
			}
		} else {
			throw new LicenseEvaluationException(
					LicenseEvaluationErrorCodes.INVALID_LICENSE_INFO,
					"The LicenseInfo object is null. The Customer has no license!");
		}
		return exceedType;
	}

	@Override
	public FeatureExeedType checkFeatureLicenseLimits(LicenseInfo licenseInfo,
			LicenseFeatureId licenseFeatureId, long consumption, String unit)
			throws LicenseEvaluationException {

		// Only EXCEEDED_IN_TOLERANCE is logged, showing consumption against limit plus tolerance;
		// e.g. 12 used with limit 10 and tolerance 5 prints "used: 12, licensed: (10 + 5)".
		FeatureExeedType featureExeedType = licenseInfo.featureValidation(
				this.licenseProductId, licenseFeatureId, consumption);

		if (featureExeedType == FeatureExeedType.EXCEEDED_IN_TOLERANCE) {
			LOG.warn(String.format(
					"The license feature [%s] has exceeded its limit for customer [%s]!"
							+ " (used: %d, licensed: (%d + %d))",
					licenseFeatureId.getId(), licenseInfo.getCustomerName(),
					consumption, licenseInfo.getLicenseFeatureValue(
							this.licenseProductId, licenseFeatureId)
							.getLimit(),
					licenseInfo.getLicenseFeatureValue(this.licenseProductId,
							licenseFeatureId).getTolerance()));
		}
		return featureExeedType;
	}

	@Override
	public boolean isFeatureLicensed(LicenseInfo licenseInfo,
			LicenseFeatureId licenseFeatureId) {
		boolean licensed = false;

		// A feature counts as licensed only if it has a value for this product and its date
		// validation at the current time returns OK or ABOUT_TO_EXPIRE; any other result or a
		// thrown LicenseEvaluationException gives false.
		final LicenseInfo.LicenseFeatureValue value = licenseInfo
				.getLicenseFeatureValue(this.licenseProductId, licenseFeatureId);
		if (null != value) {

			try {
                FeatureExeedType exceedType = licenseInfo.featureValidation(
						this.licenseProductId, licenseFeatureId, new Date());
				if (FeatureExeedType.OK == exceedType) {
					licensed = true;
				} else if (FeatureExeedType.ABOUT_TO_EXPIRE == exceedType) {
					licensed = true;
				}
			} catch (LicenseEvaluationException e) {
				licensed = false;
			}
		}
		return licensed;
	}

	@Override
	public void checkFeatureLicense(LicenseInfo licenseInfo,
			LicenseFeatureId licenseFeatureId) throws LicenseEvaluationException {
		// Only the presence of the feature value is checked here; dates and limits are left to the
		// expiration and limit checks.
		final LicenseInfo.LicenseFeatureValue value = licenseInfo
				.getLicenseFeatureValue(this.licenseProductId, licenseFeatureId);
		if (null == value) {
			throw new LicenseEvaluationException(
					LicenseEvaluationErrorCodes.FEATURE_NOT_LICENSED,
					MessageFormat.format(
							"Feature {0} is not licensed for customer {1} or the license is expired.",
							licenseFeatureId.getId(),
							licenseInfo.getCustomerName()),
					licenseFeatureId.getId());
		}

	}

	@Override
	public boolean isLicenseServiceActivated() {
		return true;
	}

	/**
	 * This method handles the errors that could not be recovered.
	 *
	 * @param errorNumber
	 *            - the number of error. see
	 *            {@link de.sytavia.doxis4.licenseevaluation.LicenseEvaluationErrorCodes}
	 *            for details
	 * @param msg
	 *            - a string, containig the error message
	 * @param cause
	 *            - the exception that lead to the error
	 */
	private void handleException(final int errorNumber, String msg,
			Throwable cause) throws LicenseEvaluationException {
		// Always throws, so code after a call to this method is not reached on that path.
		throw new LicenseEvaluationException(errorNumber, msg, cause);
	}
}
