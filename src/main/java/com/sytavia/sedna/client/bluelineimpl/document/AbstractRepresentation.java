/*
 * Serves as the base for items in a document tree and keeps their list of part documents
 * consistent. Each signature method throws FeatureNotAvailableException. Dirty state combines this
 * object's own flag with the dirty flags of its part documents. New parts are read from a file
 * through the document server's import filter. The correctIndices methods and correctArrayOrder
 * keep each part's stored index unique and contiguous from 0, then rebuild the array so that each
 * part sits at the position given by its index, handing the array to the subclass through
 * setDocumentParts.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.BlueLineException;
import com.sytavia.blueline.IDocument;
import com.sytavia.blueline.IDocumentImportFilter;
import com.sytavia.blueline.IDocumentPart;
import com.sytavia.blueline.signature.ISignature;
import com.sytavia.sedna.client.bluelineimpl.exception.FeatureNotAvailableException;
import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.BluelineObject;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.util.NotSupported;
import com.sytavia.sedna.client.model.Retrievable;

import de.serac.bluelineimpl.interfaces.IInternalRepresentation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract superclass for Document dom tree items
 */
public abstract class AbstractRepresentation extends BluelineObject implements IInternalRepresentation {

    private static final Log log = LogFactory.getLog(AbstractRepresentation.class);

    /**
     * Records changes to this object itself. Changes to part documents are detected separately by
     * isPartDocumentCollectionDirty.
     */
    protected boolean dirty = false;

    AbstractRepresentation(Session session) {
        super(session);
    }

    @Override
    @NotSupported(reason = NotSupported.Reason.FUTURE_VERSION)
    public void addSignature(ISignature sig) {
        throw new FeatureNotAvailableException();
    }

    @NotSupported(reason = NotSupported.Reason.FUTURE_VERSION)
    public ISignature getSignature(int sigNo) {
        throw new FeatureNotAvailableException();
    }

    @NotSupported(reason = NotSupported.Reason.FUTURE_VERSION)
    public int getSignatureCount() {
        throw new FeatureNotAvailableException();
    }

    @Override
    @NotSupported(reason = NotSupported.Reason.FUTURE_VERSION)
    public ISignature[] getSignatures() {
        throw new FeatureNotAvailableException();
    }

    public abstract String getExtendedType();

    abstract com.sytavia.sedna.client.model.Representation getRepresentation();


    abstract AbstractRepresentation synchronizeTree( Document document, DocumentContext documentContext, List<Retrievable> saveList );

    abstract void checkDocumentContent(Document document,  DocumentContext documentContext, boolean isDeep);

    abstract void resetDirtyFlag(Document document);

    abstract  boolean hasSignatures();

    /**
     * The base implementation has no description and returns an empty string.
     */
    public String getDescriptionAsXML() {
        return "";
    }

    public DocumentPart getPartDocument(String contentObjectId) {
        throw new FeatureNotAvailableException();
    }

    public abstract IDocument getDocument();


    /**
     * Collects the positions of parts that have at least one overlay layer, in ascending order.
     * For example, four parts with overlays on parts 1 and 3 give {1, 3}. With no parts the result
     * is an empty array.
     */
    public int[] getAnnotatedPartIndices() {
        ArrayList<Integer> list = new ArrayList<Integer>();

        int partDocuments = getPartDocumentCount();
        for (int i = 0; i < partDocuments; i++) {
            IDocumentPart documentPart = getPartDocument(i);
            if (documentPart.getOverlayLayerCount() > 0) {
                list.add(new Integer(i));
            }
        }

        int[] returnValue = new int[list.size()];
        int c = 0;
        for (Integer integer : list) {
            returnValue[c] = integer.intValue();
            c++;
        }

        return returnValue;
    }

    /**
     * Part documents are only inspected when the collection is already loaded. Otherwise only the
     * own flag counts.
     */
    public boolean isDirty() {
        if (this.dirty) {
            return true;
        }
        if (isPartDocumentCollectionLoaded()) {
            return isPartDocumentCollectionDirty();
        }
        return false;
    }

    /**
     * Checks every part without stopping at the first dirty one. A part whose retrieval throws
     * BlueLineException is logged and treated as clean, and each part is cast to DocumentPart.
     */
    public boolean isPartDocumentCollectionDirty() {
        boolean partDocumentCollectionDirty = false;
        int count = getPartDocumentCount();
        for (int i = 0; i < count; i++) {
            DocumentPart documentPart = null;
            try {
                documentPart = (DocumentPart)getPartDocument(i);
                if (documentPart.isDirty()) {
                    partDocumentCollectionDirty = true;
                }
            } catch (BlueLineException e) {
                log.error("partDocument could not be retrieved", e);
            }
        }
        return partDocumentCollectionDirty;
    }

    abstract public boolean isPartDocumentCollectionLoaded();
    public abstract boolean isFulltextPropertyChanged();

    @Override
    public abstract String getID();

    public boolean isArchived()
      {
        // A null ID means the object is not archived. Any non-null ID counts as archived.
        return (this.getID()!=null);
      }

    /**
     * Pairs a part's position in a list (arrayIndex) with the index the part itself stores
     * (partIndex), so the parts can be ordered by stored index.
     */
    protected class PartDocumentIndex {
        int arrayIndex;
        int partIndex;
        protected PartDocumentIndex( int arrayIndex, int partIndex ) {
            this.arrayIndex = arrayIndex;
            this.partIndex = partIndex;
        };
    }

    protected void sort(List<PartDocumentIndex> partDocumentIndexList) {
        partDocumentIndexList.sort(new Comparator<PartDocumentIndex>() {
            @Override
            public int compare(PartDocumentIndex first, PartDocumentIndex second) {
                // Orders by stored index, and on a tie by list position, so parts with equal
                // indices keep their list order.
                int rc = first.partIndex - second.partIndex;
                if (rc == 0)
                    rc = first.arrayIndex - second.arrayIndex;
                return rc;
            }

        });
    }

    public IDocumentPart addPartDocument(String fileName) {
        IDocumentPart documentPart = createDocumentPart( fileName );
        addPartDocument(documentPart);
        return documentPart;
    }

    /**
     * Takes the first part the import filter yields for the file. The finally block closes the
     * filter even when init or reading throws.
     */
    private IDocumentPart createDocumentPart( String fileName ) {
        IDocumentImportFilter filter = session.getDocumentServer().getDocumentImportFilter(2);
        File f = new File( fileName );
        IDocumentPart part;
        try {
            filter.init(f);
            part = filter.getNextDocumentPart();
        } finally {
            filter.close();
        }
        return part;
    }

    public IDocumentPart insertPartDocument(int before, String fileName) {
        IDocumentPart documentPart = createDocumentPart( fileName );
        insertPartDocument(before, documentPart);
        return documentPart;
    }

    /**
     * For example, parts whose stored indices are [2, 0, 2] give the pairs (0,2), (1,0), (2,2),
     * which sort to (1,0), (0,2), (2,2).
     */
    protected List<PartDocumentIndex> getSortedPartDocumentIndices( List<DocumentPart> parts ) {
        List<PartDocumentIndex> partDocumentIndexList = new ArrayList<AbstractRepresentation.PartDocumentIndex>();
        for( int i = 0; i < parts.size(); i++ ){
            partDocumentIndexList.add(new PartDocumentIndex( i, parts.get(i).getIndex() ));
        }
        sort(partDocumentIndexList);
        return partDocumentIndexList;
    }

    /**
     * Sorts the stored indices and requires them to read exactly 0, 1, 2 and so on. [0, 2, 3]
     * fails at the second entry (1 ≠ 2), and [0, 0] also counts as a gap. An empty list returns
     * false.
     */
    private boolean hasGaps( List<DocumentPart> parts ){
        int counter[] = new int[parts.size()];

        for(int i = 0; i < parts.size(); i++){
            counter[i] = parts.get(i).getIndex();
        }

        Arrays.sort(counter);

        int c = 0;
        for(int j = 0; j < counter.length; j++ ){
            if(c != counter[j]){
                return true;
            }else{
                c++;
            }
        }
        return false;
    }

    /**
     * Compares each stored index only with those of earlier parts, which are already recorded in
     * counter, and returns true on the first repeat.
     */
    private boolean hasDoubleEntries( List<DocumentPart> parts ) {
        int counter[] = new int[parts.size()];

        for(int i = 0; i < parts.size(); i++){
            boolean existInArr = false;
            for(int j = 0; j < i; j++ ){
                if(counter[j]==parts.get(i).getIndex()){
                    existInArr = true;
                }
            }

            if(existInArr){
                return true;
            }else{
                counter[i] = parts.get(i).getIndex();
            }
        }
        return false;
    }

    /**
     * Duplicate indices are resolved by renumbering the parts by their list position, then
     * reordering the array. If a gap remains, every index at or above indexGab is lowered by one.
     * For example, [0, 1, 3] with indexGab 2 becomes [0, 1, 2]. Only one missing slot is closed
     * per call.
     */
    protected void correctIndices( List<DocumentPart> parts, int indexGab ) {
        if(hasDoubleEntries(parts)){
            int c = 0;
            for (int i = 0; i < parts.size(); i++) {
                parts.get(i).setIndexInt(c);
                c++;
            }
            correctArrayOrder();
        }
        if( hasGaps(parts) ) {
            for( int i = 0; i < parts.size(); i++ ) {
                AbstractDocumentPart documentPart = (AbstractDocumentPart)parts.get(i);
                if(documentPart.getIndex() >= indexGab){
                    int tmp = documentPart.getIndex();
                    tmp--;
                    documentPart.setIndexInt(tmp);
                }
            }
        }
    }

    /**
     * The moved part already carries its new index, and oldIndex is its previous one. The loops
     * fetch parts by array position, which still reflects the old order until correctArrayOrder
     * runs.
     */
    protected void correctIndices( AbstractDocumentPart documentPart, int oldIndex ) {
        boolean lower = documentPart.getIndex() < oldIndex;

        int maxIndex = this.getPartDocumentCount() - 1;
        // A target index past the end is clamped to the last position.
        if( documentPart.getIndex() > maxIndex )
        	documentPart.setIndexInt( maxIndex );

        // For example, with four parts, moving a part from 3 to 1 raises the parts at positions 1
        // and 2 to indices 2 and 3. Moving it from 1 to 3 instead lowers the parts at positions 2
        // and 3 to 1 and 2. The moved part itself is skipped in both cases.
        if( lower ) {
            for( int i = oldIndex; i >= documentPart.getIndex(); i-- ) {
                AbstractDocumentPart part = (AbstractDocumentPart)getPartDocument(i);
                if(part!=null && part != documentPart) {
                    int tmp = part.getIndex()+1;
                    part.setIndexInt(tmp);
                }
            }
        } else {
            for( int i = oldIndex; i <= documentPart.getIndex(); i++ ) {
                AbstractDocumentPart part = (AbstractDocumentPart)getPartDocument(i);
                if( part != null && part != documentPart){
                    int tmp = part.getIndex()-1;
                    part.setIndexInt(tmp);
                }
            }
        }
        correctArrayOrder();
    }

    /**
     * Requires that the stored indices are distinct and lie between 0 and count-1. A repeated
     * index throws SEDNABlueLineException, and an index of count or more exceeds the array bounds.
     */
    protected void correctArrayOrder() {
        DocumentPart[] documentParts = new DocumentPart[getPartDocumentCount()];
        for( int i = 0; i < documentParts.length; i++ ) {
            AbstractDocumentPart  documentPart = (AbstractDocumentPart)getPartDocument(i);
            if( documentParts[documentPart.getIndex()] != null){
                throw new SEDNABlueLineException( "Internal error in correctArrayOrder" );
            }else{
                documentParts[documentPart.getIndex()] = (DocumentPart) documentPart;
            }
        }

       // Replaces the subclass's part array, so afterwards getPartDocument(i) returns the part
       // whose stored index is i.
       setDocumentParts(documentParts);
    }

    public abstract void setDocumentParts(DocumentPart[] documentParts);

    public abstract List<DocumentPart> getDocumentParts();

}
