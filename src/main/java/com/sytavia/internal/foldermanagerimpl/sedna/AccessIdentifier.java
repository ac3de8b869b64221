/*
 * Wraps an organisation id and an optional type as an IAccessIdentifier. getGUID passes the id
 * through CsbBluelineUtils.getExternalId with three fixed prefixes, and getType reads the type
 * from the id's prefix when none was given. getInternalID returns the stored id unchanged.
 */
package com.sytavia.internal.foldermanagerimpl.sedna;

import com.sytavia.foldermanager.security.IAccessIdentifier;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;

public class AccessIdentifier implements IAccessIdentifier {

    private String orgId;
    /**
     * May be null, in which case getType works out the type from orgId.
     */
    private String type;

    private static final String MIGRATED_ID_USER = "20000001";
    private static final String MIGRATED_ID_UNIT = "20000002";
    private static final String MIGRATED_ID_ROLE = "20000003";

    protected static final String TYPE_PERSON = "Person";
    protected static final String TYPE_UNIT = "Unit";
    protected static final String TYPE_ROLE = "Role";

    public AccessIdentifier(String orgId, String type) {
        this.orgId = orgId;
        this.type = type;
    }
    

    public String getGUID() {
        // The prefixes are tried in user, unit, role order. A result equal to orgId counts as no
        // match and moves on to the next prefix, and the role result is returned as it is.
        String theOrgId = CsbBluelineUtils.getExternalId(MIGRATED_ID_USER, orgId);
        if (theOrgId.equals(orgId)) {
            theOrgId =  CsbBluelineUtils.getExternalId(MIGRATED_ID_UNIT, orgId);
            if (theOrgId.equals(orgId)) {
                theOrgId =  CsbBluelineUtils.getExternalId(MIGRATED_ID_ROLE, orgId);
            }
        }
        return theOrgId;
    }

    @Override
    public String getType() {
        // If no prefix matches, the null type is returned. With a null orgId, startsWith throws
        // NullPointerException.
        if (type == null) {
            // derive the type from the migrated id prefix
            if (orgId.startsWith(MIGRATED_ID_USER))
                return TYPE_PERSON;
            else if (orgId.startsWith(MIGRATED_ID_UNIT))
                return TYPE_UNIT;
            else if (orgId.startsWith(MIGRATED_ID_ROLE))
                return TYPE_ROLE;
        }
        return type;
        
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getInternalID() {
        return orgId;
    }

}
