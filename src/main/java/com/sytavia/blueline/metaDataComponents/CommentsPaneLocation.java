package com.sytavia.blueline.metaDataComponents;

/**
 * Values of the comments pane location in the Blueline API.
 */
public enum CommentsPaneLocation {

	BOTTOM,
	RIGHT
}
