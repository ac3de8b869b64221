/*
 * Lets implementation code set the creation date of an additional item.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.instance.AdditionalItem;

import java.util.Date;

public interface AdditionalItemInt extends AdditionalItem {

	public void setCreationDate(Date creationDate);

}
