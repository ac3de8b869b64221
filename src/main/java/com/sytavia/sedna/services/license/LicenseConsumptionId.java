package com.sytavia.sedna.services.license;

import com.sytavia.sedna.base.orga.UserType;

import de.sytavia.doxis4.licenseevaluation.LicenseFeatureId;

import java.util.EnumMap;
import java.util.Map;

/**
 * Ids for consumed/residual units in measured and license restricted products
 *
 */
public enum LicenseConsumptionId {

    /**
     * General users
     */
    /** No. of registered users allowed */
    USER_NAMED(LicenseFeatureId.DX4_CSB_USER_NAMED),
    /** No. of concurrent users allowed */
    USER_CONCURRENT(LicenseFeatureId.DX4_CSB_USER_CONCURRENT_CONCURRENT_USERS),
    /** No. of light-weight concurrent allowed */
    USER_LIGHTWEIGHT(LicenseFeatureId.DX4_CSB_USER_LIGHTWEIGHT_CONCURRENT_USERS),
    /** No. of technical user allowed for unnamed batch login */
    USER_TECHNICAL(LicenseFeatureId.DX4_CSB_USER_TECHNICAL),
    /** Total number of named+concurrent allowed user/session */
    SESSION_CONCURRENT(LicenseFeatureId.DX4_CSB_USER_CONCURRENT_TOTAL_SESSIONS),
    /** Total number of named+concurrent allowed light-weight user/session */
    SESSION_LIGHTWEIGHT(LicenseFeatureId.DX4_CSB_USER_LIGHTWEIGHT_TOTAL_SESSIONS),
    /**
     * General users (measured)
     */
    /** Current number of sessions total (rough value) */
    COUNT_SESSIONS_TOTAL,
    /** Current number of sessions concurrent */
    COUNT_SESSIONS_CONCURRENT,
    /** Current number of sessions named */
    COUNT_SESSIONS_NAMED,
    /** Current number of sessions technical */
    COUNT_SESSIONS_TECHNICAL,
    /** Current number of sessions light-weight concurrent */
    COUNT_SESSIONS_LIGHTWEIGHT,
    /** Current number of distinct users total */
    COUNT_DISTINCT_USERS_TOTAL,
    /** Current number of distinct concurrent users total */
    COUNT_DISTINCT_USERS_CONCURRENT,
    /** Current number of distinct named users */
    COUNT_DISTINCT_USERS_NAMED,
    /** Current number of distinct technical users */
    COUNT_DISTINCT_USERS_TECHNICAL,
    /** Current number of distinct light-weight concurrent users */
    COUNT_DISTINCT_USERS_LIGHTWEIGHT,
    /** Current number of enabled users by the organization total */
    COUNT_ORGA_USERS_TOTAL,
    /** Current number of enabled concurrent users by the organization */
    COUNT_ORGA_USERS_CONCURRENT,
    /** Current number of enabled named users by the organization */
    COUNT_ORGA_USERS_NAMED,
    /** Current number of enabled technical users by the organization */
    COUNT_ORGA_USERS_TECHNICAL,
    /** Current number of enabled light-weight users by the organization */
    COUNT_ORGA_USERS_LIGHTWEIGHT,
    /**
     * Other measured and license restricted features
     */
    /** No. of max concurrent users with tolerance */
    USER_CONCURRENT_MAX(Versions.SINCE_2_4_0),
    /** No. of max light-weight users with tolerance */
    USER_LIGHTWEIGHT_MAX(LicenseFeatureId.DX4_CSB_USER_LIGHTWEIGHT_MAX, Versions.SINCE_2_4_0),
    /** No. of max concurrent users including blocking */
    USER_MAX(LicenseFeatureId.DX4_CSB_USER_MAX, Versions.SINCE_2_4_0),
    /** Allowed storage volume per DB partition with tolerance */
    STORAGE_VOLUME(LicenseFeatureId.DX4_CSB_STORAGE_VOLUME, Versions.SINCE_2_4_0),
    /** Maximal number of allowed sessions of a single technical user */
    COUNT_MAX_CONCURRENT_SESSIONS_PER_TECHNICAL_USER(LicenseFeatureId.DX4_CSB_USER_TECHNICAL_SESSIONS, Versions.SINCE_2_4_0),
    /** Maximal number of allowed sessions of a single named user */
    COUNT_MAX_CONCURRENT_SESSIONS_PER_NAMED_USER(LicenseFeatureId.DX4_CSB_USER_NAMED_SESSIONS, Versions.SINCE_2_4_0),
    /** No. of BPM users allowed */
    BPM_USERS(LicenseFeatureId.DX4_CSB_BPM_USERS, Versions.SINCE_3_0_0),
    /** No. of nodes for elastic search */
    ELASTIC_NODES(LicenseFeatureId.DX4_CSB_FULLTEXT_ELASTIC, Versions.SINCE_3_3_0),
    /** Number of exported pages per year */
    FILE_EXPORT_AGENT_PAGES_PER_CURRENT_YEAR(LicenseFeatureId.DX4_CSB_COUNTER_FILE_EXPORT_AGENT_PAGES_PER_YEAR, Versions.SINCE_4_1_0),
    /** Number of used CData Adapters */
    COUNT_CDATA_ADAPTERS(LicenseFeatureId.DX4_CSB_FEDERATION_CDATA, Versions.SINCE_4_2_0),
    /**
     * Constants that pass no feature id, such as the COUNT_* values and USER_CONCURRENT_MAX, are
     * never put in the reverse map. When a new constant brings a new Versions value,
     * LATEST_VERSION has to be moved along with it.
     */
    ;

    /** Kind of property to request */
    public enum LicenseConsumptionCounter {
        /** Measured sessions */
        SESSIONS,
        /** Distinct Users among the sessions */
        DISTINCT_USERS,
        /** Users enabled within the organization data */
        ORGA_USERS,

        /** Some other license consumption */
        COUNTER,
    }

    /** Versions of the CSB where a LicenseConsumptionId was introduced */
    public enum Versions {
        /** Versions before 2.4.0 */
        BEFORE_2_4_0,
        /** Versions since 2.4.0 (without 3.x versions) */
        SINCE_2_4_0,
        /** Versions 3.x versions */
        SINCE_3_0_0,
        /** Versions 3.3.x versions */
        SINCE_3_3_0,
        /** Versions dx 4.0.x and newer versions */
        SINCE_4_0_0,
        /** Versions dx 4.1.x and newer versions */
        SINCE_4_1_0,
        /** Versions dx 4.2.x and newer versions */
        SINCE_4_2_0,
    }

    /**
     * Reverse lookup from license feature to consumption id. It is filled in the static block
     * below, which runs after every constant has been constructed, so values() is complete at that
     * point.
     */
    static private Map<LicenseFeatureId, LicenseConsumptionId> map;
    static {
        // An EnumMap keyed by LicenseFeatureId rejects null keys on put. A get with null, or with
        // a feature that has no constant, simply returns null.
        map = new EnumMap<>(LicenseFeatureId.class);
        for (LicenseConsumptionId licenseConsumptionId : LicenseConsumptionId.values()) {
            LicenseFeatureId featureId = licenseConsumptionId.getLicenseFeatureId();
            // Skipping constants without a feature id is required, because putting a null key
            // would throw and the class would fail to initialize.
            if (featureId != null) {
                // If two constants ever shared a feature id, the one declared later would replace
                // the earlier one. Each feature id listed here is currently distinct.
                map.put(featureId, licenseConsumptionId);
            }
        }

    }

    /** Returns the consumption ID enum value for a given Feature ID */
    public static LicenseConsumptionId getLicenseConsumptionId(LicenseFeatureId licenseFeatureId){
        // The result is null for any feature id that no constant is linked to.
        return map.get(licenseFeatureId);
    }

    /** Returns the consumption ID enum value for a given property to request */
    public static LicenseConsumptionId getLicenseConsumptionId(LicenseConsumptionCounter licenseConsumptionCounter) {
        // A null user type selects the *_TOTAL counter, or null for COUNTER.
        return LicenseConsumptionId.getLicenseConsumptionId(licenseConsumptionCounter, null);
    }

    /** Returns the consumption ID enum value for a given property to request with the kind of user */
    public static LicenseConsumptionId getLicenseConsumptionId(LicenseConsumptionCounter licenseConsumptionCounter, UserType userType) {
        // This stays null for COUNTER and for any user type not handled below, so callers must be
        // ready for a null result.
        LicenseConsumptionId licenseConsumptionId = null;

        // A null counter makes this switch throw a NullPointerException.
        switch (licenseConsumptionCounter) {
        case SESSIONS:
            if (userType != null) {
                switch (userType) {
                // USER counts as a concurrent user, so it maps to the *_CONCURRENT ids and not to
                // the named ones.
                case USER:
                    licenseConsumptionId = LicenseConsumptionId.COUNT_SESSIONS_CONCURRENT;
                    break;
                case NAMED_USER:
                    licenseConsumptionId = LicenseConsumptionId.COUNT_SESSIONS_NAMED;
                    break;
                case TECHNICAL_USER:
                    licenseConsumptionId = LicenseConsumptionId.COUNT_SESSIONS_TECHNICAL;
                    break;
                case LIGHTWEIGHT_USER:
                    licenseConsumptionId = LicenseConsumptionId.COUNT_SESSIONS_LIGHTWEIGHT;
                    break;

                // Any other user type leaves the result null; it does not fall back to the total.
                default:
                    break;
                }
            } else {
                // Without a user type, the count covers all sessions.
                licenseConsumptionId = LicenseConsumptionId.COUNT_SESSIONS_TOTAL;
            }
            break;
        case DISTINCT_USERS:
            if (userType != null) {
                switch (userType) {
                case USER:
                    licenseConsumptionId = LicenseConsumptionId.COUNT_DISTINCT_USERS_CONCURRENT;
                    break;
                case NAMED_USER:
                    licenseConsumptionId = LicenseConsumptionId.COUNT_DISTINCT_USERS_NAMED;
                    break;
                case TECHNICAL_USER:
                    licenseConsumptionId = LicenseConsumptionId.COUNT_DISTINCT_USERS_TECHNICAL;
                    break;
                case LIGHTWEIGHT_USER:
                    licenseConsumptionId = LicenseConsumptionId.COUNT_DISTINCT_USERS_LIGHTWEIGHT;
                    break;

                default:
                    break;
                }
            } else {
                licenseConsumptionId = LicenseConsumptionId.COUNT_DISTINCT_USERS_TOTAL;
            }
            break;
        case ORGA_USERS:
            if (userType != null) {
                switch (userType) {
                case USER:
                    licenseConsumptionId = LicenseConsumptionId.COUNT_ORGA_USERS_CONCURRENT;
                    break;
                case NAMED_USER:
                    licenseConsumptionId = LicenseConsumptionId.COUNT_ORGA_USERS_NAMED;
                    break;
                case TECHNICAL_USER:
                    licenseConsumptionId = LicenseConsumptionId.COUNT_ORGA_USERS_TECHNICAL;
                    break;
                case LIGHTWEIGHT_USER:
                    licenseConsumptionId = LicenseConsumptionId.COUNT_ORGA_USERS_LIGHTWEIGHT;
                    break;

                default:
                    break;
                }
                
            } else {
                licenseConsumptionId = LicenseConsumptionId.COUNT_ORGA_USERS_TOTAL;
            }
            break;
        // COUNTER has no single consumption id, so the result is null.
        case COUNTER:
            break;
        default:
            // This is reached only if a counter kind is added without a case here; the four kinds
            // that exist all have cases.
            throw new RuntimeException("wrong LicenseConsumptionCounter");
        }

        return licenseConsumptionId;
    }

    /** Optional Id of an applicable feature as defined in particular the license file */
    private LicenseFeatureId licenseFeatureId;

    /** The CSB version where a particular Id was made available */
    private Versions version = Versions.BEFORE_2_4_0;

    /** Latest version of the constants */
    public static final Versions LATEST_VERSION = Versions.SINCE_4_2_0;

    /*
     * Constructors
     */

    /** Default constructor where no license feature is available */
    private LicenseConsumptionId() {
        // Constants declared without arguments get no feature id and the earliest version.
        this(null, Versions.BEFORE_2_4_0);
    }

    /** Default constructor with version number where no license feature is available */
    private LicenseConsumptionId(Versions version) {
        // For example, USER_CONCURRENT_MAX uses this form, so it has a version but cannot be found
        // through the feature lookup.
        this(null, version);
    }

    /** Default constructor with a licensed feature */
    private LicenseConsumptionId(LicenseFeatureId licenseFeatureId) {
        // The six user and session constants use this form and are available since the earliest
        // version.
        this(licenseFeatureId, Versions.BEFORE_2_4_0);
    }

    /** Default constructor with license feature and version number */
    private LicenseConsumptionId(LicenseFeatureId licenseFeatureId, Versions version) {
        this.licenseFeatureId = licenseFeatureId;
        this.version = version;
    }

    /**
     * Returns the licensed feature to be linked to the current consumption id if applicable
     */
    public LicenseFeatureId getLicenseFeatureId() {
        // This is null for measured counters that have no licensed feature.
        return this.licenseFeatureId;
    }

    /**
     * Returns the version which is needed for this measured value
     */
    public Versions getVersion() {
        return this.version;
    }
}
