/*
 * Gives the database display string from getDisplayName alone and ignores the session passed in.
 */
package com.sytavia.sedna.client.bluelineimpl.descriptorresolver.adapter;

import com.sytavia.blueline.ISession;

import de.sytavia.doxis4.attribute.internal.adapter.loadable.DatabaseAdapter;

public interface BluelineDatabaseAdapter extends DatabaseAdapter<ISession> {
    @Override
    default String getDisplayString(ISession env) {
        return getDisplayName();
    }

    String getDisplayName();
}
