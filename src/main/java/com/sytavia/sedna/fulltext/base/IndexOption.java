package com.sytavia.sedna.fulltext.base;

/**
 * This Enum is used to specify variants of an update.
 * During the document indexing these options can be
 * set for assigning to the index controller.
 * <ul>
 *     <li><b>REPLACE:</b> insert a document in do not matter there is one or not: logic of insert or replace document.</li>
 *     <li><b>RECONSTRUCTION:</b> delete and re create all available documents in index.</li>
 *     <li><b>DELTARECONSTRUCTION:</b> hint for the index to be reconstructed. check what was done based on the current and the target version of tech info. do as less work as possible.</li>
 * </ul>
 */
public enum IndexOption
{

    ASYNCHRONOUS,

    /**
     * specifies that this update is a replacement of an existing document.
     */
    REPLACE,

    /**
     * specifies that this update is an insertion of an non existing document.
     */
    INSERT,

	/**
	 * use this option if you want to reconstruct document.
	 */
	RECONSTRUCTION,

	/**
	 * like #RECONSTRUCTION. Differences: do not construct if already there. Just add new version if there. Only reconstruct if index internals won't work that easy.
	 */
	DELTARECONSTRUCTION

}
