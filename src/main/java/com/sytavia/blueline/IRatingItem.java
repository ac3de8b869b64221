/*
 * Declares an additional item holding an integer rating with a comment, subject, creator and
 * modifier IDs, and a creation date.
 */
package com.sytavia.blueline;

import java.util.Date;

/**
 * Rating item in the Blueline API.
 */
public interface IRatingItem extends IAdditionalItem {

	String getComment();

	Date getCreationDate();

	String getCreatorID();

	String getModificatorID();

	int getRating();

	String getSubject();

	void setSubject(String subject);
}
