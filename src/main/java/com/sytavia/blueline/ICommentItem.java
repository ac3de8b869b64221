/*
 * Comment item with its text, creation date and the IDs of creator and modifier; in this interface
 * only the display descriptions of creator and modifier have setters.
 */
package com.sytavia.blueline;

import java.util.Date;

/**
 * Comment item in the Blueline API.
 */
public interface ICommentItem extends IAdditionalItem {

	String getComment();

	String getCreatedByDescription();

	Date getCreationDate();

	String getCreatorID();

	String getModificatorID();

	String getModifiedByDescription();

	void setCreatedByDescription(String description);

	void setModifiedByDescription(String description);
}
