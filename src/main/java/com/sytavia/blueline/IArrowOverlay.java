/*
 * Arrow overlay running from a start point to an end point, with arrowhead size, color, line width
 * and memo lines; each of the six properties has a getter and a setter.
 */
package com.sytavia.blueline;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

/**
 * Arrow overlay in the Blueline API.
 */
public interface IArrowOverlay extends IOverlay {

	Dimension getArrowheadDimension();

	Color getColor();

	Point getEndPosition();

	int getLineWidth();

	String[] getMemo();

	Point getStartPosition();

	void setArrowheadDimension(Dimension dim);

	void setColor(Color color);

	void setEndPosition(Point endPosition);

	void setLineWidth(int dots);

	void setMemo(String[] memo);

	void setStartPosition(Point startPosition);
}
