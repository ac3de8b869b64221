/*
 * Adds attach and detach operations to an additional-item container, failing with its
 * ServiceException subtype E.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.model.AdditionalItemContainer;
import com.sytavia.sedna.client.model.instance.AdditionalItem;

public interface AdditionalItemContainerInt<E extends ServiceException> extends 
		AdditionalItemContainer<E> {

	public AdditionalItem attachAdditionalItem(AdditionalItem additionalItem) throws E;

	public AdditionalItem detachAdditionalItem(AdditionalItem additionalItem) throws E;

	/**
	 * Declares no exception, unlike the single-item forms.
	 */
	public void detachAllAdditionalItems();
	
}
