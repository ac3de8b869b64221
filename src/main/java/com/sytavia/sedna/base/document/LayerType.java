package com.sytavia.sedna.base.document;

public enum LayerType {

	/** Annotation layer. */
	ANNOTATION_LAYER,

	/** Signature layer. */
	SIGNATURE_LAYER;

	/**
	 * ANNOTATION_LAYER, the longest name, uses 16 of these 32 characters.
	 */
	public final static int MAX_LENGTH = 32;
}
