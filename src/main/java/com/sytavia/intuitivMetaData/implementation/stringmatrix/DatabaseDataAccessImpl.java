package com.sytavia.intuitivMetaData.implementation.stringmatrix;

import com.sytavia.intuitivMetaData.interfaces.IIntuitivMetaData;

import de.sytavia.doxis4.commons.clients.gvl.common.DataAccess;

/**
 * Database data access impl of the client metadata model: the access to the database connection
 * definitions a string matrix may take its values from. Such values are not read (see
 * {@link de.sytavia.doxis4.commons.clients.gvl.GlobalValueListBuilder}), so the metadata source
 * it is built with is not kept.
 */
public class DatabaseDataAccessImpl implements DataAccess {

	public DatabaseDataAccessImpl(IIntuitivMetaData metaData) {
	}
}
