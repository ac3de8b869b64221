/*
 * Provides the creation and modification dates of an information object adapter by reading both
 * from its version instance.
 */
package com.sytavia.sedna.client.bluelineimpl.descriptorresolver.adapter;

import com.sytavia.sedna.client.model.InformationObject;
import com.sytavia.sedna.client.model.ModificationDatedObject;

public abstract class BluelineInformationObjectAdapter<CSB_IO extends InformationObject, BLUELINE_IO extends com.sytavia.sedna.client.bluelineimpl.document.InformationObject>
        extends BluelineInformationObjectBaseAdapter<CSB_IO, BLUELINE_IO> {

    public BluelineInformationObjectAdapter(BLUELINE_IO informationObject) {
        super(informationObject);
    }

    @Override
    public java.util.Date getCreationDate() {
        // When getVersionInstance yields nothing, this method and getModificationDate both return
        // null instead of throwing.
        return getVersionInstance().map(InformationObject::getCreationDate).orElse(null);
    }

    @Override
    public java.util.Date getModificationDate() {
        return getVersionInstance().map(ModificationDatedObject::getModificationDate).orElse(null);
    }
}
