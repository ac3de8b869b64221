/*
 * Holds the fulltext server's runtime configuration as one shared object: property key names,
 * current values, and for many values a paired source string that records where the value came
 * from. A private constructor and the synchronized createServerConfig give one lazily created
 * instance, which callers fill through setters and read through getters. The node id object is
 * built when the instance is built, and its change callback forwards each new id to every listener
 * registered through addServerIdChangeListener. getMainHash folds the values of a fixed set of
 * keys from the stored PropertiesConfigurationLayout into one number, and getMemoryInfo formats
 * the JVM heap figures.
 */
package com.sytavia.sedna.fulltext.base;

import de.sytavia.doxis4.commons.ServerId;
import de.sytavia.doxis4.commons.ServerIdUtils;
import de.sytavia.doxis4.commons.version.SednaVersion;
import de.sytavia.doxis4.commons.version.SednaVersionImpl;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.PropertiesConfigurationLayout;
import org.apache.log4j.Logger;

public class ServerCfg {
    private static final Logger LOG = Logger.getLogger(ServerCfg.class);


    /**
     * Property key names. Those also listed in MAIN_PARAMETERS feed getMainHash, so a change to
     * them changes the hash.
     */
    public static final String EXTRACTOR_LEVELS = "extractor.levels";
    public static final String EXTRACTOR_SUBSIZE = "extractor.subsize";
    public static final String EXTRACTOR_SUMSIZE = "extractor.sumsize";
    /**
     * @see #getExtractorMaxFileSize()
     */
    public static final String EXTRACTOR_MAXFILESIZE = "extractor.maxfilesize";

    public static final String EXTRACTOR_DROPPDFHYPHENS = "extractor.droppdfhyphens";
    public static final String EXTRACTOR_META = "extractor.metadata";
    public static final String EXTRACTOR_EXTENSIONMAP = "extractor.extension.map";
    public static final String EXTRACTOR_FORMIDMAP = "extractor.formid.map";
    @Deprecated
    public static final String EXTRACTOR_ADDITIONALMETA = "extractor.additionalmeta";
    public static final String EXTRACTOR_ERRORIGNOREMODE = "extractor.errorignoremode";
    public static final String EXTRACTOR_TEXT_PLAIN_ALLOWCHARSETGUESSING = "extractor.text.plain.allowcharsetguessing";
    public static final String EXTRACTOR_TEXT_PLAIN_GUESSINGCONFIDENCELEVEL = "extractor.text.plain.guessingconfidencelevel";
    public static final String EXTRACTOR_TEXT_PLAIN_DEFAULTCHARSET = "extractor.text.plain.defaultcharset";
    public static final String EXTRACTOR_WORD_EXTRACTHEADERFOOTER = "extractor.word.extractheaderfooter";
    /**
     * Prefix ending in a dot; the OCR keys below are built by appending to it. Because getMainHash
     * matches keys by startsWith, listing this one prefix in MAIN_PARAMETERS covers
     * extractor.ocr.active, extractor.ocr.pdfstrategy, extractor.ocr.language and any other key
     * under it.
     */
    public static final String EXTRACTOR_OCR_BASE = "extractor.ocr.";
    /**
     * Set to false to completely disable OCR. Default: true.
     */
    public static final String EXTRACTOR_OCR_ACTIVE = EXTRACTOR_OCR_BASE + "active";
    public static final String EXTRACTOR_OCR_PDFSTRATEGY = EXTRACTOR_OCR_BASE + "pdfstrategy";
    public static final String EXTRACTOR_OCR_LANGUAGE = EXTRACTOR_OCR_BASE + "language";
    public static final String EXTRACTOR_NO_EXTRACTION_MIMETYPES = "extractor.noextraction.mimetypes";
    public static final String EXTRACTOR_NO_EXTRACTION_EXTENSIONS = "extractor.noextraction.extensions";
    public static final String EXTRACT_MAXSIZE = "extract.maxsize";

    /**
     * Prefix of per-MIME selection keys, ending in a dot. EXTRACTOR_SELECT_MIME_LEN is its length,
     * 22, so key.substring(EXTRACTOR_SELECT_MIME_LEN) yields the part after the prefix; for
     * extractor.select.mime.text/plain that is text/plain.
     */
    public static final String EXTRACTOR_SELECT_MIME = "extractor.select.mime.";
    public static final int EXTRACTOR_SELECT_MIME_LEN = EXTRACTOR_SELECT_MIME.length();
    public static final String EXTRACTOR_SELECT_DEFAULT = "extractor.select.default";
    public static final String EXTRACTOR_DEFAULT_NAME = "outsideInExtractorFactory";
    public static final String ES_TRANSPORT_SHIELD_TRUSTSTORE_PATH = "elasticsearch.transport.shield.ssl.truststore.path";
    public static final String ES_TRANSPORT_SHIELD_TRUSTSTORE_PASSWORD = "elasticsearch.transport.shield.ssl.truststore.password";
    public static final String ES_TRANSPORT_SHIELD_KEYSTORE_PATH = "elasticsearch.transport.shield.ssl.keystore.path";
    public static final String ES_TRANSPORT_SHIELD_KEYSTORE_PASSWORD = "elasticsearch.transport.shield.ssl.keystore.password";
    public static final String ES_TRANSPORT_SHIELD_TRANSPORT_SSL = "elasticsearch.transport.shield.transport.ssl";

    public static final String ES_CLIENT_HOSTS = "elasticsearch.client.hosts";
    public static final String ES_CLIENT_SSL = "elasticsearch.client.ssl";
    public static final String ES_CLIENT_USER = "elasticsearch.client.user";
    public static final String ES_CLIENT_PWD = "elasticsearch.client.password";
    public static final String ES_HIGHLIGHTER_TYPE = "elasticsearch.highlighter.type";

    public static final String ES_HOTSPOT_COUNT = "elasticsearch.hotspot.count";

    public static final String ES_HOTSPOT_SIZE = "elasticsearch.hotspot.size";

    public static final String ES_HOTSPOT_ORDERBYSCORE = "elasticsearch.hotspot.orderbyscore";

    public static final String ES_ALLOW_LEADING_WILDCARDS = "elasticsearch.search.allowleadingwildcards";

    public static final String ES_SEARCH_DEFAULTOPERATOR = "elasticsearch.search.defaultoperator";
    public static final String ES_INDEX_REPLICACOUNT = "elasticsearch.index.replicacount";

    /**
     * Remote sedna fulltext
     */
    private static final String ES_REMOTE = "elasticsearch.remote.";

    public static final String ES_REMOTE_SSL = ES_REMOTE + "ssl";

    public static final String ES_REMOTE_PWD = ES_REMOTE + "password";

    public static final String ES_REMOTE_USER = ES_REMOTE + "user";

    public static final String ES_REMOTE_HOST = ES_REMOTE + "host";

    public static final int ES_REMOTE_DEFAULT_PORT = 9200;

    public static final String ES_UPGRADE_BATCHSIZE = "elasticsearch.upgrade.batchsize";

    public static final int ES_UPGRADE_BATCHSIZE_DEFAULT = 0;

    public static final String ES_UPGRADE_MAXDOCSIZE = "elasticsearch.upgrade.maxdocsize";

    public static final int ES_UPGRADE_MAXDOCSIZE_DEFAULT = 0;

    public static final String INFOPAGE_ENABLED = "server.infopage.enabled";

    /**
     * Keys and prefixes that getMainHash considers. Matching is by startsWith, so each entry
     * covers itself and any longer key beginning with it. A key matching two entries still counts
     * once, because anyMatch stops at the first hit. Keys not listed here do not affect the hash,
     * whatever their value: the word header/footer flag, extract.maxsize, the deprecated
     * additional-metadata key, the infopage flag, and the Elasticsearch client, remote, transport
     * and upgrade keys.
     */
    private static final Set<String> MAIN_PARAMETERS = new HashSet<>(Arrays.asList(
            EXTRACTOR_EXTENSIONMAP,EXTRACTOR_FORMIDMAP,EXTRACTOR_LEVELS,EXTRACTOR_SUBSIZE,EXTRACTOR_SUMSIZE,EXTRACTOR_META,
            EXTRACTOR_DROPPDFHYPHENS,EXTRACTOR_MAXFILESIZE,EXTRACTOR_NO_EXTRACTION_MIMETYPES,EXTRACTOR_NO_EXTRACTION_EXTENSIONS,
            EXTRACTOR_ERRORIGNOREMODE,EXTRACTOR_OCR_BASE,EXTRACTOR_TEXT_PLAIN_ALLOWCHARSETGUESSING,EXTRACTOR_TEXT_PLAIN_GUESSINGCONFIDENCELEVEL,
            EXTRACTOR_TEXT_PLAIN_DEFAULTCHARSET,EXTRACTOR_SELECT_MIME,EXTRACTOR_SELECT_DEFAULT, ES_HIGHLIGHTER_TYPE,ES_HOTSPOT_COUNT,
            ES_HOTSPOT_SIZE,ES_HOTSPOT_ORDERBYSCORE,ES_ALLOW_LEADING_WILDCARDS,ES_INDEX_REPLICACOUNT,ES_SEARCH_DEFAULTOPERATOR
    ));

    private Path confDir;
    private String host;
    /**
     * Initial value of every source field. A loader overwrites it through the matching
     * set...Source method when it takes a value from elsewhere.
     */
    private static final String DEFAULTSOURCE = "default";
    private String hostSource = DEFAULTSOURCE;

    /**
     * The source of this port is held in sednaFtPortSource. It is written by setRmiPortSource and
     * read by getSednaFtPortSource, so the setter and the getter do not share a name.
     */
    private int rmiPort = 3099;
    private String sednaFtPortSource = DEFAULTSOURCE;

    private boolean useSSL = false;
    private String useSSLSource = DEFAULTSOURCE;

    private String keystore = "";
    private String keystoreSource = DEFAULTSOURCE;

    private String keystorePwd = "";
    private String keystorePwdSource = DEFAULTSOURCE;

    private String certAlias = "";
    private String certAliasSource = DEFAULTSOURCE;

    private String truststore = "";
    private String truststoreSource = DEFAULTSOURCE;

    private String truststorePwd = "";
    private String truststorePwdSource = DEFAULTSOURCE;

    private String excludeCipherSuites = "";
    private String excludeCipherSuitesSource = DEFAULTSOURCE;

    private String sslProtocol = "";
    private String sslProtocolSource = DEFAULTSOURCE;

    private String dataDir = "data";
    private String nativeDirectories = ".";
    private String configFileName = "undefined";
    /**
     * Twice the processor count when the instance is built; for example, 4 processors give 8, with
     * source "automatic".
     */
    private int threadCount = Runtime.getRuntime().availableProcessors() * 2;
    private String threadCountSource = "automatic";

    /**
     * Computed once from the initial threadCount, so it must stay declared after threadCount. The
     * minimum is 5: 4 processors give threadCount 8 and a count of 8; 2 processors give
     * threadCount 4, which is raised to 5 with source "minimum limit". A later setThreadCount does
     * not recompute it.
     */
    private int storageConnectionCount = threadCount > 5 ? threadCount : 5;
    private String storageConnectionCountSource = threadCount > 5 ? "threadCount as default" : "minimum limit";

    private Map<String, String> extensionMap = new HashMap<>();
    private int extractorRecursionLevel = 1;
    private String extractorRecursionLevelSource = DEFAULTSOURCE;
    private int extractorSubsize = 0;
    private long extractorMaxFileSize = 0;
    private int extractorMaxExtractSize = 0;
    private boolean extractorDropPdfHyphens = true;

    private String extractorDropPdfHyphensSource = DEFAULTSOURCE;
    private String extractorsubsizeSource = DEFAULTSOURCE;

    private boolean allowCharsetGuessing =true;
    private boolean extractHeaderFooter = false;
    private int guessingConfidenceLevel = 100;
    private String defaultCharset = StandardCharsets.UTF_8.name();
    /**
     * Starts as an empty configuration and is replaced as a whole by setDeprecatedOptions.
     */
    private PropertiesConfiguration deprecatedOptions = new PropertiesConfiguration();

    /**
     * Metadata extraction mode. The default is STANDARD, and its source starts as "default".
     */
    public enum ExtractMetadataMode { NONE, STANDARD, ALL };
    private ExtractMetadataMode extractorMeta = ExtractMetadataMode.STANDARD;
    private String extractorMetaSource = DEFAULTSOURCE;

    public enum  ExtractErrorIgnoreMode { NONE, EXCLUDEDFILES, ALL };
    private ExtractErrorIgnoreMode extractErrorIgnoreMode = ExtractErrorIgnoreMode.NONE;

    /**
     * PDF OCR strategy. The stored value only takes effect while OCR is active; see
     * getExtractOcrPDFStrategy.
     */
    public enum  ExtractOcrPDFStrategy { AUTO, NO_OCR, OCR_AND_TEXT, OCR_ONLY }
    private ExtractOcrPDFStrategy extractOcrPdfStrategy= ExtractOcrPDFStrategy.AUTO;
    private String extractOcrLanguage = "eng";
    private boolean extractOcrActive = true;

    /**
     * Built with the instance. The lambda reads serverIdChangeListeners only when ServerIdUtils
     * invokes it, so listeners added after construction are still notified. The old value passed
     * to the callback is ignored; each listener receives only the new id.
     */
    private final ServerId serverId = ServerIdUtils.serverId(
            "fulltext_node_id",
            ServerIdUtils.getNodeIdPath("fulltext_node.id"),
            ServerIdUtils.getNodeIdPath("fulltextserver.id"),
            (id, oldValue) -> this.serverIdChangeListeners.forEach(listener -> listener.onServerIdChanged(id)));

    private SednaVersion sv = new SednaVersionImpl();
    private ArrayList<ServerIdChangeListener> serverIdChangeListeners = new ArrayList<>();
    /**
     * The single instance. It is guarded only by the synchronized createServerConfig.
     */
    private static ServerCfg instance = null;
    private PropertiesConfigurationLayout propertiesConfigurationLayout;
    private long textExtractMaxContentLength = 40000000;

    /**
     * Immutable host and port pair. The constructor is private, so instances come only from
     * addElasticsearchHost. toString gives host:port, e.g. es1:9200.
     */
    public static class Connection {
        public final String host;
        public final int port;
        private Connection(String host, int port){
            this.host=host;
            this.port=port;
        }
        @Override
        public String toString() {
            return host+':'+port;
        }
    }

    /**
     * Hosts in the order addElasticsearchHost appended them, duplicates included. The getter
     * returns this live collection, not a copy.
     */
    private Collection<Connection> elasticsearchHosts = new ArrayList<>(20);
    private boolean elasticsearchSSL = false;
    private String elasticsearchSource = DEFAULTSOURCE;
    /**
     * Both stay null until set, so callers must handle a missing user or password.
     */
    private String elasticsearchUser = null;
    private String elasticsearchPassword = null;

    /**
     * Null until set; readers must treat null as "no type configured".
     */
    private String elasticsearchHighlighterType = null;

    private int elasticsearchHotspotCount = 5;

    private int elasticsearchHotspotSize = 100;

    private boolean elasticsearchHotspotOrderByScore = false;

    private boolean elasticsearchAllowLeadingWildcards = false;
    private int elasticsearchReplicaCount = 0;
    private boolean failureMode = false;
    private boolean infopageAllowed = false;

    public long getExtractorMaxFileSize() {
        return extractorMaxFileSize;
    }

    public void setExtractorMaxFileSize(long extractorMaxFileSize) {
        this.extractorMaxFileSize = extractorMaxFileSize;
    }

    public int getExtractorMaxExtractSize() {
        return extractorMaxExtractSize;
    }

    public void setExtractorMaxExtractSize(int extractorMaxExtractSize) {
        this.extractorMaxExtractSize = extractorMaxExtractSize;
    }

    private ServerCfg() {
    }

    /**
     * Lazily creates the instance. The method is synchronized on the class, so concurrent first
     * calls cannot create two objects, and every call returns the same instance.
     */
    public synchronized static ServerCfg createServerConfig() {
        if (null == instance)
            instance = new ServerCfg();
        return instance;
    }

    public int getStorageConnectionCount() {
        return storageConnectionCount;
    }

    /**
     * Overrides the value computed at construction without touching its source. Call
     * setStorageConnectionCountSource as well, or the old source text is kept.
     */
    public void setStorageConnectionCount(int storageConnectionCount) {
        this.storageConnectionCount = storageConnectionCount;
    }

    public void setStorageConnectionCountSource(String storageConnectionCountSource) {
        this.storageConnectionCountSource = storageConnectionCountSource;
    }

    public String getStorageConnectionCountSource() {
        return storageConnectionCountSource;
    }

    public Path getConfDir() {
        return confDir;
    }

    public void setConfDir(Path confDir) {
        this.confDir = confDir;
    }

    private boolean jettyXmlInUse;

    public boolean isJettyXmlInUse() {
        return jettyXmlInUse;
    }

    public void setJettyXmlInUse(boolean value) {
        this.jettyXmlInUse = value;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHostSource() { return hostSource; }

    public void setHostSource(String hostSource) { this.hostSource = hostSource; }

    public int getRmiPort() {
        return rmiPort;
    }

    public void setRmiPort(int rmiPort) {
        this.rmiPort = rmiPort;
    }

    /**
     * Writes sednaFtPortSource, which getSednaFtPortSource returns.
     */
    public void setRmiPortSource(String source) {
        this.sednaFtPortSource = source;
    }

    public String getDataDir() {
        return dataDir;
    }

    public void setDataDir(String dataDir) {
        this.dataDir = dataDir;
    }

    public String getNativeDirectories() {
        return nativeDirectories;
    }

    public void setNativeDirectories(String nativeDirectories) {
        this.nativeDirectories = nativeDirectories;
    }

    public String getConfigFileName() {
        return configFileName;
    }

    public void setConfigFileName(String configFileName) {
        this.configFileName = configFileName;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public String getThreadCountSource() {
        return threadCountSource;
    }

    public void setThreadCountSource(String source) {
        this.threadCountSource = source;
    }
    /**
     * Returns the map itself, so a caller's changes show up in the configuration. setExtensionMap
     * replaces the reference rather than copying entries.
     */
    public Map<String, String> getExtensionMap() {
        return extensionMap;
    }

    public void setExtensionMap(Map<String, String> extensionMap) {
        this.extensionMap = extensionMap;
    }

    public boolean isAllowCharsetGuessing() {
        return allowCharsetGuessing;
    }

    public void setAllowCharsetGuessing(boolean allowCharsetGuessing) {
        this.allowCharsetGuessing = allowCharsetGuessing;
    }

    public void setExtractorWordExtractheaderfooter(boolean extractorWordExtractheaderfooter) {
        this.extractHeaderFooter = extractorWordExtractheaderfooter;
    }

    public boolean isExtractHeaderFooter() {
        return extractHeaderFooter;
    }

    public int getGuessingConfidenceLevel() {
        return guessingConfidenceLevel;
    }

    public void setGuessingConfidenceLevel(int guessingConfidenceLevel) {
        this.guessingConfidenceLevel = guessingConfidenceLevel;
    }

    public String getDefaultCharset() {
        return defaultCharset;
    }

    public void setDefaultCharset(String defaultCharset) {
        this.defaultCharset = defaultCharset;
    }

    /**
     * Counterpart of setRmiPortSource.
     */
    public String getSednaFtPortSource() {
        return this.sednaFtPortSource;
    }

    /**
     * The result of serverId.get() is dropped; the ServerId object is returned instead. If reading
     * fails, the IOException is rethrown as an unchecked IndexException with UNEXPECTED_ERROR, so
     * callers need no throws clause.
     */
    public ServerId getServerId() {
        try {
            serverId.get();
        } catch(IOException e) {
            throw new IndexException(IndexErrorCode.UNEXPECTED_ERROR, "Reading node id", e);
        }
        return serverId;
    }

    /**
     * Unlike getServerId, this passes an IOException from renew straight to the caller.
     */
    public ServerId renewServerId() throws IOException {
        serverId.renew();
        return serverId;
    }

    public SednaVersion getSednaVersion() {
        return this.sv;
    }

    public boolean isUseSSL() {
        return useSSL;
    }

    public void setUseSSL(boolean useSSL) {
        this.useSSL = useSSL;
    }

    public String getUseSSLSource() {
        return useSSLSource;
    }

    public void setUseSSLSource(String useSSLSource) {
        this.useSSLSource = useSSLSource;
    }

    public String getKeystore() {
        return keystore;
    }

    public void setKeystore(String keystore) {
        this.keystore = keystore;
    }

    public String getKeystoreSource() {
        return keystoreSource;
    }

    public void setKeystoreSource(String keystoreSource) {
        this.keystoreSource = keystoreSource;
    }

    public String getKeystorePwd() {
        return keystorePwd;
    }

    public void setKeystorePwd(String keystorePwd) {
        this.keystorePwd = keystorePwd;
    }

    public String getKeystorePwdSource() {
        return keystorePwdSource;
    }

    public void setKeystorePwdSource(String keystorePwdSource) {
        this.keystorePwdSource = keystorePwdSource;
    }

    public String getCertAlias() {
        return certAlias;
    }

    public void setCertAlias(String certAlias) {
        this.certAlias = certAlias;
    }

    public String getCertAliasSource() {
        return certAliasSource;
    }

    public void setCertAliasSource(String certAliasSource) {
        this.certAliasSource = certAliasSource;
    }

    public String getTruststore() {
        return truststore;
    }

    public void setTruststore(String truststore) {
        this.truststore = truststore;
    }

    public String getTruststoreSource() {
        return truststoreSource;
    }

    public void setTruststoreSource(String truststoreSource) {
        this.truststoreSource = truststoreSource;
    }

    public String getTruststorePwd() {
        return truststorePwd;
    }

    public void setTruststorePwd(String truststorePwd) {
        this.truststorePwd = truststorePwd;
    }

    public String getTruststorePwdSource() {
        return truststorePwdSource;
    }

    public void setTruststorePwdSource(String truststorePwdSource) {
        this.truststorePwdSource = truststorePwdSource;
    }

    public String getExcludeCipherSuites() {
        return excludeCipherSuites;
    }

    public void setExcludeCipherSuites(String excludeCipherSuites) {
        this.excludeCipherSuites = excludeCipherSuites;
    }

    public String getExcludeCipherSuitesSource() {
        return excludeCipherSuitesSource;
    }

    public void setExcludeCipherSuitesSource(String excludeCipherSuitesSource) {
        this.excludeCipherSuitesSource = excludeCipherSuitesSource;
    }

    public String getSslProtocol() {
        return sslProtocol;
    }

    public void setSslProtocol(String sslProtocol) {
        this.sslProtocol = sslProtocol;
    }

    public String getSslProtocolSource() {
        return sslProtocolSource;
    }

    public void setSslProtocolSource(String sslProtocolSource) {
        this.sslProtocolSource = sslProtocolSource;
    }
    public void setExtractorRecursionLevel(int extractorRecursionLevel) {
        this.extractorRecursionLevel = extractorRecursionLevel;
    }

    public int getExtractorRecursionLevel() {
        return extractorRecursionLevel;
    }

    public void setExtractorRecursionLevelSource(String extractorRecursionLevelSource) {
        this.extractorRecursionLevelSource = extractorRecursionLevelSource;
    }

    public String getExtractorRecursionLevelSource() {
        return extractorRecursionLevelSource;
    }

    public void setExtractorSubsize(int extractorSubsize) {
        this.extractorSubsize = extractorSubsize;
    }

    public int getExtractorSubsize() {
        return extractorSubsize;
    }

    public void setExtractorDropPdfHyphens(boolean dropPdfHyphens) {
        this.extractorDropPdfHyphens = dropPdfHyphens;
    }

    public boolean isExtractorDropPdfHyphens() {
        return extractorDropPdfHyphens;
    }

    public void setExtractorDropPdfHyphensSource(String extractorDropPdfHyphensSource) {
        this.extractorDropPdfHyphensSource = extractorDropPdfHyphensSource;
    }

    public String getExtractorDropPdfHyphensSource() {
        return extractorDropPdfHyphensSource;
    }

    public void setExtractorSubsizeSource(String extractorsubsizeSource) {
        this.extractorsubsizeSource = extractorsubsizeSource;
    }

    public String getExtractorsubsizeSource() {
        return extractorsubsizeSource;
    }

    /**
     * Appends to a plain list. Adding a listener twice makes it receive each id twice, and this
     * class offers no way to remove one.
     */
    public void addServerIdChangeListener(ServerIdChangeListener listener) {
        serverIdChangeListeners.add(listener);
    }

    public void setExtractorMeta(ExtractMetadataMode extractorNoMeta) {
        this.extractorMeta = extractorNoMeta;
    }

    public ExtractMetadataMode getExtractorMeta() {
        return this.extractorMeta;
    }

    public void setExtractorMetaSource(String extractorNoMetaSource) {
        this.extractorMetaSource = extractorNoMetaSource;
    }
    public String getExtractorMetaSource() {
        return this.extractorMetaSource;
    }

    public void setExtractErrorIgnoreMode(ExtractErrorIgnoreMode extractErrorIgnoreMode) {
        this.extractErrorIgnoreMode = extractErrorIgnoreMode;
    }

    public ExtractErrorIgnoreMode getExtractErrorIgnoreMode() {
        return extractErrorIgnoreMode;
    }

    public void setExtractOcrPDFStrategy(ExtractOcrPDFStrategy extractOcrStrategy) {
        extractOcrPdfStrategy= extractOcrStrategy;
    }
    /**
     * While OCR is inactive this returns NO_OCR whatever strategy is stored. For example, with
     * OCR_ONLY stored and active false the result is NO_OCR. Because the stored strategy is kept,
     * calling setExtractOcrActive(true) again restores OCR_ONLY.
     */
    public ExtractOcrPDFStrategy getExtractOcrPDFStrategy() {
        return extractOcrActive ? extractOcrPdfStrategy : ExtractOcrPDFStrategy.NO_OCR;
    }

    public void setExtractOcrLanguage(String language) {
        extractOcrLanguage = language;
    }

    public String getExtractorOcrLanguage() {
        return extractOcrLanguage;
    }

    public void setExtractOcrActive(boolean active) {
        extractOcrActive = active;
    }

    public boolean isExtractorOcrActive() {
        return extractOcrActive;
    }

    /**
     * getMainHash reads its configuration from this layout, so the hash stays 0 until a layout
     * with a configuration is set.
     */
    public void setPropertiesConfigurationLayout(
            PropertiesConfigurationLayout propertiesConfigurationLayout) {
        this.propertiesConfigurationLayout = propertiesConfigurationLayout;
    }

    public PropertiesConfigurationLayout getPropertiesConfigurationLayout() {
        return propertiesConfigurationLayout;
    }

    public long getTextExtractMaxContentLength() {
        return textExtractMaxContentLength;
    }

    public void setTextExtractMaxContentLength(long textExtractMaxContentLength) {
        this.textExtractMaxContentLength = textExtractMaxContentLength;
    }

    public void setElasticsearchSource(String source) {
        elasticsearchSource = source;
    }

    /**
     * Appends without checking for duplicates. The url argument becomes Connection.host as given.
     */
    public void addElasticsearchHost(String url, int port){
        elasticsearchHosts.add(new Connection(url, port));
    }

    public String getElasticsearchSource(){
        return elasticsearchSource;
    }

    public Collection<Connection> getElasticsearchHosts(){
        return elasticsearchHosts;
    }

    public boolean isElasticsearchSSL() {
        return elasticsearchSSL;
    }

    public void setElasticsearchSSL(boolean elasticsearchSSL) {
        this.elasticsearchSSL = elasticsearchSSL;
    }

    public void setElasticsearchUser(String user){
        elasticsearchUser=user;
    }

    public String getElasticsearchUser(){
        return elasticsearchUser;
    }

    public void setElasticsearchPassword(String password){
        elasticsearchPassword=password;
    }

    public String getElasticsearchPassword(){
        return elasticsearchPassword;
    }

    public String getElasticsearchHighlighterType() {
        return elasticsearchHighlighterType;
    }

    public void setElasticsearchHighlighterType(String elasticsearchHighlighterType) {
        this.elasticsearchHighlighterType = elasticsearchHighlighterType;
    }

    public int getElasticsearchHotspotCount() {
        return elasticsearchHotspotCount;
    }

    public void setElasticsearchHotspotCount(int elasticsearchHotspotCount) {
        this.elasticsearchHotspotCount = elasticsearchHotspotCount;
    }

    public int getElasticsearchHotspotSize() {
        return elasticsearchHotspotSize;
    }

    public void setElasticsearchHotspotSize(int elasticsearchHotspotSize) {
        this.elasticsearchHotspotSize = elasticsearchHotspotSize;
    }

    public boolean isElasticsearchHotspotOrderByScore() {
        return elasticsearchHotspotOrderByScore;
    }

    public void setElasticsearchHotspotOrderByScore(boolean elasticsearchHotspotsByScore) {
        this.elasticsearchHotspotOrderByScore = elasticsearchHotspotsByScore;
    }

    public boolean isElasticsearchAllowLeadingWildcards() {
        return elasticsearchAllowLeadingWildcards;
    }

    public void setElasticsearchAllowLeadingWildcards(boolean elasticsearchAllowLeadingWildcards) {
        this.elasticsearchAllowLeadingWildcards = elasticsearchAllowLeadingWildcards;
    }

    public int getElasticsearchReplicaCount() {
        return elasticsearchReplicaCount;
    }

    public void setElasticsearchReplicaCount(int elasticsearchReplicaCount) {
        this.elasticsearchReplicaCount = elasticsearchReplicaCount;
    }

    /**
     * Returns the failure flag once and resets it.
     */
    public boolean isFailureMode() {
        if (failureMode) {
            failureMode=false;
            return true;
        }
        return false;
    }

    public boolean isInfopageEnabled() {
        return infopageAllowed;
    }

    /**
     * Read back through isInfopageEnabled.
     */
    public void setInfopageAllowed(boolean infopageAllowed) {
        this.infopageAllowed = infopageAllowed;
    }

    public void setDeprecatedOptions(PropertiesConfiguration deprecatedOptions) {
        this.deprecatedOptions = deprecatedOptions;
    }

    public PropertiesConfiguration getDeprecatedOptions() {
        return deprecatedOptions;
    }

    /**
     * Chooses a binary unit from the position of the highest set bit. z = (63 - leading zeros) /
     * 10. For 1536 that is (63 - 53) / 10 = 1, giving 1536 / 1024 = 1.5 and "1.5KiB". Values below
     * 1024, including negatives, return early as plain bytes, e.g. "512B", so the space at index 0
     * of the unit string is never used. Long.MAX_VALUE gives z = 6, which is 'E'. String.format
     * uses the default locale, so the decimal separator may be a comma.
     */
    private static String formatSize(long v) {
        if (v < 1024) return v + "B";
        int z = (63 - Long.numberOfLeadingZeros(v)) / 10;
        return String.format("%.1f%siB", (double)v / (1L << (z*10)), " KMGTPE".charAt(z));
    }

    public String getMemoryInfo(){
        final Runtime runtime = Runtime.getRuntime();
        // Used memory is total minus free, so it covers only the heap the JVM has already
        // reserved. Max is the upper bound the heap may grow to.
        return "Used: "+formatSize((runtime.totalMemory() - runtime.freeMemory())) + ", " +
            "Free: "+formatSize((runtime.freeMemory()))+ ", " +
            "Total: "+formatSize((runtime.totalMemory()))+ ", " +
            "Max: "+formatSize((runtime.maxMemory()));
    }

    /**
     * Combines the values of every configured key that starts with a MAIN_PARAMETERS entry into a
     * long. Key names themselves are not hashed, only their values in key order. A null layout, a
     * null configuration, or no matching keys all give 0.
     */
    public long getMainHash() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Determining config hash by looking at: " + String.join(", " , MAIN_PARAMETERS));
        }
        long hash = 0L;
        final PropertiesConfigurationLayout layout = getPropertiesConfigurationLayout();
        if (null != layout) {
            PropertiesConfiguration cfg = layout.getConfiguration();
            if (null != cfg) {
                // getKeys returns an Iterator, which is wrapped in a stream so it can be sorted.
                // Sorting by natural String order makes the result independent of the order of
                // keys in the file.
                final List<String> sortedPropertyKeys = StreamSupport.stream(
                        Spliterators.spliteratorUnknownSize(cfg.getKeys(), Spliterator.ORDERED), false)
                    .sorted()
                    .collect(Collectors.toList());
                for (String key : sortedPropertyKeys) {
                    if (MAIN_PARAMETERS.stream().anyMatch(key::startsWith)) {
                        // getStringArray returns every value of the key; joining them with commas
                        // gives one string per key, e.g. values a and b give "a,b". An empty value
                        // contributes hashCode 0.
                        String value = String.join(",", cfg.getStringArray(key));
                        // Equivalent to hash = hash * 78 + value.hashCode(), so earlier keys are
                        // weighted more. With two matching keys whose value hashes are a and then
                        // b, the result is 78a + b. Long arithmetic wraps silently on overflow.
                        hash += hash *77 + value.hashCode();
                    }
                }
            }
        }
        return hash;
    }
}
