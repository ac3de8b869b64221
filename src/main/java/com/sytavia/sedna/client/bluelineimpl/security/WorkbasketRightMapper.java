/*
 * Translates between WorkbasketRight values and SEDNA permission id strings in both directions.
 * getRight and getPermission hold the same four id pairs. If a pair is changed in one method it
 * must be changed in the other, or a right would not map back to itself.
 */
package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.security.WorkbasketRight;

/**
 * Mapping object for Workbasket rights between BLUE LINE and SEDNA.
 *
 */
public class WorkbasketRightMapper implements IRightsMapper<WorkbasketRight>
{

    /**
     * A null right maps to 0; any other right maps to its client value.
     */
    @Override
    public long getRightIndex(WorkbasketRight accessRight)
    {
        if (accessRight == null)
        {
            return 0L;
        }

        return accessRight.getClientValue();
    }

    /**
     * An id that matches none of the four pairs, including null, yields null. The second argument
     * is not read.
     */
    @Override
    public WorkbasketRight getRight(String sednaPermissionId, WorkbasketRight dummy)
    {
        if ("00000003-0008-9000-0000-000000000004".equals(sednaPermissionId))
        {
            return WorkbasketRight.EDIT;
        }
        if ("00000003-0008-9000-0000-000000000005".equals(sednaPermissionId))
        {
            return WorkbasketRight.DELETE;
        }
        if ("00000029-0008-9000-0000-000000000005".equals(sednaPermissionId))
        {
            return WorkbasketRight.UPDATE_WORKBASKET_SHARES;
        }
        if ("00000029-0008-9000-0000-000000000006".equals(sednaPermissionId))
        {
            return WorkbasketRight.UPDATE_PERSONAL_WORKBASKET_SETTINGS;
        }

        return null;
    }

    /**
     * Any right not listed in the switch maps to null.
     */
    @Override
    public String getPermission(WorkbasketRight accessRight)
    {
        switch (accessRight)
        {
            case DELETE:
                return "00000003-0008-9000-0000-000000000005";
            case EDIT:
                return "00000003-0008-9000-0000-000000000004";
            case UPDATE_WORKBASKET_SHARES:
                return "00000029-0008-9000-0000-000000000005";
            case UPDATE_PERSONAL_WORKBASKET_SETTINGS:
                return "00000029-0008-9000-0000-000000000006";
            default:
                return null;
        }
    }

    /**
     * No workbasket right has a secondary permission.
     */
    @Override
    public String getSecondaryPermission(WorkbasketRight accessRight)
    {
        return null;
    }
}
