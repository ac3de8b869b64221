/*
 * Declares a text note overlay placed at a start point, holding multi-line text, a creator name, a
 * date and an ANSI flag, each with a setter.
 */
package com.sytavia.blueline;

import java.awt.Point;
import java.util.Date;

/**
 * Note overlay in the Blueline API.
 */
public interface INoteOverlay extends IOverlay {

	String getCreatorName();

	Date getDate();

	Point getStartPosition();

	String[] getText();

	boolean isANSI();

	void setANSI(boolean ansi);

	void setCreatorName(String name);

	void setDate(Date date);

	void setStartPosition(Point startPosition);

	void setText(String[] text);
}
