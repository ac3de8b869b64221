package com.sytavia.sedna.services.license;

import com.sytavia.sedna.base.CSBMessageCode;

/** Error codes belonging to the License service */
public enum LicenseErrorCode implements CSBMessageCode {

	/** Error initializing the DocPro engine. */
	ENGINE_INIT_ERROR(1),

	/** License not found for tenant */
	LICENSE_NOT_FOUND(2),

	/** The license is not valid */
	LICENSE_INVALID(3),

	/** Invalid license data */
	LICENSE_CORRUPTED(4),

	/** Error trying to import trial license. */
	TRIAL_LICENSE_IMPORT_ERROR(5),

	/** License has no product key */
	LICENSE_MISSING_PRODUCTKEY(6),

	/** License has no feature key */
	LICENSE_MISSING_FEATUREKEY(7),

	/** The logged in user is not admin */
	ADMIN_ROLE_REQUIRED(8),

	/** The license has expired error code */
	PRODUCT_LICENSE_EXPIRED(10),

	/** Concurrent session limit exceeded */
	CONCURRENT_SESSIONS_EXCEEDED(11),

	/** Concurrent user limit exceeded */
	CONCURRENT_USERS_EXCEEDED(12),

	/** Named user limit exceeded */
	NAMED_USERS_EXCEEDED(13),

	/** Feature is disabled */
	FEATURE_NOT_LICENSED(14),

	/** Invalid license data */
	LICENSE_CORRUPTED_MSG(15),

	/** License feature is not date restricted */
	LICENSE_FEATURE_IS_NOT_DATE_RESTRICTED(16),

	/** License feature is not volume restricted */
	LICENSE_FEATURE_IS_NOT_VOLUME_RESTRICTED(17),

	/** Feature expired error code */
	FEATURE_EXPIRED(18),

	/** Unit does not match error code */
	UNITS_DONT_MATCH(19),

	/** Feature exceeds limits error code */
	FEATURE_EXCEEDS_LIMITS(20),

	/** Ambiguous license objects */
	AMBIGUOUS_LICENSE_OBJECTS(21),

	/** License file for product does not contain license object for CSB product */
	LICENSE_FILE_DOES_NOT_CONTAIN_CSB_LICENSE(22),

	/** Signature of license file could not be validated */
	LICENSE_SIGNATURE_COULD_NOT_BE_VALIDATED(23),

	/** The license feature was exceeded beyond the tolerance limits ([0..100%]*quantity), error code returned */
	LICENSE_FEATURE_EXCEEDED_BEYOND_TOLERANCE(24),

	/** Allowing the user to login will violate the license */
	LOGIN_ALLOWED_WILL_VIOLATE_LICENSE(25),

	/** License file does not contain a license object for the product */
	LICENSE_FILE_DOES_NOT_CONTAIN_LICENSE_FOR_PRODUCT(27),

	/** The license info is not valid, one or more deserialization step failed */
	INVALID_LICENSE_INFO(28),

	/** License upload: FW-Config-Parameter LWU_MinLoginDelay is violated-> forbidden configuration */
	LWU_MINLOGINDELAY_VIOLATED(29),
	/** LicenseService upload methods have changed! Using a deprecated one is not allowed anymore */
	LICENSE_UPLOAD_METHOD_IS_DEPRECATED(30),
	/**
	 * The field superAdminTicket in this license uploadRequest was not filled with a valid ticket of the user or the
	 * ticket represents a user with some low rights
	 */
	LICENSE_UPLOAD_INVALID_SUPERADMINTICKET(31),
	/**
	 * The field fingerprint in this license uploadRequest does not match the fingerprint of the filled in the provided
	 * license
	 **/
	LICENSE_FINGERPRINT_INVALID(32)
	;

	/** Number part of the message code */
	private final int number;

	/** Initializes a new instance of the LicenseErrorCode class */
	private LicenseErrorCode(int number) {
		// Codes carry explicit numbers, so reordering the constants does not change any code.
		// Numbers 9 and 26 are not used.
		this.number = number;
	}

	@Override
	public String category() {
		// Every license code shares this category; the category together with the number
		// identifies the message.
		return "LICEN";
	}

	@Override
	public int number() {
		return number;
	}

	@Override
	public String toString() {
		// Overrides the enum default, which returns the constant name, so printing a code yields
		// the message code form from asString.
		return asString();
	}
}
