/*
 * Describes one server node by its URL: host, port and protocol come from that URL, while
 * compression comes from the node's configuration. newServer builds the URL from the
 * configuration's server, port and SSL properties and passes it to a factory, so callers decide
 * which ServerImpl subtype is created. The Secure and UseCompression accessors read the same
 * property from a configuration and from a server, which lets checkSessionLevelConflict reject a
 * session that sets a different value than the node.
 */
package com.sytavia.sedna.clientimpl.comm;

import com.sytavia.sedna.client.exception.ServerException;
import com.sytavia.sedna.client.model.Server;
import com.sytavia.sedna.clientimpl.comm.mapping.AdministrationServiceMapping;

import de.sytavia.sst.shared.lang.RuntimeMaskedException;
import de.sytavia.sst.shared.net.taf.Node;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Objects;
import java.util.function.BiFunction;

import org.apache.commons.configuration.Configuration;

public class ServerImpl extends Node implements Server
{
	private static final String SECURE_PROTOCOL = "https";

	public ServerImpl(URL url, Configuration configuration)
	{
		super(url, configuration);
	}

	public ServerImpl(ServerImpl server)
	{
		super(server);
	}

	public String getProtocol()
	{
		return getUrl().getProtocol();
	}

	@Override
	public String getHostName()
	{
		return getUrl().getHost();
	}

	@Override // Server
	public int getPort()
	{
		// The port comes from the URL; URLs built by newServer always carry an explicit port.
		return getUrl().getPort();
	}

	public boolean isSecure()
	{
		// Case-insensitive, so "HTTPS" also counts as secure.
		return getUrl().getProtocol().equalsIgnoreCase(SECURE_PROTOCOL);
	}

	public boolean isUseCompression()
	{
		// Read from the configuration (default false), not from the URL.
		return UseCompression.get(configuration);
	}

	/**
	 * No availability check is performed.
	 */
	protected void checkAvailability(String tenant) throws Exception
	{
	}

	/**
	 * @param communicationHandler
	 *            not null
	 * @return the current date/time of the server
	 * @throws ServerException
	 */
	protected static Date getTime(CommunicationHandler communicationHandler) throws ServerException
	{
		// The server returns the time as a Long of epoch milliseconds.
		return new Date((Long) communicationHandler.invokeRemoteMethod(AdministrationServiceMapping.GET_SERVER_TIME));
	}

	/**
	 * Appends the description of this server to the buffer.
	 *
	 * @param buffer
	 */
	protected void toString(StringBuilder buffer)
	{
		// For host "srv", port 8443 over https with compression, toString yields "<srv:8443,
		// secure, uses compression>".
		buffer.append(getHostName()).append(":").append(getPort());
		if (isSecure())
		{
			buffer.append(", secure");
		}
		if (isUseCompression())
		{
			buffer.append(", uses compression");
		}
	}

	@Override
	public String toString()
	{
		StringBuilder buffer = new StringBuilder();
		buffer.append("<");
		toString(buffer);
		buffer.append(">");
		return buffer.toString();
	}

	static <T extends ServerImpl> T newServer(Configuration cfg, BiFunction<URL, Configuration, T> factory)
	{
		String host = cfg.getString("com.sytavia.sedna.server");
		// An absent, empty or whitespace-only host is rejected.
		if (host == null || host.trim().isEmpty())
		{
			throw new RuntimeException("Property '" + "com.sytavia.sedna.server" + "' is not set.");
		}

		// The null default is what lets a missing port be detected.
		Integer port = cfg.getInteger("com.sytavia.sedna.serverport", null);
		if (port == null)
		{
			throw new RuntimeException("Property '" + "com.sytavia.sedna.serverport" + "' is not set.");
		}
		boolean secure = Secure.get(cfg);
		URL url;
		try
		{
			url = new URL(secure ? "https" : "http", host, port, "/sedna-transfer-service-xf/services/");
		}
		catch (MalformedURLException e)
		{
			// The checked exception is rethrown unchecked, so newServer declares no exceptions.
			throw new RuntimeMaskedException(e);
		}

		return factory.apply(url, cfg);
	}

	abstract static class PropertyAccessor<T>
	{
		final String propertyName;

		protected PropertyAccessor(String propertyName)
		{
			this.propertyName = propertyName;
		}

		abstract T get(Configuration configuration);

		abstract T get(ServerImpl server);

		/**
		 * Property defined at session-level but with other value than at node-level
		 * 
		 * @param server
		 * @param sessionConfiguration
		 */
		void checkSessionLevelConflict(ServerImpl server, Configuration sessionConfiguration)
		{
			T nodeLevelValue = get(server);
			T sessionLevelValue = get(sessionConfiguration);
			// Objects.equals also handles a null value on either side.
			if (!Objects.equals(nodeLevelValue, sessionLevelValue))
			{
				throw new PropertyValueConflictException("the node-level property \"" + propertyName + "\" is defined at session-level with the value \""
						+ sessionLevelValue + "\" conflicting with the node-level value \"" + nodeLevelValue + "\" of the node \"" + server + "\"");
			}
		}
	}

	/**
	 * On the server side, security comes from the URL protocol. For example, an https node and a
	 * session without the usessl property give true versus false, which is a conflict.
	 */
	static final PropertyAccessor<Boolean> Secure = new PropertyAccessor<Boolean>("com.sytavia.sedna.clientimpl.comm.soap.usessl")
	{
		@Override
		Boolean get(Configuration cfg)
		{
			return cfg.getBoolean(propertyName, false);
		}

		@Override
		Boolean get(ServerImpl server)
		{
			return server.isSecure();
		}
	};

	/**
	 * Both sides read the same property, because the server side goes through isUseCompression,
	 * which reads the node's configuration.
	 */
	static final PropertyAccessor<Boolean> UseCompression = new PropertyAccessor<Boolean>("com.sytavia.sedna.clientimpl.comm.soap.zippedreqresp")
	{
		@Override
		Boolean get(ServerImpl server)
		{
			return server.isUseCompression();
		}

		@Override
		Boolean get(Configuration cfg)
		{
			return cfg.getBoolean(propertyName, false);
		}

	};
}
