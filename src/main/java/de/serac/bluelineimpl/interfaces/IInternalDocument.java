package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.IDocument;

/**
 * Implementation-side extension of {@link IDocument}.
 */
public interface IInternalDocument extends IDocument {

	boolean hasLinkedContent();

	void markAsExternal();
}
