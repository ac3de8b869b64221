/*
 * Declares the retention-rule changes offered as a SednaWS: creating with an owner id, updating,
 * deleting and changing the owner, each authenticated by a token and able to throw
 * SednaWSException.
 */
package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.services.transfer.xf.types.RetentionRuleData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

public interface RetentionServiceManagementWS extends SednaWS {
    RetentionRuleData createRetentionRule(String authenticationToken, RetentionRuleData retentionRule, String ownerId) throws SednaWSException;

    RetentionRuleData updateRetentionRule(String authenticationToken, RetentionRuleData retentionRule) throws SednaWSException;
    
    /**
     * Returns a primitive boolean rather than void, unlike the delete methods of the schema
     * service.
     */
    boolean deleteRetentionRule(String authenticationToken, String retentionRuleId) throws SednaWSException;

    RetentionRuleData changeOwner(String authenticationToken, String retentionRuleId, String newOwnerId) throws SednaWSException;
}
