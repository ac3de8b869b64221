/*
 * Serializable read-only view of one status entry: its category, an identifier and a free-text
 * string of additional information.
 */
package com.sytavia.sedna.base.replication;

import java.io.Serializable;

public interface DeleteLocatorsSystemStatusItem extends Serializable {

	DeleteLocatorsSystemStatusCategory getStatusCategory();

	String getId();

	String getAdditionalInformation();

}
