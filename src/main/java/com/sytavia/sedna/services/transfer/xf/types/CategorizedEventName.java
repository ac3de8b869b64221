/*
 * Plain bean pairing an event name with a category string. The two strings are set and read on
 * their own, and nothing checks that the name belongs to the category.
 */
package com.sytavia.sedna.services.transfer.xf.types;

import java.io.Serializable;

/**
 * The name of an event together with its category.
 */
public class CategorizedEventName extends DTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String eventName;
	private String category;

	public String getEventName() {
		return eventName;
	}

	public void setEventName(final String eventName) {
		this.eventName = eventName;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(final String category) {
		this.category = category;
	}
}
