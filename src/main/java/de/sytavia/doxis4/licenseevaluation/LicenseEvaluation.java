package de.sytavia.doxis4.licenseevaluation;

import java.util.Date;

/**
 * Operations on a license blob and the LicenseInfo parsed from it. Failed checks throw
 * LicenseEvaluationException with a code from LicenseEvaluationErrorCodes. isFeatureLicensed
 * reports its outcome as a boolean instead. The two methods returning FeatureExeedType report
 * warnings such as ABOUT_TO_EXPIRE as a result rather than as an exception.
 */
public interface LicenseEvaluation {
	/**
	 * This method parses the license blob and creates {@link LicenseInfo}
	 * domain object.
	 *
	 * @param xml the xml blob of the license
	 *
	 * @return object that contains all license related information.
	 *
	 * @throws LicenseEvaluationException
	 */
	LicenseInfo licenseBlob2LicenseInfo(byte[] xml)
			throws LicenseEvaluationException;

    /**
     * Validates the license file. Throws exception in case of incompatibility.
     *
     * @param xml
     *            the license file content.
     * @throws LicenseEvaluationException
     *             if the license file could not be parsed or if the license
     *             file does not contain a license for the required product.
     */
	void validateLicenseBlob(byte[] xml) throws LicenseEvaluationException;

    /**
     * In case of unapplicability of the supplied feature for the customer the
     * method throws {@link LicenseEvaluationException} , returns silently
     * otherwise.
     * <p>
     * E.g. supplied feature is not supplied in the license file for the
     * customer.
     * </p>
     *
     * @param licenseInfo
     *            {@link LicenseInfo} that contains all license information for
     *            a customer
     * @param licenseFeatureId
     *            id of the feature that is supposed to be applied next
     * @throws LicenseEvaluationException
     */
	void checkFeatureLicense(LicenseInfo licenseInfo,
			LicenseFeatureId licenseFeatureId) throws LicenseEvaluationException;

    /**
     * Checks the expiration date of supplied feature.
     *
     * @param licenseInfo
     *            {@link LicenseInfo} that contains all license information for
     *            a customer
     * @param id
     *            {@link LicenseFeatureId} associated with the feature
     * @param demandedDate
     * @throws LicenseEvaluationException
     *
     * @return {@link LicenseInfo.FeatureExeedType#ABOUT_TO_EXPIRE} if feature expires in
     *         less than three months
     *         {@link LicenseInfo.FeatureExeedType#OK} if feature is still valid
     */
	LicenseInfo.FeatureExeedType checkFeatureLicenseExpiration(
			LicenseInfo licenseInfo, LicenseFeatureId id, Date demandedDate)
					throws LicenseEvaluationException;

    /**
     * Validates the license limits for supplied one feature.
     *
     * @param licenseInfo
     *            {@link LicenseInfo} that contains all license information for
     *            a customer
     * @param featureId
     *            the feature identifier
     * @param consumption
     *            the consumption to be compared with the limit
     * @param unit
     *            Not used
     * @return the result of the limit validation of the feature
     */
	LicenseInfo.FeatureExeedType checkFeatureLicenseLimits(LicenseInfo licenseInfo,
			LicenseFeatureId featureId, long consumption, String unit)
					throws LicenseEvaluationException;

    /**
     * Checks if feature with supplied id is licensed.
     *
     * @param licenseInfo
     *            {@link LicenseInfo} that contains all license information for
     *            a customer
     * @param featureId
     *            feature identifier.
     * @return true if supplied feature is licensed for this customer.
     */
	boolean isFeatureLicensed(LicenseInfo licenseInfo,
			LicenseFeatureId featureId);


    /**
     * @return true if there is an active license service.
     */
	@Deprecated
	boolean isLicenseServiceActivated();
}
