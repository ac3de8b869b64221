/*
 * Serves as the base for Blueline objects backed by a Sedna model InformationObject, reading
 * identity and dates from the wrapped model. getId simply returns getID to satisfy
 * IIdentifiableBluelineObject.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.IIdentifiableBluelineObject;
import com.sytavia.blueline.ISession;
import com.sytavia.blueline.InformationObjectType;

import java.util.Date;

public abstract class BluelineInformationObject extends InformationObject<com.sytavia.sedna.client.model.InformationObject>
        implements
        IIdentifiableBluelineObject {

    public BluelineInformationObject(ISession session, InformationObjectType informationObjectType) {
        super(session, informationObjectType);
    }

    @Override
    public String getId() {
        return this.getID();
    }

    @Override
    public String getSednaVUUID() {
        return this.getSednaInformationObject().getVUUID();
    }

    @Override
    protected Date getSednaInstanceDate() {
        return this.getSednaInformationObject().getInstanceDate();
    }

    @Override
    protected Date getSednaCreationDate() {
        // This method is null-guarded and returns null without a model object. The VUUID and
        // instance-date getters instead dereference the model directly.
        com.sytavia.sedna.client.model.InformationObject infoObject = this.getSednaInformationObject();
        if (infoObject != null)
            return infoObject.getCreationDate();
        else
            return null;
    }

}
