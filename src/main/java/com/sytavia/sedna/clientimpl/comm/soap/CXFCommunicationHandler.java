/*
 * Sends service calls through Apache CXF and turns their failures into client exceptions.
 * setProperties reads the HTTP settings below the client http prefix, warns about unknown keys,
 * and builds the HTTP client policy, the TLS parameters and the compression flag, with a shared
 * default connection timeout of 5000 as fallback. callServerMethod resolves the service and its
 * URL against the current node and runs the call with a context carrying this handler and the
 * socket timeout. It then maps timeouts, server faults and connection errors. setNode drops the
 * cached service URLs so they follow the new node.
 */
package com.sytavia.sedna.clientimpl.comm.soap;

import com.sytavia.sedna.client.exception.CommunicationTimeoutException;
import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.clientimpl.comm.AbstractCommunicationHandler;
import com.sytavia.sedna.clientimpl.comm.ServerImpl;
import com.sytavia.sedna.clientimpl.comm.ServiceMethod;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.clientimpl.util.SEDNAConstants;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

import de.sytavia.sst.shared.lang.Function1;
import de.sytavia.sst.shared.lang.InvocationLocal;
import de.sytavia.sst.shared.lang.LangUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.configuration.BaseConfiguration;
import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.SubsetConfiguration;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.configuration.jsse.TLSClientParameters;
import org.apache.cxf.transport.http.Cookies;
import org.apache.cxf.transports.http.configuration.HTTPClientPolicy;
import org.springframework.beans.factory.annotation.Autowired;

public class CXFCommunicationHandler extends AbstractCommunicationHandler {
	private static final Log				log									= LogFactory.getLog(CXFCommunicationHandler.class);

	final static String						CONNECTION_TIMEOUT					= "connection.timeout";

	private final static String				MAX_CONNECTIONS						= "http.maxConnections";

	@Autowired private CXFServices			services;

	private HTTPClientPolicy				httpClientPolicy;
	private TLSClientParameters				tlsClientParameters;

	private Configuration					configuration;

	private boolean							compressed;
	final Cookies							cookies								= new Cookies();

	/**
	 * Static, so one holder serves all handler instances; each call hands run its own
	 * CXFInvocationContext.
	 */
	static final InvocationLocal<CXFInvocationContext>	INVOCATION_CONTEXTS					= new InvocationLocal<CXFInvocationContext>();

	/**
	 * Resolved URL per explicit service class, filled lazily by callServerMethod and emptied by
	 * setNode.
	 */
	private final Map<Class<?>, String>					serviceUrls							= new ConcurrentHashMap<Class<?>, String>();
	
	HTTPClientPolicy getHttpClientPolicy() {
		return this.httpClientPolicy;
	}

	TLSClientParameters getTlsClientParameters() {
		return this.tlsClientParameters;
	}

	@Override
	public void setNode(final ServerImpl node) {
		super.setNode(node);
		// The cached URLs were resolved against the previous node and have to be rebuilt.
		this.serviceUrls.clear();
	}

	static String getServiceUrl(final String serviceName, final ServerImpl node) throws MalformedURLException {
		// Resolved relative to the node URL by java.net.URL rules: a base ending in "/" gets the
		// name appended, otherwise its last path segment is replaced.
		return new URL(node.getUrl(), serviceName).toString();
	}

	@Override
	protected Object callServerMethod(final ServiceMethod serviceMethod, final Integer socketTimeout, final Object[] parameters) throws ServerException {
		try {
			final Function1<Service, Object, Exception> call = service -> {
				// With no preset Method, one is looked up from the service type and parameters,
				// and the result then goes through convertSimpleTypes; a preset Method's result is
				// returned unchanged.
				final Method m = serviceMethod.method == null ? getMethod(service.type, serviceMethod, parameters) : serviceMethod.method;
				final Object returnValue = INVOCATION_CONTEXTS.run(ctx -> service.invoke(m, parameters), () -> new CXFInvocationContext(this, socketTimeout));
				return serviceMethod.method == null ? convertSimpleTypes(returnValue) : returnValue;
			};
			// Without a service class the service is looked up by name and its URL is rebuilt on
			// every call; with one, the URL comes from the cache.
			if (serviceMethod.serviceClass == null) {
				final String serviceName = serviceMethod.getServiceName();
				return this.services.withService(serviceName, getServiceUrl(serviceName, getNode()), this.compressed, call);
			}

			return this.services.withService(() -> serviceMethod.serviceClass, this.serviceUrls.computeIfAbsent(serviceMethod.serviceClass, c -> {
				try {
					// The trailing "WS" is dropped, so a class named AccountWS is addressed as
					// "Account" relative to the node URL.
					return getServiceUrl(StringUtils.removeEnd(serviceMethod.serviceClass.getSimpleName(), "WS"), getNode());
				} catch (final MalformedURLException e) {
					// The mapping function cannot throw checked exceptions; this wrapper reaches
					// the catch below and ends as a ServerException.
					throw new RuntimeException(e);
				}
			}), this.compressed, call);
		} catch (final Exception e) {
			Exception cause = e;
			if (cause instanceof InvocationTargetException) {
				// The exception thrown inside the invoked method is unwrapped. Errors are rethrown
				// as they are, and other non-Exception throwables are wrapped so the mapping below
				// works on an Exception.
				final Throwable t = LangUtils.getTargetException((InvocationTargetException) cause);
				if (t instanceof Error) {
					throw (Error) t;
				}
				cause = t instanceof Exception ? (Exception) t : new Exception(t);
			}

			boolean isUnknownConnectError = false;
			// A socket timeout among these throwables wins over every other mapping, a server
			// fault included.
			for (final Throwable t : LangUtils.getThrowables(cause)) {
				if (t instanceof SocketTimeoutException) {
					throw new CommunicationTimeoutException(t);
				}

				// Exact class comparison, so subclasses of ConnectException do not add the hint.
				if (ConnectException.class.equals(t.getClass())) {
					// a plain ConnectException gets a hint about the connection limit below
					isUnknownConnectError = true;
				}
			}

			if (cause instanceof SednaWSException) {
				final SednaWSException sednaWSException = (SednaWSException) cause;
				final ServerException serverException = new ServerException(ErrorMessages.getString("Comm.errorCode") + sednaWSException.getMessage(),
						sednaWSException);
				// Copies the server's rollback flag so callers learn whether the transaction was
				// already rolled back.
				serverException.setUtxRolledBack(sednaWSException.isTransactionRolledBack());
				throw serverException;
			}

			String msg = cause.getMessage();

			// for a general connection-error, give a hint about what to check
			if (isUnknownConnectError) {
				final StringBuilder sb = new StringBuilder(msg);
				// A message "Connection refused" becomes "Connection refused; if the
				// connection-data ...", while one ending in "." continues with " If ...".
				sb.append(msg.endsWith(".") ? " I" : "; i");
				sb.append("f the connection-data is correct and the server is running, ensure the system-property \"").append(MAX_CONNECTIONS)
						.append("\" (current value: ");
				final String s = System.getProperty(MAX_CONNECTIONS);
				if (s == null) {
					sb.append(" JDK-default (5)");
				} else {
					sb.append(s);
				}
				sb.append(") is high enough for the load.");
				msg = sb.toString();
			}
			throw new ServerException(msg, cause);
		}
	}

	/**
	 * Created once and shared by all instances, under the class lock in getDefaultConfiguration.
	 */
	static Configuration				defaultCfg;

	/**
	 * The only keys accepted below the com.sytavia.sedna.client.http. prefix; kept sorted.
	 */
	private static Set<String>			httpParameterNames	= new TreeSet<String>();
	static {
		httpParameterNames.addAll(SEDNAConstants.timeoutTypeConfigurationKeys.values());
		// Built with a null configuration only to collect the parameter names they support.
		httpParameterNames.addAll(new HttpParameters(null).getNames());
		httpParameterNames.addAll(new TLSParameters(null).getNames());
	}


	private Configuration getDefaultConfiguration() {
		synchronized (CXFCommunicationHandler.class) {
			if (defaultCfg == null) {
				final Configuration cfg = new BaseConfiguration();
				cfg.setProperty(CONNECTION_TIMEOUT, 5000);
				defaultCfg = cfg;
			}

			return defaultCfg;
		}
	}

	@Override
	public void setProperties(final Properties properties) {
		super.setProperties(properties);
		// Strips the prefix: "com.sytavia.sedna.client.http.connection.timeout" becomes
		// "connection.timeout".
		Configuration cfg = new SubsetConfiguration(new PropertiesConfiguration(properties), StringUtils.removeEnd("com.sytavia.sedna.client.http.", "."), ".");
		Iterator<?> iterator = cfg.getKeys();
		// Created at the first unknown key and reused for the later warnings.
		Set<String> validParameterNames = null;
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			if (!httpParameterNames.contains(key)) {
				// unknown keys are only reported, not rejected
				if (validParameterNames == null) {
					validParameterNames = new HashSet<String>(httpParameterNames);
				}
				log.warn("unknown global HTTP communication-parameter \"(com.sytavia.sedna.client.http.)"+key+"\" (value: \""+cfg.getString(key)+"\"). Valid parameters are: "+validParameterNames);
			}
		}
		// The user keys come first, so they override the defaults; with no connection.timeout set,
		// lookups of that key yield 5000.
		this.configuration = new CompositeConfiguration(Arrays.asList(cfg, getDefaultConfiguration()));
		this.httpClientPolicy = new HttpParameters(this.configuration);
		this.httpClientPolicy.setBrowserType(CXFTransportFactory.USER_AGENT);

		// True only for "true" in any letter case; a missing or different value turns compression
		// off.
		this.compressed = Boolean.TRUE.toString().equalsIgnoreCase(properties.getProperty("com.sytavia.sedna.clientimpl.comm.soap.zippedreqresp"));

		this.tlsClientParameters = new TLSParameters(this.configuration);
	}

	@Override
	public void close() {}
}
