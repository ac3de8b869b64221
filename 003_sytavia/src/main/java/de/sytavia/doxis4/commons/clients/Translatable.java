package de.sytavia.doxis4.commons.clients;

/**
 * Translatable of the client commons.
 */
public class Translatable {

	public Translatable(String id) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
