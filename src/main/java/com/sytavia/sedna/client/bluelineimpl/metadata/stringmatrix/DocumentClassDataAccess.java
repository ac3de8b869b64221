/*
 * Supplies the rows of a virtual string matrix that lists archive classes. load fetches every
 * archive class that the session's document server returns. buildRow turns each class into one row
 * of ID, name and session-specific display string, and the locale is read from the session through
 * LocaleFinder.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata.stringmatrix;

import com.sytavia.blueline.metaDataComponents.IArchiveClass;
import com.sytavia.intuitivMetaData.implementation.stringmatrix.BluelineMetaDataContext;

import de.sytavia.doxis4.commons.clients.Translatable;
import de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix.StringMatrix;
import de.sytavia.doxis4.commons.clients.gvl.virtual.AbstractDocumentClassDataAccess;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

class DocumentClassDataAccess extends AbstractDocumentClassDataAccess<IArchiveClass, BluelineMetaDataContext> implements LocaleFinder {

    @Override
	public List<IArchiveClass> load(BluelineMetaDataContext context) {
        // Arrays.asList wraps the returned array in a fixed-size list, so callers can read its
        // entries but cannot add or remove any.
        return Arrays.asList(context.getSession().getDocumentServer().getArchiveClasses(context.getSession()));
    }

    @Override
	public void buildRow(StringMatrix matrix, IArchiveClass archiveClass, BluelineMetaDataContext context) {

        matrix.addRow(new Translatable(archiveClass.getID()),
                      new Translatable(archiveClass.getName()),
                      new Translatable(archiveClass.getDisplayString(context.getSession())));
    }

	@Override
	public Locale getLocale(BluelineMetaDataContext context) {
		return getLocale(context.getSession());
	}

}
