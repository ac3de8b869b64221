/*
 * Looks up the security object type named "wfWorkbaskets" from the init context and, if it exists,
 * asks the security management service for every object registered under that type's ID. Each
 * returned entry's class name is expected to be "GUID=" followed by a value. That value is
 * registered in the mapper against the entry's object ID, and entries in any other form are logged
 * and skipped. Service failures are rethrown as SEDNABlueLineException.
 */
package com.sytavia.sedna.client.bluelineimpl.security.mapping;

import com.sytavia.sedna.client.bluelineimpl.exception.SEDNABlueLineException;
import com.sytavia.sedna.client.bluelineimpl.system.Session;
import com.sytavia.sedna.client.exception.ServiceException;
import com.sytavia.sedna.client.exception.SessionClosedException;
import com.sytavia.sedna.client.model.AcoReference;
import com.sytavia.sedna.client.model.SecurityObjectType;
import com.sytavia.sedna.client.securityservice.SecurityManagementService;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Retrieves all registered workbaskets and creates mappings between their GUIDs and
 * their object IDs.
 *
 */
public class WorkBasketMapping implements SecurityObjectIdMappingSource {

    private static final Log log = LogFactory.getLog(WorkBasketMapping.class);
    
    private static final String PREFIX = "GUID=";
    
    @Override
    public void initialize(SecurityInitContext ctx, SecurityObjectIdMapper mapping, Session session) {
        try {
            SecurityObjectType workBasketSecType = ctx.getIECMSecurityObjectTypeByName("wfWorkbaskets");
            
            // A missing type means nothing is registered and the method returns quietly.
            if (workBasketSecType != null) {
                SecurityManagementService sms;
                // The context's session is tried first; if it is closed, the service is taken from
                // the session passed in instead.
                try {
                    sms = ctx.getSednaSession().getSecurityManagementService();
                } catch (SessionClosedException e) {
                    sms = session.getSednaSession().getSecurityManagementService();
                }
                List<AcoReference> acos = sms.findAllRegisteredObjects(workBasketSecType.getSednaId());
                for (AcoReference aco : acos) {
                    String guid = extractGuid(aco.getClassName());
                    if (guid != null) {
                        mapping.registerMapping("wfWorkbaskets", guid, aco.getObjectId());
                    } else {
                        log.warn("Unexpected class name format for menu item: " + aco.getClassName());
                    }
                }
            }
        } catch (ServiceException e) {
            throw new SEDNABlueLineException(e);
        }
        
    }

    /**
     * Returns the text after the prefix, e.g. "GUID=ab12" gives "ab12"; a bare "GUID=" or any
     * other name gives null, and a null class name would throw NullPointerException.
     */
    private String extractGuid(String classname) {
        if (classname.startsWith(PREFIX) && classname.length() > PREFIX.length()) {
            return classname.substring(PREFIX.length());
        }
        return null;
    }

}
