/*
 * Defines the catalogue of license feature keys, each with its dotted id string, how it is
 * evaluated, its default limit type and whether it belongs to the default license. The constants
 * are built first; then the static block indexes them by id so that getFeatureId can turn an id
 * string read from a license back into a constant. isBooleanChecked and isLimitChecked sort a
 * feature by its evaluation type. convertTextToLong and convertLongToText translate between stored
 * long values and display text, using isFeatureMeasuredInHours and isFeatureMeasuredInTeraByte to
 * pick seconds/hours, bytes/terabytes or plain numbers.
 */
package de.sytavia.doxis4.licenseevaluation;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * Each constant passes its arguments in constructor order: id string, evaluation type, default
 * limit type, then inclusion in the default license. The id strings are the lookup keys for
 * getFeatureId, so each must match the license text exactly, including case.
 */
public enum LicenseFeatureId {
  /**
   * Core server entries. Two of these four are in the default license (usage and the Windows and
   * Unix OS keys further down), while cluster installation is not.
   */
  DX4_CSB_USAGE("dx4.csb.usage", LicenseFeatureEvaluationType.BOOLEAN, LicenseFeatureLimitType.UNLIMITED,
      InclusionInDefaultLicense.DEFAULT_IN_LICENSE),
  DX4_CSB_INSTALLATION_CLUSTER("dx4.csb.cluster", LicenseFeatureEvaluationType.BOOLEAN,
      LicenseFeatureLimitType.UNLIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),

  /**
   * UNUSED_BOOLEAN still makes isBooleanChecked return true, so this key is sorted with the
   * boolean features even though its type differs from BOOLEAN.
   */
  DX4_CSB_OS_WINDOWS("dx4.csb.os.windows", LicenseFeatureEvaluationType.UNUSED_BOOLEAN,
      LicenseFeatureLimitType.UNLIMITED, InclusionInDefaultLicense.DEFAULT_IN_LICENSE),
  DX4_CSB_OS_UNIX("dx4.csb.os.unix", LicenseFeatureEvaluationType.UNUSED_BOOLEAN, LicenseFeatureLimitType.UNLIMITED,
      InclusionInDefaultLicense.DEFAULT_IN_LICENSE),
  DX4_CSB_FULLTEXT_CORE("dx4.csb.fulltext", LicenseFeatureEvaluationType.BOOLEAN, LicenseFeatureLimitType.LIMITED,
      InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_FULLTEXT_ELASTIC("dx4.csb.fulltext-elastic", LicenseFeatureEvaluationType.BOOLEAN,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_EXTERNAL_AUTHENTICATION("dx4.csb.external-authentication", LicenseFeatureEvaluationType.BOOLEAN,
      LicenseFeatureLimitType.UNLIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  /**
   * Unlike the JDBC and Doxis4 federation keys beside it, this one is LIMITS, so isLimitChecked
   * returns true for it and isBooleanChecked returns false.
   */
  DX4_CSB_FEDERATION_CDATA("dx4.csb.federation.cdata", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_FEDERATION_JDBC("dx4.csb.federation.jdbc", LicenseFeatureEvaluationType.BOOLEAN, LicenseFeatureLimitType.LIMITED,
      InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_FEDERATION_DOXIS4("dx4.csb.federation.doxis4", LicenseFeatureEvaluationType.BOOLEAN, LicenseFeatureLimitType.LIMITED,
      InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),

  DX4_CSB_ICA_ADVANCED_FEATURES_PACK("dx4.csb.doxis-ica.advanced-feature-pack", LicenseFeatureEvaluationType.BOOLEAN,
      LicenseFeatureLimitType.UNLIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_ICA_COGNITIVE_SERVICES_GENERALUSE("dx4.csb.doxis-ica.cognitive-services-generaluse",
      LicenseFeatureEvaluationType.BOOLEAN, LicenseFeatureLimitType.UNLIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),

  /**
   * User and session counts: all seven are LIMITS, LIMITED and in the default license. None match
   * the hours or terabyte checks, so convertTextToLong parses their text as a plain long.
   */
  DX4_CSB_USER_MAX("dx4.csb.user.max", LicenseFeatureEvaluationType.LIMITS, LicenseFeatureLimitType.LIMITED,
      InclusionInDefaultLicense.DEFAULT_IN_LICENSE),
  DX4_CSB_USER_NAMED("dx4.csb.user.named", LicenseFeatureEvaluationType.LIMITS, LicenseFeatureLimitType.LIMITED,
      InclusionInDefaultLicense.DEFAULT_IN_LICENSE),
  DX4_CSB_USER_NAMED_SESSIONS("dx4.csb.sessions.named", LicenseFeatureEvaluationType.LIMITS, LicenseFeatureLimitType.LIMITED,
      InclusionInDefaultLicense.DEFAULT_IN_LICENSE),
  DX4_CSB_USER_TECHNICAL("dx4.csb.user.technical", LicenseFeatureEvaluationType.LIMITS, LicenseFeatureLimitType.LIMITED,
      InclusionInDefaultLicense.DEFAULT_IN_LICENSE),
  DX4_CSB_USER_TECHNICAL_SESSIONS("dx4.csb.sessions.technical", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.DEFAULT_IN_LICENSE),
  DX4_CSB_USER_CONCURRENT_CONCURRENT_USERS("dx4.csb.user.concurrent", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.DEFAULT_IN_LICENSE),
  DX4_CSB_USER_CONCURRENT_TOTAL_SESSIONS("dx4.csb.sessions.concurrent", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.DEFAULT_IN_LICENSE),

  /**
   * Lightweight-user entries: all are outside the default license and LIMITED, but their
   * evaluation types are mixed between LIMITS, BOOLEAN and FUTURE.
   */
  DX4_CSB_USER_LIGHTWEIGHT_MAX("dx4.csb.user.lightweight.max", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_USER_LIGHTWEIGHT_CONCURRENT_USERS("dx4.csb.user.lightweight.concurrent-users", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_USER_LIGHTWEIGHT_TOTAL_SESSIONS("dx4.csb.user.lightweight.sessions", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_USER_LIGHTWEIGHT_ALLOW_WRITE("dx4.csb.user.lightweight.allow-write", LicenseFeatureEvaluationType.BOOLEAN,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_USER_LIGHTWEIGHT_ALLOW_FULLTEXT("dx4.csb.user.lightweight.allow-fulltext",
      LicenseFeatureEvaluationType.BOOLEAN, LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  /**
   * FUTURE is listed in neither isBooleanChecked nor isLimitChecked, so both return false for this
   * key and for the other FUTURE entries.
   */
  DX4_CSB_USER_LIGHTWEIGHT_LOGINSPERDAY("dx4.csb.user.lightweight.loginsperday", LicenseFeatureEvaluationType.FUTURE,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_USER_LIGHTWEIGHT_LIFETIME_SECONDS("dx4.csb.user.lightweight.lifetime-seconds", LicenseFeatureEvaluationType.FUTURE,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  /**
   * Although the id ends in "-seconds", only the usage-per-month key is matched by
   * isFeatureMeasuredInHours, so this value is read and written as a plain number with no "s" or
   * "h" suffix handling.
   */
  DX4_CSB_USER_LIGHTWEIGHT_MINLOGINDELAY_SECONDS("dx4.csb.user.lightweight.logindelay-seconds",
      LicenseFeatureEvaluationType.LIMITS, LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_USER_LIGHTWEIGHT_RETRIEVALS("dx4.csb.user.lightweight.retrievals", LicenseFeatureEvaluationType.FUTURE,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  /**
   * This is the one constant for which isFeatureMeasuredInHours is true: its value is stored in
   * seconds, while convertTextToLong and convertLongToText accept and produce "h" or "s" text.
   */
  DX4_CSB_USER_LIGHTWEIGHT_USAGEPERMONTH_SECONDS("dx4.csb.user.lightweight.usagepermonth-seconds",
      LicenseFeatureEvaluationType.LIMITS, LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_USER_LIGHTWEIGHT_COUNTACTIVEUSAGEPERMONTH("dx4.csb.user.lightweight.countactiveusagepermonth",
      LicenseFeatureEvaluationType.BOOLEAN, LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),

  /**
   * Service entries. Archive and DMS are the only two here marked DEFAULT_IN_LICENSE; the others
   * must be granted explicitly.
   */
  DX4_CSB_SERVICE_ADVANCED_RETENTION("dx4.csb.service.advanced-retention",
      LicenseFeatureEvaluationType.UNUSED_BOOLEAN, LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_SERVICE_ADVANCED_SECURITY("dx4.csb.service.advanced-security", LicenseFeatureEvaluationType.BOOLEAN,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_SERVICE_AGENT("dx4.csb.service.agent", LicenseFeatureEvaluationType.BOOLEAN, LicenseFeatureLimitType.UNLIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_SERVICE_ARCHIVE("dx4.csb.service.archive", LicenseFeatureEvaluationType.UNUSED_BOOLEAN,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.DEFAULT_IN_LICENSE),
  DX4_CSB_SERVICE_AUDITTRAIL("dx4.csb.service.audittrail", LicenseFeatureEvaluationType.BOOLEAN,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_SERVICE_DMS("dx4.csb.service.dms", LicenseFeatureEvaluationType.UNUSED_BOOLEAN,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.DEFAULT_IN_LICENSE),
  DX4_CSB_SERVICE_NOTIFY("dx4.csb.service.notify", LicenseFeatureEvaluationType.BOOLEAN,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_SERVICE_RECORDS("dx4.csb.service.records", LicenseFeatureEvaluationType.UNUSED_BOOLEAN,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_SERVICE_RELATIONSHIP("dx4.csb.service.relationship", LicenseFeatureEvaluationType.BOOLEAN,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_SERVICE_REPLICATION("dx4.csb.service.replication", LicenseFeatureEvaluationType.BOOLEAN,
      LicenseFeatureLimitType.UNLIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_SERVICE_DMN("dx4.csb.service.dmn", LicenseFeatureEvaluationType.BOOLEAN, LicenseFeatureLimitType.UNLIMITED,
      InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_SERVICE_FIPS("dx4.csb.service.fips", LicenseFeatureEvaluationType.BOOLEAN, LicenseFeatureLimitType.LIMITED,
      InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_SERVICE_REPORTING_STANDARD_DMS("dx4.csb.service.reporting-standard", LicenseFeatureEvaluationType.BOOLEAN,
      LicenseFeatureLimitType.UNLIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_SERVICE_REPORTING_STANDARD_BPM("dx4.csb.service.reporting-standard-bpm", LicenseFeatureEvaluationType.BOOLEAN,
      LicenseFeatureLimitType.UNLIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_SERVICE_RETENTION("dx4.csb.service.retention", LicenseFeatureEvaluationType.BOOLEAN,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_SERVICE_WORKBASKET("dx4.csb.service.workbasket", LicenseFeatureEvaluationType.UNUSED_BOOLEAN,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_SERVICE_WORKFLOW("dx4.csb.service.workflow", LicenseFeatureEvaluationType.UNUSED_BOOLEAN,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),

  /**
   * BPM user count is LIMITS; the other three BPM keys are boolean-style and isLimitChecked
   * returns false for them.
   */
  DX4_CSB_BPM_USERS("dx4.csb.bpm.user", LicenseFeatureEvaluationType.LIMITS, LicenseFeatureLimitType.LIMITED,
      InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_BPM_TASKMANAGEMENT("dx4.csb.bpm.taskmanagement", LicenseFeatureEvaluationType.BOOLEAN,
      LicenseFeatureLimitType.UNLIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_BPM_PROCESSMANAGEMENT("dx4.csb.bpm.processmanagement", LicenseFeatureEvaluationType.BOOLEAN,
      LicenseFeatureLimitType.UNLIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_BPM_BPMN2("dx4.csb.bpm.bpmn2", LicenseFeatureEvaluationType.UNUSED_BOOLEAN, LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),

  /**
   * Every id starting with "dx4.csb.storage.type." makes isFeatureMeasuredInTeraByte return true,
   * so these BOOLEAN entries are still converted as terabytes by convertTextToLong and
   * convertLongToText.
   */
  DX4_CSB_STORAGE_CENTERA("dx4.csb.storage.type.centera", LicenseFeatureEvaluationType.BOOLEAN, LicenseFeatureLimitType.UNLIMITED,
      InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  /**
   * The id does not start with "dx4.csb.storage.type.", so this entry gets plain numeric
   * conversion rather than terabyte conversion.
   */
  DX4_CSB_STORAGE_DISTRIBUTED("dx4.csb.storage.distributed", LicenseFeatureEvaluationType.UNUSED_BOOLEAN,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_STORAGE_FILE_SYSTEM("dx4.csb.storage.type.file", LicenseFeatureEvaluationType.BOOLEAN, LicenseFeatureLimitType.UNLIMITED,
      InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_STORAGE_HP_IAP("dx4.csb.storage.type.hpiap", LicenseFeatureEvaluationType.BOOLEAN, LicenseFeatureLimitType.UNLIMITED,
      InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_STORAGE_HDS_HCP("dx4.csb.storage.type.hds_hcp", LicenseFeatureEvaluationType.BOOLEAN,
      LicenseFeatureLimitType.UNLIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_STORAGE_NETAPP_SNAPLOCK("dx4.csb.storage.type.netapp", LicenseFeatureEvaluationType.BOOLEAN, LicenseFeatureLimitType.UNLIMITED,
      InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_STORAGE_SER_STORAGE("dx4.csb.storage.type.serstorage", LicenseFeatureEvaluationType.BOOLEAN,
      LicenseFeatureLimitType.UNLIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_STORAGE_SSAM("dx4.csb.storage.type.ssam", LicenseFeatureEvaluationType.BOOLEAN, LicenseFeatureLimitType.UNLIMITED,
      InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  /**
   * Matched for terabytes by exact id equality instead of the prefix, so "2 TB" converts to 2 ×
   * 1099511627776 = 2199023255552 bytes.
   */
  DX4_CSB_STORAGE_VOLUME("dx4.csb.storage.volume", LicenseFeatureEvaluationType.LIMITS, LicenseFeatureLimitType.LIMITED,
      InclusionInDefaultLicense.DEFAULT_IN_LICENSE),
  /**
   * The encryption id lies outside the "storage.type." prefix, so no terabyte conversion applies
   * to it.
   */
  DX4_CSB_STORAGE_ENCRYPTION("dx4.csb.storage.encryption", LicenseFeatureEvaluationType.BOOLEAN,
      LicenseFeatureLimitType.UNLIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_STORAGE_CLOUD("dx4.csb.storage.type.cloud", LicenseFeatureEvaluationType.BOOLEAN,
      LicenseFeatureLimitType.UNLIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),

  /**
   * Capture and extraction entries. The classification and extraction counters come in pages and
   * docs variants, each as a total and per month and per year, all LIMITS and LIMITED.
   */
  DX4_CSB_CES_USAGE("dx4.csb.ces.usage", LicenseFeatureEvaluationType.BOOLEAN, LicenseFeatureLimitType.UNLIMITED,
      InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_LEARN("dx4.csb.ces.learn", LicenseFeatureEvaluationType.BOOLEAN, LicenseFeatureLimitType.UNLIMITED,
      InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_CLASSIFICATION_IDCARD("dx4.csb.ces.classification-idcard", LicenseFeatureEvaluationType.BOOLEAN,
      LicenseFeatureLimitType.UNLIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_CLASSIFICATION_CONTENT("dx4.csb.ces.classification-content", LicenseFeatureEvaluationType.BOOLEAN,
      LicenseFeatureLimitType.UNLIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_CLASSIFICATION_LAYOUT("dx4.csb.ces.classification-layout", LicenseFeatureEvaluationType.BOOLEAN,
      LicenseFeatureLimitType.UNLIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_CLASSIFICATION_PAGES("dx4.csb.ces.classification-pages", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_CLASSIFICATION_PAGESPERMONTH("dx4.csb.ces.classification-pagespermonth", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_CLASSIFICATION_PAGESPERYEAR("dx4.csb.ces.classification-pagesperyear", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_CLASSIFICATION_DOCS("dx4.csb.ces.classification-docs", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_CLASSIFICATION_DOCSPERMONTH("dx4.csb.ces.classification-docspermonth", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_CLASSIFICATION_DOCSPERYEAR("dx4.csb.ces.classification-docsperyear", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),

  DX4_CSB_CES_EXTRACTION_PAGES("dx4.csb.ces.extraction-pages", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_EXTRACTION_PAGESPERMONTH("dx4.csb.ces.extraction-pagespermonth", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_EXTRACTION_PAGESPERYEAR("dx4.csb.ces.extraction-pagesperyear", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_EXTRACTION_DOCS("dx4.csb.ces.extraction-docs", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_EXTRACTION_DOCSPERMONTH("dx4.csb.ces.extraction-docspermonth", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_EXTRACTION_DOCSPERYEAR("dx4.csb.ces.extraction-docsperyear", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_EXTRACTION_TABLE_PAGES("dx4.csb.ces.extraction-table-pages", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_EXTRACTION_TABLE_PAGESPERMONTH("dx4.csb.ces.extraction-table-pagespermonth",
      LicenseFeatureEvaluationType.LIMITS, LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_EXTRACTION_TABLE_PAGESPERYEAR("dx4.csb.ces.extraction-table-pagesperyear",
      LicenseFeatureEvaluationType.LIMITS, LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_EXTRACTION_TABLE_DOCS("dx4.csb.ces.extraction-table-docs", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_EXTRACTION_TABLE_DOCSPERMONTH("dx4.csb.ces.extraction-table-docspermonth",
      LicenseFeatureEvaluationType.LIMITS, LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_EXTRACTION_TABLE_DOCSPERYEAR("dx4.csb.ces.extraction-table-docsperyear",
      LicenseFeatureEvaluationType.LIMITS, LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_EXTRACTION_AMOUNT_PAGES("dx4.csb.ces.extraction-amount-pages", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_EXTRACTION_AMOUNT_PAGESPERMONTH("dx4.csb.ces.extraction-amount-pagespermonth",
      LicenseFeatureEvaluationType.LIMITS, LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_EXTRACTION_AMOUNT_PAGESPERYEAR("dx4.csb.ces.extraction-amount-pagesperyear",
      LicenseFeatureEvaluationType.LIMITS, LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_EXTRACTION_AMOUNT_DOCS("dx4.csb.ces.extraction-amount-docs", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_EXTRACTION_AMOUNT_DOCSPERMONTH("dx4.csb.ces.extraction-amount-docspermonth",
      LicenseFeatureEvaluationType.LIMITS, LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_EXTRACTION_AMOUNT_DOCSPERYEAR("dx4.csb.ces.extraction-amount-docsperyear",
      LicenseFeatureEvaluationType.LIMITS, LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_EXTRACTION_INFOEXTRACT_TEXT_PAGESPERYEAR("dx4.csb.ces.infoextract-text-pagesperyear",
      LicenseFeatureEvaluationType.LIMITS, LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_EXTRACTION_INFOEXTRACT_FIELDS_PAGESPERYEAR("dx4.csb.ces.infoextract-fields-pagesperyear",
      LicenseFeatureEvaluationType.LIMITS, LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_EXTRACTION_INFOEXTRACT_TABLE_PAGESPERYEAR("dx4.csb.ces.infoextract-table-pagesperyear",
      LicenseFeatureEvaluationType.LIMITS, LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),

  /**
   * These ids use an uppercase "1D"/"2D", while the wincube barcode keys use lowercase; lookup
   * through the map is case-sensitive, so license text must use the exact case.
   */
  DX4_CSB_CES_BARCODE_1D("dx4.csb.ces.barcode-1D", LicenseFeatureEvaluationType.BOOLEAN, LicenseFeatureLimitType.UNLIMITED,
      InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_BARCODE_2D("dx4.csb.ces.barcode-2D", LicenseFeatureEvaluationType.LIMITS, LicenseFeatureLimitType.LIMITED,
      InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),

  DX4_CSB_CES_CCS_CUSTOMER("dx4.csb.ces.ccs-customer", LicenseFeatureEvaluationType.BOOLEAN,
      LicenseFeatureLimitType.UNLIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CES_CCS_CLOUD("dx4.csb.ces.ccs-cloud", LicenseFeatureEvaluationType.BOOLEAN, LicenseFeatureLimitType.UNLIMITED,
      InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),

  /**
   * Counter key for file export pages per year, evaluated as LIMITS.
   */
  DX4_CSB_COUNTER_FILE_EXPORT_AGENT_PAGES_PER_YEAR("dx4.csb.counter.fileexport-agent-pagesperyear",
      LicenseFeatureEvaluationType.LIMITS, LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),

  /**
   * Client user counts: every entry in this group is LIMITS, LIMITED and outside the default
   * license.
   */
  DX4_CSB_CLIENT_WEBCUBE_USERS("dx4.csb.client.webcube.user", LicenseFeatureEvaluationType.LIMITS, LicenseFeatureLimitType.LIMITED,
      InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CLIENT_WEBCUBE_IROOM_USERS("dx4.csb.client.webcube.iroom-user", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CLIENT_MOBILECUBE_USERS("dx4.csb.client.mobilecube.user", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CLIENT_MOBILECUBE_CAPTURE_USERS("dx4.csb.client.mobilecube.capture-user", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CLIENT_WEBDAV_USERS("dx4.csb.client.webdav.user", LicenseFeatureEvaluationType.LIMITS, LicenseFeatureLimitType.LIMITED,
      InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CLIENT_DESIGNER_USERS("dx4.csb.client.designer.user", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CLIENT_DESIGNER_LIGHT_USERS("dx4.csb.client.designer.light-user", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CLIENT_SMART_OFFICE_USERS("dx4.csb.client.smartoffice.user", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CLIENT_SMART_OUTLOOK_USERS("dx4.csb.client.smartoutlook.user", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CLIENT_SMART_NOTES_USERS("dx4.csb.client.smartnotes.user", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CLIENT_SMART_EXPLORE_USERS("dx4.csb.client.smartexplore.user", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CLIENT_SMART_CUBE_USERS("dx4.csb.client.smartcube.user", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_CLIENT_WINCUBE_USERS("dx4.csb.client.wincube.user", LicenseFeatureEvaluationType.LIMITS, LicenseFeatureLimitType.LIMITED,
      InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),

  /**
   * Wincube batch-scan and barcode keys; only the .NET scripting key is BOOLEAN, the others are
   * LIMITS.
   */
  DX4_CSB_WINCUBE_BATCHSCAN_PAGES_YEAR("dx4.csb.client.wincube.batchscan-pagesperyear", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_WINCUBE_BATCHSCAN_CC_STATIONS("dx4.csb.client.wincube.batchscan-cc-stations", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_WINCUBE_DOTNET_SCRIPTING("dx4.csb.client.wincube.dotnet-scripting", LicenseFeatureEvaluationType.BOOLEAN,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_WINCUBE_BARCODE_1D_USERS("dx4.csb.client.wincube.barcode-1d-user", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  DX4_CSB_WINCUBE_BARCODE_2D_USERS("dx4.csb.client.wincube.barcode-2d-user", LicenseFeatureEvaluationType.LIMITS,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  /**
   * The constant name speaks of nodes while its id string ends in "server"; lookups go by the id
   * string.
   */
  DX4_CSB_RENDITION_NODES("dx4.csb.rendition.server", LicenseFeatureEvaluationType.LIMITS, LicenseFeatureLimitType.LIMITED,
      InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),

  DX4_CSB_RENDITION_PDFA("dx4.csb.rendition.pdfa", LicenseFeatureEvaluationType.BOOLEAN, LicenseFeatureLimitType.LIMITED,
      InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),

  DX4_CSB_RENDITION_PDF_SECURITY_RELEASE("dx4.csb.rendition.pdf-security-release", LicenseFeatureEvaluationType.BOOLEAN,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),
  /**
   * The id ends in "ocr-cores" under a VOLUME constant name; conversion is plain numeric because
   * neither unit check matches it.
   */
  DX4_CSB_RENDITION_OCR_VOLUME("dx4.csb.rendition.ocr-cores", LicenseFeatureEvaluationType.LIMITS, LicenseFeatureLimitType.LIMITED,
          InclusionInDefaultLicense.NOT_DEFAULT_IN_LICENSE),

  /**
   * Entries for the second product family; every one is LIMITED and in the default license.
   */
  TRICSS_APPLICATIONS("tricss.applications", LicenseFeatureEvaluationType.LIMITS, LicenseFeatureLimitType.LIMITED,
      InclusionInDefaultLicense.DEFAULT_IN_LICENSE),
  TRICSS_ENCRYPTION("tricss.encryption", LicenseFeatureEvaluationType.BOOLEAN, LicenseFeatureLimitType.LIMITED,
      InclusionInDefaultLicense.DEFAULT_IN_LICENSE),
  TRICSS_USAGE("tricss.usage", LicenseFeatureEvaluationType.BOOLEAN, LicenseFeatureLimitType.LIMITED,
      InclusionInDefaultLicense.DEFAULT_IN_LICENSE),
  /**
   * The terabyte check only looks at ids under "dx4.csb.storage", so this volume value is parsed
   * and printed as a plain long.
   */
  TRICSS_VOLUME("tricss.volume", LicenseFeatureEvaluationType.LIMITS, LicenseFeatureLimitType.LIMITED,
      InclusionInDefaultLicense.DEFAULT_IN_LICENSE),
  TRICSS_LOADER_LOCAL("tricss.loader.local", LicenseFeatureEvaluationType.BOOLEAN, LicenseFeatureLimitType.LIMITED,
      InclusionInDefaultLicense.DEFAULT_IN_LICENSE),
  TRICSS_LOADER_REMOTE("tricss.loader.remote", LicenseFeatureEvaluationType.BOOLEAN, LicenseFeatureLimitType.LIMITED,
      InclusionInDefaultLicense.DEFAULT_IN_LICENSE),
  TRICSS_LOADER_CLOUD("tricss.loader.cloud", LicenseFeatureEvaluationType.BOOLEAN, LicenseFeatureLimitType.LIMITED,
      InclusionInDefaultLicense.DEFAULT_IN_LICENSE),
  TRICSS_PROTOCOL_CIFS("tricss.protocol.cifs", LicenseFeatureEvaluationType.BOOLEAN, LicenseFeatureLimitType.LIMITED,
      InclusionInDefaultLicense.DEFAULT_IN_LICENSE),
  TRICSS_PROTOCOL_NFS("tricss.protocol.nfs", LicenseFeatureEvaluationType.BOOLEAN, LicenseFeatureLimitType.LIMITED,
      InclusionInDefaultLicense.DEFAULT_IN_LICENSE),
  TRICSS_RETENTIONMANAGEMENT_VOLUMEBASED("tricss.retentionmanagement.volumebased", LicenseFeatureEvaluationType.BOOLEAN,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.DEFAULT_IN_LICENSE),
  TRICSS_RETENTIONMANAGEMENT_FILEBASED("tricss.retentionmanagement.filebased", LicenseFeatureEvaluationType.BOOLEAN,
      LicenseFeatureLimitType.LIMITED, InclusionInDefaultLicense.DEFAULT_IN_LICENSE),
/**
 * The lone semicolon ends the constant list so that fields and methods can follow.
 */
;

  /**
   * Index from id string to constant; it is filled once in the static block below and only read
   * afterwards.
   */
  private static HashMap<String, LicenseFeatureId> map = new HashMap<String, LicenseFeatureId>();

  static {
    // Enum constants are constructed before this block runs, so values() is complete here. If two
    // constants ever shared an id string, put would keep the later one in declaration order.
    for (final LicenseFeatureId id : LicenseFeatureId.values()) {
      map.put(id.getId(), id);
    }
  }

  /**
   * Returns null when the string is not an id of any constant, and also for a null argument, since
   * no null key is ever stored.
   */
  public static LicenseFeatureId getFeatureId(final String idString) {
    return map.get(idString);
  }

  /**
   * True for every id under the "dx4.csb.storage.type." prefix and for the storage volume id;
   * convertTextToLong and convertLongToText check this only after the hours check.
   */
  public boolean isFeatureMeasuredInTeraByte() {
    if (id != null && (id.startsWith("dx4.csb.storage.type.") || id.equals(LicenseFeatureId.DX4_CSB_STORAGE_VOLUME.getId()))) {
      return true;
    }

    return false;
  }

  /**
   * True only for the lightweight usage-per-month id; the conversion methods check this before the
   * terabyte check.
   */
  public boolean isFeatureMeasuredInHours() {
    if (id != null && id.equals(LicenseFeatureId.DX4_CSB_USER_LIGHTWEIGHT_USAGEPERMONTH_SECONDS.getId())) {
      return true;
    }

    return false;
  }

  /**
   * Used only as a constructor argument; the constructor turns it into the boolean field
   * defaultInLicense.
   */
  enum InclusionInDefaultLicense {
    DEFAULT_IN_LICENSE, NOT_DEFAULT_IN_LICENSE
  };

  /**
   * isBooleanChecked accepts ANY, BOOLEAN, UNUSED_ANY and UNUSED_BOOLEAN; isLimitChecked accepts
   * ANY, LIMITS, UNUSED_ANY and UNUSED_LIMITS. ANY and UNUSED_ANY count for both, and FUTURE for
   * neither.
   */
  public enum LicenseFeatureEvaluationType {
    ANY, BOOLEAN, LIMITS, UNUSED_BOOLEAN, UNUSED_LIMITS, UNUSED_ANY, FUTURE
  }

  /**
   * Default limit kind reported by getDefaultLimitType; no method here uses it to change
   * conversion or checks.
   */
  public enum LicenseFeatureLimitType {
    LIMITED, UNLIMITED
  }

  /**
   * Lookup key used by the static map, getFeatureId and both unit checks.
   */
  private final String id;
  private final LicenseFeatureEvaluationType evaluationType;
  private final boolean defaultInLicense;
  private final LicenseFeatureLimitType defaultLimitType;

  LicenseFeatureId(String id, LicenseFeatureEvaluationType evaluationType,
      LicenseFeatureLimitType defaultLimitType, InclusionInDefaultLicense defaultInLicense) {
    this.id = id;
    this.evaluationType = evaluationType;
    // With the constant on the left, a null argument gives false instead of a
    // NullPointerException, so null counts as not in the default license.
    this.defaultInLicense = InclusionInDefaultLicense.DEFAULT_IN_LICENSE.equals(defaultInLicense);
    this.defaultLimitType = defaultLimitType;
  }

  public String getId() {
    return id;
  }

  public LicenseFeatureEvaluationType getEvaluationType() {
    return evaluationType;
  }

  public boolean isDefaultInLicense() {
    return defaultInLicense;
  }

  public LicenseFeatureLimitType getDefaultLimitType() {
    return defaultLimitType;
  }

  /**
   * Example: for DX4_CSB_OS_WINDOWS (UNUSED_BOOLEAN) this returns true, while for DX4_CSB_USER_MAX
   * (LIMITS) it returns false.
   */
  public boolean isBooleanChecked() {
    return LicenseFeatureEvaluationType.ANY.equals(getEvaluationType())
        || LicenseFeatureEvaluationType.BOOLEAN.equals(getEvaluationType())
        || LicenseFeatureEvaluationType.UNUSED_ANY.equals(getEvaluationType())
        || LicenseFeatureEvaluationType.UNUSED_BOOLEAN.equals(getEvaluationType());
  }

  /**
   * Example: DX4_CSB_FEDERATION_CDATA (LIMITS) returns true here, while
   * DX4_CSB_USER_LIGHTWEIGHT_RETRIEVALS (FUTURE) returns false.
   */
  public boolean isLimitChecked() {
    return LicenseFeatureEvaluationType.ANY.equals(getEvaluationType())
        || LicenseFeatureEvaluationType.LIMITS.equals(getEvaluationType())
        || LicenseFeatureEvaluationType.UNUSED_ANY.equals(getEvaluationType())
        || LicenseFeatureEvaluationType.UNUSED_LIMITS.equals(getEvaluationType());
  }


  /**
   * 1024 to the fourth power (2^40), so one "TB" here is a binary terabyte.
   */
  private static final long BYTES_IN_TERA_BYTE = 1099511627776L;
  private static final long SECONDS_IN_HOURS = 3600L;


  /**
   * Returns 0 for null text. Otherwise it trims the text and picks one branch: hours/seconds, then
   * terabytes, then plain long. Parse failures surface as NumberFormatException from
   * Long.parseLong or Double.parseDouble.
   */
  public long convertTextToLong(String text) {
    long ret = 0;

    if (text != null) {
      text = text.trim();
      if (isFeatureMeasuredInHours()) {
        // The unit is read before the suffix is removed: a trailing "s" means the number is
        // already seconds, while a trailing "h" or no suffix means hours. For example "90 s" gives
        // 90, "2h" gives 7200 and "5" gives 18000.
        boolean ammountIsInSeconds = text.endsWith("s");

        if (text.endsWith("h") || text.endsWith("s")) {
          // Only one trailing character is removed, and the trim afterwards allows a space between
          // number and unit, as in "2 h".
          text = text.substring(0, text.length() - 1).trim();
        }

        // If the text was only a unit letter, nothing remains after stripping and the result stays
        // 0 instead of failing to parse.
        if (text.length() > 0) {
          long val = 0;
          val = Long.parseLong(text);
          if (ammountIsInSeconds) {
            ret = val;
          } else {
            // Long multiplication wraps silently on overflow, so only hour counts up to
            // Long.MAX_VALUE / 3600 convert correctly.
            ret = val * SECONDS_IN_HOURS;
          }
        }
      } else if (isFeatureMeasuredInTeraByte()) {

        // The suffix check is case-sensitive, so "tb" is not removed and then fails in
        // Double.parseDouble.
        if (text.endsWith("TB")) {
          text = text.substring(0, text.length() - 2).trim();
        }
        if (text.length() > 0) {
          double val = Double.parseDouble(text);

          // Fractions are allowed and the cast truncates toward zero: "1.5 TB" gives 1.5 ×
          // 1099511627776 = 1649267441664. A narrowing cast of a too-large double saturates at
          // Long.MAX_VALUE.
          ret = (long) (val * BYTES_IN_TERA_BYTE);
        }
      } else {
        // No unit handling: the trimmed text must be a plain integer, and whitespace-only input
        // reaches Long.parseLong as an empty string, which throws.
        ret = Long.parseLong(text);
      }
    }

    return ret;
  }

  /**
   * Builds the display form for each unit branch. The hours branch gives text that
   * convertTextToLong reads back to the same seconds value; the terabyte branch rounds to two
   * decimals, so that round trip can lose precision.
   */
  public String convertLongToText(long value) {
    String ret = "";

    if (isFeatureMeasuredInHours()) {
      // Any amount below one hour or not a whole number of hours is shown in seconds. For example
      // 5400 gives "5400 s", 7200 gives "2 h", and 0 or any negative value gives a seconds string.
      if (value < SECONDS_IN_HOURS || value % SECONDS_IN_HOURS != 0) {
        return value + " s";
      } else {
        long val = value / SECONDS_IN_HOURS;

        if (val < 0) {
          val = 0;
        }
        ret = val + " h";
      }
    } else if (isFeatureMeasuredInTeraByte()) {
      // Divides in double to keep fractions; for example 1649267441664 gives 1.5.
      double d = value / (double) BYTES_IN_TERA_BYTE;

      // Amounts below 0.00001 TB, negative values included, are shown as zero, so 1 byte prints as
      // "0.00 TB".
      if (d < 0.00001 || Double.isNaN(d)) {
        d = 0;
      }

      // The US locale fixes the decimal point to "." whatever the default locale is. The format
      // keeps grouping, so large amounts print as, for example, "1,234.50 TB".
      NumberFormat nf = NumberFormat.getInstance(Locale.US);
      nf.setMaximumFractionDigits(2);
      nf.setMinimumFractionDigits(2);

      ret = nf.format(d) + " TB";
    } else {
      // Features without a unit are shown as the bare decimal number, which convertTextToLong
      // parses back unchanged.
      ret = "" + value;
    }


    return ret;
  }

}
