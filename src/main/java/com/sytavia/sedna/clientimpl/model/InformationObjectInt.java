/*
 * Lets implementation code set an information object's creation date.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.InformationObject;

import java.util.Date;

public interface InformationObjectInt extends InformationObject {

	public void setCreationDate(Date date);

}
