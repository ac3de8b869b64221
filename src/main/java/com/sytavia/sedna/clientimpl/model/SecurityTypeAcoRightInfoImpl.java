/*
 * Holds rights information for a security object type. The total element count, the type id and
 * the last user-security change timestamp are read from the DTO. The permission data of the
 * registered objects is passed to the constructor separately, apart from the DTO.
 */
package com.sytavia.sedna.clientimpl.model;

import com.sytavia.sedna.client.model.AcoReferenceWithPermissions;
import com.sytavia.sedna.client.model.SecurityTypeAcoRightInfo;
import com.sytavia.sedna.clientimpl.beans.SEDNASessionBean;
import com.sytavia.sedna.services.transfer.xf.types.SecurityTypeAcoRightInfoData;

import java.util.Collections;
import java.util.Date;
import java.util.Set;

public class SecurityTypeAcoRightInfoImpl extends SednaObjectImpl<SecurityTypeAcoRightInfoData> implements SecurityTypeAcoRightInfo {

    private Set<AcoReferenceWithPermissions> permissionDataOfRegisteredObjects;

    protected SecurityTypeAcoRightInfoImpl(SEDNASessionBean session, SecurityTypeAcoRightInfoData dto, Set<AcoReferenceWithPermissions> permissionDataOfRegisteredObjects) {
        super(session, dto);
        // The set is stored as given without copying, so later changes by the caller remain
        // visible here.
        this.permissionDataOfRegisteredObjects = permissionDataOfRegisteredObjects;
    }

    public long getTotalNumberOfElements(){
        return this.getDTO().getTotalNumberOfElements();
    }

    @Override
    public String getSecurityObjectTypeId() {
        return this.getDTO().getSecurityObjectTypeId();
    }

    public Date getUserSecurityChangeLastTimestamp() {
        return this.getDTO().getUserSecurityChangeLastTimestamp();
    }

    /**
     * Returns a read-only view; changes to the underlying set still show through it.
     */
    public Set<AcoReferenceWithPermissions> getPermissionDataOfRegisteredObjects() { return Collections.unmodifiableSet(this.permissionDataOfRegisteredObjects); }
}
