/*
 * Collects string constants to use as map keys for report values, grouped by what they describe:
 * general identity data, environment, database and data source settings, configuration file
 * values, JVM memory settings, log files and component-specific entries. The values are dotted
 * lowercase strings. As compile-time constants they are copied into each class that uses them, so
 * a changed value only takes effect there after that class is recompiled.
 */
package de.sytavia.doxis4.commons.report;

/**
 * Fields declared in an interface are implicitly public, static and final. A class implementing
 * the interface can use them without qualifying them.
 */
public interface ReportContainerKeys {
   
   // GENERAL VALUES
   public static final String ID = "id";
   
   /**
    * Lookups match the exact string. Changing any value here therefore hides entries that were
    * already stored under the old string, for instance in bytes produced earlier and read back
    * later.
    */
   public static final String VERSION = "version";
   
   public static final String NAME = "name";
   
   public static final String LABEL = "label";
   
   public static final String DATE_START = "date.start";
   
   public static final String DATE_END = "date.end";
   
   public static final String LOCATION = "location";
   
   public static final String PROPERTIES = "properties";
   
   public static final String COMPONENT_TYPE = "component.type";
   
   public static final String INET_ADDRESS_HOLDER = "inet.address";
   
   // JVM/TIME RELATED VALUES
   public static final String SYSTEM_ENVIRONMENT = "system.environment";
   
   public static final String JCE_POLICIES_INSTALLED = "jce.policies.installed";
   
   // DATABASE SPECIFIC VALUES
   public static final String DATABASE_VERSION = "database.version";
   
   public static final String DATABASE_VENDOR = "database.vendor";
   
   public static final String JDBC_DRIVER_VERSION = "jdbc.driver.version";
   
   public static final String JDBC_DRIVER_VENDOR = "jdbc.driver.vendor";
   
   public static final String DATABASE_SQL_SERVER_DEFAULT_SCHEMA = "database.sqlserver.default.schema";
   
   public static final String DATASOURCE_JNDI_XA = "datasource.jndi.xa";
   
   public static final String DATASOURCE_JNDI_TX = "datasource.jndi.tx";
   
   public static final String DATASOURCE_DBTYPE = "datasource.dbtype";
   
   public static final String DATASOURCE_DBSUBTYPE = "datasource.dbsubtype";
   
   public static final String DATASOURCE_TABLE_SPACE = "datasource.tablespace";
   
   public static final String DATASOURCE_TABLE_SPACE_INDEX = "datasource.tablespace.index";
   
   public static final String DATASOURCE_TABLE_SPACE_BLOB = "datasource.tablespace.blob";
   
   public static final String MBEAN_CONFIG = "mbean.config";
   
   public static final String SYSTEM_TIME = "system.time";
   
   // CSB SEDNA.CONF SPECIFIC VALUES
   public static final String SEDNA_CONF_PATH = "sedna.conf.path";
   
   public static final String SEDNA_CONF_DOMAIN_KEY_HASH = "sedna.conf.domain.key.hash";
   
   public static final String SEDNA_CONF_INSTALLATION_ID = "sedna.conf.installation.id";
   
   public static final String SEDNA_CONF_DOMAIN_ID = "sedna.conf.domain.id";
   
   // JVM PARAMETERS
   public static final String MEMORY_XMX = "memory.xmx";
   
   public static final String MEMORY_XMS = "memory.xms";
   
   public static final String MEMORY_MAX_PERM_SIZE = "memory.xms";
   
   public static final String MEMORY_MISC = "memory.miscellaneous";
   
   // LOG FILES
   public static final String LOG_FILE = "log.file";
   
   // CSB SPECIFIC VALUES
   public static final String CSB_VERSION_DB_SCHEMA_CUSTOMER = "csb.version.db.schema.customer";
   
   public static final String CSB_LICENCE_INFORMATION = "csb.licence.info";
   
   public static final String CSB_KERBEROS_CONFIG = "csb.kerberos.config";
   
   public static final String CSB_SEDNA_CONF_SYSTEM_EVENT = "csb.sedna.conf.system.event";
   
   public static final String CSB_CONTAINER = "csb.container";
   
   public static final String CSB_CUSTOMER_MAP = "csb.customer.map";
   
   public static final String CSB_CRS = "csb.crs";
   
   public static final String CSB_CR_SHORT_NAME = "csb.cr.short.name";
   
   public static final String CSB_CR_SCHEMA_VERSION = "csb.cr.schema.version";
   
   /**
    * The possible, default and primary data stores each get their own key, so each can be stored
    * and read back independently of the others.
    */
   public static final String CSB_CR_POSSIBLE_DATA_STORES = "csb.cr.possible.datastores";
   
   public static final String CSB_CR_DEFAULT_DATA_STORE = "csb.cr.datastore.default";
   
   public static final String CSB_CR_PRIMARY_DATA_STORE = "csb.cr.datastore.primary";
   
   public static final String CSB_CR_FULLTEXT_ENGINE = "csb.cr.fulltext.engine";
   
   public static final String CSB_CR_FULLTEXT_LOCALE = "csb.cr.fulltext.locale";
   
   public static final String CSB_CR_FULLTEXT_SERVER = "csb.cr.fulltext.server";
   
   public static final String CSB_CR_RETENTION_MODE = "csb.cr.retention.mode";
   
   public static final String CSB_CR_PARTITIONS = "csb.cr.partitions";
   
   /**
    * The per-partition entries csb.cr.partition.nr and csb.cr.partition.status sit next to the
    * collection key csb.cr.partitions but are separate strings.
    */
   public static final String CSB_CR_PARTITION_NR = "csb.cr.partition.nr";
   
   public static final String CSB_CR_PARTITION_STATUS = "csb.cr.partition.status";
   
   /**
    * The constant name lacks the CR part, but its string carries the csb.cr. prefix like its
    * neighbours. A lookup uses the string, not the name.
    */
   public static final String CSB_STORAGE_SYSTEMS = "csb.cr.storagesystems";
   
   /**
    * This is a different string from CSB_REPLICATION_POLICIES further down, so entries stored
    * under one key are not found under the other.
    */
   public static final String CSB_CR_REPLICATION_POLICIES = "csb.cr.rep.policies";
   
   public static final String CSB_TIMESLICES = "csb.timeslices";

   /* Storagesystem */
   public static final String CSB_STO_STATUS = "csb.storagesystem.status";
   
   public static final String CSB_STO_DATASTORES = "csb.storagesystem.datastores";
   
   /**
    * The data store keys use the csb.datastore. prefix, which keeps them apart from the
    * csb.storagesystem. keys just above.
    */
   public static final String CSB_DATASTORE_DBSELECTOR = "csb.datastore.dbselector";
   
   public static final String CSB_DATASTORE_TYPE = "csb.datastore.type";
   
   public static final String CSB_REPLICATION_POLICIES = "csb.replication.policies";
   
   
   // STO SPECIFIC VALUES
   
   public static final String STO_SEDNA_CONF_STO_CONFIG = "sto.sedna.conf.sto.config";
   
}
