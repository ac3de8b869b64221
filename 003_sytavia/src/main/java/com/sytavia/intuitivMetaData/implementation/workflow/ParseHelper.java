package com.sytavia.intuitivMetaData.implementation.workflow;

/**
 * Parse helper of the client metadata model.
 */
public class ParseHelper {

	public static boolean parseBoolean(String text, boolean flag) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public static int parseInt(String text, int value) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
