package com.sytavia.sedna.client.bluelineimpl.system;

import com.sytavia.blueline.AuthenticationException;
import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.BluelineContext;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentID;
import com.sytavia.blueline.IProperties;
import com.sytavia.blueline.IServerInfo;
import com.sytavia.blueline.IServerLicenseInfo;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.ISystem;
import com.sytavia.blueline.ITicket;
import com.sytavia.blueline.InformationObjectType;
import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.blueline.metaDataComponents.IArchiveFolderClass;
import com.sytavia.blueline.metaDataComponents.IDocumentDisplay;
import com.sytavia.blueline.metaDataComponents.IFolderDisplay;
import com.sytavia.blueline.metaDataComponents.IGlobalSettings;
import com.sytavia.blueline.security.ISecurityManager;
import com.sytavia.context.ApiContextConsumer;
import com.sytavia.context.ApiContextImpl;
import com.sytavia.sedna.client.SEDNAServer;
import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.SEDNASessionProperties;
import com.sytavia.sedna.client.bluelineimpl.GetVersion;
import com.sytavia.sedna.client.bluelineimpl.SEDNABluelineAdapterFactory;
import com.sytavia.sedna.client.bluelineimpl.document.Document;
import com.sytavia.sedna.client.bluelineimpl.document.DocumentID;
import com.sytavia.sedna.client.bluelineimpl.document.Record;
import com.sytavia.sedna.client.bluelineimpl.exception.FeatureNotAvailableException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.imagingservice.ServImg;
import com.sytavia.sedna.client.bluelineimpl.metadata.MetaDataCollection;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.bluelineimpl.util.NotSupported;
import com.sytavia.sedna.client.bluelineimpl.util.OpenApiInvoker;
import com.sytavia.sedna.client.bluelineimpl.util.SednaUtil;
import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.CheckoutStatus;
import com.sytavia.sedna.client.model.InformationObjectReference;
import com.sytavia.sedna.client.model.ReleaseStatus;
import de.serac.bluelineimpl.config.BLConfig;
import de.serac.bluelineimpl.interfaces.IInternalDocumentServer;
import de.sst.tools.DescriptorValueConverter;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DocumentServer implements IInternalDocumentServer {
	private static final Log log = LogFactory.getLog(DocumentServer.class);

    private static final String KEY_CACHE_REFRESH_PERIOD = "com.sytavia.sedna.clientimpl.cache.task.CacheRefreshTask.refreshPeriod";
	private static final String STRING_VALUE_FALSE = "false";
	private static final String PARAM_NAME_SOURCE_ITEM = "sourceItem";
	private static final String PROPERTY_LOAD_REPRESENTATIONS = "com.sytavia.blueline.loadRepresentationsDefault";
	private static final String TICKET_NOT_VALID_MSG = "Ticket is not valid";
	private static final String PARAM_NAME_INFO_OBJ = "informationObject";
	private static final String PARAM_NAME_SESSION = "session";
	private static final String PARAM_NAME_SYSTEM = "system";
	private static final String SQL_STATEMENT_SELECT_ALL = "SELECT * FROM ";
	private static final String SQL_STATEMENT_WHERE = " WHERE ";
	private static final String SQL_STATEMENT_LIMIT = " limit ";
	private static final String PREFIX_PARAMETER = "Parameter \"";
	private static final String DOC_IS_NULL_MSG = "doc is null";
	private static final String DB_NOT_EXIST_MSG = "Database for id %s is not existing";

	/** Global SEDNA server object for this Blueline connection. */
	private SEDNAServer sednaServerInstance;
	
	/** Contains the properties for this server */
	private final BluelineProperties serverProperties;
	
	/** The security manager for this server. */
	private ISecurityManager securityManager;
	
	/** Holds the server key of this documentserver object. */
	private String serverKey;
	
	/** The configuration for the SEDNA server instance of this documentserver object. */
	private final Properties csbProperties = new Properties();
	
	/** The Blueline API object factory for this documentserver object. */
	private final SEDNABluelineAdapterFactory factory;
	
	/** local cache for loaded systems. */
	private BluelineSystem[] systems = null;
	
	/** converts descriptor values to specified locale */
	private final DescriptorValueConverter dvc = new DescriptorValueConverter();
	
	private HashMap<String, MetaDataCollection> metaDataCollection = new HashMap<>();
	
	private HashMap<String, IServerLicenseInfo> licenseInfos = new HashMap<>();
	
	private static final Object syncObject = new Object();
	
	private boolean closeInvoked = false;
	
	private IServerInfo serverInfo;
	
	private String processRelationshipDefinitions = null;
	
	/**
	 * If several servers are configured, this contains the name of the first
	 * configured server. If only one server is configured, it stays null.
	 */
	private String alternativeServerName = null;
	
	/**
	 * Port number belonging to {@link #alternativeServerName}.
	 */
	private int alternativeServerPort = 0;
	
	/**
	 * Consumer registered at the API context. On shutdown of the API context
	 * it stops the imaging service keep-alive thread.
	 */
	private static class SEDNAServerWrapper implements ApiContextConsumer {

		private static SEDNAServerWrapper theWrapper;
		
		/**
		 * Every DocumentServer registers this same shared instance.
		 */
		private static synchronized SEDNAServerWrapper getInstance() {
			if (theWrapper != null) {
				return theWrapper;
			}

			theWrapper =  new SEDNAServerWrapper();
			return theWrapper;
		}
		
		/* (non-Javadoc)
		 * @see com.sytavia.context.ApiContextConsumer#shutdownApiContext()
		 */
		public void shutdownApiContext() {
			log.warn("Shutdown SEDNAServer");
	
			try {
				ServImg.finishImagingServiceKeepAliveThread();
			} catch (RuntimeException t) {
				log.error("Problems killing ImagingServiceKeepAliveThread", t);
			}
			GetVersion.getMajorVersion();
			
			log.warn("Shutdown SEDNAServer done");
		}
		
	}
	

	/**
	 * @param factory
	 */
	public DocumentServer(SEDNABluelineAdapterFactory factory) {
		this(factory, (IProperties) null,false);
	}
	
	/**
	 * @param factory
	 * @param inputStream
	 */
	public DocumentServer(SEDNABluelineAdapterFactory factory, InputStream inputStream) {
		this(factory, new BluelineProperties(inputStream),false);
	}
	
	/**
	 * @param factory
	 * @param properties
	 * @param ssl
	 */
	public DocumentServer(SEDNABluelineAdapterFactory factory, IProperties properties, boolean ssl) {
		log.trace("Start creating document server object");
		if (properties == null) {
			properties = new BluelineProperties();
		}
		
		// The defaults are localhost and 8080. The Archiv* entries always mirror the Seratio*
		// values, including ones given by the caller.
		String server = properties.getProperty("Global", "SeratioServerName");
		if (server == null) {
			server = "localhost";
			properties.setProperty("Global", "SeratioServerName", server);
		}
		// ArchivServerName is set from the Seratio value even if the caller supplied its own
		// ArchivServerName.
		properties.setProperty("Global", "ArchivServerName", server);
		
		String port = properties.getProperty("Global", "SeratioPort");
		if (port == null) {
			port = "8080";
			properties.setProperty("Global", "SeratioPort", port);
		}
		properties.setProperty("Global", "ArchivPort", port);
		
		String sysDB = properties.getProperty("Global", "SysDBName");
		if (sysDB == null) {
			properties.setProperty("Global", "SysDBName", "system");
		}
		
		// This runs after the defaults are filled in, so matching system properties override both
		// the defaults and the values passed in.
		mergeSystemProperties(properties);
		
		log.trace("Read properties");
		
		this.factory = factory;
		// The cast requires the given IProperties to be a BluelineProperties. It must also happen
		// before configureSednaProperties, because setRefreshPeriodToServer reads this field
		// rather than its argument.
		serverProperties = (BluelineProperties)properties;
		
		configureSednaProperties(serverProperties, ssl);
		
		log.trace("Invoke initProps");
		
		initProps(serverProperties.convertToItaProperties());
		
		log.trace("Finished initProps");
		
		// The init listener runs before the SEDNA server is created, so sednaServerInstance is
		// still null during this call.
		OpenApiInvoker.getInitListener(serverKey).action(this);
		
		try {
			sednaServerInstance = SEDNAServer.newInstance(csbProperties);
		} catch (Exception e) {
			log.error("Creating IDocumentServer has failed", e);
			throw new SEDNABlueLineException(e);
		}
		
		// A failure to register the shutdown consumer is only logged, and construction still
		// succeeds.
		try {
			BluelineContext apiContext = BluelineContext.getInstance();
			SEDNAServerWrapper sw = SEDNAServerWrapper.getInstance();
			((ApiContextImpl)apiContext).registerObject(sw);
		} catch (Exception e) {
			log.error("Couldn't propagate sednaServer", e);
		}
		log.debug("Created document server object");
	}

	/**
	 * This reads the refresh period from serverProperties and passes it to the static SEDNA
	 * setting, so it affects every server instance in the JVM.
	 */
	private void setRefreshPeriodToServer() {
        String valRefreshPeriodStr = serverProperties.getProperty("Global", KEY_CACHE_REFRESH_PERIOD);

        int refreshPeriodInSec;
        try {
            int refreshPeriodInMs = Integer.parseInt(valRefreshPeriodStr);
            // The property is in milliseconds and the server takes seconds, using integer
            // division. For example, the default 300000 gives 300, and any value below 1000 gives
            // 0.
            refreshPeriodInSec = refreshPeriodInMs / 1000;
            SEDNAServer.setCacheRefreshPeriod(refreshPeriodInSec);
        } catch (final NumberFormatException e) {
            throw new SEDNABlueLineException("Could not set " + KEY_CACHE_REFRESH_PERIOD + " value "
                    + "because property value '" + valRefreshPeriodStr + "' is not a valid Integer value.", e);
        }
    }
	
	private void mergeSystemProperties(IProperties properties) {
		for (Map.Entry<Object, Object> property: System.getProperties().entrySet()) {
			if (property.getKey() instanceof String && 
					((String)property.getKey()).toLowerCase(Locale.GERMANY).startsWith("com.sytavia.blueline.")) {
				if (property.getValue() instanceof String) {
					// The prefix "com.sytavia.blueline." is 17 characters long, so only the
					// "Section.Key" remainder is kept. For example,
					// "com.sytavia.blueline.Global.SeratioPort=9090" becomes section "Global", key
					// "SeratioPort", value "9090". The prefix check ignores case, but the cut is
					// by length only.
					String key = ((String)property.getKey()).substring(17);
					String value = (String)property.getValue();
					
					if (key != null && key.trim().length() > 0) {
						String[] keyParts = key.split("\\.");
						// A key with more than one dot is ignored. This means a dotted key such as
						// KEY_CACHE_REFRESH_PERIOD cannot be supplied through a system property.
						if (keyParts.length == 2) {
							log.info("Use system property " + property.getKey() + " with value " + value + " for documentServer");
							properties.setProperty(keyParts[0], keyParts[1], value);
						} else {
							log.info("System property " + property.getKey() + " with value " + value + " ignored");
						}
					}
				}
			}
		}
	}
	
	/**
	 * @param factory
	 * @param initString
	 */
	public DocumentServer(SEDNABluelineAdapterFactory factory, String initString) {
		this(factory, new BluelineProperties(initString),false);
	}
	
	@NotSupported(reason = NotSupported.Reason.FUTURE_VERSION)
	public void addFolderDefinitionID(ISession session, IDocumentID id) {
		throw new FeatureNotAvailableException();
	}
	
	private void configureSednaProperties(BluelineProperties properties, boolean ssl) {
		log.trace("Start configureSednaProperties");
    	String server = properties.getProperty("Global", "SeratioServerName");
    	String port = properties.getProperty("Global", "SeratioPort");

    	log.info("Provided server names: " + server);
    	log.info("Provided ports: " + port);
    	
    	if (server == null || server.trim().length() == 0) {
    		throw new SEDNABlueLineException(getParameterMustNotBeEmptyMsg("SeratioServerName"));
    	} else if (port == null || port.trim().length() == 0) {
    		throw new SEDNABlueLineException(getParameterMustNotBeEmptyMsg("SeratioPort"));
    	}

    	// The server and port lists are split on ";" and must pair up by position. For example,
    	// "a;b" with "8080;8081" gives a:8080 and b:8081.
    	String[] servers = server.split(";");
    	String[] ports = port.split(";");
    	
    	if (servers.length != ports.length) {
    		throw new SEDNABlueLineException("Parameters \"SeratioServerName\" and \"SeratioPort\" contain different number of values.");
    	}
    	
        String valueRefreshPeriod =
                 serverProperties.getProperty("Global", KEY_CACHE_REFRESH_PERIOD);
        // The default is filled in first so that setRefreshPeriodToServer never parses a missing
        // value. Only a non-numeric configured value can make it throw.
        if (valueRefreshPeriod == null) {
            serverProperties.setProperty("Global", KEY_CACHE_REFRESH_PERIOD, "300000");
        }
        setRefreshPeriodToServer();

        // Both sections are copied as they are. If a key appears in both, the Doxis4 value wins
        // because it is put last.
        for (String key : properties.getSectionKeys("SEDNA")) {
    		csbProperties.put(key, properties.getProperty("SEDNA", key));
    	}
    	for (String key : properties.getSectionKeys("Doxis4")) {
    		csbProperties.put(key, properties.getProperty("Doxis4", key));
    	}
        // This must run after the section copy. The three cache defaults use putIfAbsent, so
        // configured values win. The oldcache flag, however, is always overwritten from the Doxis4
        // section.
        putCachePropertiesToCsbPropertiesIfAbsent(properties);

    	// With a single server, the port string is stored without parsing, and both load balancing
    	// and failover are switched off.
    	if (servers.length == 1) {
    		// only one server
    		csbProperties.put("com.sytavia.sedna.server", server);
    		csbProperties.put("com.sytavia.sedna.serverport", port);
    		SEDNASessionProperties.setLoadBalancing(csbProperties, false);
    		SEDNASessionProperties.setTransparentApplicationFailover(csbProperties, false);
    	} else {
	    	// multiple servers
	    	for (int i = 0; i < servers.length; i++) {
	    		// Each element of a split result is a String, as returned by the split on ";".
	    		if (servers[i] == null) {
	    			throw new SEDNABlueLineException(PREFIX_PARAMETER + "SeratioServerName" + "\" contains an empty server name.");	
	    		}
	    		if (ports[i] == null) {
	    			throw new SEDNABlueLineException(PREFIX_PARAMETER + "SeratioPort" + "\" contains an empty port.");
	    		}
	    		int portnr;
	    		try {
	    			// In a multi-server list, each port must be a valid integer. Any parse failure
	    			// is reported with the offending text.
	    			portnr = Integer.parseInt(ports[i]);
	    		} catch (RuntimeException e) {
	    			throw new SEDNABlueLineException(PREFIX_PARAMETER + "SeratioPort" + "\" contains an invalid port number: " + ports[i]);
	    		}
	    		// Only the first server of the list is recorded, together with its parsed port.
	    		if (alternativeServerName == null) {
	    			alternativeServerName = servers[i];
	    			alternativeServerPort = portnr;
	    		}
	    		SEDNASessionProperties.addServer(csbProperties, servers[i], portnr);
	    	}
    	}
    	// SSL can only be switched on here. A usessl value copied from the sections is otherwise
    	// left as it is.
    	if (ssl) {
    		csbProperties.put("com.sytavia.sedna.clientimpl.comm.soap.usessl", "true");
    	}
    	log.trace("Finished configureSednaProperties");
	}

    private String getParameterMustNotBeEmptyMsg(String paramName) {
        return PREFIX_PARAMETER + paramName + "\" must not be empty.";
    }

    private void putCachePropertiesToCsbPropertiesIfAbsent(BluelineProperties properties) {
        final String oldCacheEnabled = "com.sytavia.sedna.client.oldcache";
        String oldCache = properties.getProperty("Doxis4", oldCacheEnabled);
        // Only "false" (in any case) or "0" turns the old cache off. A missing or any other value
        // turns it on.
        if (STRING_VALUE_FALSE.equalsIgnoreCase(oldCache) || "0".equals(oldCache)) {
            csbProperties.setProperty(oldCacheEnabled, STRING_VALUE_FALSE);
        } else {
            csbProperties.setProperty(oldCacheEnabled, "true");
        }

        Map<String, String> cacheProperties = new HashMap<>(4);
        cacheProperties.put("com.sytavia.sedna.client.profile", STRING_VALUE_FALSE);
        cacheProperties.put("com.sytavia.sedna.client.cache", "true");
        cacheProperties.put("com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy", "SESSION_CACHE_CUSTOMERLEVEL");

        cacheProperties.forEach(csbProperties::putIfAbsent);
    }
    
    /**
     * Checks whether the session associated with the document is identical
     * to the given session. If this is not the case, a SEDNABlueLineException is thrown.
     * @param doc Document, must not be null.
     * @param session Session.
     */
    private void checkSessionSame(IDocument doc, ISession session) {
    	// The doc must be a Document. A null session never equals the document's session, so it
    	// also throws here, with "null" in the message.
    	if (!((Document)doc).getSession().equals(session)) {
    		throw new SEDNABlueLineException("The document was not loaded by the provided session " + (session != null ? session.getId() : "null") + ", but by " + ((Document)doc).getSession().getId()); 
    	}
    }

    public void archiveDocument(IDocument doc, ISession session, boolean setCreatorDescriptors, int releaseStatus) {
		checkRecordDoc(doc);
    	checkExternalDoc(doc);
    	
    	checkSessionSame(doc, session);
    	
    	// The listener may return a different document. The checks above ran on the original,
    	// while archiving and postAction use the returned one.
    	doc = OpenApiInvoker.getArchiveListener(serverKey).preAction(this, session, doc);
    	
    	Document docImpl = (Document) doc;
    	try {
	    	ReleaseStatus rs;
	    	
	    	// The status is validated before anything is changed, so an unsupported value leaves
	    	// the document untouched. 0 maps to RELEASED and 1 maps to IN_PROGRESS.
	    	switch (releaseStatus) {
	    	case 0: 
	    		rs = ReleaseStatus.RELEASED;
	    		break;
	    	case 1:
	    		rs = ReleaseStatus.IN_PROGRESS;
	    		break;
	    	default:
	    		throw new SEDNABlueLineException("Release status " + releaseStatus + " not supported");	
	    	}
	    	
	    	doc.setReleaseStatus(releaseStatus);
	    	if (docImpl.isArchiveAsNewVersion()) {
	    		docImpl.archiveAsNewVersion(rs);
	    	} else {
	    		docImpl.archive(rs);
	    	}
	    	OpenApiInvoker.getArchiveListener(serverKey).postAction(this, session, doc, null);
    	} catch (BlueLineException e) {
    		OpenApiInvoker.getArchiveListener(serverKey).postAction(this, session, doc, e);
    		throw e;
    	}
    }
    
    
	/**
	 * Checks whether the document is not external, and throws an exception
	 * if it is external.
	 * @param doc
	 */
	private void checkExternalDoc(IDocument doc) {
		if (doc.isExternal()){
			throw new SEDNABlueLineException("Method must not be called for external documents.");
		}
	}
	
	/**
	 * Checks whether the document is not a record, and throws an exception
	 * if it is a record.
	 * @param doc
	 */
	private void checkRecordDoc(IDocument doc) {
		if (doc instanceof Record) {
			throw new SEDNABlueLineException("Method must not be called for records.");
		}
	}


    /**
     * 0 means released.
     */
    public void archiveDocument(IDocument doc, ISession session, boolean setCreatorDescriptors) {
    	// release status 0: released
    	archiveDocument(doc, session, setCreatorDescriptors, 0);
    }

    public void archiveDocument(IDocument doc, ISession session) {
    	archiveDocument(doc, session, true);
    }

	public boolean changePassword(ITicket ticket, char[] oldPassword, char[] newPassword) {
		// The ticket must be this package's Ticket implementation. Both passwords are turned into
		// Strings before being passed on.
		Ticket ticketImpl = (Ticket) ticket;
		if (ticketImpl.isValid()) {
			return ticketImpl.getSession().changePassword(String.copyValueOf(oldPassword), String.copyValueOf(newPassword));
		} else {
			throw new AuthenticationException("No valid ticket");
		}
	}
	
	public void checkinDocument(ISession session, IDocument doc) {
		SednaUtil.checkParameterNotNull(doc, "doc");
		if (doc.isExternal()){
			throw new SEDNABlueLineException("checkinDocument must not be called for external documents.");
		}
		Document docImpl = (Document) doc;
		try {
			// A document that has never been archived is rejected before its checkout status is
			// read.
			if (docImpl.getSednaID() == null) {
				throw new SEDNABlueLineException("Document is not archived");
			}
			if (docImpl.getSEDNADocument().getCheckOutStatus() == CheckoutStatus.NONE) {
				throw new SEDNABlueLineException("Document is not checked out", 3, 10003, 0);
			}
			docImpl.checkin();
		} catch (InvalidSessionException e) {
			throw new SEDNABlueLineException(e);
		}
	}
	
	public void checkoutDocument(ISession session, IDocument doc, String clientInfo, Map<String, String> additionalValues) {
		SednaUtil.checkSession(session);
		SednaUtil.checkParameterNotNull(doc, "doc");
		if (doc.isExternal()){
			throw new SEDNABlueLineException("checkoutDocument must not be called for external documents.");
		}
		checkRecordDoc(doc);
		Document docImpl = (Document) doc;
		Session sessionImpl = (Session) session;
		
		// Unlike the other checks here, a session mismatch throws IllegalStateException rather
		// than SEDNABlueLineException.
		if (!docImpl.getSession().equals(session)) {
			throw new IllegalStateException("checkoutDocument: Document not loaded by given session");
		}
		docImpl.checkout(sessionImpl, clientInfo, additionalValues);
	}
	
	public void checkoutDocument(ISession session, IDocument doc, String clientInfo) {
		checkoutDocument(session, doc, clientInfo, null);
	}
	
	
	public void close() {
		// An exception is created only to log the caller's stack trace at trace level.
		if(log.isTraceEnabled()){
			try{
				throw new Exception();
			}catch(Exception e){
				log.trace("DocumentServer.close() invoked. Stacktrace encapsuled in Exception:", e);	
			}			
		}
		// The flag makes a repeated close, including the one from finalize, a no-op after the
		// first shutdown.
		if (!closeInvoked) {
			closeInvoked = true;
			sednaServerInstance.shutdown();
		}
	}

	@Override
	protected void finalize()  {
		try {
			close();
		} catch (RuntimeException t) {
			log.info("Couldn't close document server", t);
		}
	}
	
	public ISession createSession(ITicket ticket) {
		// Each new session refreshes its metadata and sets its single-instance cache on or off
		// from the archive configuration at that moment.
		if (ticket.isValid()) {
    		Session session = ((Ticket)ticket).getSession();
    		session.getMetaDataService().refresh();
    		if (BLConfig.getArchiv(getServerKey()).isUseSingleInstanceInformationObjectCacheAtLogin()) {
    			session.getSingleInstanceInformationObjectCache().enable();
    		} else {
    			session.getSingleInstanceInformationObjectCache().disable();
    		}
    		return session;
		} else {
			// If the server reported an error for the ticket, it is kept as the cause.
			if (ticket.getServerException() != null) {
				throw new AuthenticationException(TICKET_NOT_VALID_MSG, ticket.getServerException());
			} else {
				throw new AuthenticationException(TICKET_NOT_VALID_MSG);
			}
		}
	}

	public ITicket loginByOidcRequest(final ISystem system, final byte[] token, final byte[] rpToken, final String callbackUrl,
				   final String roleName, final Properties properties) {
		// Only the OIDC parameters are required. The slots for the other login methods are passed
		// as null.
		SednaUtil.checkParameterNotNull(token, "token");
		SednaUtil.checkParameterNotNull(rpToken, "rpToken");
		SednaUtil.checkParameterNotNull(callbackUrl, "callbackUrl");

        return login(system, null, null, null, roleName, null, properties, null, token, callbackUrl, rpToken);
	}
	
	public void deleteDocumentByID(IDocumentID id, ISession session) {
		SednaUtil.checkSession(session);
		SednaUtil.checkParameterNotNull(id, "id");
		if (!(id instanceof DocumentID)) {
			throw new SEDNABlueLineException("deleteDocumentByID is not supported for IDocumentID of type \"" + id.getClass().getName() + "\"");
		}
		SEDNASession sednaSession = getSednaSession(session);
		DocumentID idImpl = (DocumentID)id;
		// Legacy IDs are rejected before any server call.
		if (idImpl.isLegacyId()) {
			throw new SEDNABlueLineException("deleteDocumentByID is not supported for historic ITA DocIDs: " + id);
		}
		try {
			Session sessionImpl = (Session)session;
			Database database = sessionImpl.getMetaDataService().getDatabaseByName(id.getDatabaseName());
			String idText = id.getID();
			// Folders, directories and favorites are deleted as compound entities through the
			// relationship service. All other IDs are deleted as documents.
			boolean isTypeFolderOrDirOrFavorite = InformationObjectType.isOfType(idText, InformationObjectType.FOLDER)
					|| InformationObjectType.isOfType(idText, InformationObjectType.DIRECTORY)
					|| InformationObjectType.isOfType(idText, InformationObjectType.FAVORITE);
			if (idText != null && isTypeFolderOrDirOrFavorite) {
				// Folder, directory or favorite
				InformationObjectReference[] ior = new InformationObjectReference[1];
				// When the database name cannot be resolved, the reference is built with an empty
				// database id.
				ior[0] = sednaSession.getRelationshipFactory().createReference(database != null ? database.getInternalID() : "" , idImpl.getDocumentId(), idImpl.getDocumentDate());
				sednaSession.getRelationshipService().deleteCompoundEntities2(ior);
			} else {
				// Document
				sednaSession.getDocumentService().deleteDocuments(new String[] {idImpl.getDocumentId()}, database.getInternalID(), id.getDocumentDate());
			}
		} catch (ServiceException e) {
			throw new SEDNABlueLineException(e);
		} catch (NoPermissionException e) {
			throw new SEDNABlueLineException(e);
		}
	}


	@Override
	public IArchiveClass getArchiveClass(String id, ISession session) {
		checkSession2(session);
		String id2 = CsbBluelineUtils.getExternalId("10000004", id);
		return ((Session)session).getMetaDataService().getArchiveClass(id2);
	}

	public IArchiveClass getArchiveClassByName(ISession session, String name) {
		checkSession2(session);
		return ((Session)session).getMetaDataService().getArchiveClassByName(name);
	}

	@Override
	public IArchiveClass[] getArchiveClasses(ISession session) {
		checkSession2(session);
		return ((Session)session).getMetaDataService().getArchiveClasses();
	}
	
	public List<IDocumentDisplay> getDocumentDisplays(ISession session) {
		checkSession2(session);
		return ((Session)session).getMetaDataService().getDocumentDisplays();
	}

	public List<IFolderDisplay> getFolderDisplays(ISession session) {
		checkSession2(session);
		return ((Session)session).getMetaDataService().getFolderDisplays();
	}
	
	public IGlobalSettings getGlobalSettings(ISession session) {
		checkSession2(session);
		return ((Session)session).getMetaDataService().getGlobalSettings(session);
	}

	@Override
	public IArchiveFolderClass getArchiveFolderClass(String id, ISession session) { 
		checkSession2(session);
		String id2 = CsbBluelineUtils.getExternalId("30000008", id);
		return ((Session)session).getMetaDataService().getArchiveFolderClass(id2);
	}

	@Override
	public IArchiveFolderClass getArchiveFolderClassByName(ISession session, String name) {
		checkSession2(session);
		return ((Session)session).getMetaDataService().getArchiveFolderClassByName(name);
	}

	@Override
	public IArchiveFolderClass[] getArchiveFolderClasses(ISession session) {
		checkSession2(session);
		return ((Session)session).getMetaDataService().getArchiveFolderClasses();
	}
	
}
