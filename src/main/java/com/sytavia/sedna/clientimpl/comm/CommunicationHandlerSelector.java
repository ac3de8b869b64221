/*
 * Spring factory bean that picks, once its properties are set, either the failover or the simple
 * communication-handler prototype from the server's properties, and then creates a new handler
 * from that prototype on every getObject call. afterPropertiesSet must run before getObject, since
 * only it sets the bean id that newCommunicationHandler looks up. With both failover and load
 * balancing off, every configured TAF node must be the default one.
 */
package com.sytavia.sedna.clientimpl.comm;

import com.sytavia.sedna.client.SEDNAServer;
import com.sytavia.sedna.client.model.Node;

import java.util.Collection;
import java.util.Properties;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Required;

/**
 * Selects the appropriately configured communication-handler.
 * 
 */
public class CommunicationHandlerSelector extends CommunicationHandlerFactory implements FactoryBean<CommunicationHandler>, InitializingBean
{
	private SEDNAServer server;
	/**
	 * bean-id of the prototype-bean ...
	 */
	private String failoverCommunicationHandlerBeanId;
	/**
	 * Bean id of the prototype used when neither failover nor load balancing is switched on.
	 */
	private String simpleCommunicationHandlerBeanId;

	/**
	 * @param server
	 *        set implicitly by spring
	 */
	@Autowired
	public void setServer(SEDNAServer server)
	{
		this.server = server;
	}

	/**
	 * @param failoverCommunicationHandlerBeanId
	 *        bean-id of the failover-prototype
	 */
	@Required
	public void setFailoverCommunicationHandlerBeanId(String failoverCommunicationHandlerBeanId)
	{
		this.failoverCommunicationHandlerBeanId = failoverCommunicationHandlerBeanId;
	}

	/**
	 * @param simpleCommunicationHandlerBeanId
	 *        bean-id of the simple-prototype
	 */
	@Required
	public void setSimpleCommunicationHandlerBeanId(String simpleCommunicationHandlerBeanId)
	{
		this.simpleCommunicationHandlerBeanId = simpleCommunicationHandlerBeanId;
	}

	@Override
	public void afterPropertiesSet() throws Exception
	{
		Properties serverProperties = server.getProperties();
		// Either switch on its own is enough to choose the failover prototype.
		if (TAFCommunicationHandler.hasFailover(serverProperties) || TAFCommunicationHandler.hasLoadBalancing(serverProperties))
		{
			setCommunicationHandlerBeanId(failoverCommunicationHandlerBeanId);
		}
		else
		{
			// The TAF nodes bean is fetched only on this path, to check that the classic
			// single-server setup has no extra nodes.
			TAFNodes nodes = applicationContext.getBean(TAFNodes.class);
			Collection<Node> theNodes = nodes.getNodes();
			// A null node collection counts as no nodes and passes the check.
			if (theNodes != null)
			{
				for (Node n : theNodes)
				{
					// Every node is cast to TAFNode, so a node of another type fails here with a
					// ClassCastException.
					TAFNode tafNode = (TAFNode) n;
					// Only a non-default node is an error; default nodes are allowed.
					if (!tafNode.isDefault())
					{
						throw new IllegalArgumentException("although TAF-nodes are defined, both the switches \"" //
								+ "com.sytavia.sedna.client.transparentApplicationFailover" + "\" and \"" //
								+ "com.sytavia.sedna.client.loadBalancing" + "\" are off. Either switch at least " //
								+ "one of them on, or define the single CSB-node in the classic way (property " //
								+ "\"" + "com.sytavia.sedna.server" + "\")");
					}
				}
			}
			setCommunicationHandlerBeanId(simpleCommunicationHandlerBeanId);
		}
	}

	@Override
	public CommunicationHandler getObject() throws Exception
	{
		return newCommunicationHandler();
	}

	@Override
	public Class<?> getObjectType()
	{
		return CommunicationHandler.class;
	}

	@Override
	public boolean isSingleton()
	{
		// Not a singleton, so each request gets a new handler from the prototype.
		return false;
	}

}
