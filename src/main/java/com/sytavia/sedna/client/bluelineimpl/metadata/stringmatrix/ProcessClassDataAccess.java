/*
 * Supplies process types as rows of a virtual value list: load fetches every process type from the
 * session's BPM service, and buildRow turns each one into a row. The locale is resolved from the
 * session the context carries.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata.stringmatrix;

import com.sytavia.blueline.bpm.IProcessType;
import com.sytavia.intuitivMetaData.implementation.stringmatrix.BluelineMetaDataContext;

import de.sytavia.doxis4.commons.clients.Translatable;
import de.sytavia.doxis4.commons.clients.gvl.common.impl.stringmatrix.StringMatrix;
import de.sytavia.doxis4.commons.clients.gvl.virtual.AbstractProcessClassDataAccess;

import java.util.List;
import java.util.Locale;

class ProcessClassDataAccess extends AbstractProcessClassDataAccess<IProcessType, BluelineMetaDataContext> implements LocaleFinder {

    @Override public List<IProcessType> load(BluelineMetaDataContext context) {
        return context.getSession().getBpmService().getProcessTypes();
    }

    @Override public void buildRow(StringMatrix stringMatrix, IProcessType processType, BluelineMetaDataContext context) {
        // Columns are ID, name and display string, in that order; only the display string depends
        // on the context's session.
        stringMatrix.addRow(new Translatable(processType.getID()), new Translatable(processType.getName()), new Translatable(processType.getDisplayString(context.getSession())));
    }

    @Override public Locale getLocale(BluelineMetaDataContext context) {
        return getLocale(context.getSession());
    }
}
