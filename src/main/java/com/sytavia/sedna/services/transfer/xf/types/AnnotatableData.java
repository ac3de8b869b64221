/*
 * Extends the searchable content repository data with optional annotation and signature layers,
 * plus four flags recording whether layers exist and whether each layer array has been filled. The
 * copy constructor builds a deep copy, while the getters and setters hand the arrays over by
 * reference.
 */
package com.sytavia.sedna.services.transfer.xf.types;

public class AnnotatableData extends ContentRepositorySearchableData {

	private static final long serialVersionUID = 5051995844263508499L;
	private AnnotationLayerData[] annotationLayers;
	private SignatureLayerData[] signatureLayers;
	/**
	 * These four flags are independent of the arrays: setting an array leaves them unchanged, so a
	 * filled array can sit next to a false hasAnnotationLayers or a false initialized flag.
	 */
	private boolean hasAnnotationLayers, hasSignatureLayers, annotationLayersInitialized, signatureLayersInitialized;

	public AnnotatableData() {
		super();
	}
	
	public AnnotatableData(AnnotatableData original) {
		super(original);
		
		// With a null original only the superclass constructor runs, and every field here keeps
		// its default: null arrays and false flags.
		if(null != original) {
			if(null != original.annotationLayers) {
				// New arrays of the same length are filled with copies made by each layer's copy
				// constructor, so changes to the copy's layers never reach the original's layers.
				annotationLayers = new AnnotationLayerData[original.annotationLayers.length];
				for(int i=0; i<original.annotationLayers.length; i++) {
					annotationLayers[i] = new AnnotationLayerData(original.annotationLayers[i]);
				}
			}
			if(null != original.signatureLayers) {
				signatureLayers = new SignatureLayerData[original.signatureLayers.length];
				for(int i=0; i<original.signatureLayers.length; i++) {
					signatureLayers[i] = new SignatureLayerData(original.signatureLayers[i]);
				}
			}
			hasAnnotationLayers = original.hasAnnotationLayers;
			hasSignatureLayers = original.hasSignatureLayers;
			annotationLayersInitialized = original.annotationLayersInitialized;
			signatureLayersInitialized = original.signatureLayersInitialized;
		}
	}
	
	public boolean isHasAnnotationLayers() {
		return this.hasAnnotationLayers;
	}
	
	public void setHasAnnotationLayers(boolean hasAnnotationLayers) {
		this.hasAnnotationLayers = hasAnnotationLayers;
	}

	public AnnotationLayerData[] getAnnotationLayers() {
		return this.annotationLayers;
	}
	
	public SignatureLayerData[] getSignatureLayers() {
		return this.signatureLayers;
	}
	
	public void setSignatureLayers(SignatureLayerData[] signatureLayers) {
		this.signatureLayers = signatureLayers;
	}

	public boolean isHasSignatureLayers() {
		return this.hasSignatureLayers;
	}

	public void setHasSignatureLayers(boolean hasSignatureLayers) {
		this.hasSignatureLayers = hasSignatureLayers;
	}

	public boolean isSignatureLayersInitialized() {
		return this.signatureLayersInitialized;
	}

	public void setSignatureLayersInitialized(boolean signatureLayersInititalized) {
		this.signatureLayersInitialized = signatureLayersInititalized;
	}

	public void setAnnotationLayers(AnnotationLayerData[] annotationLayers) {
		this.annotationLayers = annotationLayers;
	}

	public boolean isAnnotationLayersInitialized() {
		return annotationLayersInitialized;
	}

	public void setAnnotationLayersInitialized(boolean annotationLayersInitialized) {
		this.annotationLayersInitialized = annotationLayersInitialized;
	}
	
}
