/*
 * Translates between stored permission data and DocumentInstanceRight values for a single
 * document-instance security entry. getRight maps two permission IDs to different rights depending
 * on whether the entry carries class rights. All other IDs are resolved through the session's
 * rights mapper. getRightsArray decodes a bit mask split over several long values into the rights
 * set in it. getRightIndex goes through the same mapper.
 */
package com.sytavia.sedna.client.bluelineimpl.document;

import com.sytavia.blueline.security.DocumentInstanceRight;
import com.sytavia.blueline.security.SecurityEntryType;
import com.sytavia.blueline.security.SecurityIdentifierType;
import com.sytavia.sedna.client.bluelineimpl.security.ExtSecurityEntry;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.bluelineimpl.tools.CsbBluelineUtils;
import com.sytavia.sedna.client.model.Ace;

import java.util.ArrayList;
import java.util.List;

public class DocumentInstanceSecurityEntry extends ExtSecurityEntry<DocumentInstanceRight> {

    protected DocumentInstanceSecurityEntry(Session session, Ace ace, boolean isDelegate, boolean classRights) {
        super(session, ace, isDelegate, classRights);
    }

    protected DocumentInstanceSecurityEntry(Session session, String securityIdentifierID, SecurityIdentifierType securityIdentifierType, SecurityEntryType securityEntryType, List<DocumentInstanceRight> rights) {
        super(session, securityIdentifierID, securityIdentifierType, securityEntryType, rights);
    }

    @Override
    protected DocumentInstanceRight getRight(String permissionID, boolean classRight) {
        // The same permission maps to a class right or an instance right depending on classRight
        if ("00000003-0008-9000-0000-000000000004".equals(permissionID) && classRight) {
            return DocumentInstanceRight.EDIT;
        } else if ("00000003-0008-9000-0000-000000000004".equals(permissionID) && !classRight) {
            return DocumentInstanceRight.UPDATE_DOCUMENT;
        } else if ("00000003-0008-9000-0000-000000000005".equals(permissionID) && classRight) {
            return DocumentInstanceRight.DELETE;
        } else if ("00000003-0008-9000-0000-000000000005".equals(permissionID) && !classRight) {
            return DocumentInstanceRight.DELETE_DOCUMENT;
        } else {
            // Every other permission ID is resolved by the session's document-instance rights
            // mapper, which receives ACCESS_NON_DEFAULT_REP as its second argument.
            return getSession().getDocumentInstanceRightsMapper().getRight(permissionID, DocumentInstanceRight.ACCESS_NON_DEFAULT_REP);
        }
    }

    /**
     * A null mask yields an empty array rather than null. Otherwise every enum constant is tested,
     * and the result keeps the enum declaration order.
     */
    @Override
    protected DocumentInstanceRight[] getRightsArray(long[] rights) {
        if (rights == null) {
            return new DocumentInstanceRight[0];
        }

        List<DocumentInstanceRight> rightMask = new ArrayList<>();
        for (DocumentInstanceRight right : DocumentInstanceRight.values()) {
            // The right's client value decides, via CsbBluelineUtils.getSecurityContainer, which
            // element of the rights array holds its bits. The returned index must lie within the
            // array, or the access on the next line throws.
            long partNumber = CsbBluelineUtils.getSecurityContainer(right.getClientValue());
            // A right is included when the AND of its client value with the selected element is
            // greater than zero. For example, if a right maps to element 0 and rights[0] has its
            // bit set, the right is added.
            if ((rights[(int) partNumber] & right.getClientValue()) > 0) {
                rightMask.add(right);
            }
        }

        DocumentInstanceRight[] rightArray = new DocumentInstanceRight[rightMask.size()];
        // toArray fills the pre-sized array in place; for an empty list the zero-length array is
        // returned as is.
        if (!rightMask.isEmpty()) {
            rightMask.toArray(rightArray);
        }

        return rightArray;
    }

    @Override
    protected long getRightIndex(DocumentInstanceRight right) {
        return getSession().getDocumentInstanceRightsMapper().getRightIndex(right);
    }

}
