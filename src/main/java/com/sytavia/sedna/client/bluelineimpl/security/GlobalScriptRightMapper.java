/*
 * Translates the three global script rights EDIT, DELETE and USE to and from permission ID strings
 * one to one. A right's client value serves as its index, and there are no secondary permissions.
 */
package com.sytavia.sedna.client.bluelineimpl.security;

import com.sytavia.blueline.security.GlobalScriptRight;

public class GlobalScriptRightMapper implements IRightsMapper<GlobalScriptRight>
{

    @Override
    public long getRightIndex(GlobalScriptRight right)
    {
        // A null right gives index 0.
        if(right==null) 
            return 0;
        return right.getClientValue();
    }
    /**
     * Unknown or null IDs give null; the dummy argument is not used.
     */
    @Override
    public GlobalScriptRight getRight(String permissionID, GlobalScriptRight dummy)
    {
    	if("00000003-0008-9000-0000-000000000004".equals(permissionID))
    		return GlobalScriptRight.EDIT;
    	if("00000003-0008-9000-0000-000000000005".equals(permissionID))
    		return GlobalScriptRight.DELETE;
    	if("00000003-0008-9000-0000-000000000072".equals(permissionID))
    		return GlobalScriptRight.USE;
        return null;
    }
    /**
     * A null right throws NullPointerException from the switch; any other unlisted right gives
     * null.
     */
    @Override
    public String getPermission(GlobalScriptRight right)
    {
        switch(right)
        {
            case EDIT:
                return "00000003-0008-9000-0000-000000000004";
            case DELETE:
                return "00000003-0008-9000-0000-000000000005";
            case USE:
                return "00000003-0008-9000-0000-000000000072";
        }
        return null;
    }
    @Override
    public String getSecondaryPermission(GlobalScriptRight right)
    {
        return null;
    }
}
