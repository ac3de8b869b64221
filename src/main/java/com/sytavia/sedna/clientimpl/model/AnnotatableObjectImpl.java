/*
 * Keeps two lists of client-side layer wrappers, one for annotation layers and one for signature
 * layers, in step with the layer arrays of an annotatable transfer DTO. The constructor builds the
 * wrappers from the DTO arrays. The add, remove and set methods edit a list through its modifiable
 * backing list, renumber neighbouring layers and flag DTOs for create or delete. They then rebuild
 * the DTO array through the copy methods, which keep DELETE-state entries. updateCollections works
 * the other way: after the DTO has changed, it rebinds each wrapper to a matching DTO entry, drops
 * wrappers that have no match and adds wrappers for entries that are not yet represented. attach
 * passes the session to the document factory and to every layer, using a set of identity hashes to
 * stop repeat visits.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.SEDNASession;
import com.sytavia.sedna.client.factory.DocumentFactory;
import com.sytavia.sedna.client.model.AnnotatableObject;
import com.sytavia.sedna.client.model.AnnotationLayer;
import com.sytavia.sedna.client.model.Layer;
import com.sytavia.sedna.client.model.SignatureLayer;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.clientimpl.beans.SessionDependentBean;
import com.sytavia.sedna.clientimpl.cache.SessionCacheStrategy;
import com.sytavia.sedna.services.transfer.xf.types.AnnotatableData;
import com.sytavia.sedna.services.transfer.xf.types.AnnotationLayerData;
import com.sytavia.sedna.services.transfer.xf.types.LayerData;
import com.sytavia.sedna.services.transfer.xf.types.SignatureLayerData;
import com.sytavia.sedna.services.transfer.xf.types.TOState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

/**
 * Base for annotatable model objects whose DTO type is T. Subclasses must supply
 * setLayerParentObject, which this class calls only when a signature layer is added.
 */
public abstract class AnnotatableObjectImpl<T extends AnnotatableData> extends IdentifiableObjectImpl<T>
    implements AnnotatableObject, UpdatableObject {

    private static final long serialVersionUID = -1996757622897517504L;
    /**
     * Transient, so it is null after deserialization until attach takes the factory from the
     * session passed in.
     */
    public transient DocumentFactory                  documentFactory;
    /**
     * Always an UnmodifiableList once construction finishes. Callers get the read-only view, and
     * internal edits go through getModifiableAnnotationLayerList. At construction the order
     * follows the DTO array; later additions are appended.
     */
    private List<AnnotationLayer>                     annotationLayers;
    private List<SignatureLayer>                      signatureLayers;

    AnnotatableObjectImpl( SEDNASessionBean session, T annotatableData ) {
        super( session, annotatableData );
        // Runs before documentFactory is set, so layer wrappers are built from the DTO first. With
        // a null session the factory stays null until attach.
        initializeCollections();

        if ( session != null ) {
            this.documentFactory = session.getDocumentFactory();
        }

    }

    /**
     * Makes room before inserting. Every existing layer whose number is at or above the new
     * layer's number moves up by one. For example, layers numbered 0, 1, 2 and a new layer
     * numbered 1 end up as 0, 2, 3 plus the new 1.
     */
    public synchronized void addAnnotationLayer( AnnotationLayer annotationLayer ) {
        int insertIndex = annotationLayer.getNumber();
        // Runs before the add so that the new layer itself is not shifted.
        reorderAnnotationLayersByNumber( insertIndex, 1 );
        setCreateFlag( ( (AnnotationLayerImpl) annotationLayer ).getDTO() );
        List<AnnotationLayer> modifiableList = getModifiableAnnotationLayerList();
        modifiableList.add( annotationLayer );

        // The DTO array is rebuilt after every change, so the DTO always reflects the wrapper list
        // plus any DELETE entries it already held.
        copyAnnotationLayersToDTO();
    }

    public synchronized void addSignatureLayer( SignatureLayer signatureLayer ) {
        // The parent is set before renumbering and flagging, so the layer is linked to this object
        // before it enters the list.
        setLayerParentObject( signatureLayer );
        reorderSignatureLayersByNumber( signatureLayer.getNumber(), 1 );
        setCreateFlag( ( (SignatureLayerImpl) signatureLayer ).getDTO() );
        List<SignatureLayer> modifiableList = getModifiableSignatureLayerList();
        modifiableList.add( signatureLayer );

        copySignatureLayersToDTO();
    }

    protected abstract void setLayerParentObject( Layer layer );

    /**
     * Reads the DTO's own flag, not the size or contents of the wrapper list.
     */
    public boolean areAnnotationLayersInitialized() {
        return this.dto.isAnnotationLayersInitialized();
    }

    public boolean areSignatureLayersInitialized() {
        return this.dto.isSignatureLayersInitialized();
    }

    @Override
    public void attach( SEDNASession sednaSession, SessionCacheStrategy strategy, Set<Integer> hash ) {
        // The identity hash marks this instance in the shared visited set, which is passed down to
        // every layer so that objects reachable through several paths, or through cycles, are
        // attached only once.
        final int hashnr = System.identityHashCode( this );
        if ( hash == null ) {
            // A null set starts a new pass; a thread-safe set is used because the same set is
            // handed to every nested attach call.
            hash = Collections.synchronizedSet( new HashSet<>() );
        }
        else {
            if ( hash.contains( hashnr ) ) {
                return;
            }
        }
        super.attach( sednaSession, strategy, hash );
        if ( !hash.contains( hashnr ) ) {
            hash.add( hashnr );
        }
        // An existing factory is rebound to the new session; otherwise one is taken from the
        // session, if there is a session.
        if ( this.documentFactory != null ) {
            ( (SessionDependentBean) this.documentFactory ).setSession( (SEDNASessionBean) sednaSession );
        }
        else if ( sednaSession != null ) {
            this.documentFactory = ( (SEDNASessionBean) sednaSession ).getDocumentFactory();
        }
        // Layers receive the same strategy and visited set, so a layer already attached in this
        // pass returns at once.
        for ( AnnotationLayer annotationLayer : this.annotationLayers ) {
            annotationLayer.attach( sednaSession, strategy, hash );
        }
        for ( SignatureLayer signatureLayer : this.signatureLayers ) {
            signatureLayer.attach( sednaSession, strategy, hash );
        }
    }

    @Override
    public List<AnnotationLayer> getAnnotationLayers() {
        return this.annotationLayers;
    }

    @Override
    public List<SignatureLayer> getSignatureLayers() {
        return this.signatureLayers;
    }

    public boolean hasAnnotationLayers() {
        return this.dto.isHasAnnotationLayers();
    }

    public boolean hasSignatureLayers() {
        return this.dto.isHasSignatureLayers();
    }

    public synchronized void removeAnnotationLayer( AnnotationLayer annotationLayer ) {
        // A layer with a sedna id is flagged DELETE instead of being dropped, so its DTO, if it is
        // in the DTO array, survives the rebuild because copyAnnotationLayersToDTO keeps DELETE
        // entries. A layer without an id is taken out of the list directly.
        if ( annotationLayer.getSednaId() != null ) {
            setDeleteFlag( ( (AnnotationLayerImpl) annotationLayer ).getDTO() );
            updateSednaObjectInList( this.annotationLayers, (IdentifiableObjectImpl) annotationLayer );
        }
        else {
            getModifiableAnnotationLayerList().remove( annotationLayer );
        }
        // Closes the gap. For example, removing an unsaved layer numbered 1 from 0, 1, 2 leaves 0,
        // 2, and the 2 then becomes 1.
        reorderAnnotationLayersByNumber( annotationLayer.getNumber(), -1 );
        deleteSednaObjectsWithDeleteFlagFromList( this.annotationLayers );
        copyAnnotationLayersToDTO();
    }

    public synchronized void removeSignatureLayer( SignatureLayer signatureLayer ) {
        if ( signatureLayer.getSednaId() != null ) {
            setDeleteFlag( ( (SignatureLayerImpl) signatureLayer ).getDTO() );
            updateSednaObjectInList( this.signatureLayers, (IdentifiableObjectImpl) signatureLayer );
        }
        else {
            getModifiableSignatureLayerList().remove( signatureLayer );
        }
        reorderSignatureLayersByNumber( signatureLayer.getNumber(), -1 );
        deleteSednaObjectsWithDeleteFlagFromList( this.signatureLayers );
        copySignatureLayersToDTO();
    }

    public synchronized void setAnnotationLayers( List<AnnotationLayer> annotationLayers ) {
        // The helpers come from the superclass. Whatever they leave in the list, the final copy
        // rebuilds the DTO array from the list plus the existing DELETE entries.
        deleteSednaObjectsFromList( annotationLayers, this.annotationLayers );
        addSednaObjectsToList( annotationLayers, this.annotationLayers );
        deleteSednaObjectsWithDeleteFlagFromList( this.annotationLayers );
        copyAnnotationLayersToDTO();
    }

    public synchronized void setSignatureLayers( List<SignatureLayer> signatureLayers ) {
        deleteSednaObjectsFromList( signatureLayers, this.signatureLayers );
        addSednaObjectsToList( signatureLayers, this.signatureLayers );
        deleteSednaObjectsWithDeleteFlagFromList( this.signatureLayers );
        copySignatureLayersToDTO();
    }

    /**
     * Reconciles both wrapper lists with the current DTO arrays; the annotation list is done
     * before the signature list.
     */
    @Override
    public void updateCollections() {
        updateAnnotationLayers();
        updateSignatureLayers();
    }

    /**
     * Linear scan that stops at the first wrapper with that number; used to decide which DTO
     * entries still need a wrapper.
     */
    private boolean annotationLayerListContainsAnnotationLayer( int number ) {
        boolean isContained = false;
        for ( Iterator i = this.annotationLayers.iterator(); i.hasNext(); ) {
            AnnotationLayer annotationLayer = (AnnotationLayer) i.next();
            if ( annotationLayer.getNumber() == number ) {
                isContained = true;
                break;
            }
        }
        return isContained;
    }

    /**
     * The rebuilt array puts DELETE-state entries from the current array first, then each
     * wrapper's DTO in list order. For example, an array [A(DELETE), B] with the list [B, C]
     * becomes [A, B, C].
     */
    private void copyAnnotationLayersToDTO() {
        List<AnnotationLayerData> updatedAnnotationLayerData = new ArrayList();
        AnnotationLayerData[] annotationLayerDatas = this.dto.getAnnotationLayers();
        if ( annotationLayerDatas != null ) {
            for ( AnnotationLayerData annotationLayerData : annotationLayerDatas ) {
                if ( annotationLayerData.getState() == TOState.DELETE ) {
                    updatedAnnotationLayerData.add( annotationLayerData );
                }
            }
        }
        for ( AnnotationLayer annotationLayer : this.annotationLayers ) {
            updatedAnnotationLayerData.add( ( (AnnotationLayerImpl) annotationLayer ).getDTO() );
        }
        this.dto
            .setAnnotationLayers( updatedAnnotationLayerData
                .toArray( new AnnotationLayerData[updatedAnnotationLayerData.size()] ) );
    }

    private void copySignatureLayersToDTO() {
        List<SignatureLayerData> updatedSignatureLayerData = new ArrayList();
        SignatureLayerData[] signatureLayerDatas = this.dto.getSignatureLayers();
        if ( signatureLayerDatas != null ) {
            for ( SignatureLayerData signatureLayerData : signatureLayerDatas ) {
                if ( signatureLayerData.getState() == TOState.DELETE ) {
                    updatedSignatureLayerData.add( signatureLayerData );
                }
            }
        }
        for ( SignatureLayer signatureLayer : this.signatureLayers ) {
            updatedSignatureLayerData.add( ( (SignatureLayerImpl) signatureLayer ).getDTO() );
        }
        this.dto
            .setSignatureLayers(
                updatedSignatureLayerData
                    .toArray( new SignatureLayerData[updatedSignatureLayerData.size()] ) );
    }

    /**
     * A null array becomes an empty stream, so every lookup built on it returns null instead of
     * throwing.
     */
    @Nonnull
    private Stream<AnnotationLayerData> getAnnotationLayerDataStream() {
        return this.dto.getAnnotationLayers() != null ? Arrays.stream( this.dto.getAnnotationLayers() ) : Stream
            .empty();
    }

    /**
     * If several entries share the number, findAny may return any one of them; null means no
     * match.
     */
    private AnnotationLayerData getAnnotationLayerDataByNumber( int number ) {
        return this.getAnnotationLayerDataStream().filter(
            ( annotationLayerData ) -> {
                return annotationLayerData.getNumber() == number;
            } ).findAny().orElse( (AnnotationLayerData) null );
    }

    private SignatureLayerData getSignatureLayerDataByNumber( int number ) {
        return this.getSignatureLayerDataStream().filter(
            ( signatureLayerData ) -> {
                return signatureLayerData.getNumber() == number;
            } ).findAny().orElse( (SignatureLayerData) null );
    }

    /**
     * Each DTO element gets its own wrapper, in array order, and a null array gives an empty list.
     * Wrappers get whatever getSEDNASession returns, which may be null before attach.
     */
    private void initializeCollections() {
        AnnotationLayerData[] layers = this.dto.getAnnotationLayers();
        List<AnnotationLayer> annotationLayerList = new ArrayList();
        if ( layers != null ) {
            for ( AnnotationLayerData element : layers ) {
                annotationLayerList.add( new AnnotationLayerImpl( getSEDNASession(), element ) );
            }
        }
        // Wrapping the list here is what allows the later casts to UnmodifiableList in the
        // getModifiable list methods.
        this.annotationLayers = new UnmodifiableList( annotationLayerList );

        SignatureLayerData[] signatureLayerDatas = this.dto.getSignatureLayers();
        List<SignatureLayer> signatureLayerArrayList = new ArrayList();
        if ( signatureLayerDatas != null ) {
            for ( SignatureLayerData element : signatureLayerDatas ) {
                signatureLayerArrayList.add( new SignatureLayerImpl( getSEDNASession(), element ) );
            }
        }
        this.signatureLayers = new UnmodifiableList( signatureLayerArrayList );
    }

    private void reorderAnnotationLayersByNumber( int index, int indexShift ) {
        reorderLayerNumbers( this.annotationLayers, index, indexShift );
    }

    /**
     * Shifts every layer numbered at or above index by indexShift. An index of -1 turns the whole
     * call into a no-op, and layers numbered -1 are never touched. For example, index 2 with shift
     * +1 turns the numbers 1, 2, 3 into 1, 3, 4.
     */
    private void reorderLayerNumbers( List<? extends Layer> layers, int index, int indexShift ) {
        if ( index != -1 ) {
            for ( Layer layer : layers ) {
                // Every layer must be a LayerImpl whose DTO is a LayerData; anything else throws
                // ClassCastException.
                LayerData layerData = (LayerData) ( (LayerImpl) layer ).getDTO();
                if ( layer.getNumber() != -1 && layer.getNumber() >= index ) {
                    int indexToSet = layer.getNumber() + indexShift;
                    // A DTO with no state, or with DELETE state, keeps its stored number; only the
                    // wrapper's number moves. Other states update both the DTO and the wrapper.
                    if ( layerData.getState() == null || layerData.getState() == TOState.DELETE ) {
                        ( (LayerImpl) layer ).setNumber( indexToSet );
                        continue;
                    }

                    layerData.setNumber( indexToSet );
                    ( (LayerImpl) layer ).setNumber( indexToSet );
                }
            }
        }
    }

    private void reorderSignatureLayersByNumber( int index, int indexShift ) {
        reorderLayerNumbers( this.signatureLayers, index, indexShift );
    }

    private boolean signatureLayerListContainsSignatureLayer( int number ) {
        boolean isContained = false;
        for ( Iterator i = this.signatureLayers.iterator(); i.hasNext(); ) {
            SignatureLayer signatureLayer = (SignatureLayer) i.next();
            if ( signatureLayer.getNumber() == number ) {
                isContained = true;
                break;
            }
        }
        return isContained;
    }

    private void updateAnnotationLayers() {
        // Flagged wrappers are purged first so that they are never matched against the new DTO
        // entries below.
        deleteSednaObjectsWithDeleteFlagFromList( this.annotationLayers );

        ArrayList<AnnotationLayer> toRemove = new ArrayList<>();

        for ( AnnotationLayer annotationLayer : this.annotationLayers ) {
            AnnotationLayerData annotationLayerData = null;
            // Matching is tried in order: by sedna id, then by the temporary id held in the
            // layer's additional properties, then by layer number. Blank values count as absent.
            if ( StringUtils.isNotBlank( annotationLayer.getSednaId() ) ) {
                annotationLayerData = getAnnotationLayerDataById( annotationLayer.getSednaId() );
            }
            else {
                String temporaryId = getTemporaryLayerId( annotationLayer );
                if ( StringUtils.isNotBlank( temporaryId ) ) {
                    annotationLayerData = getAnnotationLayerDataByTemporaryId( temporaryId );
                }
                else {
                    annotationLayerData = getAnnotationLayerDataByNumber( annotationLayer.getNumber() );
                }
            }

            // A wrapper with no matching entry in the current DTO array is scheduled for removal.
            // A matched wrapper takes the new DTO and refreshes its own nested collections and
            // numbers.
            if ( annotationLayerData == null ) {
                toRemove.add( annotationLayer );
            }
            else {
                AnnotationLayerImpl annotationLayerImpl = (AnnotationLayerImpl) annotationLayer;
                annotationLayerImpl.setDTO( annotationLayerData );
                annotationLayerImpl.updateCollections();
                annotationLayerImpl.updateLayerNumbers();
            }
        }

        // Removal waits until the loop ends so that the list is not changed while it is being
        // iterated.
        for ( AnnotationLayer layer : toRemove ) {
            getModifiableAnnotationLayerList().remove( layer );
        }

        AnnotationLayerData[] annotationLayerDatas = this.dto.getAnnotationLayers();
        if ( annotationLayerDatas != null ) {
            for ( AnnotationLayerData annotationLayerData : annotationLayerDatas ) {
                // Wrappers are added only for numbers that no remaining wrapper has, so when
                // several entries share a number, only the first one seen gets a wrapper.
                if ( !annotationLayerListContainsAnnotationLayer( annotationLayerData.getNumber() ) ) {
                    getModifiableAnnotationLayerList().add(
                        new AnnotationLayerImpl( getSEDNASession(), annotationLayerData ) );
                }
            }
        }
    }

    /**
     * Relies on the field always being the UnmodifiableList set in initializeCollections; any
     * other List would throw ClassCastException.
     */
    private List<AnnotationLayer> getModifiableAnnotationLayerList() {
        return ( (UnmodifiableList<AnnotationLayer>) this.annotationLayers ).getModifiableList();
    }

    @Nullable
    private AnnotationLayerData getAnnotationLayerDataByTemporaryId( @Nonnull String temporaryId ) {
        return this.getAnnotationLayerDataStream().filter(
            ( annotationLayerData ) -> {
                return Objects.equals( temporaryId, this.getTemporaryLayerId( annotationLayerData ) );
            } ).findAny().orElse( (AnnotationLayerData) null );
    }

    @Nullable
    private String getTemporaryLayerId( @Nonnull Layer annotationLayer ) {
        return this.getTemporaryLayerId( (LayerData) annotationLayer.getDTO() );
    }

    @Nullable
    private String getTemporaryLayerId( @Nonnull LayerData annotationLayer ) {
        // Returns null when the property is absent. Callers treat a blank result the same as a
        // missing one.
        return annotationLayer.getAdditionalPropertySingleValue( "layer.temporary.id", String.class );
    }

    /**
     * Compares with Objects.equals, so DTO entries with a null id never match a non-null sedna id.
     */
    @Nullable
    private AnnotationLayerData getAnnotationLayerDataById( @Nonnull String sednaId ) {
        return this.getAnnotationLayerDataStream().filter(
            ( annotationLayerData ) -> {
                return Objects.equals( annotationLayerData.getId(), sednaId );
            } ).findAny().orElse( (AnnotationLayerData) null );
    }

    /**
     * Mirrors updateAnnotationLayers, except that the first match is made on getId() instead of
     * getSednaId().
     */
    private void updateSignatureLayers() {
        deleteSednaObjectsWithDeleteFlagFromList( this.signatureLayers );
        ArrayList<SignatureLayer> toRemove = new ArrayList<>();

        for ( SignatureLayer signatureLayer : this.signatureLayers ) {
            SignatureLayerData signatureLayerData = null;
            // The same fallback order as for annotation layers: id, then temporary id, then
            // number.
            if ( StringUtils.isNotBlank( signatureLayer.getId() ) ) {
                signatureLayerData = getSignatureLayerDataById( signatureLayer.getId() );
            }
            else {
                String temporaryId = getTemporaryLayerId( signatureLayer );
                if ( StringUtils.isNotBlank( temporaryId ) ) {
                    signatureLayerData = getSignatureLayerDataByTemporaryId( temporaryId );
                }
                else {
                    signatureLayerData = getSignatureLayerDataByNumber( signatureLayer.getNumber() );
                }
            }

            if ( signatureLayerData == null ) {
                toRemove.add( signatureLayer );
            }
            else {
                SignatureLayerImpl signatureLayerImpl = (SignatureLayerImpl) signatureLayer;
                signatureLayerImpl.setDTO( signatureLayerData );
                signatureLayerImpl.updateCollections();
                signatureLayerImpl.updateLayerNumbers();
            }
        }

        // Removal again waits until iteration of the signature list has finished.
        for ( SignatureLayer layer : toRemove ) {
            getModifiableSignatureLayerList().remove( layer );
        }

        SignatureLayerData[] signatureLayerDatas = this.dto.getSignatureLayers();
        if ( signatureLayerDatas != null ) {
            for ( SignatureLayerData signatureLayerData : signatureLayerDatas ) {
                // Keyed on number, just like the annotation list, so a DTO entry whose number is
                // already held by a wrapper gets no new wrapper.
                if ( !signatureLayerListContainsSignatureLayer( signatureLayerData.getNumber() ) ) {
                    getModifiableSignatureLayerList().add(
                        new SignatureLayerImpl( getSEDNASession(), signatureLayerData ) );
                }
            }
        }
    }

    /**
     * The same cast rule as the annotation variant: the field must hold the UnmodifiableList built
     * at construction.
     */
    private List<SignatureLayer> getModifiableSignatureLayerList() {
        return ( (UnmodifiableList<SignatureLayer>) this.signatureLayers ).getModifiableList();
    }

    /**
     * Compares temporary ids with Objects.equals. Callers pass only non-blank ids, so entries
     * without the property never match.
     */
    private SignatureLayerData getSignatureLayerDataByTemporaryId( String temporaryId ) {
        return this.getSignatureLayerDataStream().filter(
            signatureLayerData -> Objects.equals( getTemporaryLayerId( signatureLayerData ), temporaryId )
        ).findAny().orElse( (SignatureLayerData) null );
    }

    private SignatureLayerData getSignatureLayerDataById( String id ) {
        return this.getSignatureLayerDataStream().filter(
            ( signatureLayerData ) -> {
                return Objects.equals( signatureLayerData.getId(), id );
            } ).findAny().orElse( (SignatureLayerData) null );
    }

    /**
     * A null signature array becomes an empty stream, so the lookups return null instead of
     * throwing.
     */
    private Stream<SignatureLayerData> getSignatureLayerDataStream() {
        return this.dto.getSignatureLayers() != null ? Arrays.stream( this.dto.getSignatureLayers() ) : Stream.empty();
    }
}
