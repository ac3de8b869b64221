/*
 * Declares a freehand overlay whose strokes are kept as point arrays, each added as one segment,
 * with a color, a line width given in dots and a multi-line memo.
 */
package com.sytavia.blueline;

import java.awt.Color;
import java.awt.Point;
import java.util.List;

/**
 * Freehand overlay in the Blueline API.
 */
public interface IFreehandOverlay extends IOverlay {

	void addSegment(Point[] points);

	Color getColor();

	int getLineWidth();

	String[] getMemo();

	List<Point[]> getSegments();

	void setColor(Color color);

	void setLineWidth(int dots);

	void setMemo(String[] memo);
}
