package com.sytavia.sedna.clientimpl.comm;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Creates new communication-handler by setting the {@code communicationHandlerBeanId}-property at this {@code CommunicationHandlerFactory} and then just
 * calling {@link #newCommunicationHandler()}.
 * 
 */
class CommunicationHandlerFactory implements ApplicationContextAware
{
	/**
	 * the bean-id of the prototype
	 */
	private String communicationHandlerBeanId;
	/**
	 * injected implicitly by spring
	 */
	protected ApplicationContext applicationContext;

	/**
	 * Kept for the bean lookup in newCommunicationHandler.
	 */
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException
	{
		this.applicationContext = applicationContext;
	}

	/**
	 * @param communicationHandlerBeanId
	 *        the bean-id of the communication-handler
	 */
	protected void setCommunicationHandlerBeanId(String communicationHandlerBeanId)
	{
		// Must be set before newCommunicationHandler is called. Otherwise the lookup runs with a
		// null id.
		this.communicationHandlerBeanId = communicationHandlerBeanId;
	}

	/**
	 * @return not null, the newly creating communication-handler that has been specified
	 */
	public CommunicationHandler newCommunicationHandler()
	{
		// Returns whatever the context yields for the id. A new instance each time only if the
		// bean is a prototype.
		return applicationContext.getBean(communicationHandlerBeanId, CommunicationHandler.class);
	}

}
