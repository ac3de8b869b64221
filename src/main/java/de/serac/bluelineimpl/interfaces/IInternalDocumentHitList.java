/*
 * Extends the public document hit list with two string-keyed maps, one holding documents and one
 * holding information objects.
 */
package de.serac.bluelineimpl.interfaces;

import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentHitList;
import com.sytavia.blueline.IInformationObject;
import java.util.Map;

/**
 * Implementation-side extension of {@link IDocumentHitList}.
 */
public interface IInternalDocumentHitList extends IDocumentHitList {

	Map<String, IDocument> getDocumentMap();

	Map<String, IInformationObject> getInformationObjectMap();
}
