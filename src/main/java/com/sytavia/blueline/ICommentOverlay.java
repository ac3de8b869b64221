/*
 * Text overlay with a start position, lines of text and styling: alignment, foreground and
 * background color, font name, size and weight, italic, underline, strike-out and opacity.
 */
package com.sytavia.blueline;

import java.awt.Color;
import java.awt.Point;

/**
 * Comment overlay in the Blueline API.
 */
public interface ICommentOverlay extends IOverlay {

	int getAlignment();

	Color getBackgroundColor();

	Color getColor();

	String getFontName();

	int getFontSize();

	int getFontWeight();

	int getOpacity();

	Point getStartPosition();

	boolean getStrikeOut();

	String[] getText();

	boolean getUnderline();

	/**
	 * Italic is read with isItalic, while the underline and strike-out flags are read through
	 * getUnderline and getStrikeOut.
	 */
	boolean isItalic();

	void setAlignment(int alignement);

	void setBackgroundColor(Color color);

	void setColor(Color color);

	void setFontName(String fontName);

	void setFontSize(int points);

	void setFontWeight(int fontWeight);

	void setItalic(boolean italic);

	void setOpacity(int percent);

	void setStartPosition(Point startPosition);

	void setStrikeOut(boolean strikeOut);

	void setText(String[] text);

	void setUnderline(boolean underline);
}
