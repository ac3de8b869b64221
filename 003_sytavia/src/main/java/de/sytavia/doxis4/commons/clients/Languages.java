package de.sytavia.doxis4.commons.clients;

/**
 * Languages of the client commons.
 */
public class Languages {

	public int get(String languageID, Object subType) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
