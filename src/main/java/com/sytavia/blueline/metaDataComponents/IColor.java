package com.sytavia.blueline.metaDataComponents;

import java.awt.Color;

/**
 * Color in the Blueline API.
 */
public interface IColor {

	Color getColor();
}
