package com.sytavia.sedna.client.model;

import com.sytavia.sedna.client.exception.InvalidSessionException;
import com.sytavia.sedna.client.exception.ObjectCreationFailedException;

import java.util.List;

/**
 * Base model class for annotatable objects
 */
public interface AnnotatableObject extends IdentifiableObject {

    /**
     * Adds an annotation layer.
     *
     * @throws IllegalArgumentException if the annotationLayer is null
     */
    void addAnnotationLayer(AnnotationLayer annotationLayer);

    /**
     * Creates a new AnnotationLayer for object
     *
     * @param sectionId         Section ID
     * @param refName           Reference File Name
     * @param documentVersionId Document version this layer was added to
     * @param referenceType     Reference Type ID
     * @return The created AnnotationLayer
     * @throws InvalidSessionException     If the session is invalid
     * @throws ObjectCreationFailedException if the object creation failed
     */
    AnnotationLayer addAnnotationLayer(final String sectionId, final String refName, final int documentVersionId, final long referenceType)
            throws InvalidSessionException, ObjectCreationFailedException;

    /**
     * Adds a signature layer
     *
     * @throws IllegalArgumentException if the signatureLayer is null
     */
    void addSignatureLayer(SignatureLayer signatureLayer);

    /**
     * Creates a new SignatureLayer for object
     *
     * @param sectionId         Section ID
     * @param refName           Reference File Name
     * @param documentVersionId Document version this layer was added to
     * @param referenceType     Reference Type ID
     * @return The created SignatureLayer
     * @throws InvalidSessionException     If the session is invalid
     * @throws ObjectCreationFailedException if the object creation failed
     */
    SignatureLayer addSignatureLayer(final String sectionId, final String refName, final int documentVersionId, final long referenceType)
            throws InvalidSessionException, ObjectCreationFailedException;

    /**
     * Get if the annotation layers are initialized.<br>
     * If the layers have been initialized, then annotation layers are pulled from the server when {@link #getAnnotationLayers()} is called.
     *
     * @return If the annotation layers are initialized.
     */
    boolean areAnnotationLayersInitialized();

    /**
     * Get if the signature layers are initialized.<br>
     * If the layers have been initialized, then signature layers are pulled from the server when {@link #getSignatureLayers()} is called.
     *
     * @return If the signature layers are initialized.
     */
    boolean areSignatureLayersInitialized();

    /**
     * Get the annotation layers.
     *
     * @return A List<AnnotationLayer> containing all layers or <code>null</code> if there were no layers
     */
    List<AnnotationLayer> getAnnotationLayers();

    /**
     * Get the signature layers.
     *
     * @return The List<SignatureLayer> containing all layers
     */
    List<SignatureLayer> getSignatureLayers();

    /**
     * Returns true if annotation layer list exists
     *
     * @return true,if annotation layer list exists, false otherwise
     */
    boolean hasAnnotationLayers();

    /**
     * Returns true if signature layer list exists
     *
     * @return true,if signature layer list exists, false otherwise
     */
    boolean hasSignatureLayers();

    /**
     * Removes the annotation layer from the object.<br>
     * This method has no effect if the annotation layer is not present in the object.
     *
     * @param annotationLayer the annotation layer to remove
     */
    void removeAnnotationLayer(AnnotationLayer annotationLayer);

    /**
     * Removes the signature layer from the object.<br>
     * This method has no effect if the signature layer is not present in the object.
     *
     * @param signatureLayer the signature layer to remove
     */
    void removeSignatureLayer(SignatureLayer signatureLayer);

    /**
     * Setter for annotation layers
     *
     * @param list List of AnnotationLayers to set
     */
    void setAnnotationLayers(List<AnnotationLayer> list);

    /**
     * Setter for signature layers
     *
     * @param list List of SignatureLayers to set
     */
    void setSignatureLayers(List<SignatureLayer> list);
}
