/*
 * Adds a modification date to the expandable property bag contract.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.util.Date;

public interface IModificationDatedExpandableData extends IExpandableData {

	Date getModificationDate();
	void setModificationDate(Date date);
}
