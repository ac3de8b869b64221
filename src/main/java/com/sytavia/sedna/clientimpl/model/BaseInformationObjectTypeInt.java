/*
 * Adds a setter for the internal flag of a base information object type.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.BaseInformationObjectType;

public interface BaseInformationObjectTypeInt extends
		BaseInformationObjectType {

	public void setInternal(boolean internal);

}
