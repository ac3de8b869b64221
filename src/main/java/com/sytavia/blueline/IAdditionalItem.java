/*
 * Additional item of an information object with a type, an item number, a content type, a custom
 * date and custom attributes set by index.
 */
package com.sytavia.blueline;

import java.util.Date;

/**
 * Additional item in the Blueline API.
 */
public interface IAdditionalItem {

	AdditionalItemType getAdditionalItemType();

	String getContentType();

	Date getCustomDate();

	IInformationObject getInformationObject();

	long getItemNum();

	void setContentType(String contentType);

	void setCustomAttribute(int i, String customAttribute);

	void setCustomDate(Date date);
}
