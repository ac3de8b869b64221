/*
 * Extends the public representation with a string ID and a way to insert a document part at a
 * given position.
 */
package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.IDocumentPart;
import com.sytavia.blueline.IRepresentation;

/**
 * Implementation-side extension of {@link IRepresentation}.
 */
public interface IInternalRepresentation extends IRepresentation {

	String getID();

	void insertPartDocument(int before, IDocumentPart part);
}
