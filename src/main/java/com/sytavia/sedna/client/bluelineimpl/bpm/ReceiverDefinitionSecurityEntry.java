package com.sytavia.sedna.client.bluelineimpl.bpm;

import com.sytavia.blueline.security.ReceiverDefinitionRight;
import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.blueline.security.SecurityIdentifierType;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntry;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.Ace;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.concurrent.NotThreadSafe;

/**
 * Represents an entry in the security container of a receiver definition
 */
@NotThreadSafe
public class ReceiverDefinitionSecurityEntry extends ExtSecurityEntry<ReceiverDefinitionRight> {

    /**
     * wraps an entry from the security container of a receiver definition
     */
    protected ReceiverDefinitionSecurityEntry(final Session session, final Ace sednaEntry, final boolean isDelegate) {
        super(session, sednaEntry, isDelegate);
    }

    protected ReceiverDefinitionSecurityEntry(final Session session,
            final String securityIdentifierID,
            final SecurityIdentifierType securityIdentifierType,
            final SecurityEntryType entryType,
            final List<ReceiverDefinitionRight> rights) {
        super(session, securityIdentifierID, securityIdentifierType, entryType, rights);
    }

    /**
     * Request one right by its server value
     */
    @Override
    protected ReceiverDefinitionRight getRight(final String permissionID, final boolean classRight) {
        // The classRight flag is not used here. Receiver definition rights are looked up by
        // permission ID alone, with null as the second argument.
        return getSession().getReceiverDefinitionRightMapper().getRight(permissionID, null);
    }

    /**
     * Determine the array index where the right is placed in the server's security container
     */
    @Override
    protected long getRightIndex(final ReceiverDefinitionRight right) {
        return getSession().getReceiverDefinitionRightMapper().getRightIndex(right);
    }


    /**
     * Turns the server's security container into the rights it grants. A null container gives an
     * empty array, never null.
     */
    @Override
    protected ReceiverDefinitionRight[] getRightsArray(final long[] securityContainer) {
        // check security container
        if (securityContainer == null) {
            return new ReceiverDefinitionRight[0];
        }

        // collect rights from security container array
        final List<ReceiverDefinitionRight> rightsList = new ArrayList<ReceiverDefinitionRight>();
        for (ReceiverDefinitionRight right : ReceiverDefinitionRight.values()) {
            // Each right's client value is a bit flag. The helper picks the container element that
            // holds that bit.
            final long containerIndex = CsbBluelineUtils.getSecurityContainer(right.getClientValue());

            // check right in security container
            if ((securityContainer[(int)containerIndex] & right.getClientValue()) > 0) {
                rightsList.add(right);
            }
        }

        // transform type
        final ReceiverDefinitionRight[] returnValue = new ReceiverDefinitionRight[rightsList.size()];
        if (!rightsList.isEmpty()) {
            rightsList.toArray(returnValue);
        }
        return returnValue;
    }


}
