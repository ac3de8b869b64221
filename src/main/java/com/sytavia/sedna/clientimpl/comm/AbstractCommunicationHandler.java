package com.sytavia.sedna.clientimpl.comm;

import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.model.Node;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.comm.mapping.SessionServiceMapping;
import com.sytavia.sedna.clientimpl.comm.soap.PropertiesConfiguration;
import com.sytavia.sedna.clientimpl.messages.ErrorCode;
import com.sytavia.sedna.clientimpl.messages.ErrorMessages;
import com.sytavia.sedna.services.transfer.xf.ws.AdministrationServiceWS;
import com.sytavia.sedna.services.transfer.xf.ws.SednaWS;

import de.sytavia.sst.shared.beanutils.BeanUtils;
import de.sytavia.sst.shared.lang.CallWithContextClassLoader;
import de.sytavia.sst.shared.lang.LangUtils;
import de.sytavia.sst.shared.lang.LazilyInitializingReference;
import de.sytavia.sst.shared.runtime.AutoCloseableLock;
import de.sytavia.sst.shared.text.DurationFormatUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.function.Supplier;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base class for all communication handlers.
 * 
 */
public abstract class AbstractCommunicationHandler implements CommunicationHandler
{
	private static final Log log = LogFactory.getLog(AbstractCommunicationHandler.class);

	private static final String CALL_LOGGER_NAME = "com.sytavia.sedna.clientimpl.comm.AbstractCommunicationHandler.serverCalls";

	/**
	 * Information should be logged about the duration of server-calls.
	 */
	private static final Log callLog = LogFactory.getLog(CALL_LOGGER_NAME);

	/**
	 * Whether the durations in the server-call log are formatted automatically (default: true); otherwise they are logged in milliseconds.
	 */
	private static boolean autoFormatDuration = Boolean.valueOf(System.getProperty(CALL_LOGGER_NAME + ".autoFormatDuration", "true"));

	/**
	 * not null. Every sub-class of this class MUST set the session-property. This is the session this communication-handler runs for.
	 */
	protected SEDNASessionBean session;
	/**
	 * Not null. Every sub-class of this class MUST set the properties-property. These are the properties of the associated session and/or node.
	 */
	protected Properties properties;

	private String communicationId = null;

	private ServerImpl node;
	private PassiveNode passiveNode;

	@Override
	public String getCommunicationId()
	{
		// Fast path for an id that is already known. The remote call below runs outside the
		// monitor, so two threads may both fetch the id.
		synchronized (this)
		{
			if (communicationId != null)
			{
				return communicationId;
			}
		}
		String communicationId;
		try
		{
			communicationId = (String) invokeRemoteMethod(SessionServiceMapping.GETINSTALLATIONID);
		}
		catch (ServerException e)
		{
			// ServerException is wrapped because this method does not declare it.
			throw new RuntimeException(e);
		}

		// A null or empty id is rejected and not stored, so the next call asks the server again.
		if (StringUtils.isEmpty(communicationId))
		{
			throw new IllegalArgumentException("This CSB-server has not yet been added to a DOXiS4 domain. "
					+ "A CSB-server must be added to a DOXiS4 domain using the administration client in superadmin mode, "
					+ "before accessing it from an application.");
		}
		if (log.isDebugEnabled())
		{
			log.debug(ErrorMessages.getString("Comm.initCommunicationIdDebug").replace("{1}", communicationId)
					.replace("{0}", session != null && session.getSessionID() != null ? session.getSessionID() : ""));
		}
		// The first stored value wins. A later, different value throws instead of replacing it.
		synchronized (this)
		{
			if (this.communicationId == null)
			{
				this.communicationId = communicationId;
			}
			else if (!communicationId.equals(this.communicationId))
			{
				throw new IllegalArgumentException("unstable communication-id (current value: \"" + communicationId + "\", " //
						+ "previous value: \"" + this.communicationId + "\")");
			}
		}
		return communicationId;
	}

	@Override
	public Object invokeRemoteMethod(ServiceMethod serviceMethod, Object... parameters) throws ServerException
	{
		return callServerMethodSynchronized(serviceMethod, null, parameters);
	}

	@Override
	public Object invokeRemoteMethod(ServiceMethod serviceMethod, Integer socketTimeout, Object... parameters) throws ServerException
	{
		return callServerMethodSynchronized(serviceMethod, socketTimeout, parameters);
	}

	@Override
	public void setSession(SEDNASessionBean session)
	{
		this.session = session;
		// Session properties are used only if none were set before.
		if (properties == null)
		{
			setProperties(session.getSessionProperties());
		}
	}

	@Override
	public void setProperties(Properties properties)
	{
		this.properties = properties;
		// The node is built only once, from the first properties. Later calls keep it.
		if (node == null)
		{
			node = ServerImpl.newServer(new PropertiesConfiguration(properties), ServerImpl::new);
		}
	}

	public void setNode(ServerImpl node)
	{
		this.node = node;
		// Drops the cached passive node so the next getNode wraps the new node.
		synchronized (this)
		{
			passiveNode = null;
		}
	}

	/**
	 * Creates a web-service for the {@code serviceType} based on the associated communication-handler.
	 * 
	 * @param serviceType
	 *            not null, the interface-type of the web-service <b>inside</b> the package
	 * @param communicationHandlerSupplier
	 *            not null, the supplier of the communication-handler that <b>should</b> be used by the to-be-created web-service; there are no guarantees
	 *            - allowed insights into this "back-door" are fully specified by the calling code
	 * @return not null, the Sedna-web-service for the service-type and the communication-handler-supplier
	 */
	public static <S extends SednaWS> S newWebService(Class<S> serviceType, Supplier<CommunicationHandler> communicationHandlerSupplier)
	{
		// Every proxy method fetches the handler from the supplier at call time and uses the
		// MEDIUM timeout type.
		@SuppressWarnings("unchecked")
		S service = (S) Proxy.newProxyInstance(AbstractCommunicationHandler.class.getClassLoader(), //
				new Class[]
				{ serviceType }, //
				(proxy, method, args) -> {
					return communicationHandlerSupplier.get().invokeRemoteMethod(new ServiceMethod(serviceType, method, TimeoutType.MEDIUM), args);
				});
		return service;
	}

	/**
	 * A node view over this handler. Its load index is always -1, and time and id are fetched
	 * through this handler.
	 */
	class PassiveNode extends ServerImpl implements Node
	{
		PassiveNode(ServerImpl server)
		{
			super(server);
		}

		@Override
		public double getLoadIndex()
		{
			return -1.0d;
		}

		/**
		 * Returns the time of this server
		 * 
		 * @return Time
		 * @throws ServerException
		 *             thrown in case of server exceptions
		 */
		@Override
		public Date getTime() throws ServerException
		{
			return getTime(AbstractCommunicationHandler.this);
		}

		/**
		 * The admin web-service proxy is created on the first getId.
		 */
		private final LazilyInitializingReference<AdministrationServiceWS, RuntimeException> adminService = //
				new LazilyInitializingReference<AdministrationServiceWS, RuntimeException>()
				{
					@Override
					protected AdministrationServiceWS newObject() throws RuntimeException
					{
						return AbstractCommunicationHandler.newWebService(AdministrationServiceWS.class, () -> AbstractCommunicationHandler.this);
					}
				};

		@Override
		public String getId() throws ServerException
		{
			return adminService.get().getServerId();
		}

	}

	/**
	 * Lazily wraps the current node. The wrapper stays cached until setNode.
	 */
	@Override
	public synchronized PassiveNode getNode()
	{
		if (passiveNode == null)
		{
			passiveNode = new PassiveNode(node);
		}
		return passiveNode;
	}

	private static String duration(long milliseconds)
	{
		return autoFormatDuration ? DurationFormatUtils.autoFormatDuration(milliseconds) : milliseconds + " ms";
	}

	private static String nanoDuration(long nanoseconds)
	{
		if (autoFormatDuration)
		{
			return DurationFormatUtils.autoFormatNanoDuration(nanoseconds);
		}
		// Without auto-formatting, nanoseconds are shown as whole milliseconds.
		DecimalFormat df = new DecimalFormat("####0");
		return df.format(((double) nanoseconds) / 1000000.0d) + " ms";
	}

	private Object callServerMethodSynchronized(ServiceMethod serviceMethod, Integer externalSocketTimeout, Object[] parameters) throws ServerException
	{
		return new CallWithContextClassLoader<Object, ServerException>()
		{
			protected Object callWithContextClassLoader() throws ServerException
			{
				Integer socketTimeout = externalSocketTimeout;
				boolean hasDebug = log.isDebugEnabled();
				boolean hasCallDebug = callLog.isDebugEnabled();
				// Every call holds the read lock. With an open transaction it is swapped for the
				// write lock, so calls inside a transaction run exclusively. The lock is released
				// when the block ends.
				try (AutoCloseableLock lock = new AutoCloseableLock(session.getTransactionControlLock().readLock()))
				{
					if (session.hasOpenTransaction())
					{
						lock.replace(session.getTransactionControlLock().writeLock());
					}
					// The timeout in seconds comes from the explicit argument, otherwise from the
					// session default for the method's timeout type. A null type means infinite.
					if (socketTimeout == null)
					{
						TimeoutType timeoutType = serviceMethod.timeoutType;
						if (timeoutType == null) // usually the socket-timeout should not be explicitly removed ...
						{
							if (hasDebug)
							{
								log.debug("the server-call \"" + serviceMethod + "\" requires an infinite socket-timeout");
							}
							socketTimeout = 0; // zero (0) means infinite
						}
						else
						{
							socketTimeout = session.getSocketTimeout(timeoutType);
							if (hasDebug)
							{
								log.debug(
										"using the default socket-timeout of " + socketTimeout + "s (type: \"" + timeoutType
												+ "\") for the server-call \""
												+ serviceMethod + "\"");
							}
						}
					}
					else
					{
						if (hasDebug)
						{
							log.debug("using the explicitly set socket-timeout of " + socketTimeout + "s for the server-call \"" + serviceMethod + "\"");
						}
					}
					/*
					 * A negative socket timeout (e.g. -1) is replaced by 0, which means infinite.
					 */
					if (socketTimeout.intValue() < 0)
					{
						socketTimeout = 0;
					}
					// Seconds to milliseconds, e.g. 30 becomes 30000. A product smaller than the
					// input means int wrap-around, e.g. 2,147,484 s times 1000 exceeds
					// Integer.MAX_VALUE and turns negative.
					int socketTimeoutMs = socketTimeout.intValue() * 1000;
					if (socketTimeoutMs < socketTimeout.intValue())
					{
						throw new ArithmeticException("Integer overflow computing the socket-timeout in milliseconds. "
								+ "Note, that zero should be used for unlimited timeouts.");
					}
					// The remaining local timeout, in milliseconds, wins when it is positive and
					// either shorter or the socket timeout is infinite. Math.toIntExact throws if
					// it exceeds int. From here on, socketTimeout holds milliseconds.
					Long localTimeout = session.getRemainingLocalTimeout();
					if (localTimeout != null && localTimeout > 0L && (localTimeout < socketTimeoutMs || socketTimeoutMs == 0))
					{
						if (hasDebug)
						{
							log.debug("there is a local timeout of \"" + duration(localTimeout.longValue()) + "\", which overwrites the current socket-timeout ...");
						}
						socketTimeout = Math.toIntExact(localTimeout);
					}
					else
					{
						socketTimeout = socketTimeoutMs;
					}
					if (hasDebug)
					{
						log.debug("effective socket-timeout at communication-handler-level: " + socketTimeout + "ms "
								+ "(" + (socketTimeout == null ? "infinite" : duration(socketTimeout.intValue())) + ")");
					}
					boolean success = false;
					long t = 0L;
					try
					{
						// Timing is taken only when the server-call log is at debug level.
						if (hasCallDebug)
						{
							t = System.nanoTime();
						}
						Object value = callServerMethod(serviceMethod, socketTimeout, parameters);
						// This is set only after a normal return, so the finally block reports
						// "failed" for any exception.
						success = true;
						return value;
					}
					finally
					{
						if (hasCallDebug)
						{
							t = System.nanoTime() - t;
							callLog.debug("Server-call " + "" + serviceMethod + " executed in " + nanoDuration(t) + "; status=" + (success ? "ok" : "failed")
									+ "; sid=" + session.getSessionID()
									+ "; socket-timeout=" + (socketTimeout.intValue() == 0 ? "infinite" : duration(socketTimeout.intValue())));
							// Parameters are listed only at trace level.
							if (callLog.isTraceEnabled())
							{
								StringBuilder sb = null;
								if (parameters != null)
								{
									for (Object p : parameters)
									{
										if (sb == null)
										{
											sb = new StringBuilder();
										}
										sb.append("\n\t - ").append(BeanUtils.toString(p));
									}
								}
								callLog.trace("Parameters: " + (sb == null ? "none" : sb));
							}
						}
					}
				}
			}
		}.call2();
	}

	/**
	 * Calls the method on the server
	 * 
	 * @param serviceMethod
	 *            Method of the communication handler that is called
	 * @param socketTimeout
	 *            Socket timeout
	 * @param parameters
	 *            Parameters of the call
	 * @return Return value of the call
	 * @throws ServerException
	 *             thrown in case of any exceptions on the server
	 */
	protected abstract Object callServerMethod(ServiceMethod serviceMethod, Integer socketTimeout, Object[] parameters) throws ServerException;

	/**
	 * Converts simple types like String[] to List<String>
	 * 
	 * @param returnValue
	 *            Return value of the call
	 * @return New value of the call
	 */
	protected Object convertSimpleTypes(Object returnValue)
	{
		// Only String[] is turned into a List. Any other value, including null, is returned
		// unchanged.
		Object value = returnValue;
		if (returnValue instanceof String[])
		{
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < ((String[]) returnValue).length; i++)
			{
				list.add(((String[]) returnValue)[i]);
			}
			value = list;
		}
		return value;
	}

	/**
	 * Returns the method for the signature of the server method
	 * 
	 * @param clazz
	 *            Class that is called
	 * @param serviceMethod
	 *            Method that is called
	 * @param parameters
	 *            Parameters of the method call
	 * @return Call method
	 * @throws ServerException
	 *             thrown in case of server exceptions
	 */
	protected Method getMethod(Class<? extends Object> clazz, ServiceMethod serviceMethod, Object[] parameters) throws ServerException
	{
		// Returns the first public method with the same name and parameter count whose types
		// accept the arguments. Null arguments and primitive parameters match anything. getMethods
		// has no defined order, so with several matching overloads the choice is not fixed.
		Method[] methods = clazz.getMethods();
		int parameterCount = parameters == null ? 0 : parameters.length;
		for (Method method : methods)
		{
			boolean correctParameter = true;
			if (method.getName().equals(serviceMethod.getName()) && parameterCount == method.getParameterTypes().length)
			{
				Class<?>[] parameterTypes = method.getParameterTypes();
				for (int j = 0; j < parameterCount; j++)
				{
					if ((parameters[j] != null) && !parameterTypes[j].isPrimitive() && !parameterTypes[j].isInstance(parameters[j]))
					{
						correctParameter = false;
					}
				}
				if (correctParameter)
				{
					return method;
				}
			}
		}
		// The error message lists the argument types and every public method of the class.
		StringBuilder signature = new StringBuilder();
		for (int i = 0; i < parameterCount; i++)
		{
			if (i > 0)
			{
				signature.append(", ");
			}
			signature.append(parameters[i] != null ? parameters[i].getClass().getSimpleName() : "null");
		}
		StringBuilder sb = new StringBuilder("Possible methods:");
		for (Method m : clazz.getMethods())
		{
			sb.append("\n\t" + LangUtils.getHumanReadableSignature(m));
		}
		throw new ServerException(ErrorMessages.getString("Comm.missingMethod") + serviceMethod + "(" + signature.toString() + ") " + sb.toString(),
				ErrorCode.JAVAPI0002);
	}
}
