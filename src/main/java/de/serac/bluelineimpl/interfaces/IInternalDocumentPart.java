/*
 * Extends the public document part interface with getters for content-link details, the related
 * document and document server, identity, position and state flags.
 */
package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.ContentLinkType;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentPart;
import com.sytavia.blueline.IDocumentServer;

/**
 * Implementation-side extension of {@link IDocumentPart}.
 */
public interface IInternalDocumentPart extends IDocumentPart {

	String getContentLink();

	ContentLinkType getContentLinkType();

	IDocument getDocument();

	IDocumentServer getDocumentServer();

	String getID();

	int getIndex();

	/**
	 * Answers the same question as IInternalDocument.hasLinkedContent, asked of a single part.
	 */
	boolean hasLinkedContent();

	boolean isDirty();
}
