/*
 * Represents one access control entry on a directory object and converts between raw right masks,
 * read as an array of longs, and DirectoryObjectRight values, with index and permission lookups
 * delegated to the session's directory type right mapper.
 */
package com.sytavia.sedna.client.bluelineimpl.compoundentities;

import com.sytavia.blueline.security.DirectoryObjectRight;
import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.blueline.security.SecurityIdentifierType;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntry;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.Ace;

import java.util.ArrayList;
import java.util.List;

public class DirectoryObjectSecurityEntry extends ExtSecurityEntry<DirectoryObjectRight>
{
    protected DirectoryObjectSecurityEntry(Session session, Ace ace, boolean isDelegate)
    {
        super(session, ace, isDelegate);
    }

    protected DirectoryObjectSecurityEntry(Session session, String securityIdentifierID, SecurityIdentifierType securityIdentifierType,
            SecurityEntryType securityEntryType, List<DirectoryObjectRight> rights)
    {
        super(session, securityIdentifierID, securityIdentifierType, securityEntryType, rights);
    }

    @Override
    protected DirectoryObjectRight[] getRightsArray(long[] rights)
    {
        // A null mask yields an empty array rather than null.
        if (rights == null) return new DirectoryObjectRight[0];

        List<DirectoryObjectRight> rightMask = new ArrayList<DirectoryObjectRight>();

        // For each right, getSecurityContainer picks which long in the array holds its bit, and a
        // non-zero AND means the right is granted. Example: a client value of 4 in container 0
        // with rights[0] = 6 gives 6 & 4 = 4, so it is included.
        for (DirectoryObjectRight right : DirectoryObjectRight.values())
        {
            long partNumber = CsbBluelineUtils.getSecurityContainer(right.getClientValue());

            if ((rights[(int) partNumber] & right.getClientValue()) > 0)
            {
                rightMask.add(right);
            }
        }

        DirectoryObjectRight[] rightArray = new DirectoryObjectRight[rightMask.size()];

        if (!rightMask.isEmpty())
        {
            rightMask.toArray(rightArray);
        }

        return rightArray;
    }

    @Override
    protected DirectoryObjectRight getRight(String permissionID, boolean classRight)
    {
        // The mapper receives VIEW_DIRECTORY next to the permission ID, the same whatever the
        // classRight flag.
        return getSession().getDirectoryTypeRightMapper().getRight(permissionID, DirectoryObjectRight.VIEW_DIRECTORY);
    }

    @Override
    protected long getRightIndex(DirectoryObjectRight right)
    {
        return getSession().getDirectoryTypeRightMapper().getRightIndex(right);
    }
}
