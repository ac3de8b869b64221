/*
 * Declares the look of a stamp: its text as a String array, font face, size, weight and italic,
 * strikeout and underline flags, foreground and background colors with a background opacity, and a
 * border style of NO_BORDER or SOLID_BORDER.
 */
package com.sytavia.blueline.metaDataComponents;

/**
 * Stamp definition in the Blueline API.
 */
public interface IStampDefinition {

	IColor getBackColor();

	int getBackColorOpacity();

	StampBorderStyle getBorderStyle();

	IColor getColor();

	String getFaceName();

	int getFontSize();

	String getFullyQualifiedName();

	String getName();

	String[] getText();

	int getWeight();

	boolean isItalic();

	boolean isStrikeout();

	boolean isUnderline();
}
