/*
 * Stands in for an existing representation that is known only through the values passed to its
 * constructor: ID, MIME type, number, part count, type and the annotation and signature flags are
 * returned as given. Most operations that need loaded part documents, a description or signatures
 * throw UnsupportedOperationException. The tree hooks synchronizeTree, checkDocumentContent and
 * resetDirtyFlag change nothing, so the object passes through synchronisation as it is.
 * getRepresentation and getDocument return null, and the part collection is reported as not
 * loaded.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentPart;
import com.sytavia.blueline.signature.ISignature;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.model.Retrievable;

import de.serac.bluelineimpl.interfaces.IInternalRepresentation;

import java.util.ArrayList;
import java.util.List;

/**
 * A representation implementation which just reflects the attributes
 * passed to the constructor for the following methods;
 * 
 * <code>
 * getID()
 * getMimeType()
 * getRepresentationNumber()
 * getPartDocumentCount()
 * getType()
 * hasAnnotatedPartDocuments()
 * hasSignatures()
 * </code>
 * 
 * Most methods concerning the part documents or description throw an
 * UnsupportedOperationException.
 * 
 */
class ThinExistingRepresentation extends AbstractRepresentation implements IInternalRepresentation
{
	private String id;
	private String mimeType;
	private int representationNumber;
	/**
	 * Reported count of part documents; no parts are held, so this can differ from the size of
	 * getDocumentParts.
	 */
	private int partDocumentCount;
	private String type;
	private boolean hasAnnotations=false;
	private boolean hasSignatures=false;

	
	public ThinExistingRepresentation(Session session, String id, String mimeType, int representationNumber, int partDocumentCount, String type, boolean hasAnnotations, boolean hasSignatures)
	{
		super(session);

		this.id = id;
		this.mimeType = mimeType;
		this.representationNumber = representationNumber;
		this.partDocumentCount = partDocumentCount;
		this.type = type;
		this.hasAnnotations = hasAnnotations;
		this.hasSignatures = hasSignatures;
	}
	
	@Override
	com.sytavia.sedna.client.model.Representation getRepresentation() {
		// No backing model representation exists for this object.
		return null;
	}

	@Override
	public void addPartDocument(IDocumentPart part)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public String getDescription()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public String getExtendedType()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public IDocumentPart getPartDocument(int partNo)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public int getPartDocumentCount()
	{
		// Returns the constructor value even though getPartDocument throws for any index.
		return partDocumentCount;
	}

	@Override
	public int getRepresentationNumber()
	{
		return representationNumber;
	}

	@Override
	public String getType()
	{
		return type;
	}

	@Override
	public void insertPartDocument(int before, IDocumentPart part)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void removeAllPartDocuments()
	{		
		throw new UnsupportedOperationException();
	}

	@Override
	public void removePartDocument(int partNo)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void setDescription(String desc)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void setType(String type)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public String getID()
	{
		return id;
	}

	@Override
	public void setDocumentParts(DocumentPart[] docParts)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public List<DocumentPart> getDocumentParts()
	{
		// Each call returns a new empty list, so adding to it changes nothing here.
		return new ArrayList<DocumentPart>();
	}

	@Override
	public String getMimeType()
	{
		return mimeType;
	}

	@Override
	AbstractRepresentation synchronizeTree(Document document, DocumentContext context, List<Retrievable> newRetrievables)
	{
		// Returns itself unchanged, so the caller keeps this object in the tree.
		return this;
	}

	@Override
	void checkDocumentContent(Document document, DocumentContext context, boolean throwExcetion)
	{}

	@Override
	void resetDirtyFlag(Document document)
	{}

	@Override
	public IDocument getDocument()
	{
		return null;
	}

	@Override
	public boolean isFulltext()
	{
		return false;
	}

	@Override
	public void setFulltext(boolean fulltext)
	{
		// Only the dirty flag is set; the argument is not stored, and isFulltext stays false.
		dirty = true;
	}

	@Override
	public boolean hasAnnotatedPartDocuments()
	{
		return hasAnnotations;
	}

	@Override
	public boolean isPartDocumentCollectionLoaded()
	{
		// Always false, matching the empty list from getDocumentParts.
		return false;
	}

	@Override
	public boolean removePartDocument(IDocumentPart documentPart)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isFulltextPropertyChanged()
	{
		return false;
	}

	@Override
	boolean hasSignatures()
	{
		// Returns the flag from the constructor, since no signatures are loaded.
		return hasSignatures;
	}

	@Override
	public boolean removeSignature(ISignature signature)
	{
		throw new UnsupportedOperationException();
	}
}
