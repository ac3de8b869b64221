/*
 * Declares an overlay anchored at a start point that carries a URL, a description and additional
 * text, each with a getter and setter.
 */
package com.sytavia.blueline;

import java.awt.Point;

/**
 * Link overlay in the Blueline API.
 */
public interface ILinkOverlay extends IOverlay {

	String getAdditionalText();

	String getDescription();

	Point getStartPosition();

	String getURL();

	void setAdditionalText(String text);

	void setDescription(String description);

	void setStartPosition(Point point);

	void setURL(String url);
}
