/*
 * Declares a shape overlay bounded by start and end points, with a line color and a multi-line
 * memo; the factory's rectangle overlay has this type.
 */
package com.sytavia.blueline;

import java.awt.Color;
import java.awt.Point;

/**
 * Shape overlay in the Blueline API.
 */
public interface IShapeOverlay extends IOverlay {

	Point getEndPosition();

	Color getLineColor();

	String[] getMemo();

	Point getStartPosition();

	void setEndPosition(Point endPosition);

	void setLineColor(Color color);

	void setMemo(String[] memo);

	void setStartPosition(Point startPosition);
}
