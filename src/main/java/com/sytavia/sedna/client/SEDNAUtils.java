package com.sytavia.sedna.client;

import com.sytavia.sedna.client.exception.NoPermissionException;
import com.sytavia.sedna.client.model.AttributeDataType;

import java.util.List;

public interface SEDNAUtils {

    /**
     * Gives back a list of (string) lexems that need to be "united" together by
     * another String, when used by logical AttributeValueManagmentService
     */
    public String[] convertAttributeValuesToInternalTransferRepresentation(List<Object> values, AttributeDataType dataType);

    /**
     * A missing permission is reported by throwing NoPermissionException; there is no return value
     * to check.
     */
    public void checkPermission(SEDNASession session, String permission, String objectId) throws NoPermissionException;

}
