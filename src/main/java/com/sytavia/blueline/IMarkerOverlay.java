/*
 * Declares a colored marker overlay spanning a start and an end point, with a multi-line memo held
 * as a string array.
 */
package com.sytavia.blueline;

import java.awt.Color;
import java.awt.Point;

/**
 * Marker overlay in the Blueline API.
 */
public interface IMarkerOverlay extends IOverlay {

	Color getColor();

	Point getEndPosition();

	String[] getMemo();

	Point getStartPosition();

	void setColor(Color color);

	void setEndPosition(Point endPosition);

	void setMemo(String[] memo);

	void setStartPosition(Point startPosition);
}
