/*
 * Declares the retention-rule lookups offered as a SednaWS: by id, by name within a namespace, all
 * rules, all ids, and rules newer than a given Date. Each takes the authentication token first and
 * declares SednaWSException.
 */
package com.sytavia.sedna.services.transfer.xf.ws;

import com.sytavia.sedna.services.transfer.xf.types.LastDeletionRetentionRuleData;
import com.sytavia.sedna.services.transfer.xf.types.RetentionRuleData;
import com.sytavia.sedna.services.transfer.xf.types.SednaWSException;

import java.util.Date;

public interface RetentionServiceWS extends SednaWS {
    RetentionRuleData findRetentionRule(String authenticationToken, String retentionRuleId) throws SednaWSException;
    
    /**
     * The parameter order is name and then namespaceId. Both are Strings, so swapping them still
     * compiles.
     */
    RetentionRuleData findRetentionRuleByNameNamespace(String authenticationToken, String name, String namespaceId) throws SednaWSException;

    LastDeletionRetentionRuleData findNewerRetentionRules(String authenticationToken, Date lastFindOrDeleteDate) throws SednaWSException;

    String[] findAllRetentionRuleIds(String authenticationToken) throws SednaWSException;

    RetentionRuleData[] findAllRetentionRules(String authenticationToken) throws SednaWSException;
}
