/*
 * Holds one customer's license as a map from product id to per-product data, where each product
 * holds its feature values keyed by feature id string. The nested LicenseProductInfo and
 * LicenseFeatureValue types carry that data, and the map is filled through addProductLicenseInfo
 * and addFeatureValue. The two featureValidation overloads look a feature up by product and then
 * by id. They throw LicenseEvaluationException when the feature is missing, expired or over its
 * limit plus tolerance, and otherwise return a FeatureExeedType. toHashString renders one product
 * and its features as text, with features in a fixed order, for comparing licenses.
 */
package de.sytavia.doxis4.licenseevaluation;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * T is the per-product type stored in the map. It must extend LicenseProductInfo so that the
 * feature lookups and toHashString below can call its methods.
 */
public class LicenseInfo<T extends LicenseInfo.LicenseProductInfo> {
    private static final Log log = LogFactory.getLog(LicenseInfo.class);
    
    
	protected String customerName;
	protected String uuid;
	protected Date creationDate;
	/**
	 * Keyed by the product enum, so there is at most one product info per product. Adding a
	 * product that is already present replaces its info.
	 */
	protected HashMap<LicenseProductId, T> licensedProductInfos = new HashMap<LicenseProductId, T>();
	protected Date lastUploadDate;
	/**
	 * Size, in months, of the window before a feature's expiration in which date validation
	 * returns ABOUT_TO_EXPIRE instead of OK.
	 */
	public static final int WARN_TIME_BEFORE_EXPIRATION_IN_MONTH = 3;

	public Date getLastUploadDate() {
		return lastUploadDate;
	}

	public void setLastUploadDate(Date lastUploadDate) {
		this.lastUploadDate = lastUploadDate;
	}

	/**
	 * @return the licensedProductInfos
	 */
	public HashMap<LicenseProductId, T> getLicensedProductInfos() {
		// Returns the field itself, so changes made through the returned map change this license.
		return licensedProductInfos;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public void addProductLicenseInfo(LicenseProductId lpi, T pli) {
		licensedProductInfos.put(lpi, pli);
	}

	public T getLicenseProductInfo(LicenseProductId productId) {
		return licensedProductInfos.get(productId);
	}

	public void addLicenseValue(LicenseProductId product, String id, LicenseFeatureValue value) {
		// Precondition: the product must already have been added with addProductLicenseInfo,
		// because get returns null for an absent key and the next line dereferences the result.
		T productInfo = licensedProductInfos.get(product);
		productInfo.addFeatureValue(id, value);
	}

	/**
	 * Converts the date in a format for hashing purposes.
	 */
	public static String convert(Date date) {
		// A missing date becomes an empty string, so a feature without expiration adds nothing for
		// its date to the hash string.
		if (date == null) {
			return "";
		} else {
			// Fourteen digits: four for the year, then two each for month, day, hour (0-23),
			// minute and second, with no separators, in the default time zone. LicenseParser reads
			// creation and issue dates with the same pattern.
			return new SimpleDateFormat("yyyyMMddHHmmss").format(date);
		}
	}

	public static String convert(long l) {
		return Long.toString(l);
	}

	/**
	 * 
	 * @param product
	 *            the product id
	 * @param id
	 *            the feature id
	 * @return a boolean value if this feature is licensed.
	 */
	public boolean isFeatureLicensed(LicenseProductId product, LicenseFeatureId id) {
		// Licensed means only that the product exists and has a value for this feature id.
		// Expiration, limit and limit type are not looked at here.
		T productInfo = licensedProductInfos.get(product);
		if (productInfo == null) {
			return false;
		} else {
			if (productInfo.getLicenseFeatureValue(id) == null) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Check if the provided expiry date has exceeded the expiry date of the
	 * licensed feature.
	 * 
	 * @param product
	 *            the product id
	 * @param licenseFeatureId
	 *            the licensed feature Id
	 * @param expiryDate
	 *            the date to check against
	 * @return OK, if there is no problem, ABOUT_TO_EXPIRE if the feature
	 *         expires within the warning time
	 * @throws LicenseEvaluationException
	 */
	public FeatureExeedType featureValidation(LicenseProductId product, LicenseFeatureId licenseFeatureId, Date expiryDate)
			throws LicenseEvaluationException {
		T licenseProductInfo = licensedProductInfos.get(product);

		// A missing product and a missing feature raise the same error code 14 and message, so
		// callers cannot tell the two cases apart.
		if (licenseProductInfo == null) {
			throw new LicenseEvaluationException(14, MessageFormat.format(
					"Feature {0} is not licensed for customer {1} or the license is expired.", licenseFeatureId.getId(), getCustomerName()),
					licenseFeatureId.getId());
		}

		// get the feature
		LicenseFeatureValue licenseFeatureValue = licenseProductInfo.getLicenseFeatureValue(licenseFeatureId);

		if (licenseFeatureValue == null) {
			throw new LicenseEvaluationException(14, MessageFormat.format(
					"Feature {0} is not licensed for customer {1} or the license is expired.", licenseFeatureId.getId(), getCustomerName()),
					licenseFeatureId.getId());
		}

		// When either the checked date or the feature's expiration is null, no date check runs and
		// the method falls through to OK.
		if (expiryDate != null && licenseFeatureValue.getExpiration() != null) {
			// before() is strict, so an expiration equal to the checked date still counts as
			// valid. LicenseParser sets expirations to 23:59:59, which keeps the whole last day
			// valid.
			if (licenseFeatureValue.getExpiration().before(expiryDate)) {
				// the feature has expired !
				throw new LicenseEvaluationException(18,
						MessageFormat.format("The feature {0} has expired on {1} for customer {2}", licenseFeatureId.getId(),
								licenseFeatureValue.getExpiration().toString(), getCustomerName()), licenseFeatureId.getId(),
						licenseFeatureValue.getExpiration().toString());
			} else {
				// check if there is a expiration date coming soon.
				Calendar cal = Calendar.getInstance();
				cal.setTime(licenseFeatureValue.getExpiration());
				// Moves back WARN_TIME_BEFORE_EXPIRATION_IN_MONTH months from the expiration to
				// get the start of the warning window. Example: for a feature that expires two
				// months after the checked date, the window starts one month before the checked
				// date, so the result is ABOUT_TO_EXPIRE. At four months away the window starts
				// later than the checked date, so the result is OK.
				cal.add(Calendar.MONTH, -WARN_TIME_BEFORE_EXPIRATION_IN_MONTH);
				Date warningExpiry = cal.getTime();

				if (warningExpiry.before(expiryDate)) {
					return FeatureExeedType.ABOUT_TO_EXPIRE;
				}
			}
		}

		// feature valid.

		return FeatureExeedType.OK;
	}

	/**
	 * Types how limits can be exceeded.
	 */
	public enum FeatureExeedType {
		OK, EXCEEDED_IN_TOLERANCE, @Deprecated
		EXCEEDED, ABOUT_TO_EXPIRE;
	}

	/**
	 * Check that the current feature consumption does not exceed the specified
	 * feature limit.
	 * 
	 * @param product
	 *            the product id
	 * @param licenseFeatureId
	 *            the feature id
	 * @param consumption
	 *            the currently used features in doxis, e.g. the doxis
	 *            configuration table value.
	 * @return OK, if the feature is not exceeded, EXCEEDED_IN_TOLERANCE if the
	 *         limit is exceeded within the tolerance range.
	 * @throws LicenseEvaluationException
	 */
	public FeatureExeedType featureValidation(LicenseProductId product, LicenseFeatureId licenseFeatureId, long consumption)
			throws LicenseEvaluationException {
		T licenseProductInfo = licensedProductInfos.get(product);

		if (licenseProductInfo == null) {
			throw new LicenseEvaluationException(14, MessageFormat.format(
					"Feature {0} is not licensed for customer {1} or the license is expired.", licenseFeatureId.getId(), getCustomerName()),
					licenseFeatureId.getId());
		}

		// get the feature
		LicenseFeatureValue licenseFeatureValue = licenseProductInfo.getLicenseFeatureValue(licenseFeatureId);
		if (licenseFeatureValue == null) {
			throw new LicenseEvaluationException(14, MessageFormat.format(
					"Feature {0} is not licensed for customer {1} or the license is expired.", licenseFeatureId.getId(), getCustomerName()),
					licenseFeatureId.getId());
		}

		// check the limit
		long limit = licenseFeatureValue.getLimit();
		long tolerance = licenseFeatureValue.getTolerance();

		// Example: limit 100 and tolerance 10 give 110. A consumption of 100 is OK, 105 returns
		// EXCEEDED_IN_TOLERANCE and 111 throws error 20.
		long toleranceLimit = limit + tolerance;

		// The limit type is compared without regard to case. Only LIMITED features are checked
		// against the numbers.
		if ("LIMITED".equalsIgnoreCase(licenseFeatureValue.getLimitType())) {

			// The comparison is strict, so a consumption equal to the limit is still OK.
			if (consumption > limit) {
				// check if we are in the tolerance range

				if (consumption > toleranceLimit) {

					throw new LicenseEvaluationException(20, MessageFormat.format(
							"Licensed feature [{0}] for customer [{1}] exceeds limit: used {2} licensed is {3} + {4}",
							licenseFeatureId.getId(), getCustomerName(), toString(consumption), toString(limit), toString(tolerance)),
							licenseFeatureId.getId(), toString(consumption), toString(limit), toString(tolerance));
				} else {
					return FeatureExeedType.EXCEEDED_IN_TOLERANCE;
				}
			}
		} else {
			if ("UNLIMITED".equalsIgnoreCase(licenseFeatureValue.getLimitType())) {
				return FeatureExeedType.OK;
			} else {
				// An unknown limit type, including a null one, is only logged, and the feature is
				// then treated as OK.
				log.error("License Feature limit type [" + licenseFeatureValue.getLimitType() + "] is unknown! for customer " + getCustomerName());
			}
		}

		return FeatureExeedType.OK;
	}

	private String toString(long i) {
		return Long.toString(i);
	}

	public LicenseFeatureValue getLicenseFeatureValue(LicenseProductId product, LicenseFeatureId id) {
		T productInfo = licensedProductInfos.get(product);
		if (productInfo == null)
			return null;
		return productInfo.getLicenseFeatureValue(id);
	}

	/**
	 * When the product is absent, the result is only the customer prefix. useSignature400 is
	 * passed through unchanged to the product's own toHashString.
	 */
	public String toHashString(LicenseProductId product, boolean useSignature400) {
		StringBuilder hashString = new StringBuilder();
		hashString.append("license[").append(getCustomerName()).append("], ");
		T licenseProductInfo = licensedProductInfos.get(product);
		if (licenseProductInfo != null)
			hashString.append(licenseProductInfo.toHashString(useSignature400));
		return hashString.toString();
	}

	public static class LicenseProductInfo {
		private final String id;
		private final Date issueDate;
		private final String productName;
		private byte[] signature;
		private byte[] signature400;
		
		private final String fingerprint;
		private final String hostedBy;
		private final String tenant;
		private final String systemType;
		
		/**
		 * Sorted by feature id string. Adding an id that is already present replaces its value.
		 */
		private TreeMap<String, LicenseFeatureValue> featureValues = new TreeMap<String, LicenseFeatureValue>();

		public LicenseProductInfo(String id, Date issueDate, String productName, String fingerprint, String hostedBy, String tenant, String systemType) {
			this.id = id;
			this.issueDate = issueDate;
			this.productName = productName;
			this.fingerprint = fingerprint;
			this.hostedBy = hostedBy;
			this.tenant = tenant;
			this.systemType = systemType;
		}

		/**
		 * Copy constructor. The feature map is a new map, but it holds the same
		 * LicenseFeatureValue objects, and both signature arrays are the same array references as
		 * in the source.
		 */
		public LicenseProductInfo(LicenseProductInfo licenseProductInfo) {
			this.id = licenseProductInfo.getId();
			this.issueDate = licenseProductInfo.getIssueDate();
			this.productName = licenseProductInfo.getProductName();
			this.signature = licenseProductInfo.getSignature();
			this.signature400 = licenseProductInfo.getSignature400();
			
			this.fingerprint = licenseProductInfo.getFingerprint();
			this.hostedBy = licenseProductInfo.getHostedBy();
			this.tenant = licenseProductInfo.getTenant();
			this.systemType = licenseProductInfo.getSystemType();
			this.featureValues.putAll(licenseProductInfo.getFeatureValues());
		}
		
		/**
		 * @return the featureValues
		 */
		public TreeMap<String, LicenseFeatureValue> getFeatureValues() {
			return featureValues;
		}

		public void addFeatureValue(String licenseFeatureId, LicenseFeatureValue licenseFeatureValue) {
			featureValues.put(licenseFeatureId, licenseFeatureValue);
		}

		public LicenseFeatureValue getLicenseFeatureValue(String licenseFeatureId) {
			return featureValues.get(licenseFeatureId);
		}

		public LicenseFeatureValue getLicenseFeatureValue(LicenseFeatureId licenseFeatureId) {
			return featureValues.get(licenseFeatureId.getId());
		}

		public String getId() {
			return id;
		}

		public Date getIssueDate() {
			return issueDate;
		}

		public String getProductName() {
			return productName;
		}

		public byte[] getSignature() {
			return signature;
		}
		
		public byte[] getSignature400() {
			return signature400;
		}

		public void setSignature(byte[] signature) {
			this.signature = signature;
		}

		public void setSignature400(byte[] signature400) {
			this.signature400 = signature400;
		}

		/**
		 * These four getters return "" in place of null. toHashString reads the fields directly
		 * instead.
		 */
		public String getFingerprint() {
			return (fingerprint != null ? fingerprint : "");
		}

		public String getHostedBy() {
			return (hostedBy != null) ? hostedBy : "";
		}

		public String getTenant() {
			return (tenant != null) ? tenant : "";
		}

		public String getSystemType() {
			return (systemType != null) ? systemType : "";
		}
		
		/**
		 * Convert this product information to a hashString. Used to generate the
		 * hash for comparing licenses.
		 * 
		 * @return the hashString representation of this product information.
		 */
		public String toHashString(boolean useSignature400) {
			// Layout: id, issue date, product name and fingerprint. When useSignature400 is true,
			// hostedBy, tenant and systemType follow. Then comes ", " and one block per feature.
			// The flag therefore decides whether the three hosting fields affect the resulting
			// string.
			StringBuilder sb = new StringBuilder(id);
			sb.append(convert(issueDate));
			sb.append(productName);
			sb.append(fingerprint);
			if(useSignature400) {
				sb.append(hostedBy);
				sb.append(tenant);
				sb.append(systemType);
			}
			sb.append(", ");
			ArrayList<String> features = new ArrayList<String>();
			features.addAll(featureValues.keySet());
			// Nulls sort last, and other keys sort in natural String order. For non-null keys this
			// is the same order the TreeMap keys already have, so the feature order in the output
			// does not depend on insertion order.
			Collections.sort(features, new Comparator<String>() {
				@Override
				public int compare(String o1, String o2) {
					if (o1 == null || o2 == null) {
						if (o1 == null && o2 == null) {
							return 0;
						} else {
							if (o1 == null)
								return 1;
							else
								return -1;
						}
					} else {
						return o1.compareTo(o2);
					}
				}
			});
			// Each feature adds its id, limit, tolerance, limit type, expiration and ", ".
			// Example: id f, limit 5, tolerance 0, type UNLIMITED and no expiration give
			// "f50UNLIMITED, ".
			for (String licFeatureId : features) {
				LicenseFeatureValue licenseFeatureValue = featureValues.get(licFeatureId);
				sb.append(licFeatureId);
				sb.append(convert(licenseFeatureValue.getLimit()));
				sb.append(convert(licenseFeatureValue.getTolerance()));
				sb.append(licenseFeatureValue.getLimitType());
				sb.append(convert(licenseFeatureValue.getExpiration()));
				sb.append(", ");
			}
			return sb.toString();
		}

	}

	/**
	 * One feature entry from a license. Every field is final, and values are set only through the
	 * constructor.
	 */
	public static class LicenseFeatureValue {
		private final String featureId;
		private final String uuid;
		private final String limitType;
		private final Date expiration;
		private final long limit;
		private final long tolerance;

		public LicenseFeatureValue(String featureId, String uuid, Date expiration, long limit, String limitType, long tolerance) {
			this.featureId = featureId;
			this.uuid = uuid;
			this.expiration = expiration;
			this.limit = limit;
			this.limitType = limitType;
			this.tolerance = tolerance;
		}

		public String getFeatureId() {
			return featureId;
		}

		public String getUuid() {
			return uuid;
		}

		public String getLimitType() {
			return limitType;
		}

		public Date getExpiration() {
			return expiration;
		}

		public long getLimit() {
			return limit;
		}

		public long getTolerance() {
			return tolerance;
		}

	}

}
