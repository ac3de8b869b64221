/*
 * Supplies the rows of a virtual string matrix that lists archive folder classes. load fetches
 * every folder class from the session's document server. buildRow writes one row of ID, name and
 * session-specific display string per class, and the locale is read from the session through
 * LocaleFinder.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata.stringmatrix;

import com.sytavia.blueline.metaDataComponents.IArchiveFolderClass;
import com.sytavia.intuitivMetaData.implementation.stringmatrix.BluelineMetaDataContext;

import de.sytavia.doxis4.commons.clients.Translatable;
import de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix.StringMatrix;
import de.sytavia.doxis4.commons.clients.gvl.virtual.AbstractFolderClassDataAccess;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

class FolderClassDataAccess extends AbstractFolderClassDataAccess<IArchiveFolderClass, BluelineMetaDataContext> implements LocaleFinder {

	@Override
	public List<IArchiveFolderClass> load(BluelineMetaDataContext context) {
		// Arrays.asList gives a fixed-size list backed by the server's array, so entries cannot be
		// added or removed.
		return Arrays.asList(context.getSession().getDocumentServer().getArchiveFolderClasses(context.getSession()));
	}
	
	@Override
	public void buildRow(StringMatrix matrix, IArchiveFolderClass archiveFolderClass, BluelineMetaDataContext context) {

		matrix.addRow(new Translatable(archiveFolderClass.getID()),
				      new Translatable(archiveFolderClass.getName()),
				      new Translatable(archiveFolderClass.getDisplayString(context.getSession())));
	}

	@Override
	public Locale getLocale(BluelineMetaDataContext context) {
		return getLocale(context.getSession());
	}
}
