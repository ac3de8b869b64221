/*
 * Derives a classification scheme node's scheme name and ID from the scheme that the implementer
 * supplies, and returns null for both when there is no scheme.
 */
package com.sytavia.sedna.client.bluelineimpl.descriptorresolver.adapter;

import com.sytavia.blueline.compoundentities.IClassificationScheme;

import de.sytavia.doxis4.attribute.internal.adapter.loadable.ClassificationSchemeNodeAdapter;

public interface BluelineClassificationSchemeNodeAdapter extends ClassificationSchemeNodeAdapter {
    @Override
    default String getSchemeName() {
        IClassificationScheme cs = getClassificationScheme();
        return cs == null ? null : cs.getName();
    }

    @Override
    default String getSchemeID() {
        IClassificationScheme cs = getClassificationScheme();
        return cs == null ? null : cs.getID();
    }

    /**
     * This is the only method implementers must supply for the two defaults above.
     */
    IClassificationScheme getClassificationScheme();
}
