/*
 * Adds one operation to the read-only value list: getting a copy for a given context.
 */
package de.sytavia.doxis4.commons.clients.gvl;

import com.sytavia.intuitivMetaData.implementation.stringmatrix.BluelineMetaDataContext;
import de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix.StringMatrix;

/**
 * Global value list in the client commons.
 */
public interface GlobalValueList<M, C> extends ImmutableGlobalValueList<M, C> {

	/**
	 * The copy is typed as a string matrix list for BluelineMetaDataContext, whatever M and C are
	 * for this list.
	 */
	GlobalValueList<StringMatrix, BluelineMetaDataContext> getModifiableCopy(BluelineMetaDataContext bluelineMetaDataContext);
}
