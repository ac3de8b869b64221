package com.sytavia.sedna.base.schema;

/**
 * Specifies how objects of a node type (specifically documents
 * of a document type) are handled when they have versions of 
 * the underlying entity using different content representations
 * or mimetypes. This applies only to Documents and Entities
 * Used by NodeTypes 
 * 
 *
 */
public enum MixedMimetypeMode {

	/** forbids having entities that has versions with different mimetypes */ 
	NOT_ALLOWED,
	
	/** allows having entities that has versions with different mimetypes */ 
	ALLOWED, 
	
	/** allows having entities that has versions with different mimetypes
	 * but on upload, check whether the mimetype is the same as the current version*/ 
	AUTO_DETECT;
	
	/**
	 * No constant name exceeds this; the longest, NOT_ALLOWED and AUTO_DETECT, have 11 characters,
	 * so names up to 19 still fit.
	 */
	public static final int MAXLENGTH = 19;
}
