/*
 * Binds the reminder-status value list to this context type; its only own logic resolves the
 * locale from the session carried by the metadata context.
 */
package com.sytavia.sedna.client.bluelineimpl.metadata.stringmatrix;

import com.sytavia.intuitivMetaData.implementation.stringmatrix.BluelineMetaDataContext;

import de.sytavia.doxis4.commons.clients.gvl.virtual.AbstractReminderStatusDataAccess;

import java.util.Locale;

class ReminderStatusDataAccess extends  AbstractReminderStatusDataAccess<BluelineMetaDataContext> implements LocaleFinder {

    @Override public Locale getLocale(BluelineMetaDataContext context) {
        return getLocale(context.getSession());
    }
}
