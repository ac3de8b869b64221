/*
 * Numeric error codes passed to LicenseEvaluationException and read back through getErrorNo; the
 * values are not contiguous.
 */
package de.sytavia.doxis4.licenseevaluation;

public interface LicenseEvaluationErrorCodes {
	final int LICENSE_CORRUPTED = 4;
	final int FEATURE_NOT_LICENSED = 14;
	final int FEATURE_EXPIRED = 18;
	final int FEATURE_EXCEEDS_LIMITS = 20;
	final int LICENSE_FILE_DOES_NOT_CONTAIN_LICENSE_FOR_PRODUCT = 27;
	final int LICENSE_SIGNATURE_COULD_NOT_BE_VALIDATED = 23;
	final int INVALID_LICENSE_INFO = 28;
}
