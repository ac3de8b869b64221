package de.serac.bluelineimpl.config;

import com.sytavia.blueline.IDocumentServer;
import com.sytavia.blueline.openapi.IQueryActionListener;
import com.sytavia.blueline.openapi.IQueryListener;
import de.serac.shared.properties.ItaProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Blueline configuration of each document server, read from its properties (INI sections)
 * by {@link #init(ItaProperties)} and looked up by the server key that init returns. Each section
 * object reads its keys by the getter's name without "get"/"is" (for example [Archiv]
 * DefaultHitLimit); a missing or unparsable value gives the default. A null server key stands for
 * the first configuration initialised (or the defaults before any); an unknown key gives null.
 */
public class BLConfig {

	private static final Log log = LogFactory.getLog(BLConfig.class);

	private static final Map<String, BLConfig> configurations = new ConcurrentHashMap<>();

	private static final AtomicInteger serverCount = new AtomicInteger();

	private static volatile BLConfig defaultConfiguration;

	private final Archiv archiv;
	private final Global global;
	private final MetaData metaData;
	private final OpenApi openApi;
	private final Signature signature;
	private final Scripting scripting;
	private final ImagingService imagingService;
	private final ConfigurationBundle configurationBundle;

	private BLConfig(ItaProperties props) {
		archiv = new Archiv(props);
		global = new Global(props);
		metaData = new MetaData(props);
		openApi = new OpenApi(props);
		signature = new Signature(props);
		scripting = new Scripting(props);
		imagingService = new ImagingService(props);
		configurationBundle = new ConfigurationBundle(props::getProperty);
	}

	private static BLConfig get(String serverKey) {
		if (serverKey != null) {
			return configurations.get(serverKey);
		}
		BLConfig configuration = defaultConfiguration;
		if (configuration == null) {
			synchronized (BLConfig.class) {
				if (defaultConfiguration == null) {
					defaultConfiguration = new BLConfig(new ItaProperties());
				}
				configuration = defaultConfiguration;
			}
		}
		return configuration;
	}

	public static BLConfig.Archiv getArchiv(String serverKey) {
		BLConfig configuration = get(serverKey);
		return configuration == null ? null : configuration.archiv;
	}

	public static ConfigurationBundle getConfigurationBundle(String serverKey) {
		BLConfig configuration = get(serverKey);
		return configuration == null ? null : configuration.configurationBundle;
	}

	public static BLConfig.Global getGlobal(String serverKey) {
		BLConfig configuration = get(serverKey);
		return configuration == null ? null : configuration.global;
	}

	public static BLConfig.ImagingService getImagingService(String serverKey) {
		BLConfig configuration = get(serverKey);
		return configuration == null ? null : configuration.imagingService;
	}

	public static BLConfig.MetaData getMetaData(String serverKey) {
		BLConfig configuration = get(serverKey);
		return configuration == null ? null : configuration.metaData;
	}

	public static BLConfig.OpenApi getOpenApi(String serverKey) {
		BLConfig configuration = get(serverKey);
		return configuration == null ? null : configuration.openApi;
	}

	public static BLConfig.Scripting getScripting(String serverKey) {
		BLConfig configuration = get(serverKey);
		return configuration == null ? null : configuration.scripting;
	}

	public static BLConfig.Signature getSignature(String serverKey) {
		BLConfig configuration = get(serverKey);
		return configuration == null ? null : configuration.signature;
	}

	/**
	 * Reads the configuration of one document server and returns its new key, made of the
	 * configured server and port and a running number (each call gives a configuration of its own).
	 * The first configuration read also answers the null key.
	 */
	public static String init(ItaProperties props) {
		BLConfig configuration = new BLConfig(props);
		String serverKey = props.getProperty("Global", "SeratioServerName") + ":" + props.getProperty("Global", "SeratioPort") + "#"
				+ serverCount.incrementAndGet();
		configurations.put(serverKey, configuration);
		synchronized (BLConfig.class) {
			if (defaultConfiguration == null || configurations.size() == 1) {
				defaultConfiguration = configuration;
			}
		}
		log.debug("Blueline configuration " + serverKey + " read");
		return serverKey;
	}

	private static String getString(ItaProperties props, String section, String key, String defaultValue) {
		String value = props.getProperty(section, key);
		return value == null || value.trim().isEmpty() ? defaultValue : value.trim();
	}

	private static long getLong(ItaProperties props, String section, String key, long defaultValue) {
		String value = getString(props, section, key, null);
		if (value == null) {
			return defaultValue;
		}
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			log.warn("[" + section + "] " + key + " is not a number: " + value + ", using " + defaultValue);
			return defaultValue;
		}
	}

	private static int getInt(ItaProperties props, String section, String key, int defaultValue) {
		return (int) getLong(props, section, key, defaultValue);
	}

	/** "1"/"true"/"yes"/"on" is true, "0"/"false"/"no"/"off" false (any case); else the default. */
	private static boolean getBoolean(ItaProperties props, String section, String key, boolean defaultValue) {
		String value = getString(props, section, key, "");
		if ("1".equals(value) || "true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value) || "on".equalsIgnoreCase(value)) {
			return true;
		}
		if ("0".equals(value) || "false".equalsIgnoreCase(value) || "no".equalsIgnoreCase(value) || "off".equalsIgnoreCase(value)) {
			return false;
		}
		return defaultValue;
	}

	/**
	 * Settings of the [Archiv] section of the Blueline configuration; AutomaticRoleSelectionAtLogin
	 * and ClientVersionIdentifier are read from [Global], as the login properties
	 * "Global.AutomaticRoleSelectionAtLogin" and "Global.ClientVersionIdentifier" that override them
	 * name them.
	 */
	public static class Archiv {

		private static final String SECTION = "Archiv";

		private final ItaProperties props;

		Archiv(ItaProperties props) {
			this.props = props;
		}

		/** 0: no mime type check before commit; 1: guess a missing one; 2: guess it always. */
		public int getCheckMimeTypeBeforeCommit() {
			return getInt(props, SECTION, "CheckMimeTypeBeforeCommit", 0);
		}

		public String getClientVersionIdentifier() {
			return getString(props, "Global", "ClientVersionIdentifier", null);
		}

		/** 0: no hit limit. */
		public int getDefaultHitLimit() {
			return getInt(props, SECTION, "DefaultHitLimit", 0);
		}

		/** Bytes of content kept in memory before it goes to a temporary file. */
		public int getFileLimit() {
			return getInt(props, SECTION, "FileLimit", 1024 * 1024);
		}

		/** IDs per query of a document-ID lookup (0: all in one). */
		public int getMaxSizeDocIDQuery() {
			return getInt(props, SECTION, "MaxSizeDocIDQuery", 40);
		}

		/** Milliseconds between timed refreshes of the application metadata (0: forced ones only). */
		public long getMetaDataRefreshWaitInterval() {
			return getLong(props, SECTION, "MetaDataRefreshWaitInterval", 60000L);
		}

		public int getOperatorFix() {
			return getInt(props, SECTION, "OperatorFix", 0);
		}

		/** 0: query end dates as given; 1 and 2: an end at midnight means the end of that day. */
		public int getOverwriteQueryEnd() {
			return getInt(props, SECTION, "OverwriteQueryEnd", 0);
		}

		public String getQueryHints() {
			return getString(props, SECTION, "QueryHints", null);
		}

		public boolean isAllowFileFDEOnCSB() {
			return getBoolean(props, SECTION, "AllowFileFDEOnCSB", false);
		}

		public boolean isAllowNonFileFDEOnCSB() {
			return getBoolean(props, SECTION, "AllowNonFileFDEOnCSB", false);
		}

		public boolean isAllowOverlaysInOpenStruct() {
			return getBoolean(props, SECTION, "AllowOverlaysInOpenStruct", false);
		}

		public boolean isAutomaticRoleSelectionAtLogin() {
			return getBoolean(props, "Global", "AutomaticRoleSelectionAtLogin", false);
		}

		public boolean isAvoidDirtyCheckInCommit() {
			return getBoolean(props, SECTION, "AvoidDirtyCheckInCommit", false);
		}

		public boolean isAvoidDocIDCheck() {
			return getBoolean(props, SECTION, "AvoidDocIDCheck", false);
		}

		public boolean isCheckDocumentBeforeCommit() {
			return getBoolean(props, SECTION, "CheckDocumentBeforeCommit", false);
		}

		public boolean isCheckDoubleStringMatrix() {
			return getBoolean(props, SECTION, "CheckDoubleStringMatrix", false);
		}

		public boolean isCheckRatingItemValue() {
			return getBoolean(props, SECTION, "CheckRatingItemValue", false);
		}

		public boolean isFileFDESfdFix() {
			return getBoolean(props, SECTION, "FileFDESfdFix", false);
		}

		public boolean isSQLValueEscaping() {
			return getBoolean(props, SECTION, "SQLValueEscaping", false);
		}

		public boolean isUseDocumentDateWithoutTimestamp() {
			return getBoolean(props, SECTION, "UseDocumentDateWithoutTimestamp", false);
		}

		public boolean isUseHitLimitForStaticNodes() {
			return getBoolean(props, SECTION, "UseHitLimitForStaticNodes", false);
		}

		public boolean isUseSingleInstanceInformationObjectCacheAtLogin() {
			return getBoolean(props, SECTION, "UseSingleInstanceInformationObjectCacheAtLogin", false);
		}
	}

	/**
	 * Settings of the [Global] section of the Blueline configuration.
	 */
	public static class Global {

		private final ItaProperties props;

		Global(ItaProperties props) {
			this.props = props;
		}

		/** Days counted as the near future of a task; -1: the session's own default. */
		public int getTaskSchedule() {
			return getInt(props, "Global", "TaskSchedule", -1);
		}

		public String getTmpDir() {
			return getString(props, "Global", "TmpDir", System.getProperty("java.io.tmpdir"));
		}
	}

	/**
	 * Settings of the [MetaData] section of the Blueline configuration.
	 */
	public static class MetaData {

		private final ItaProperties props;

		MetaData(ItaProperties props) {
			this.props = props;
		}

		public boolean isUserCacheDisabled() {
			return getBoolean(props, "MetaData", "UserCacheDisabled", false);
		}
	}

	/**
	 * Settings of the [OpenApi] section of the Blueline configuration: the listeners, each key a
	 * list of class names (separated by ";" or ",") instantiated with their no-argument
	 * constructor. Without an entry a kind has no listener, and the calls go to nobody.
	 */
	public static class OpenApi {

		private final Object[] archiveListener;
		private final Object[] didQueryListener;
		private final Object[] docPartListener;
		private final Object[] initListener;
		private final Object[] keyChangeListener;
		private final Object[] loginListener;
		private final IQueryActionListener queryActionListener;
		private final IQueryListener[] queryListener;
		private final Object[] rawDataListener;

		/** The document server that uses this configuration. */
		private IDocumentServer documentServer;

		OpenApi(ItaProperties props) {
			archiveListener = listeners(props, "ArchiveListener");
			didQueryListener = listeners(props, "DidQueryListener");
			docPartListener = listeners(props, "DocPartListener");
			initListener = listeners(props, "InitListener");
			keyChangeListener = listeners(props, "KeyChangeListener");
			loginListener = listeners(props, "LoginListener");
			Object[] queryActionListeners = listeners(props, "QueryActionListener");
			queryActionListener = queryActionListeners.length == 0 ? null : (IQueryActionListener) queryActionListeners[0];
			Object[] queryListeners = listeners(props, "QueryListener");
			queryListener = new IQueryListener[queryListeners.length];
			for (int i = 0; i < queryListeners.length; i++) {
				queryListener[i] = (IQueryListener) queryListeners[i];
			}
			rawDataListener = listeners(props, "RawDataListener");
		}

		private static Object[] listeners(ItaProperties props, String key) {
			String classNames = getString(props, "OpenApi", key, "");
			List<Object> listeners = new ArrayList<>();
			for (String className : classNames.split("[;,]")) {
				if (!className.trim().isEmpty()) {
					try {
						listeners.add(Class.forName(className.trim(), true, Thread.currentThread().getContextClassLoader())
								.getDeclaredConstructor().newInstance());
					} catch (ReflectiveOperationException e) {
						throw new IllegalArgumentException("[OpenApi] " + key + ": cannot create listener " + className.trim(), e);
					}
				}
			}
			return listeners.toArray();
		}

		public Object[] getArchiveListener() {
			return archiveListener;
		}

		public Object[] getDidQueryListener() {
			return didQueryListener;
		}

		public Object[] getDocPartListener() {
			return docPartListener;
		}

		public Object[] getInitListener() {
			return initListener;
		}

		public Object[] getKeyChangeListener() {
			return keyChangeListener;
		}

		public Object[] getLoginListener() {
			return loginListener;
		}

		public IQueryActionListener getQueryActionListener() {
			return queryActionListener;
		}

		public IQueryListener[] getQueryListener() {
			return queryListener;
		}

		public Object[] getRawDataListener() {
			return rawDataListener;
		}

		public void setDocumentServerReferenzes(IDocumentServer documentServer) {
			this.documentServer = documentServer;
		}
	}

	/**
	 * Settings of the [Signature] section of the Blueline configuration: SignatureManager names the
	 * class of the signature manager, created once on first use.
	 */
	public static class Signature {

		private final String signatureManagerClass;
		private Object signatureManager;

		Signature(ItaProperties props) {
			signatureManagerClass = getString(props, "Signature", "SignatureManager", null);
		}

		public synchronized Object getSignatureManager() {
			if (signatureManager == null && signatureManagerClass != null) {
				try {
					signatureManager = Class.forName(signatureManagerClass, true, Thread.currentThread().getContextClassLoader())
							.getDeclaredConstructor().newInstance();
				} catch (ReflectiveOperationException e) {
					throw new IllegalArgumentException("[Signature] SignatureManager: cannot create " + signatureManagerClass, e);
				}
			}
			return signatureManager;
		}
	}

	/**
	 * Settings of the [Scripting] section of the Blueline configuration: per script name (for
	 * example GetRawDataFile) the descriptor a document must carry for the script to apply.
	 */
	public static class Scripting {

		private final ItaProperties props;

		Scripting(ItaProperties props) {
			this.props = props;
		}

		public String getDescriptorName(String text) {
			return getString(props, "Scripting", text, null);
		}
	}

	/**
	 * Settings of the [ImagingService] section of the Blueline configuration.
	 */
	public static class ImagingService {

		private final ItaProperties props;

		ImagingService(ItaProperties props) {
			this.props = props;
		}

		public boolean isUnloadInDocumentPartFinalizer() {
			return getBoolean(props, "ImagingService", "UnloadInDocumentPartFinalizer", false);
		}
	}
}
