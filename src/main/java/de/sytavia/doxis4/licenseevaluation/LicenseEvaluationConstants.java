/*
 * String markers for a limited or unlimited license feature.
 */
package de.sytavia.doxis4.licenseevaluation;

public class LicenseEvaluationConstants {

	public static final String LICENSE_FEATURE_UNLIMITED = "UNLIMITED";

	public static final String LICENSE_FEATURE_LIMITED = "LIMITED";

}
