/*
 * Binds the task-status value list to this context type; its only own logic resolves the locale
 * from the session held by the context.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata.stringmatrix;

import com.sytavia.intuitivMetaData.implementation.stringmatrix.BluelineMetaDataContext;

import de.sytavia.doxis4.commons.clients.gvl.virtual.AbstractTaskStatusDataAccess;

import java.util.Locale;

class TaskStatusDataAccess extends AbstractTaskStatusDataAccess<BluelineMetaDataContext> implements LocaleFinder {
    @Override public Locale getLocale(BluelineMetaDataContext context) {
        return getLocale(context.getSession());
    }
}
