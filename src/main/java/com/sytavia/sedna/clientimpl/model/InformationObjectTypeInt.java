/*
 * Merges the public type view with the internal-flag setter, adding nothing else.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.InformationObjectType;

public interface InformationObjectTypeInt extends
		InformationObjectType, BaseInformationObjectTypeInt {

}
