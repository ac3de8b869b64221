/*
 * Overrides the bean-id setter only to mark it @Required, so Spring's required-property check
 * rejects a standalone factory configured without a communication handler bean id.
 */
package com.sytavia.sedna.clientimpl.comm;

import org.springframework.beans.factory.annotation.Required;

/**
 * {@link CommunicationHandlerFactory} implementation for use in standalone scenarios.
 */
class StandaloneCommunicationHandlerFactory extends CommunicationHandlerFactory {
	@Override
	@Required
	public void setCommunicationHandlerBeanId(String communicationHandlerBeanId) {
		super.setCommunicationHandlerBeanId(communicationHandlerBeanId);
	}
}
