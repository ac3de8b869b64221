package com.sytavia.blueline.bpm;

/**
 * Values of the task edge in the Blueline API.
 */
public enum TaskEdge {

	BOTTOM,
	LEFT,
	RIGHT,
	TOP
}
