package de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix;

import de.sytavia.doxis4.commons.clients.Translatable;

/**
 * String matrix of the client commons.
 */
public class StringMatrix {

	public void addRow(Translatable translatable, Translatable translatable2) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void addRow(Translatable translatable, Translatable translatable2, Translatable translatable3) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void addRow(Translatable translatable, Translatable translatable2, Translatable translatable3, Translatable translatable4, Translatable translatable5) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void addRow(Translatable translatable, Translatable translatable2, Translatable translatable3, Translatable translatable4, Translatable translatable5, Translatable translatable6, Translatable translatable7) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void addRow(Translatable translatable, Translatable translatable2, Translatable translatable3, Translatable translatable4, Translatable translatable5, Translatable translatable6, Translatable translatable7, Translatable translatable8) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void addRow(Translatable translatable, Translatable translatable2, Translatable translatable3, Translatable translatable4, Translatable translatable5, Translatable translatable6, Translatable translatable7, Translatable translatable8, Translatable translatable9, Translatable translatable10) {
		throw new UnsupportedOperationException("not implemented yet");
	}

	public void addRow(Translatable translatable, Translatable translatable2, Translatable translatable3, Translatable translatable4, Translatable translatable5, Translatable translatable6, Translatable translatable7, Translatable translatable8, Translatable translatable9, Translatable translatable10, Translatable translatable11, Translatable translatable12) {
		throw new UnsupportedOperationException("not implemented yet");
	}
}
